/*
 * Gives the static monitoring helpers the active monitor, which they check for null.
 */
package com.sap.ds.core.monitoring;

public interface IAdministrationExtension {
	public IMonitor getMonitor();
}
