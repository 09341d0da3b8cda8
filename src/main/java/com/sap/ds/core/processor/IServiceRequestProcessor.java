package com.sap.ds.core.processor;

/**
 * Base interface for all classes which can be asked to process a service
 * request
 * 
 */
public interface IServiceRequestProcessor {
	/**
	 * Initiates processing
	 * 
	 * Implementations should check for the initialization happen before any
	 * call is processed. It is advisable to store the initialized state in a
	 * class member variable which can be verified when required
	 */
	public void doProcessing();
}
