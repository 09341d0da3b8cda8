/*
 * Implements IMonitor with request and component hooks that all do nothing, so plugging it in
 * records no monitoring data.
 */
package com.sap.ds.core.monitoring;

import com.sap.ds.core.types.ServiceOperation;

public class MonitorImpl	implements IMonitor {
	public MonitorImpl()
	{
	}
    
    
    public void startRequest(int id) {
    }
    
    public void endRequest(int id) {
    }

    /**
     * The field is static, so all instances share one ThreadLocal, and each thread sees its own
     * value.
     */
    protected static ThreadLocal threadLocal = new ThreadLocal();
	
    public void startComponent(String className) {
    }
    public void endComponent(String className) {
    }
    public void startComponent(ServiceOperation serviceOperation) {
    }
    public void endComponent(ServiceOperation serviceOperation) {
    }
}
