/*
 * Keeps a table from extension point ids to lists of registry listeners and forwards registry
 * events to them. The constructor creates the built-in registries and subscribes each one through
 * registerChangeListener. That method files a listener under every id its subscribedFor returns,
 * or under the empty-string key when it returns none. notifyListeners calls the listeners under
 * the empty key first, then those under the event's extension point id. The typed getters return
 * those same built-in listener objects, and attaching or detaching a profiler walks the table and
 * the registry so they all sample into one profiler.
 */
package com.sap.vds.core.registry.impl;

import com.sap.ds.core.registry.ICommandRegistry;
import com.sap.ds.core.registry.IEventRegistry;
import com.sap.ds.core.registry.IResourceRegistry;
import com.sap.ds.core.registry.IServiceRegistry;
import com.sap.ds.core.registry.IndexObjectTypeRegistry;
import com.sap.ds.core.registry.impl.CommandRegistry;
import com.sap.ds.core.registry.impl.EventRegistry;
import com.sap.ds.core.registry.impl.IndexObjectTypeRegistryImpl;
import com.sap.ds.core.registry.impl.ResourceRegistry;
import com.sap.ds.core.registry.impl.ServiceMetadataRepository;
import com.sap.tc.logging.Location;
import com.sap.vds.core.profiling.Profilable;
import com.sap.vds.core.profiling.Profiler;
import com.sap.vds.core.registry.AlreadyRegisteredException;
import com.sap.vds.core.registry.ExtensionPoint;
import com.sap.vds.core.registry.IRegistry;
import com.sap.vds.core.registry.IRegistryEntryFactory;
import com.sap.vds.core.registry.IRegistryListener;
import com.sap.vds.core.registry.IRegistryManager;
import com.sap.vds.core.registry.RegistryEvent;
import com.sap.vds.core.registry.RegistryException;
import com.sap.vds.core.types.ObjectInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Should register/unregister and notify registered services about all registry
 * changes
 * 
 */
public class RegistryManager implements IRegistryManager, Profilable {

	/**
	 * Maps an extension point id to an ArrayList of listeners in registration order; the
	 * empty-string key holds generic listeners that receive every event. Registration and removal
	 * lock on this table.
	 */
	private Hashtable registryListeners = new Hashtable();
	/**
	 * Field initializers run in order, so the registry, built with a reference back to this
	 * manager, exists before the entry factory below is built over it.
	 */
	private IRegistry registry = new RegistryImpl(this);
	private IRegistryEntryFactory registryEntryFactory = new RegistryEntryFactory(
			registry);
	/**
	 * Created at declaration, unlike the other registries, so it is already set when the
	 * constructor body registers it first.
	 */
	private IRegistryListener serviceRegistry = new ServiceMetadataRepository();
	private IRegistryListener evtRegistry;
	private IRegistryListener commandRegistry;
	private IRegistryListener resourceRegistry;
	private IRegistryListener objectInfo;
	private IRegistryListener indexTypeRegistry;
	private Profiler profiler;

	private static Location location = Location
			.getLocation(RegistryManager.class.getName());

	/**
	 * Registration order decides notification order within a key and which listener getListener
	 * returns first; the service registry is registered before the others.
	 */
	public RegistryManager() throws AlreadyRegisteredException {
		registerChangeListener(serviceRegistry);

		evtRegistry = new EventRegistry();
		registerChangeListener(evtRegistry);
		commandRegistry = new CommandRegistry();
		registerChangeListener(commandRegistry);
		resourceRegistry = new ResourceRegistry();
		registerChangeListener(resourceRegistry);
		// ObjectInfo subscribes for a single objects extension point, so it is filed under that id
		// rather than the generic key.
		objectInfo = new ObjectInfo();
		registerChangeListener(objectInfo);

		indexTypeRegistry = new IndexObjectTypeRegistryImpl();
		registerChangeListener(indexTypeRegistry);

	}

	/**
	 * @see com.sap.vds.core.registry.IRegistryManager#getRegistry()
	 */
	public IRegistry getRegistry() {
		return registry;
	}

