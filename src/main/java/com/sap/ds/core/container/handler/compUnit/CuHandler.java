/*
 * An IHandler that does no work for its modules: deploy and redeploy only return a ModuleMessage
 * carrying the component name, and undeploy, the registry methods, download and the start/stop
 * preparation methods are all empty. Because nothing is stored or registered, redeploy needs no
 * undeploy step and returns the same kind of message as deploy.
 */
package com.sap.ds.core.container.handler.compUnit;

import com.sap.ds.core.container.handler.DeployInfo;
import com.sap.ds.core.container.handler.IHandler;
import com.sap.ds.core.container.handler.ModuleMessage;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.WarningException;
import com.sap.engine.frame.core.configuration.Configuration;

public class CuHandler implements IHandler {

	/**
	 * Nothing is extracted or persisted; only the component name from deployInfo is reported back.
	 */
	public ModuleMessage deploy(DeployInfo deployInfo)
			throws ServiceException {
		return buildModuleMessage(deployInfo);
	}

	/**
	 * Empty because deploy leaves nothing behind to remove.
	 */
	public void undeploy(Configuration appRoot, String appName, String componentName)
			throws ServiceException, WarningException {
	}

	/**
	 * Same result as deploy, since there is no earlier state to clean up.
	 */
	public ModuleMessage redeploy(DeployInfo deployInfo)
			throws ServiceException {
		return  buildModuleMessage(deployInfo);
	}

	public void updateRegistries(Configuration appRoot, String myWorkingDirectory, String appName,
			String componentName, String dcName, String dcVendor) throws WarningException,
			ServiceException {
	}

	public void removeFromRegistries(String myWorkingDirectory, String appName, String componentName)
			throws WarningException, ServiceException {
	}

	public void downloadToFileSystem(Configuration appRoot, String myWorkingDirectory, String appName,
			String componentName) throws ServiceException, WarningException {
	}

	public void prepareStart(Configuration appRoot, String myWorkingDirectory, String appName,
			String componentName) throws WarningException, ServiceException {
	}

	public void prepareStop(Configuration appRoot, String myWorkingDirectory, String appName,
			String componentName) throws WarningException, ServiceException {
	}

	/**
	 * Unlike the other handlers' messages, no optional-container flag or class-loader files are
	 * set here.
	 */
	private ModuleMessage buildModuleMessage(DeployInfo deployInfo) {
		ModuleMessage moduleMessage = new ModuleMessage();
		moduleMessage.setComponentName(deployInfo.getComponentName());
		return moduleMessage;

	}
}
