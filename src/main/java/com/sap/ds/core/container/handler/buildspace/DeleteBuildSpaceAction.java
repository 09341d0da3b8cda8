/*
 * Removes an application's folder from the build-space file system during undeploy and redeploy.
 * doAction reads the DC name and vendor recorded for the application by the runtime's application
 * manager. If either is missing or blank, it logs and does nothing else. Otherwise
 * deleteFromBuildSpace removes the folder vendor_name, with slashes in the name turned into
 * tildes, when that folder exists. doAction returns null in every case.
 */
package com.sap.ds.core.container.handler.buildspace;

import com.sap.ds.core.container.handler.IAction;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.WarningException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.tc.logging.Location;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

import java.util.Properties;

public class DeleteBuildSpaceAction implements IAction {

	private static Location location = Location.getLocation(DeleteBuildSpaceAction.class.getName());
	private String appname;

	
	public DeleteBuildSpaceAction(String appname) {
		this.appname = appname;
	}

	public Object doAction() throws ServiceException, WarningException {
        
		// Same lookup path as BuildSpaceDeletionNotifier, through the concrete Runtime's
		// application manager.
		com.sap.ds.core.runtime.impl.Runtime _runtime = (com.sap.ds.core.runtime.impl.Runtime) ((IDevelopmentServerRuntimeExtension) DevelopmentServer
				.getInstance().getRuntime()).getBootContext();
        Properties prop = _runtime.getApplicationManager().getApplicationInfo(appname);
        
        String dcName = null;
		String dcVendor = null;

		if (prop != null) {
			dcName = prop.getProperty("dcName");
			dcVendor = prop.getProperty("dcVendor");
		}

		// Unlike the notifiers, values made only of whitespace count as blank here.
		if (dcName == null || dcVendor == null || dcName.trim().equals("") || dcVendor.trim().equals("")) {
			Object[] param = new Object[] { appname };
			Logger.log(400, location, "Could not delete buildspace for app: " + appname + " Could not get DC name and vendor.", "");
		
		} else {
		   deleteFromBuildSpace(dcName, dcVendor);
		}
		
		return null;
	}
	
	
	/**
	 * This method is used to delete the folder for this application in the buildfolder.
	 * @param dcName
	 * @param dcVendor
	 * @throws PersistencyException
	 */
    private void deleteFromBuildSpace(String dcName, String dcVendor) throws PersistencyException{
    	
    	if(dcName != null && dcVendor != null && !dcName.equals("") && !dcVendor.equals("")){
			String foldername = dcName.replace('/', '~');
			foldername = dcVendor + '_' + foldername;
			
			IFileSystem sys = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(BuildSpaceHandler.Constants.DS_DATABASE.BUILDSPACE);
			
			// A missing folder is not an error; nothing is deleted.
			if (sys.exists(foldername)) {
				try {
					sys.delete(foldername);

				} catch (PersistencyException e) {
					// A failed delete is traced and swallowed, so the caller's undeploy or
					// redeploy goes on.
					Object[] param = new Object[] { e.getMessage() };
					Logger.simpleTrace(
							500,
							location,
							"Persistency Exception caught when trying to delete from build-space. {0}",
							"", "DS.ds_core.000005", e, param);
				}
			}
		}
    	
	}

}
