/*
 * Registers the services declared in a module's developmentservices.xml: the base download action
 * is asked for that one descriptor and no module archive, and each matching descriptor it hands
 * over is passed to RegisterServicesAction.
 */
package com.sap.ds.core.container.handler.services;

import com.sap.ds.core.bootstrap.impl.RegisterServicesAction;
import com.sap.ds.core.container.handler.BaseActions;
import com.sap.ds.core.container.handler.Descriptor;
import com.sap.ds.core.container.handler.resources.ResourceHandler;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.WarningException;
import com.sap.ds.core.logging.Logger;
import com.sap.engine.frame.core.configuration.Configuration;
import com.sap.tc.logging.Location;

import java.io.ByteArrayInputStream;

public class ServiceRegistryUpdationAction extends BaseActions.BaseAppDownloadAction{

	private static final Location location = Location.getLocation(ResourceHandler.class.getName());
	
	public ServiceRegistryUpdationAction(Configuration appRoot,
			String myWorkingDirectory, String appName, String componentName) {
		
			super(appRoot, myWorkingDirectory, appName, componentName);
	}

	
	@Override
	protected void downloadDescriptors(Descriptor[] descriptors)
			throws ServiceException {
	
		// A null array is treated as empty; names are compared ignoring case, so
		// DevelopmentServices.xml also qualifies.
		for(int i = 0 ;descriptors != null && i < descriptors.length ;i++){
			if(descriptors[i].getDescriptorName().equalsIgnoreCase(ServiceHandler.Constants.DESCRIPTOR_NAME)){
				RegisterServicesAction action = new RegisterServicesAction(appName,descriptors[i].getDescriptorContent());
				
				try {
					action.doAction();
				} catch (ServiceException e) {
					Object[] param = new Object[] { e.getMessage() };
					Logger
							.simpleTrace(
									500, location,
									"Service exception caught {0}",
									"",
									"DS.ds_core.000011",
									e, param);
					// A ServiceException is traced and rethrown, ending the loop so later
					// descriptors are not registered, whereas a WarningException below is only
					// traced and the loop goes on.
					throw e;
				} catch (WarningException e) {
					Object[] param = new Object[] { e.getMessage() };
					Logger
							.simpleTrace(
									500, location,
									"Warning Exception was caught {0}",
									"",
									"DS.ds_core.000012",
									e, param);
				}
			}
		}				
		
	}

	@Override
	protected void downloadModuleArchive(ByteArrayInputStream archive)
			throws ServiceException {
		
		
	}


	@Override
	protected boolean needModuleArchive() {
		return false;
	}

	@Override
	protected String[] needDescriptors() {
	
		return new String[]{ServiceHandler.Constants.DESCRIPTOR_NAME};
	}
	

}
