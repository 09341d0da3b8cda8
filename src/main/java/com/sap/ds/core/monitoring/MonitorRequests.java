/*
 * Adds request-level forwarding over the same lookup path as Monitor; events are dropped silently
 * when no monitor is installed.
 */
package com.sap.ds.core.monitoring;

import com.sap.ds.core.runtime.DevelopmentServer;

public class MonitorRequests extends Monitor{
	
	public static void startRequest(int id)
	{
		// The id is passed through unchanged; pairing a start with its end is left to the monitor.
		DevelopmentServer ds = DevelopmentServer.getInstance();
		IAdministrationExtension adm = ds.getRuntime().getAdminstrationExtension();
		if(adm != null && adm.getMonitor() != null)
			adm.getMonitor().startRequest(id);
	}
	public static void endRequest(int id)
	{
		DevelopmentServer ds = DevelopmentServer.getInstance();
		IAdministrationExtension adm = ds.getRuntime().getAdminstrationExtension();
		if(adm != null && adm.getMonitor() != null)
			adm.getMonitor().endRequest(id);
	}
}
