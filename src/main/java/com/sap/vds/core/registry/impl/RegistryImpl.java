/*
 * Stores extensions and extension points in two maps keyed by unique ID, and keeps the links
 * between them in both directions: each extension lists the points it extends, and each point
 * lists its extenders. Registration validates the entry, announces the change to the
 * RegistryManager's listeners, stores the entry under a mutex shared by writers, then announces
 * again. Unregistration removes the entry first and announces afterwards. An extension may name a
 * point before that point is registered; a placeholder named "unknown" then holds the point until
 * the real point's application claims it. Reads take no lock and rely on the Hashtable's own
 * per-call locking.
 */
package com.sap.vds.core.registry.impl;

import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.runtime.extension.IInfrastructureExtension;
import com.sap.tc.logging.Location;
import com.sap.vds.core.profiling.Profilable;
import com.sap.vds.core.profiling.Profiler;
import com.sap.vds.core.registry.AlreadyRegisteredException;
import com.sap.vds.core.registry.Extension;
import com.sap.vds.core.registry.ExtensionPoint;
import com.sap.vds.core.registry.IRegistry;
import com.sap.vds.core.registry.RegistryEntry;
import com.sap.vds.core.registry.RegistryEvent;
import com.sap.vds.core.registry.RegistryException;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 
 * 
 * The Repository structure which is used for storing the extensions and
 * extensionpoints and related data. Thread safe implementation
 * 
 */
public class RegistryImpl implements IRegistry, Profilable{

	/**
	 * Receives every change notification. The factory used for infrastructure extensions also
	 * comes from here.
	 */
	private RegistryManager registryManager;
	

	private static final Location location = Location.getLocation(RegistryImpl.class.getName());

	/**
	 * Default constructor
	 */
	public RegistryImpl(RegistryManager registryManager) {
		this.registryManager = registryManager;

	}

	/**
	 * Holds the Extensions
	 */
	private Hashtable extensions = new Hashtable();
	/**
	 * Holds the ExtensionPoints
	 */
	private Hashtable extensionPoints = new Hashtable();

	/**
	 * Mutual exclusion object (for multiple writers)
	 */
	private Object mutex = new Object();
	
	/**
	 * Null unless attached; sample() does nothing while it is null.
	 */
	private Profiler profiler;

	/**
	 * @see {@link IRegistry#isRegistered(String)}
	 */
	public boolean isRegistered(String ID) throws RegistryException {
		// Both maps are checked, so extensions and points share one ID space; validateExtension
		// likewise rejects an extension whose ID already names a point.
		if (this.extensionPoints.containsKey(ID)) {
			return true;
		}
		if (this.extensions.containsKey(ID)) {
			return true;
		}

		return false;
	}

	/**
	 * @see {@link IRegistry#getExtensions()}
	 */
	public Extension[] getExtensions() {
		Extension[] extensions = (Extension[]) this.extensions.values().toArray(new Extension[0]);
		return extensions;
	}

	/**
	 * @see {@link IRegistry#getExtension(String)}
	 */
	public Extension getExtension(String ID) {
		// An unknown ID sends type 4 with a null entry, which notifyListeners routes through its
		// last branch as a null point. A listener failure is only logged, and the method then
		// returns null.
		if (!this.extensions.containsKey(ID)) {
			try {
				// notify the listeners that an unknown extension was requested
				notifyListeners(null, new RegistryEvent(4, null));
			} catch (RegistryException e) {
				Logger.simpleLog(500,
						location, "Listener can't be notified of registry change Reason {0}", "",
						"DS.vds_core.000004",
						e,new Object[]{e.getMessage()});
			}
		}
		return (Extension) this.extensions.get(ID);
	}

	/**
	 * @see {@link IRegistry#getExtensionPoints()}
	 */
	public ExtensionPoint[] getExtensionPoints() {
		ExtensionPoint[] extensionPoints = (ExtensionPoint[]) this.extensionPoints.values().toArray(
				new ExtensionPoint[0]);
		return extensionPoints;
	}

	/**
	 * @see {@link IRegistry#getExtensionPoint(String)}
	 */
	public ExtensionPoint getExtensionPoint(String ID) {
		return (ExtensionPoint) this.extensionPoints.get(ID);
	}

