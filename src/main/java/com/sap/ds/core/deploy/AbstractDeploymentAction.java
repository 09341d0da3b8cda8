/*
 * Base for deployment steps: subclasses get an application name and path when built, then
 * implement run.
 */
package com.sap.ds.core.deploy;

public abstract class AbstractDeploymentAction {

	protected String mAppName;
	protected String mAppPath;

	public AbstractDeploymentAction(String AppName, String AppPath) {
		mAppName = AppName;
		mAppPath = AppPath;
	}

	public abstract void run();

}//End of class AbstractDeploymentAction
