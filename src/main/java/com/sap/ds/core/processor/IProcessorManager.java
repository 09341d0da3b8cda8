package com.sap.ds.core.processor;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.runtime.extension.IInfrastructureExtension;

/**
 * Service that manages the list of Processors for the ProcessorDescriptors from
 * the "com.sap.ds.core.processor" extension point. This service can be used to
 * register an IProcessor at runtime apart from the one from plugins to inject
 * the specific implementation. Also, methods to monitor the list of active
 * processors are also provided.
 * 
 * This service is intended to be used by processor framework only.
 * 
 * 
 */
public interface IProcessorManager {
	/**
	 * Returns the active IProcessor for the key.
	 * 
	 * @param key
	 * @return the IProcessor
	 */
	IProcessor getProcessor(String key);

	/**
	 * Register an IProcessor at runtime.
	 * 
	 * @param processor
	 * @throws ServiceException
	 */
	void registerProcessor(IProcessor processor) throws ServiceException;

	/**
	 * Unregister the passed IProcessor.
	 * 
	 * @param processor
	 *            - IProcessor to unregister
	 */
	void unregisterProcessor(IProcessor processor);

	/**
	 * Get the appropriate extension description for the Interface.
	 * 
	 * @param interfaceClassName
	 * @return
	 * @throws ServiceException
	 */
	public IInfrastructureExtension getRuntimeExtension(
			String interfaceClassName) throws ServiceException;
}