	/**
	 * @see {@link IRegistry#register(RegistryEntry)}
	 */
	public void register(RegistryEntry registryEntry) throws RegistryException {
		sample("Registering entry " + registryEntry.getUniqueID());
		// Validation and the type-0 notice run before the mutex is taken. A listener that throws
		// on type 0 stops the entry from being stored, while an exception from the type-1 notice
		// reaches the caller after the entry is already stored.
		validate(registryEntry);// throws exception if not valid
		
		notifyListeners(registryEntry, new RegistryEvent(0, registryEntry));
		synchronized (mutex) {
			if (registryEntry instanceof Extension) {
				registerExtension((Extension) registryEntry);
			} else {
				registerExtensionPoint((ExtensionPoint) registryEntry);
			}
		}
		
		//TODO if this throws exception we might have inconsistent stage
		notifyListeners(registryEntry, new RegistryEvent(1, registryEntry));
		sample("Registering entry " + registryEntry.getUniqueID() + "successfull !");
	}

	/**
	 * Registers the extension
	 * 
	 * @param extension
	 * @throws RegistryException
	 */
	private void registerExtension(Extension extension) throws RegistryException {
		sample("Registering as extension ");
		// Storing and setRegistered come first. After that, extend() on this extension throws, and
		// registering the same object again fails validation.
		this.extensions.put(extension.getUniqueID(), extension);
		((ExtensionImpl) extension).setRegistered();
		ExtensionPoint extensionPoints[] = extension.getExtendingPoints();
		for (int i = 0; extensionPoints != null && i < extensionPoints.length; i++) {
			ExtensionPoint inRegistry = (ExtensionPoint) this.extensionPoints.get(extensionPoints[i]
					.getUniqueID());
			// There are three cases per extended point, by ID. If the ID is absent, the
			// extension's own point object is stored as a placeholder named "unknown". If a
			// different object is stored under that ID, the extension joins the stored one and
			// swaps its own reference to it. If it is the same object, the extension is only added
			// as an extender. The loop walks an array copy, so swapping entries in the extension
			// does not disturb it.
			if (inRegistry == null) {
				this.extensionPoints.put(extensionPoints[i].getUniqueID(), extensionPoints[i]);
				((ExtensionPointImpl) extensionPoints[i]).addExtension(extension);
				((ExtensionPointImpl) extensionPoints[i]).setApplicationName("unknown");
			} else if(inRegistry != extensionPoints[i])  {
				((ExtensionPointImpl) inRegistry).addExtension(extension);
				((ExtensionImpl) extension).remove(extensionPoints[i]);
				((ExtensionImpl) extension).add(inRegistry);
			} else {
				((ExtensionPointImpl) extensionPoints[i]).addExtension(extension);
			}
		}
	}

	/**
	 * Registers the extension point
	 * 
	 * @param extensionPoint
	 * @throws AlreadyRegisteredException
	 */
	private void registerExtensionPoint(ExtensionPoint extensionPoint) throws AlreadyRegisteredException {
		sample("Registering as extensionpoint ");
		// Example: extension E extends "p" before any application registers "p", so "p" is held as
		// a placeholder named "unknown". When application A then registers "p", the stored
		// placeholder is renamed A and keeps E as its extender, and A's new object is dropped.
		ExtensionPoint inRegistry = (ExtensionPoint) this.extensionPoints.get(extensionPoint.getUniqueID());
		if (inRegistry == null) {
			this.extensionPoints.put(extensionPoint.getUniqueID(), extensionPoint);
		} else if (inRegistry.getApplicationName().equals("unknown")) {
			((ExtensionPointImpl) inRegistry).setApplicationName(extensionPoint.getApplicationName());
		}
		// an extension point already registered under the same id is kept,
		// the new object is not stored

	}

