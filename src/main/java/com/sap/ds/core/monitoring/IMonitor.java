/*
 * Receives paired start and end events for named components, service operations and numbered
 * requests, some of them forwarded by the static monitoring helpers.
 */
package com.sap.ds.core.monitoring;

import com.sap.ds.core.types.ServiceOperation;

public interface IMonitor {
	
	public void startComponent(String name);
	public void endComponent(String name);
	public void startRequest(int id);
	public void endRequest(int id);
	public void startComponent(ServiceOperation operation);
	public void endComponent(ServiceOperation operation);
}
