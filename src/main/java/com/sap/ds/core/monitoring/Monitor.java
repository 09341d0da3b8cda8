/*
 * Static entry points that forward component start and end events to the runtime's administration
 * monitor, doing nothing when no administration extension or monitor is present.
 */
package com.sap.ds.core.monitoring;

import com.sap.ds.core.runtime.DevelopmentServer;

public class Monitor {
	
	public static void startComponent(String name)
	{
		// The server instance and extension are fetched on every call, so a monitor installed
		// later is picked up.
		DevelopmentServer ds = DevelopmentServer.getInstance();
		IAdministrationExtension adm = ds.getRuntime().getAdminstrationExtension();
		if(adm != null && adm.getMonitor() != null)
			adm.getMonitor().startComponent(name);
	}
	public static void endComponent(String name)
	{
		DevelopmentServer ds = DevelopmentServer.getInstance();
		IAdministrationExtension adm = ds.getRuntime().getAdminstrationExtension();
		if(adm != null && adm.getMonitor() != null)
			adm.getMonitor().endComponent(name);
	}
}