	/**
	 * Checks if extension point is already registered
	 * 
	 * @param extensionPoint
	 * @throws AlreadyRegisteredException
	 */
	private void validateExtensionPoint(ExtensionPoint extensionPoint) throws AlreadyRegisteredException {
		sample("validating extensionpoint ");
		ExtensionPoint temp = (ExtensionPoint) this.extensionPoints.get(extensionPoint.getUniqueID());
		// A stored point blocks the new one only when it belongs to a different, real application.
		// Re-registering from the same application passes, and registerExtensionPoint then keeps
		// the stored object.
		if (temp == null) {
			// ok not found
		} else if ("unknown".equals(temp.getApplicationName())) {
			// placeholder created by an extension, may be taken over
		} else if (!temp.getApplicationName().equals(extensionPoint.getApplicationName())) {
			sample("validation failed ");
			throw new AlreadyRegisteredException("Extension point is already registered. " + extensionPoint.getUniqueID());
		}
	}

	/**
	 * Checks if extension is already registered
	 * 
	 * @param extension
	 * @throws RegistryException
	 */
	private void validateExtension(Extension extension) throws RegistryException {
		// The same ID from the same application passes, and registerExtension overwrites the
		// stored entry; the same ID from another application fails.
		Extension regExt = (Extension) this.extensions.get(extension.getUniqueID());
		if (regExt != null && !regExt.getApplicationName().equals(extension.getApplicationName())) {
			sample("validation failed ");
			throw new AlreadyRegisteredException("Extension with Id " + extension.getUniqueID()
					+ " is already registered");
		}

		if (this.extensionPoints.containsKey(extension.getUniqueID())) {
			sample("validation failed ");
			throw new AlreadyRegisteredException("Extensionpoint with Id " + extension.getUniqueID()
					+ " is already registered");
		}
		sample("validated extension ");
		// The flag is set by registerExtension, so an object stored once cannot be registered
		// again.
		if (((ExtensionImpl) extension).isRegistered()) {
			sample("validation failed ");
			throw new RegistryException("Invalid registry object state");
		}
	}

	/**
	 * @see {@link IRegistry#unregister(String)}
	 */
	public void unregister(String ID) {
		// Extensions are looked up before points, and an ID known to neither returns without a
		// notice. This single-ID form takes no mutex itself, and a listener failure on the type-3
		// notice is only logged.
		sample("unregistering "+ID);
		RegistryEntry registryEntry = (RegistryEntry) this.extensions.get(ID);
		if (registryEntry == null) {
			registryEntry = (RegistryEntry) this.extensionPoints.get(ID);
		}
		if (registryEntry == null) {
			return;
		}
		if (registryEntry instanceof Extension) {
			unregisterExtension((Extension) registryEntry);
		} else if (registryEntry instanceof ExtensionPoint) {
			unregisterExtensionPoint((ExtensionPoint) registryEntry);
		}

		try {
			notifyListeners(registryEntry, new RegistryEvent(3,
					registryEntry));
		} catch (Exception e) {
			Logger.simpleLog(500,
					location, "Listener can't be notified of registry change Reason {0}", "",
					"DS.vds_core.000004",
					e,new Object[]{e.getMessage()});
		}
		
	}

	/**
	 * @see {@link IRegistry#register(RegistryEntry[])}
	 */
	public void register(RegistryEntry[] registryEntries) throws RegistryException {
		// The whole batch runs under the mutex. Every entry is validated before any is stored, so
		// one failure stores nothing; entries are checked against the stored maps, not against
		// each other. All type-0 notices go out before anything is stored, and a throwing listener
		// aborts the batch.
		synchronized (mutex) {
			if (registryEntries == null) {
				return;
			}

			validate(registryEntries);

			for (int i = 0; i < registryEntries.length; i++) {
				notifyListeners(registryEntries[i], new RegistryEvent(0,
						registryEntries[i]));
			}

			for (int i = 0; registryEntries != null && i < registryEntries.length; i++) {
				if (registryEntries[i] instanceof Extension) {
					registerExtension((Extension) registryEntries[i]);
				} else if (registryEntries[i] instanceof ExtensionPoint) {
					registerExtensionPoint((ExtensionPoint) registryEntries[i]);
				}
			}

			for (int i = 0; i < registryEntries.length; i++) {
				// Type-1 failures are logged per entry, so the rest of the batch still gets its
				// notice.
				try {
					notifyListeners(registryEntries[i], new RegistryEvent(1,
							registryEntries[i]));
				} catch (Throwable e) {
					Logger.simpleLog(500,
							location, "Listener can't be notified of registry change Reason {0}", "",
							"DS.vds_core.000004",e,new Object[]{e.getMessage()});
				}
			}
		}

	}

