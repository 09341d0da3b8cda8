/*
 * Stand-in for the engine's state of a service: its properties and files, and what the service
 * registers with the engine.
 */
package com.sap.engine.frame.state;

import java.util.Properties;

import com.sap.engine.frame.ServiceException;
import com.sap.engine.frame.container.event.ContainerEventListener;

public interface ServiceState {

	Properties getProperties();

	PersistentContainer getPersistentContainer();

	/**
	 * The project passes its configuration as RuntimeConfiguration and as its own interface type.
	 */
	void registerRuntimeConfiguration(Object configuration);

	void unregisterRuntimeConfiguration();

	void registerManagementInterface(ManagementInterface managementInterface) throws ServiceException;

	void unregisterManagementInterface();

	void registerContainerEventListener(ContainerEventListener listener);
}
