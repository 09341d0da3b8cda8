/*
 * Announces that a build-space archive was uploaded, using the DC name and vendor given to the
 * constructor. When both are non-empty, it derives the folder name vendor_name, with each slash in
 * the name turned into a tilde, and checks for that folder in the build-space file system. If the
 * folder exists, an ArchiveUploadedEvent is fired and TRUE returned; if not, FALSE is returned.
 * Null means name or vendor was missing.
 */
package com.sap.ds.core.container.handler.buildspace;

import com.sap.ds.core.container.handler.IAction;
import com.sap.ds.core.eventing.IEvent;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.WarningException;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.env.events.ArchiveUploadedEvent;
import com.sap.tc.logging.Location;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

import java.util.Properties;

public class BuildSpaceUpdationNotifier implements IAction {
	
	private static Location location = Location.getLocation(BuildSpaceUpdationNotifier.class.getName());
	private String appName;
	private String dcName;
	private String dcVendor;
	
	

	public BuildSpaceUpdationNotifier(String appName, String dcName, String dcVendor) {
		this.appName = appName;
		this.dcName = dcName;
		this.dcVendor = dcVendor;
	}



	public Object doAction() throws ServiceException, WarningException {
		
		if(dcName != null && dcVendor != null && !dcName.equals("") && !dcVendor.equals("")){
			// For example vendor v1 and name x/y give the folder v1_x~y.
			String foldername = dcName.replace('/', '~');
			foldername = dcVendor + '_' + foldername;
			
			IFileSystem sys = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(BuildSpaceHandler.Constants.DS_DATABASE.BUILDSPACE);
			String _currentServerID = ((IDevelopmentServerRuntimeExtension) DevelopmentServer.getInstance().getRuntime()).getRuntimeProperties().getProperty("com.sap.ds.core.vds.serverid");
			
			if (sys.exists(foldername)) {
				Properties properties = new Properties();
				properties.setProperty("DC_VENDOR", dcVendor);
				properties.setProperty("DC_NAME", dcName);
				properties.setProperty("DC_NAME", dcName);
				// A null server id is left out, since Properties rejects null values.
				if (_currentServerID != null) {
					properties.setProperty("NODE_NAME", _currentServerID);
				}
				properties.setProperty("ISPLUGIN", "true");
				
				IEvent eventToBeFired = new ArchiveUploadedEvent(properties);
				DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(eventToBeFired);
				return new Boolean("true");	
			}
			else{
				return new Boolean("false");
			}
		}	
		
		return null;
	}

}