	/**
	 * @see com.sap.vds.core.registry.IRegistryManager#registerChangeListener(com.sap.vds.core.registry.IRegistryListener)
	 */
	public void registerChangeListener(
			IRegistryListener registryChangeListener) {
		sample("Registering listener"
				+ registryChangeListener.getClass().getName());

		synchronized (registryListeners) {
			if (registryChangeListener == null)
				return;
			String[] interestedExtensionPoints = registryChangeListener
					.subscribedFor();
			// A listener with no subscriptions becomes generic: it is filed under the empty string
			// and notifyListeners calls it for every event, including ones with a null extension
			// point.
			if (interestedExtensionPoints == null
					|| interestedExtensionPoints.length <= 0) {
				interestedExtensionPoints = new String[] { "" };
			}
			for (int i = 0; i < interestedExtensionPoints.length; i++) {

				sample("Subscribed for " + interestedExtensionPoints[i]);

				// Lists are created lazily per id, and put stores the list back, which changes
				// nothing for an existing list. Nothing checks for duplicates, so registering the
				// same listener twice, or subscribing it to one id twice, makes it receive each
				// event twice.
				ArrayList list = (ArrayList) registryListeners
						.get(interestedExtensionPoints[i]);
				if (list == null) {
					list = new ArrayList();
				}
				list.add(registryChangeListener);
				registryListeners.put(interestedExtensionPoints[i], list);
			}
		}

	}

	/**
	 * @see com.sap.vds.core.registry.IRegistryManager#unregisterChangeListener(com.sap.vds.core.registry.IRegistryListener)
	 */
	public void unregisterChangeListener(
			IRegistryListener registryChangeListener) {
		synchronized (registryListeners) {

			sample("unregistering listener"
					+ registryChangeListener.getClass().getName());

			// Every key is scanned because the listener's subscriptions are not consulted here;
			// lists that become empty stay in the table.
			Iterator keys = registryListeners.keySet().iterator();
			while (keys.hasNext()) {
				String key = (String) keys.next();

				sample("Subscribed for " + key);

				ArrayList list = (ArrayList) registryListeners.get(key);
				for (int i = 0; list != null && i < list.size(); i++) {
					// Matches by equals and steps i back after each removal so the element shifted
					// into slot i is checked too, removing every occurrence: removing A from [A,
					// B, A] leaves [B].
					if (list.get(i).equals(registryChangeListener)) {
						list.remove(i);
						i--;
					}
				}
			}
		}
	}

	/**
	 * Notifies the generic listeners and the listeners of the specified
	 * extension point
	 * 
	 * @param extensionPointId
	 *            extension point whose listeners are notified
	 * @param registryChangeEvent
	 * @throws RegistryException
	 * 
	 */

	protected void notifyListeners(ExtensionPoint extensionPointId,
			RegistryEvent registryChangeEvent) throws RegistryException {

		// The else branch avoids calling getUniqueID on a null extension point while still
		// logging.
		if (extensionPointId != null) {
			sample("Notifying listeners of extensionpoint "
					+ extensionPointId.getUniqueID());
		} else {
			sample("Notifying listeners of extensionpoint " + extensionPointId);
		}

		// Generic listeners go first, then the listeners keyed by the extension point's unique id.
		// A RegistryException thrown by any listener propagates at once and the remaining
		// listeners are not called.
		ArrayList genericListeners = (ArrayList) registryListeners.get("");
		for (int i = 0; genericListeners != null && i < genericListeners.size(); i++) {
			IRegistryListener registryChangeListener = (IRegistryListener) genericListeners
					.get(i);

			sample("Notifying generic registry listener "
					+ registryChangeListener.getClass().getName()
					+ " with event "
					+ mapEvent(registryChangeEvent.getEventType()));

			registryChangeListener.handleRegistryChange(registryChangeEvent);

			sample("Event handled successfully !!!");

		}
		// With a null extension point only the generic listeners are reached.
		if (extensionPointId != null) {
			ArrayList specificListeners = (ArrayList) registryListeners
					.get(extensionPointId.getUniqueID());
			for (int i = 0; specificListeners != null
					&& i < specificListeners.size(); i++) {
				IRegistryListener registryChangeListener = (IRegistryListener) specificListeners
						.get(i);

				sample("Notifying specific registry listener "
						+ registryChangeListener.getClass().getName()
						+ " with event "
						+ mapEvent(registryChangeEvent.getEventType()));
				registryChangeListener.handleRegistryChange(registryChangeEvent);
				sample("Event handled successfully !!!");
			}
		}

	}

