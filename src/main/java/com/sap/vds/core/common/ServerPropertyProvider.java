/*
 * Serves the platform entry of the development server runtime properties as a service. initialize
 * and shutdown do nothing.
 */
package com.sap.vds.core.common;

import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.service.AbstractService;

/**
 * <code>ServerPropertyProvider</code> provides the platform property of the development server runtime
 *
 */
public class ServerPropertyProvider  extends AbstractService {

	public void initialize() {
	}

	public void shutdown() {
	}

	public String getProperty(final String propertyName){
		 // The fixed platform key is read from the runtime properties on each call, and nothing is
		 // cached.
		 return DevelopmentServer.getInstance().getRuntime().getRuntimeProperties().getProperty("com.sap.vds.platformspecific.properties.platform");
	}
	
}
