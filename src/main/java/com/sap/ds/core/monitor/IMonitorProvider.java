/*
 * Declares the monitoring operations of a management interface: statistics per monitored operation
 * alias, checked-out models, server availability, user sessions, and workspace size and project
 * counts. In MonitorProviderImpl the find methods take an alias of the kind listOperations
 * returns.
 */
package com.sap.ds.core.monitor;

import com.sap.engine.frame.state.ManagementInterface;

import java.io.Serializable;

public interface IMonitorProvider extends ManagementInterface{
	public String[] listOperations();
	public long findAvgTime(String s);
	public long findTotalAttempts(String s);
	public long findSuccessAttempts(String s);
	public long findFailureAttempts(String s);
	public	Serializable[][] getCheckedoutModels();
	public int getNumberofCheckedoutModels();
	public boolean getNwdiServerAvailability();
	public int getNumberOfUsers();
	public Serializable[][] getUserSessions();
	public int getNumber();
	public String[] listWorkspaces();
	public int fetchSize(String workspaceName);
	public int listLocalProjects(String workspaceName);
	public int listCheckedoutProjects(String workspaceName);
	public int listSyncedProjects(String workspaceName);
	public int listNewRepositoryProjects(String workspaceName);

}
