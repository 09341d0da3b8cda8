package com.sap.vds.core.processor.impl;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

public class ClassLoaderFactory {
	/**
	   * Helper class to get class loader for given application.
	 * @param appName 
	 * 				Application name
	   * @return
	   * 				classloader object
	 * @throws ServiceException
	 */
	public static ClassLoader getClassLoader(String appName) throws ServiceException {
		// The runtime must implement IDevelopmentServerRuntimeExtension, or this cast throws
		// ClassCastException.
		final IDevelopmentServerRuntimeExtension dsrte = (IDevelopmentServerRuntimeExtension) DevelopmentServer
				.getInstance().getRuntime();

		// The lookup goes through the boot context's provider on every call, and nothing is cached
		// here.
		ClassLoader classLoaderFor = dsrte.getBootContext().getClassLoaderProvider().getClassLoader(appName);
		return classLoaderFor;
	}

}
