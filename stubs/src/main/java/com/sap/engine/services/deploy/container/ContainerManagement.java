/*
 * Stand-in for the engine's deploy container management: deploy containers register here and
 * get a communicator to the deploy service.
 */
package com.sap.engine.services.deploy.container;

public interface ContainerManagement {

	DeployCommunicator registerContainer(String containerName, ContainerInterfaceExtension container);

	void unregisterContainer(String containerName);
}
