/*
 * Supplies monitoring by returning a new MonitorImpl on every getMonitor call.
 */
package com.sap.ds.core.monitoring;

public class AdministrationExtension implements IAdministrationExtension {
    public IMonitor getMonitor()
    {
        return new MonitorImpl();
    }
}
