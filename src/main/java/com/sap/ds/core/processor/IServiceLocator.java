package com.sap.ds.core.processor;

import com.sap.ds.core.client.IClient;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.ServiceNotFoundException;
import com.sap.ds.core.exceptions.ServiceReferenceException;
import com.sap.ds.core.service.IService;

/**
 * Looks up services by key. The one-argument form gives the service the client already in scope;
 * the two-argument form gives it the passed client through its ServiceContext.
 */
public interface IServiceLocator {

	/**
	 * Returns the instance of the service specified by the service key.
	 * 
	 * Returns to to the Client in scope
	 * 
	 * @param serviceKey
	 * @return instance of the service
	 * @throws ServiceReferenceException
	 * @throws ServiceNotFoundException
	 * @throws ServiceException
	 */
	public IService getService(String serviceKey)
			throws ServiceReferenceException, ServiceNotFoundException,
			ServiceException;

	/**
	 * Returns the instance of the service specified by the service key, using
	 * the default IServiceFactory
	 * 
	 * The service will have access to the passed in Client object as part of
	 * ServiceContext
	 * 
	 * @param serviceKey
	 * @param client
	 * @return instance of the service
	 * @throws ServiceException
	 */
	IService getService(String serviceKey, IClient client)
			throws ServiceException;
}