	/**
	 * 
	 * @param registryEntries
	 * @throws RegistryException
	 */
	private void validate(RegistryEntry[] registryEntries) throws RegistryException {
		for (int i = 0; registryEntries != null && i < registryEntries.length; i++) {
			validate(registryEntries[i]);
		}
	}

	/**
	 * 
	 * @param entry
	 * @throws RegistryException
	 */
	private void validate(RegistryEntry entry) throws RegistryException {
		if (entry instanceof Extension) {
			validateExtension((Extension) entry);
		} else {
			validateExtensionPoint((ExtensionPoint) entry);
		}
	}

	/**
	 * @see {@link IRegistry#unregister(String[])}
	 */
	public void unregister(String[] IDs) {
		// Holds the mutex across all IDs. A null array does nothing, and unknown IDs are skipped
		// by unregister(String).
		synchronized (mutex) {
			for (int i = 0; IDs != null && i < IDs.length; i++) {
				unregister(IDs[i]);
			}
		}

	}

	/**
	 * Unregisters the extension point
	 * 
	 * @param extensionPoint
	 */
	private void unregisterExtensionPoint(ExtensionPoint extensionPoint) {
		sample("unregistering extension point.");
		// Extenders are read before the point is removed. Each extender then loses its reference
		// to the point, and only a point with no extenders is marked invalid.
		Extension extensions[] = extensionPoint.getExtenders();
		// remove extension point from registry
		this.extensionPoints.remove(extensionPoint.getUniqueID());
		// update the extensions extending it
		if (extensions != null && extensions.length > 0) {
			for (int i = 0; extensions != null && i < extensions.length; i++) {
				((ExtensionImpl) extensions[i]).remove(extensionPoint);
			}
		} else {
			((ExtensionPointImpl) extensionPoint).setInvalid();
		}
	}

	/**
	 * Removes the extension 
	 * 
	 * @param extension
	 */
	private void unregisterExtension(Extension extension) {
		sample("unregistering extension ");
		// Each point drops this extension but stays registered, even when it is left with no
		// extenders.
		ExtensionPoint extensionPoints[] = extension.getExtendingPoints();
		for (int i = 0; extensionPoints != null && i < extensionPoints.length; i++) {
			((ExtensionPointImpl) extensionPoints[i]).removeExtension(extension);
		}
		this.extensions.remove(extension.getUniqueID());
	}

	/**
	 * @see {@link IRegistry#unregisterApplication(String)}
	 */
	public void unregisterApplication(String appName) {
		sample("unregistering applicatiobn  "+appName);
		// The keys are copied first. Extensions and points whose application name equals appName
		// are collected, extensions first, and handed to the batch unregister. Example:
		// application A owns extension e1, which extends A's point p1. The list is [e1, p1], so e1
		// is detached from p1 first; p1 is then left with no extenders and is marked invalid.
		// Placeholder points carry "unknown" and are not matched by a real application name.
		String[] extensionsKeys = (String[]) this.extensions.keySet().toArray(new String[0]);
		ArrayList result = new ArrayList();
		for (int i = 0; extensionsKeys != null && i < extensionsKeys.length; i++) {
			RegistryEntry registryEntry = (RegistryEntry) this.extensions.get(extensionsKeys[i]);
			if (registryEntry.getApplicationName().equals(appName)) {
				result.add(extensionsKeys[i]);
			}
		}
		String[] extensionsPointKeys = (String[]) this.extensionPoints.keySet().toArray(new String[0]);
		for (int i = 0; extensionsPointKeys != null && i < extensionsPointKeys.length; i++) {
			RegistryEntry registryEntry = (RegistryEntry) this.extensionPoints.get(extensionsPointKeys[i]);
			if (registryEntry.getApplicationName().equals(appName)) {
				result.add(extensionsPointKeys[i]);
			}
		}
		unregister((String[]) result.toArray(new String[0]));

	}

