/*
 * Stand-in for the engine's deploy container interface: what the deploy service calls on a
 * container through the phases of deploy, update, remove, start and stop.
 */
package com.sap.engine.services.deploy.container;

import com.sap.engine.frame.core.configuration.Configuration;
import com.sap.engine.frame.core.configuration.ConfigurationHandler;

import java.io.File;
import java.util.Properties;

public interface ContainerInterfaceExtension {

	String getApplicationName(File standaloneFile) throws DeploymentException;

	// deploy
	ApplicationDeployInfo deploy(File[] archives, ContainerDeploymentInfo dinfo, Properties properties)
			throws DeploymentException;

	void prepareDeploy(String appName, Configuration config) throws DeploymentException, WarningException;

	void commitDeploy(String appName) throws WarningException;

	void rollbackDeploy(String appName) throws WarningException;

	// update
	boolean needUpdate(File[] files, ContainerDeploymentInfo dinfo, Properties properties)
			throws DeploymentException, WarningException;

	boolean needStopOnUpdate(File[] files, ContainerDeploymentInfo dinfo, Properties properties)
			throws DeploymentException, WarningException;

	ApplicationDeployInfo makeUpdate(File[] archives, ContainerDeploymentInfo dinfo, Properties properties)
			throws DeploymentException;

	void prepareUpdate(String appName) throws DeploymentException, WarningException;

	ApplicationDeployInfo commitUpdate(String appName) throws WarningException;

	void rollbackUpdate(String appName, Configuration config, Properties properties) throws WarningException;

	// remove
	void remove(String appName, ConfigurationHandler configHandler, Configuration appRoot)
			throws DeploymentException, WarningException;

	void commitRemove(String appName) throws WarningException;

	// start and stop
	void downloadApplicationFiles(String appName, Configuration config) throws DeploymentException, WarningException;

	void prepareStart(String appName, Configuration config) throws DeploymentException, WarningException;

	void commitStart(String appName) throws WarningException;

	void rollbackStart(String appName) throws WarningException;

	void prepareStop(String appName, Configuration config) throws DeploymentException, WarningException;

	void commitStop(String appName) throws WarningException;

	void rollbackStop(String appName) throws WarningException;
}
