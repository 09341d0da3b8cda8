package com.sap.ds.core.workspace;

import com.sap.ds.core.client.IClient;

import java.security.Principal;

/**
 * Maps clients to workspaces. A workspace can be looked up either by IClient or by Principal. A
 * separate shared workspace is obtained per client.
 */
public interface IClientWorkspaceManager {
	/**
	 * gets the workspace for a Client
	 * @param client
	 * @return workspace
	 */
	public IWorkSpace getClientWorkspace(IClient client);
	
	/**
	 * get a list of workspaces
	 * @return array of workspaces
	 */
	public IWorkSpace[] getWorkSpaces();
	
	/**
	 * gets the workspace for a Client
	 * @param client
	 * @return workspace
	 */
	public IWorkSpace getClientWorkspace(Principal client);
	
	/**
	 * get the shared workspace
	 * @return workspace
	 */
	public IWorkSpace getSharedWorkspace(IClient cl);
}
