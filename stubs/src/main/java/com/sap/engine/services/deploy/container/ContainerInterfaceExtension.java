/*
 * Stand-in for the engine's deploy container interface: what the deploy service calls on a
 * container through the phases of deploy, update, remove, start, stop and runtime changes.
 */
package com.sap.engine.services.deploy.container;

import com.sap.engine.frame.core.configuration.Configuration;
import com.sap.engine.frame.core.configuration.ConfigurationHandler;
import com.sap.engine.services.deploy.container.op.start.ApplicationStartInfo;
import com.sap.engine.services.deploy.container.op.start.ContainerStartInfo;

import java.io.File;
import java.util.Properties;

public interface ContainerInterfaceExtension {

	ContainerInfo getContainerInfo();

	String getApplicationName(File standaloneFile) throws DeploymentException;

	// deploy
	ApplicationDeployInfo deploy(File[] archives, ContainerDeploymentInfo dinfo, Properties properties)
			throws DeploymentException;

	void notifyDeployedComponents(String appName, Properties deployProperties) throws WarningException;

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

	void notifyUpdatedComponents(String appName, Configuration config, Properties properties)
			throws WarningException;

	void prepareUpdate(String appName) throws DeploymentException, WarningException;

	ApplicationDeployInfo commitUpdate(String appName) throws WarningException;

	void rollbackUpdate(String appName, Configuration config, Properties properties) throws WarningException;

	// single file update
	boolean needStopOnSingleFileUpdate(FileUpdateInfo[] files, ContainerDeploymentInfo dinfo, Properties properties)
			throws DeploymentException, WarningException;

	ApplicationDeployInfo makeSingleFileUpdate(FileUpdateInfo[] files, ContainerDeploymentInfo dinfo,
			Properties properties) throws DeploymentException;

	void notifySingleFileUpdate(String appName, Configuration config, Properties properties)
			throws WarningException;

	void prepareSingleFileUpdate(String appName) throws DeploymentException, WarningException;

	ApplicationDeployInfo commitSingleFileUpdate(String appName) throws WarningException;

	void rollbackSingleFileUpdate(String appName, Configuration config) throws WarningException;

	// remove
	void remove(String appName, ConfigurationHandler configHandler, Configuration appRoot)
			throws DeploymentException, WarningException;

	void remove(String appName) throws DeploymentException, WarningException;

	void notifyRemove(String appName) throws WarningException;

	void commitRemove(String appName) throws WarningException;

	// start and stop
	void downloadApplicationFiles(String appName, Configuration config) throws DeploymentException, WarningException;

	ApplicationStartInfo makeStartInitially(ContainerStartInfo startInfo) throws DeploymentException;

	void prepareStart(String appName, Configuration config) throws DeploymentException, WarningException;

	void commitStart(String appName) throws WarningException;

	void rollbackStart(String appName) throws WarningException;

	void prepareStop(String appName, Configuration config) throws DeploymentException, WarningException;

	void commitStop(String appName) throws WarningException;

	void rollbackStop(String appName) throws WarningException;

	void applicationStatusChanged(String appName, byte status);

	// runtime changes
	void notifyRuntimeChanges(String appName, Configuration config) throws WarningException;

	void prepareRuntimeChanges(String appName) throws DeploymentException, WarningException;

	ApplicationDeployInfo commitRuntimeChanges(String appName) throws WarningException;

	void rollbackRuntimeChanges(String appName) throws WarningException;

	// application info changes
	boolean acceptedAppInfoChange(String appName, AdditionalAppInfo info) throws DeploymentException;

	boolean needStopOnAppInfoChanged(String appName, AdditionalAppInfo info);

	void makeAppInfoChange(String appName, AdditionalAppInfo info, Configuration config)
			throws WarningException, DeploymentException;

	void appInfoChangedCommit(String appName) throws WarningException;

	void appInfoChangedRollback(String appName) throws WarningException;

	void notifyAppInfoChanged(String appName) throws WarningException;

	// other
	File[] getClientJar(String appName);

	String[] getResourcesForTempLoader(String appName) throws DeploymentException;

	ExportInfo[] getCurrentStatus(String appName) throws WarningException;

	void addProgressListener(ProgressListener listener);

	void removeProgressListener(ProgressListener listener);
}
