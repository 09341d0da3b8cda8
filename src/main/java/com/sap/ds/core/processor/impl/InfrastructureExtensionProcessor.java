/*
 * Keeps a table of infrastructure extensions and other loaded extension objects, reacting to
 * registry change events. For a runtime-extension event, type 1 initializes the extension and
 * stores it under its name, and type 3 removes it and shuts it down; any type-3 event also removes
 * the entry keyed by the registry entry's unique ID. getInstance returns a cached object or loads
 * the extension's class from its application's class loader, instantiates it and caches it under
 * the extension's unique ID. Profiler samples are taken only when a profiler is attached.
 */
package com.sap.ds.core.processor.impl;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.processor.IProcessor;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.runtime.extension.IInfrastructureExtension;
import com.sap.tc.logging.Location;
import com.sap.vds.core.processor.impl.ClassLoaderFactory;
import com.sap.vds.core.profiling.Profiler;
import com.sap.vds.core.registry.Extension;
import com.sap.vds.core.registry.IRegistryListener;
import com.sap.vds.core.registry.RegistryEvent;
import com.sap.vds.core.registry.RegistryException;
import com.sap.vds.core.registry.impl.RuntimeExtRegistryEvent;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

import java.util.Hashtable;

/**
 * Processors to load infrastructure extensions. The extensions like logger, the
 * metamodel, index manager are loaded by the development server infrastructure.
 */
public class InfrastructureExtensionProcessor implements IRegistryListener,
		IProcessor {

	/**
	 * Shared table of extension objects: registerExtension keys entries by extension name,
	 * getInstance by unique ID, and unregister events remove by both.
	 */
	private Hashtable _others = new Hashtable();

	private Profiler profiler;

	private static final Location location = Location
			.getLocation(InfrastructureExtensionProcessor.class.getName());

	public void handleRegistryChange(RegistryEvent registryChangeEvent)
			throws RegistryException {
		// Event type codes follow the comment below: 0 pre-register, 1 post-register, 3
		// post-unregister; type 0 only samples, and any other code is ignored.
		int eventType = registryChangeEvent.getEventType();

		/*
		 * ===============================
		 * Run-time extension registration
		 * ===============================
		 */
		if (registryChangeEvent instanceof RuntimeExtRegistryEvent) {
			sample("Handling event " + RuntimeExtRegistryEvent.class.getName());
			IInfrastructureExtension runtimeExtension = ((RuntimeExtRegistryEvent) registryChangeEvent)
					.getRuntimeExtension();

			// 0: pre-register, 1: post-register, 3: post-unregister
			if (eventType == 0) {
				sample("Handling PRE_REGISTER_EVENT event ");
			} else if (eventType == 1) {
				sample("Handling POST_REGISTER_EVENT event ");
				registerExtension(runtimeExtension);
			} else if (eventType == 3) {
				sample("Handling POST_UNREGISTER_EVENT event ");
				unregisterExtension(runtimeExtension);
			}
		}

		/*
		 * =============================
		 * Regular extension registration
		 * =============================
		 */
		if (eventType == 3) {
			// Runs for every type-3 event, including the runtime-extension ones handled above, so
			// a runtime extension is removed by name there and by registry unique ID here.
			sample("Handling POST_UNREGISTER_EVENT event ");
			_others.remove(registryChangeEvent.getRegistryEntry().getUniqueID());
		}
	}

	private void registerExtension(IInfrastructureExtension extension)
			throws RegistryException {
		sample("Registering extension " + extension.getName());
		try {
			sample("Initializing extension " + extension.getName());
			// The extension is stored only after initialize succeeds; a failure is rethrown as
			// RegistryException and leaves the table unchanged.
			extension.initialize();
		} catch (Exception e) {
			throw new RegistryException(location, e.getMessage(), e);
		}

		_others.put(extension.getName(), extension);
	}

	private void unregisterExtension(IInfrastructureExtension extension)
			throws RegistryException {
		sample("unregistering extension " + extension.getName());
		// The entry is removed before shutdown, so an extension whose shutdown fails is still gone
		// from the table.
		if (_others.containsKey(extension.getName()))
			_others.remove(extension.getName());

		try {
			sample("shuting down extension " + extension.getName());
			extension.shutdown();
		} catch (Exception e) {
			throw new RegistryException(location, e.getMessage(), e);
		}
	}

	public Object getInstance(String extensionId) throws ServiceException {
		// Locking the table makes the check, load and put one step relative to other getInstance
		// calls, so concurrent callers for one ID get a single cached instance.
		synchronized (_others) {

			if (_others.containsKey(extensionId))
				return _others.get(extensionId);

			Extension extension = ((IDevelopmentServerRuntimeExtension) DevelopmentServer
					.getInstance().getRuntime()).getRegistryManager()
					.getRegistry().getExtension(extensionId);

			ClassLoader classLoader = ClassLoaderFactory
					.getClassLoader(extension.getApplicationName());

			try {
				// The class needs an accessible no-argument constructor; each reflection failure
				// is rethrown as ServiceException and nothing is cached.
				Class clas = classLoader.loadClass(extension.getClassName());
				Object o = clas.newInstance();
				_others.put(extension.getUniqueID(), o);
				return o;
			} catch (ClassNotFoundException e) {
				throw new ServiceException(location, e.getMessage(), e);
			} catch (InstantiationException e) {
				throw new ServiceException(location, e.getMessage(), e);
			} catch (IllegalAccessException e) {
				throw new ServiceException(location, e.getMessage(), e);
			}
		}

	}

	public Object doProcessing(String extensionId, Object[] parameters)
			throws ServiceException {
		return null;
	}

	public String[] subscribedFor() {
		// Extension-point IDs whose registry changes and instance requests this processor handles.
		return new String[] { "com.sap.ds.vds.core.registry.ep.infrastructure",
				"com.sap.ds.vds.core.logger",
				"com.sap.ds.vds.core.ep.indexmanager",
				"com.sap.ds.vds.core.metamodel",
				"com.sap.ds.vds.core.repository" };
	}

	public void attachProfiler(Profiler profiler) {
		this.profiler = profiler;
	}

	public void detachProfiler() {
		this.profiler = null;
	}

	/**
	 * Uses this class's name as the sample key, with the message as the sample data.
	 */
	private void sample(String sample) {
		if (profiler != null)
			profiler.sample(this.getClass().getName(), sample);
	}

}
