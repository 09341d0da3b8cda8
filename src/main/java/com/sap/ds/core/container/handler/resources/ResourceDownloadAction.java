/*
 * Restores a resource application's files by parsing the stored module archive and extracting it
 * into the working directory; descriptors are neither requested nor used.
 */
package com.sap.ds.core.container.handler.resources;

import com.sap.ds.core.container.handler.BaseActions;
import com.sap.ds.core.container.handler.Descriptor;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.engine.frame.core.configuration.Configuration;
import com.sap.tc.logging.Location;

import java.io.ByteArrayInputStream;

public class ResourceDownloadAction extends BaseActions.BaseAppDownloadAction {
	private static Location location;
	public ResourceDownloadAction(Configuration appRoot,
			String myWorkingDircetory, String appName, String componentName) {
		super(appRoot, myWorkingDircetory, appName, componentName);
	}

	/**
	 * Any failure while parsing or extracting is wrapped in a ServiceException.
	 */
	protected void downloadModuleArchive(ByteArrayInputStream archive) throws ServiceException {
		try{
			ResourceParser resourceParser = new ResourceParser(archive);
			resourceParser.extract(myWorkingDirectory);
		}catch(Exception e){
			throw new ServiceException(location, "failed to downlaod", e);
		}
		
	}

	/**
	 * Empty because needDescriptors returns null.
	 */
	protected void downloadDescriptors(Descriptor[] descriptor) {
	}

	
	/**
	 * True so the base action supplies the archive to downloadModuleArchive.
	 */
	protected boolean needModuleArchive() {
		return true;
	}

	
	protected String[] needDescriptors() {
		return null;
	}

}
