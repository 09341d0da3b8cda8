package com.sap.ds.core.processor;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.service.IService;

/**
 * Interface to create and instantiate Services. Any Service to be instantiated
 * by the ServiceLocator through the Service Framework is required to implement
 * this interface
 * 
 */
public interface IServiceFactory {
	/**
	 * Returns an instance of the required service
	 * 
	 * @return an IService instance
	 * @throws ServiceException
	 */
	public IService create() throws ServiceException;
}
