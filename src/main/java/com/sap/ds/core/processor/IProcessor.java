package com.sap.ds.core.processor;

import com.sap.ds.core.exceptions.ServiceException;

/**
 * This interface represents the processor implementations which will be part of
 * the DI framework. For more info refer the javadoc of the extension point.
 * 
 * 
 */
public interface IProcessor {

	/**
	 * Actual processing takes place with the help of this
	 * 
	 * @param methodName
	 * @param arguments
	 * @return
	 */
	public Object doProcessing(String methodName, Object[] arguments)
			throws ServiceException;

	/**
	 * Get the instance from the processor
	 * 
	 */
	public Object getInstance(String methodName) throws ServiceException;

	/**
	 * Method tells which method this processor is registered for. This is done
	 * for performance reason as while dispatching ProcessorManager will know
	 * the processors that should be looked at if the processors were minimal.
	 * 
	 */
	public String[] subscribedFor();
}
