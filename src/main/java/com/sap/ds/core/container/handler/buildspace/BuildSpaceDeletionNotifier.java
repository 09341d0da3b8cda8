/*
 * Announces that a build-space archive was undeployed. doAction looks up the application's DC name
 * and vendor through the runtime's application manager. Only when both are non-empty does it fire
 * an ArchiveUnDeployedEvent on the event broker, carrying vendor, name, a plugin flag and this
 * server's node id; otherwise it writes a trace. It returns null in every case.
 */
package com.sap.ds.core.container.handler.buildspace;

import com.sap.ds.core.container.handler.IAction;
import com.sap.ds.core.eventing.IEvent;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.WarningException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.env.events.ArchiveUnDeployedEvent;
import com.sap.tc.logging.Location;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

import java.util.Properties;

public class BuildSpaceDeletionNotifier implements IAction {
	
	private String appName ;
	private static Location location = Location.getLocation(BuildSpaceDeletionNotifier.class.getName()) ;

	public BuildSpaceDeletionNotifier(String appName) {
		this.appName = appName ;
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.core.container.handler.IAction#doAction()
	 */
	public Object doAction() throws ServiceException, WarningException {

		Properties properties = new Properties();
		// The boot context is cast to the concrete Runtime to reach its application manager.
		com.sap.ds.core.runtime.impl.Runtime _runtime = (com.sap.ds.core.runtime.impl.Runtime) ((IDevelopmentServerRuntimeExtension) DevelopmentServer
				.getInstance().getRuntime()).getBootContext();
		Properties prop = _runtime.getApplicationManager().getApplicationInfo(appName);
		String dcName = null;
		String dcVendor = null;

		if (prop != null) {
			dcName = prop.getProperty("dcName");
			dcVendor = prop.getProperty("dcVendor");
		}

		String _currentServerID = ((IDevelopmentServerRuntimeExtension) DevelopmentServer.getInstance().getRuntime())
				.getRuntimeProperties().getProperty("com.sap.ds.core.vds.serverid");
		if (_currentServerID == null) {
			// An unset server id becomes an empty string, because Properties rejects null values
			// and NODE_NAME is always set below.
			_currentServerID = "";
		}

		if (dcName != null && dcVendor != null && !dcName.equals("") && !dcVendor.equals("")) {
			String foldername = dcName.replace('/', '~');
			foldername = dcVendor + '_' + foldername;

			properties.setProperty("DC_VENDOR", dcVendor);
			properties.setProperty("DC_NAME", dcName);
			properties.setProperty("ISPLUGIN", "true");
			properties.setProperty("NODE_NAME", _currentServerID);

			IEvent eventToBeFired = new ArchiveUnDeployedEvent(properties);
			DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(eventToBeFired);

		} else {
			// Missing DC data is not treated as an error here; no event is sent and the caller
			// goes on.
			Logger.simpleTrace(400, BuildSpaceDeletionNotifier.location,
					"DC name and vendor not available for application:" + appName, "", null);
		}

		return null;
	}

}
