/*
 * Restores a service module to the file system: the base download action supplies the module
 * archive, which is parsed and extracted into the working directory in the same way as at deploy
 * time, while descriptors are neither requested nor handled.
 */
package com.sap.ds.core.container.handler.services;

import com.sap.ds.core.container.handler.BaseActions;
import com.sap.ds.core.container.handler.Descriptor;
import com.sap.ds.core.container.handler.resources.ResourceHandler;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.engine.frame.core.configuration.Configuration;
import com.sap.tc.logging.Location;

import java.io.ByteArrayInputStream;

public class ServiceDownloadAction extends BaseActions.BaseAppDownloadAction {

	private static final Location location = Location
			.getLocation(ResourceHandler.class.getName());

	public ServiceDownloadAction(Configuration appRoot,
			String myWorkingDircetory, String appName, String componentName) {
		super(appRoot, myWorkingDircetory, appName, componentName);

	}

	@Override
	protected void downloadModuleArchive(ByteArrayInputStream archive)
			throws ServiceException {

		try {
			ArchiveParser parser = new ArchiveParser(archive);

			// Any exception, including runtime ones from parsing or extraction, is wrapped in a
			// ServiceException.
			parser.extract(myWorkingDirectory);
		} catch (Exception e) {
			throw new ServiceException(location, "failed to downlaod", e);
		}
	}

	@Override
	protected void downloadDescriptors(Descriptor[] descriptors) {

	}

	@Override
	protected boolean needModuleArchive() {
		return true;
	}

	@Override
	protected String[] needDescriptors() {
		return null;
	}

}
