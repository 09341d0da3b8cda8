package com.sap.ds.core.container.handler.buildspace;

import com.sap.ds.core.container.handler.DeployInfo;
import com.sap.ds.core.container.handler.IHandler;
import com.sap.ds.core.container.handler.ModuleMessage;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.WarningException;
import com.sap.engine.frame.core.configuration.Configuration;

/**
 * This class provides all the functionalities related to containers bearing design time information.
 * 
 */
public class BuildSpaceHandler implements IHandler{
	public interface Constants{
		public interface DS_DATABASE{
			public static final String BUILDSPACE = "MetadataAPI/archives";
		}
		interface ARCHIVE{
			/**
			 * Parser matches this against the full entry path, ignoring case.
			 */
			public static final String[] DESCRIPTOR = new String[]{"PatternDescriptor.xml"};
			/**
			 * Entry names are lowercased before they are searched for these two values, so both
			 * values must stay lowercase.
			 */
			public static final String PUBLICPART_FOLDER = "publicparts";
			public static final String PUBLICPART_JAR = ".jar";
		}
	}
	
	
	/**
	 * This method is used to update buildspace registry during deployment and redeployment. 
	 * 
	 * @param deployInfo - contains archive meta information
	 * @see com.sap.ds.core.container.handler.IHandler#deploy(com.sap.ds.core.container.handler.DeployInfo)
	 * @throws ServiceException 
	 */
	public ModuleMessage deploy(DeployInfo deployInfo) throws ServiceException {
		
		// Writes the build space before firing the update event. The message from the update
		// action is the one returned.
		UpdateBuildSpaceAction updateBuildSpaceAction = new UpdateBuildSpaceAction(deployInfo);
		ModuleMessage moduleMessage = (ModuleMessage) updateBuildSpaceAction.doAction();
		
		BuildSpaceUpdationNotifier notifyBuildSpaceUpdation = new BuildSpaceUpdationNotifier(deployInfo.getAppName(),deployInfo.getDcName(),deployInfo.getDcVendor());
    	// deploy may only throw ServiceException, so the notifier's WarningException is wrapped.
    	try {
			notifyBuildSpaceUpdation.doAction();
		} catch (WarningException e) {
			throw new ServiceException(e);
		}
    	
    	return moduleMessage;
	}
	
	/**
	 * This method is used to delete metadata folder contents from buildspace registry, during undeployment. 
	 * 
	 * @param appRoot
	 * @param appName - name of the undeployed application
	 * @param componentName
	 * @see com.sap.ds.core.container.handler.IHandler#undeploy(com.sap.engine.frame.core.configuration.Configuration, java.lang.String, java.lang.String)
	 * @throws ServiceException    
	 */
	public void undeploy(Configuration appRoot, String appName,
			String componentName) throws ServiceException, WarningException {

		// Both steps look up the DC by appName. For an application without a DC vendor and name,
		// neither step deletes anything or fires an event; each only logs.
		DeleteBuildSpaceAction deleteBuildSpaceAction = new DeleteBuildSpaceAction(appName);
		deleteBuildSpaceAction.doAction();

		BuildSpaceDeletionNotifier notifyBuildSpaceDeletion = new BuildSpaceDeletionNotifier(appName);
		notifyBuildSpaceDeletion.doAction();
	}

	
	// The build space implements the following interface methods but does nothing in them.
	public void updateRegistries(Configuration appRoot, String appName, String myWorkingDirectory, String componentName, String dcName, String dcVendor) throws WarningException, ServiceException {
	}

	public void removeFromRegistries(String myWorkingDirectory, String appName, String componentName) throws ServiceException,WarningException {
	}

	public void downloadToFileSystem(Configuration appRoot, String myWorkingDirectory, String appName, String componentName) throws ServiceException, WarningException {
	}

	public void prepareStart(Configuration appRoot, String myWorkingDirectory, String appName, String componentName) throws WarningException, ServiceException {
	}

	public void prepareStop(Configuration appRoot, String myWorkingDirectory, String appName, String componentName) throws WarningException, ServiceException {
	}

	/**
	 * This method is used to redeploy buildpsace registry entries after complete resource cleanup, during redeployment. 
	 * 
	 * @param deployInfo - contains archive meta information
	 * @see com.sap.ds.core.container.handler.IHandler#redeploy(com.sap.ds.core.container.handler.DeployInfo)
	 * @throws ServiceException    
	 */
	public ModuleMessage redeploy(DeployInfo deployInfo) throws ServiceException {
		
		// Clears the old build space folder before writing the new one, so files missing from the
		// new archive do not remain.
		DeleteBuildSpaceAction deleteBuildSpaceAction = new DeleteBuildSpaceAction(deployInfo.getAppName());
		try {
			deleteBuildSpaceAction.doAction();
		} catch (WarningException e) {
			throw new ServiceException(e);
		}

		UpdateBuildSpaceAction updateBuildSpaceAction = new UpdateBuildSpaceAction(deployInfo);
		ModuleMessage moduleMessage = (ModuleMessage) updateBuildSpaceAction.doAction();

		BuildSpaceUpdationNotifier notifyBuildSpaceUpdation = new BuildSpaceUpdationNotifier(deployInfo.getAppName(), deployInfo.getDcName(), deployInfo.getDcVendor());
		try {
			// Only an explicit false fires a deletion event; null and true do not.
			Boolean returnValue = (Boolean) notifyBuildSpaceUpdation.doAction();
			// null means the DC name or vendor is not known
			if (returnValue != null && !returnValue) {
				BuildSpaceDeletionNotifier deletionNotifier = new BuildSpaceDeletionNotifier(deployInfo.getAppName());
				deletionNotifier.doAction();
			}
		} catch (WarningException e) {
			throw new ServiceException(e);
		}

		// The message from the update action is discarded. redeploy always returns an
		// optional-container message that carries only the component name.
		ModuleMessage modMess = new ModuleMessage();
		modMess.setOptionalContainer(true);
		modMess.setComponentName(deployInfo.getComponentName());
		return modMess;
	}
}
