/*
 * Stand-in for the engine's deploy communicator: what a registered deploy container asks the
 * deploy service about its applications.
 */
package com.sap.engine.services.deploy.container;

import com.sap.engine.frame.core.configuration.Configuration;
import com.sap.engine.frame.core.configuration.ConfigurationException;

import java.io.IOException;
import java.rmi.RemoteException;

public interface DeployCommunicator {

	/** Names of the applications deployed in the container. */
	String[] getMyApplications();

	/** Components of the application the container deployed. */
	String[] getApplicationComponents(String appName) throws DeploymentException;

	/** Folder of the container's files of the application. */
	String getMyWorkDirectory(String appName) throws IOException;

	/** Application configuration, opened for reading. */
	Configuration getAppConfigurationForReadAccess(String appName) throws ConfigurationException, DeploymentException;

	/**
	 * Status of the application: 0 stopped, 1 started, 2 upgrading, 3 starting, 4 stopping,
	 * 5 unknown, 6 implicitly stopped.
	 */
	byte getStatus(String appName);

	void startApplicationAndWait(String appName) throws RemoteException;
}
