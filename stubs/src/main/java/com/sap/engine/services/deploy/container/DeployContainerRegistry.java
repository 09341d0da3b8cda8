/*
 * Stand-in for the engine's deploy service as its deploy containers see it: keeps the
 * registered containers and, per container, the applications deployed in it; each container
 * gets a communicator that answers about those applications and starts them.
 */
package com.sap.engine.services.deploy.container;

import com.sap.engine.frame.core.configuration.Configuration;
import com.sap.tc.logging.Location;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeployContainerRegistry implements ContainerManagement {

	private static final byte STOPPED = 0;
	private static final byte STARTED = 1;
	private static final byte STARTING = 3;
	private static final byte UNKNOWN = 5;

	private static final Location location = Location.getLocation(DeployContainerRegistry.class);

	private final Map<String, ContainerInterfaceExtension> containers = new ConcurrentHashMap<>();

	// applications per container name; they stay deployed while their container is unregistered
	private final Map<String, Map<String, Application>> applications = new ConcurrentHashMap<>();

	public DeployContainerRegistry() {
	}

	public DeployCommunicator registerContainer(String containerName, ContainerInterfaceExtension container) {
		containers.put(containerName, container);
		return new Communicator(containerName);
	}

	public void unregisterContainer(String containerName) {
		containers.remove(containerName);
	}

	/** The registered container of that name, or null. */
	public ContainerInterfaceExtension getContainer(String containerName) {
		return containers.get(containerName);
	}

	private Map<String, Application> applicationsOf(String containerName) {
		return applications.computeIfAbsent(containerName, name -> new ConcurrentHashMap<>());
	}

	/** An application deployed in a container. */
	private static final class Application {

		private final String[] components;
		private final Configuration configuration;
		private byte status = STOPPED;

		private Application(String[] components, Configuration configuration) {
			this.components = components;
			this.configuration = configuration;
		}
	}

	private final class Communicator implements DeployCommunicator {

		private final String containerName;

		private Communicator(String containerName) {
			this.containerName = containerName;
		}

		public String[] getMyApplications() {
			return applicationsOf(containerName).keySet().toArray(new String[0]);
		}

		public String[] getApplicationComponents(String appName) throws DeploymentException {
			return deployed(appName).components.clone();
		}

		public String getMyWorkDirectory(String appName) throws IOException {
			File deployFolder = new File(System.getProperty("ds.work", "work"), "deploy");
			return new File(deployFolder, appName).getCanonicalPath();
		}

		public Configuration getAppConfigurationForReadAccess(String appName) throws DeploymentException {
			return deployed(appName).configuration;
		}

		public byte getStatus(String appName) {
			Application application = applicationsOf(containerName).get(appName);
			if (application == null) {
				return UNKNOWN;
			}
			synchronized (application) {
				return application.status;
			}
		}

		public void startApplicationAndWait(String appName) throws RemoteException {
			Application application = applicationsOf(containerName).get(appName);
			ContainerInterfaceExtension container = containers.get(containerName);
			if (application == null || container == null) {
				throw new RemoteException(notDeployed(appName));
			}
			synchronized (application) {
				if (application.status == STARTED) {
					return;
				}
				application.status = STARTING;
				try {
					container.prepareStart(appName, application.configuration);
				} catch (DeploymentException e) {
					application.status = STOPPED;
					try {
						container.rollbackStart(appName);
					} catch (WarningException w) {
						location.traceThrowableT(400, "Rollback of the start of " + appName + ": " + w.getMessage(), w);
					}
					throw new RemoteException("Start of application " + appName + " failed", e);
				} catch (WarningException w) {
					location.traceThrowableT(400, "Start of " + appName + ": " + w.getMessage(), w);
				}
				try {
					container.commitStart(appName);
				} catch (WarningException w) {
					location.traceThrowableT(400, "Start of " + appName + ": " + w.getMessage(), w);
				}
				application.status = STARTED;
			}
		}

		private Application deployed(String appName) throws DeploymentException {
			Application application = applicationsOf(containerName).get(appName);
			if (application == null) {
				throw new DeploymentException(notDeployed(appName));
			}
			return application;
		}

		private String notDeployed(String appName) {
			return "Application " + appName + " is not deployed in container " + containerName;
		}
	}
}
