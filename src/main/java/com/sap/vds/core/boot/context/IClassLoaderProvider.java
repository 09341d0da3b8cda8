package com.sap.vds.core.boot.context;

import com.sap.ds.core.exceptions.ServiceException;

/**
 * Provides the class loaders of the applications.
 * 
 */
public interface IClassLoaderProvider {

	/**
	 * 
	 * @param appName
	 *            application name
	 * @return the class loader of the application
	 * @throws ServiceException
	 */
	public ClassLoader getClassLoader(String appName) throws ServiceException;
}
