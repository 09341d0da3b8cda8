package com.sap.ds.core.workspace;

/**
 * A workspace context is used to provide a global information cache.  
 * As a WorkspaceContext is visible to any client,
 * situations where a distributed synchronization of multiple clients must be done optionally can
 * use this concept to implement global lock mechanisms (semaphores).
 */
public interface IWorkspaceContext extends IContext {
	 
}
