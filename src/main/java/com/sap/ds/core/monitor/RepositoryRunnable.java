/*
 * Adapts a repository action to Runnable so it can run on an application thread; run executes the
 * action and then calls notifyAll on this runnable, the monitor MonitorProviderImpl waits on.
 */
package com.sap.ds.core.monitor;

import com.sap.tc.logging.Location;

public class RepositoryRunnable implements Runnable {
		
	 private static Location location = Location.getLocation(RepositoryRunnable.class.getName());
	 private RepositoryActions.AbstractRepositoryAction repositoryAction = null;
	 RepositoryRunnable(RepositoryActions.AbstractRepositoryAction repositoryAction){
		 this.repositoryAction = repositoryAction;
	 }


	public void  run(){
		repositoryAction.doAction();
		synchronized(this){
			this.notifyAll();	
		}
		
	}
	
	
}