	/**
	 * Notify the Listeners of registry change
	 * 
	 * @param registryEntry
	 *            Entry
	 * @param registryChangeEvent
	 *            object containing entries event type
	 */
	private void notifyListeners(RegistryEntry registryEntry, RegistryEvent registryChangeEvent)
			throws RegistryException {
		// An extension is announced through the points it extends, and a point through itself. The
		// null entry from getExtension reaches the last branch and is passed on as a null point.
		if (registryEntry instanceof Extension) {
			registryManager.notifyListeners(((Extension) registryEntry).getExtendingPoints(), registryChangeEvent);
		} else if (registryEntry instanceof ExtensionPoint) {
			registryManager.notifyListeners((ExtensionPoint)registryEntry, registryChangeEvent);
		} else {
			registryManager.notifyListeners((ExtensionPoint)registryEntry, registryChangeEvent);
		}
		
		
	}

	/**
	 * 
	 * @param runtimeExtension
	 *            extension
	 * @throws RegistryException
	 */
	public void register(IInfrastructureExtension runtimeExtension) throws RegistryException {

		// The runtime extension's name becomes the registry ID. extend() dereferences the point
		// looked up by the fixed infrastructure ID, so that point must be registered first. Both
		// notices are RuntimeExtRegistryEvent, which carry the extension instance to listeners.
		RegistryEntry registryEntry = registryManager.getFactory().newExtension(runtimeExtension.getName(),
				runtimeExtension.getClass().getName(), runtimeExtension.getApplicationName());
		((Extension)registryEntry).extend(getExtensionPoint("com.sap.ds.vds.core.registry.ep.infrastructure"));
		validate(registryEntry);// throws exception if not valid
		notifyListeners(registryEntry, new RuntimeExtRegistryEvent(0,
				registryEntry, runtimeExtension));
		synchronized (mutex) {

			if (registryEntry instanceof Extension) {
				registerExtension((Extension) registryEntry);
			} else {
				registerExtensionPoint((ExtensionPoint) registryEntry);
			}
		}

		notifyListeners(registryEntry, new RuntimeExtRegistryEvent(1,
				registryEntry, runtimeExtension));

	}

	/**
	 * Unregisters an infrastructure extension
	 * 
	 * @param runtimeExtension
	 * @throws RegistryException
	 */
	public void unregister(IInfrastructureExtension runtimeExtension) throws RegistryException {

		// Works like unregister(String) with the extension's name as the ID, but sends a
		// RuntimeExtRegistryEvent so listeners see the instance.
		RegistryEntry registryEntry = (RegistryEntry) this.extensions.get(runtimeExtension.getName());
		if (registryEntry == null) {
			registryEntry = (RegistryEntry) this.extensionPoints.get(runtimeExtension.getName());
		}
		if (registryEntry == null) {
			return;
		}
		if (registryEntry instanceof Extension) {
			unregisterExtension((Extension) registryEntry);
		} else if (registryEntry instanceof ExtensionPoint) {
			unregisterExtensionPoint((ExtensionPoint) registryEntry);
		}

		try {
			notifyListeners(registryEntry, new RuntimeExtRegistryEvent(3,
					registryEntry, runtimeExtension));
		} catch (Exception e) {
			Logger.simpleLog(500,
					location, "Listener can't be notified of registry change Reason {0}", "",
					"DS.vds_core.000004", e, new Object[]{e.getMessage()});
		}

	}

	public void attachProfiler(Profiler profiler) {
		this.profiler = profiler;
		
	}

	public void detachProfiler() {
		this.profiler = null;
	}
	private void sample(String sample) {
		// Records a step under this class's name only while a profiler is attached.
		if (this.profiler != null) {
			this.profiler.sample(getClass().getName(), sample);
		}
	}

	/**
	 * Runs the first half of the batch register: validation and type-0 notices under the mutex,
	 * storing nothing. A caller can therefore learn whether validation or a listener would reject
	 * the batch.
	 */
	public void canRegister(RegistryEntry[] registryEntries) throws RegistryException {
		synchronized (mutex) {
			if (registryEntries == null) {
				return;
			}

			validate(registryEntries);

			for (int i = 0; i < registryEntries.length; i++) {
				notifyListeners(registryEntries[i], new RegistryEvent(0,
						registryEntries[i]));
			}
		}
		
	}

}
