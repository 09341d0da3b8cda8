package com.sap.vds.core.processor.impl;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.processor.IProcessor;
import com.sap.ds.core.processor.IProcessorManager;
import com.sap.ds.core.processor.impl.EventBroker;
import com.sap.ds.core.processor.impl.InfrastructureExtensionProcessor;
import com.sap.ds.core.runtime.extension.IInfrastructureExtension;
import com.sap.tc.logging.Location;
import com.sap.vds.core.registry.AlreadyRegisteredException;
import com.sap.vds.core.registry.IRegistryListener;
import com.sap.vds.core.registry.impl.RegistryManager;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Internal class. Manages Activated registered processors to various
 * extensionpoints
 * 
 */
public class ProcessorManager implements IProcessorManager {
	/**
	 * Processor for runtime extensions
	 */
	private IProcessor infEpProcessor;
	private IProcessor eventBroker;
	/**
	 * Location for tracing
	 */
	private static Location location = Location.getLocation(ProcessorManager.class.getName());
	

	/**
	 * Maps each extension point id to the single processor subscribed to it. A processor with
	 * several points sits under several keys.
	 */
	private Hashtable processors = new Hashtable();
	private IDevelopmentServerRuntimeExtension runtime;
	private RegistryManager registryManager;
	/**
	 * Constructor it intialize the default internal processors for the
	 * extension points
	 * 
	 * @param runtime
	 *            Handle to Development server runtime extension
	 * @param registryManager
	 *            Registry manager the runtime extension processor listens to
	 */
	public ProcessorManager(IDevelopmentServerRuntimeExtension runtime, RegistryManager registryManager)
			throws AlreadyRegisteredException {
		this.runtime = runtime;
		this.registryManager = registryManager;
		// The processor is registered before it is attached as a listener, so a duplicate
		// subscription throws before the registry can call it. The cast requires
		// InfrastructureExtensionProcessor to implement IRegistryListener.
		infEpProcessor = new InfrastructureExtensionProcessor();
		registerProcessor(infEpProcessor);
		registryManager.registerChangeListener((IRegistryListener) infEpProcessor);

		eventBroker = new EventBroker(runtime);
		registerProcessor(eventBroker);
	}

	/**
	 * Used to register custom Processors only
	 * 
	 * @see {@link IProcessorManager#registerProcessor(IProcessor)}
	 */
	public void registerProcessor(IProcessor processor) throws AlreadyRegisteredException {
		// get the subscribed extension points
		String extensionPoints[] = processor.subscribedFor();
		// Every id is checked before any is stored, so a clash leaves the map as it was instead of
		// half-registered. The lock is the table's own monitor, the same one Hashtable's methods
		// use.
		synchronized (this.processors) {
			// A null subscription array registers nothing and throws nothing.
			for (int i = 0; extensionPoints != null && i < extensionPoints.length; i++) {
				if (this.processors.containsKey(extensionPoints[i])) {
					throw new AlreadyRegisteredException(location,
							"Processor already registered for extensionPoint");
				}
			}
			for (int i = 0; extensionPoints != null && i < extensionPoints.length; i++) {
				this.processors.put(extensionPoints[i], processor);
			}

		}
	}

	/**
	 * @see {@link IProcessorManager#unregisterProcessor(IProcessor)}
	 */
	public void unregisterProcessor(IProcessor processor) {
		synchronized (this.processors) {
			// Removing through the iterator avoids ConcurrentModificationException. Every key
			// mapped to this processor is dropped, not just the first.
			Iterator keys = processors.keySet().iterator();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				if (processors.get(key).equals(processor)) {
					keys.remove();
				}
			}

		}
	}

	/**
	 * @see {@link IProcessorManager#getProcessor(String)}
	 */
	public IProcessor getProcessor(String extensionPoint) {
		// This read takes no explicit lock. Hashtable.get synchronizes on the same monitor as the
		// blocks above.
		return (IProcessor) this.processors.get(extensionPoint);
	}

	/**
	 * Returns the InfrastructureExtensionProcessors. Used within the platform
	 * only for dependency initialization
	 * 
	 * @return InfrastructureExtensionProcessor
	 */
	public InfrastructureExtensionProcessor getCoreProcessor() {
		// This cast always succeeds because the constructor assigns an
		// InfrastructureExtensionProcessor.
		return (InfrastructureExtensionProcessor) infEpProcessor;
	}
	
	/**
	 * Returns the event processors. Used within the platform
	 * only for dependency initialization
	 * 
	 * @return IProcessor
	 */
	public IProcessor getEventProcessor() {
		return eventBroker;
	}

	/**
	 * Instances come only from the infrastructure processor, whatever other processors are
	 * registered.
	 */
	public IInfrastructureExtension getRuntimeExtension(String Id) throws ServiceException {
		return (IInfrastructureExtension) this.infEpProcessor.getInstance(Id);
	}

}
