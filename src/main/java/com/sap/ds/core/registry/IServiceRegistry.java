package com.sap.ds.core.registry;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.service.IServiceInfo;

/**
 * The APIs to access the service registry
 *
 */
public interface IServiceRegistry {

	/**
	 * Returns a List of IServiceInfo Objects
	 */
	public IServiceInfo[] listServices();

	/**
	 * checks if the given service is registered
	 */
	public boolean isRegisteredService(String name);

	/**
	 *
	 * Returns a ServiceInfoObject
	 */
	public IServiceInfo getServiceDescription(String name);

	/**
	 * Registers the given service in the Development Server service registry. In
	 * particular if will replace the service description of the overwritten
	 * service by this service
	 */
	public void registerDevelopmentService(IServiceInfo desription)
		throws ServiceException;

	/**
	 * Returns all Extensions that extend an existing Service
	 */
	public IServiceInfo[] getExtenstions(String serviceName);
}
