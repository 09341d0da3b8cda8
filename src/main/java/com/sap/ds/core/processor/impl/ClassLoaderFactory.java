/*
 * Hands out one lazily created IClassLoaderProvider, which gets the class loader for a named
 * application from the runtime's application manager.
 */
package com.sap.ds.core.processor.impl;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.vds.core.boot.context.IClassLoaderProvider;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

public class ClassLoaderFactory {

	private static IClassLoaderProvider classLoaderProvider = null;

	private ClassLoaderFactory() {
	
	}

	public static IClassLoaderProvider getInstance() {
		// The provider holds no state, so which instance a caller receives never changes the
		// loader returned.
		if (classLoaderProvider == null) {
			// ClassLoaderProviderImpl is a non-static inner class, so an outer instance is created
			// only to qualify the constructor call.
			classLoaderProvider = (new ClassLoaderFactory()).new ClassLoaderProviderImpl();
		}
		return classLoaderProvider;
	}

	public static ClassLoader getClassLoader(String appName)
			throws ServiceException {
		return getInstance().getClassLoader(appName);
	}

	class ClassLoaderProviderImpl implements IClassLoaderProvider {

		public ClassLoader getClassLoader(String appName)
				throws ServiceException {
			return (((com.sap.ds.core.runtime.impl.Runtime) (((IDevelopmentServerRuntimeExtension) DevelopmentServer
					.getInstance().getRuntime())).getBootContext()))
					.getApplicationManager().getLoaderfor(appName);
		}
	}
}