	/**
	 * Calls the single-point version once per id, so generic listeners see the same event once per
	 * element: for two ids, a generic listener's handleRegistryChange runs twice. A null array
	 * notifies nobody.
	 */
	protected void notifyListeners(ExtensionPoint[] extensionPointIds,
			RegistryEvent registryChangeEvent) throws RegistryException {
		for (int i = 0; extensionPointIds != null && i < extensionPointIds.length; i++) {
			notifyListeners(extensionPointIds[i], registryChangeEvent);
		}
	}

	/**
	 * Returns the first listener filed under the id, or null when there is none; passing the empty
	 * string yields the earliest generic listener.
	 */
	public IRegistryListener getListener(String extensionPoint) {
		ArrayList list = (ArrayList) registryListeners.get(extensionPoint);
		return (list == null || list.isEmpty()) ? null
				: (IRegistryListener) list.get(0);
	}

	/**
	 * @return IRegistryEntryFactory
	 */
	public IRegistryEntryFactory getFactory() {
		return registryEntryFactory;
	}

	/**
	 * @return CommandRegistry
	 */
	public ICommandRegistry getCommandRegistry() {
		// These getters cast the listener fields back to the concrete registries assigned in the
		// constructor.
		return (ICommandRegistry) commandRegistry;
	}

	/**
	 * @return EventRegistry
	 */
	public IEventRegistry getEvtRegistry() {
		return (IEventRegistry) evtRegistry;
	}

	/**
	 * @return ObjectInfo
	 */
	public ObjectInfo getObjectInfo() {
		return (ObjectInfo) objectInfo;
	}

	/**
	 * @return ResourceRegistry
	 */
	public IResourceRegistry getResourceRegistry() {
		return (IResourceRegistry) resourceRegistry;
	}

	/**
	 * @return ServiceRegistry
	 */
	public IServiceRegistry getServiceRegistry() {
		return (IServiceRegistry) serviceRegistry;
	}

	/**
	 * @return IndexObjectTypeRegistry
	 */
	public IndexObjectTypeRegistry getIndexTypeRegistry() {
		return (IndexObjectTypeRegistry) indexTypeRegistry;
	}

	/*
	 * @see
	 * com.sap.vds.core.profiling.Profilable#attachProfiler(com.sap.vds.core
	 * .profiling.Profiler)
	 */
	public void attachProfiler(Profiler profiler) {
		// Copies the keys into an array before iterating and treats each listener as Profilable.
		// The registry gets the profiler after the listeners, and this manager's own field is set
		// last, so its own sampling starts only after everything else is attached.
		String[] keys = (String[]) registryListeners.keySet().toArray(
				new String[0]);
		for (int i = 0; keys != null && i < keys.length; i++) {
			ArrayList listeners = (ArrayList) registryListeners.get(keys[i]);
			for (int j = 0; listeners != null && j < listeners.size(); j++) {
				Profilable profilable = (Profilable) listeners.get(j);
				if (profilable != null) {
					profilable.attachProfiler(profiler);
				}
			}
		}

		((Profilable) registry).attachProfiler(profiler);
		this.profiler = profiler;
	}

	/*
	 * @see com.sap.vds.core.profiling.Profilable#detachProfiler()
	 */
	public void detachProfiler() {
		// Mirrors attachProfiler; clearing the field last keeps this manager sampling until the
		// listeners and registry are detached.
		String[] keys = (String[]) registryListeners.keySet().toArray(
				new String[0]);
		for (int i = 0; keys != null && i < keys.length; i++) {
			ArrayList listeners = (ArrayList) registryListeners.get(keys[i]);
			for (int j = 0; listeners != null && j < listeners.size(); j++) {
				Profilable profilable = (Profilable) listeners.get(j);
				if (profilable != null) {
					profilable.detachProfiler();
				}
			}
		}

		((Profilable) registry).detachProfiler();
		profiler = null;
	}

	/**
	 * Does nothing until a profiler is attached, though callers still build their message string
	 * either way.
	 */
	private void sample(String sample) {
		if (profiler != null) {
			profiler.sample(getClass().getName(), sample);
		}
	}

	/**
	 * Turns an event type code into a name for profiling messages; any code not listed, such as 2,
	 * comes out as unknown.
	 */
	private String mapEvent(int eventType) {
		switch (eventType) {
		case 0:
			return "PRE_REGISTER_EVENT";
		case 1:
			return "POST_REGISTER_EVENT";
		case 3:
			return "POST_UNREGISTER_EVENT";
		case 4:
			return "MISSING_REGISTRY_ENTRY";
		default:
			return "unknown";
		}
	}
}
