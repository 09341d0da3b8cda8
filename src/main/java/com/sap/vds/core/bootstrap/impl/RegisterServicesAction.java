/*
 * Registers the extension points and extensions declared in an application's deployment descriptor
 * with the runtime registry. The constructor stores the application name and the descriptor
 * stream. doAction triggers the work and returns null. updateRegistry loads a DeploymentDescriptor
 * from the stream and registers the extension points first, then the extensions, through the
 * registry manager of the runtime.
 */
package com.sap.vds.core.bootstrap.impl;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.WarningException;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.tc.logging.Location;
import com.sap.vds.core.container.impl.DeploymentDescriptor;
import com.sap.vds.core.registry.RegistryException;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

import java.io.InputStream;

/**
 * <code>RegisterServicesAction</code> this class reads the deployment description 
 * and calls the functions in the registry to register the service
 */
public class RegisterServicesAction {
	private InputStream descriptorContent;
	private String appName;
	private static Location	location = Location.getLocation(RegisterServicesAction.class.getName());
    

	public RegisterServicesAction(String appName, InputStream descriptor) {
		this.appName = appName;
		// The stream is kept as given and is not read until doAction runs.
		descriptorContent = descriptor;
	}

	public Object doAction() throws ServiceException, WarningException {			
				updateRegistry();									
				return null;
	}

	private void updateRegistry() throws RegistryException {
		DeploymentDescriptor descriptor = new DeploymentDescriptor();
		// The descriptor must be loaded before its extension points and extensions are read in the
		// two register calls below.
		descriptor.loadfromStream(descriptorContent,appName);
		((IDevelopmentServerRuntimeExtension) DevelopmentServer.getInstance().getRuntime()).getRegistryManager()
			.getRegistry().register(descriptor.getExtensionPoints());
		((IDevelopmentServerRuntimeExtension) DevelopmentServer.getInstance().getRuntime()).getRegistryManager()
			.getRegistry().register(descriptor.getExtensions());
	}
	
}
