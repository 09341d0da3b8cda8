/*
 * Stand-in for the engine's deploy service as its deploy containers see it: keeps the
 * registered containers and, per container, the applications deployed in it; each container
 * gets a communicator that answers about those applications and starts them. An application's
 * configuration is apps/<application name> in the configuration store; the deploy service keeps
 * its own record of the application there too (container, components, class path), so that
 * deployed applications stay deployed over a restart. A started application has a class loader
 * over its class path in the engine's map of loaders by application name.
 */
package com.sap.engine.services.deploy.container;

import com.sap.engine.frame.core.configuration.Configuration;
import com.sap.engine.frame.core.configuration.ConfigurationException;
import com.sap.engine.frame.core.configuration.ConfigurationHandlerFactory;
import com.sap.engine.frame.core.configuration.NameNotFoundException;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

public class DeployContainerRegistry implements ContainerManagement {

	/** The root configuration of the applications. */
	public static final String APPS = "apps";

	private static final String CONTAINER = "container";
	private static final String COMPONENTS = "components";
	private static final String CLASS_PATH = "classpath";

	private static final byte STOPPED = 0;
	private static final byte STARTED = 1;
	private static final byte STARTING = 3;
	private static final byte UNKNOWN = 5;

	private static final Location location = Location.getLocation(DeployContainerRegistry.class);

	private final Map<String, ContainerInterfaceExtension> containers = new ConcurrentHashMap<>();

	// applications per container name; they stay deployed while their container is unregistered
	private final Map<String, Map<String, Application>> applications = new ConcurrentHashMap<>();

	private final ConfigurationHandlerFactory configurations;
	private final Map<String, ClassLoader> loaders;

	/** Reads the deployed applications from the configuration store. */
	public DeployContainerRegistry(ConfigurationHandlerFactory configurations, Map<String, ClassLoader> loaders)
			throws ConfigurationException {
		this.configurations = configurations;
		this.loaders = loaders;
		try {
			load(configurations.getConfigurationHandler().openConfiguration(APPS, 0), "");
		} catch (NameNotFoundException e) {
			// nothing deployed yet
		}
	}

	private void load(Configuration configuration, String prefix) throws ConfigurationException {
		for (String name : configuration.getAllSubConfigurationNames()) {
			Configuration sub = configuration.getSubConfiguration(name);
			if (Arrays.asList(sub.getAllConfigEntryNames()).contains(CONTAINER)) {
				Application application = new Application((String[]) sub.getConfigEntry(COMPONENTS),
						(String[]) sub.getConfigEntry(CLASS_PATH));
				application.downloaded = false;
				applicationsOf((String) sub.getConfigEntry(CONTAINER)).put(prefix + name, application);
			} else {
				load(sub, prefix + name + "/");
			}
		}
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

	/** Whether the application is deployed in the container. */
	public boolean isDeployed(String containerName, String appName) {
		return applicationsOf(containerName).containsKey(appName);
	}

	/**
	 * Records the application as deployed, stopped, with what its container reported; the record
	 * goes into the application's configuration too, which the caller commits.
	 */
	public void deployed(String containerName, String appName, ApplicationDeployInfo info, Configuration configuration)
			throws ConfigurationException {
		Application application = new Application(info.getDeployedComponentNames(), info.getFilesForClassloader());
		String[] names = configuration.getAllConfigEntryNames();
		for (String name : new String[] { CONTAINER, COMPONENTS, CLASS_PATH }) {
			if (Arrays.asList(names).contains(name)) {
				configuration.deleteConfigEntry(name);
			}
		}
		configuration.addConfigEntry(CONTAINER, containerName);
		configuration.addConfigEntry(COMPONENTS, application.components);
		configuration.addConfigEntry(CLASS_PATH, application.classPath);
		applicationsOf(containerName).put(appName, application);
	}

	/** Forgets the removed application and deletes its folder in the work folder. */
	public void removed(String containerName, String appName) throws IOException {
		applicationsOf(containerName).remove(appName);
		Path folder = workDirectory(appName).toPath();
		if (Files.exists(folder)) {
			try (Stream<Path> paths = Files.walk(folder)) {
				for (Path path : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
					Files.delete(path);
				}
			}
		}
	}

	/**
	 * Starts the application unless it runs: its class loader first, then the container's start;
	 * an application read from the store has its files downloaded by the container first.
	 */
	public void start(String containerName, String appName) throws RemoteException {
		Application application = applicationsOf(containerName).get(appName);
		ContainerInterfaceExtension container = containers.get(containerName);
		if (application == null || container == null) {
			throw new RemoteException(notDeployed(containerName, appName));
		}
		synchronized (application) {
			if (application.status == STARTED) {
				return;
			}
			application.status = STARTING;
			try {
				Configuration configuration = readAccess(appName);
				if (!application.downloaded) {
					try {
						container.downloadApplicationFiles(appName, configuration);
					} catch (WarningException w) {
						location.traceThrowableT(Severity.WARNING, "Download of " + appName + ": " + w.getMessage(), w);
					}
					application.downloaded = true;
				}
				loaders.put(appName, new URLClassLoader(urls(application.classPath),
						DeployContainerRegistry.class.getClassLoader()));
				container.prepareStart(appName, configuration);
			} catch (DeploymentException | ConfigurationException | MalformedURLException e) {
				application.status = STOPPED;
				loaders.remove(appName);
				try {
					container.rollbackStart(appName);
				} catch (WarningException w) {
					location.traceThrowableT(Severity.WARNING, "Rollback of the start of " + appName + ": " + w.getMessage(), w);
				}
				throw new RemoteException("Start of application " + appName + " failed", e);
			} catch (WarningException w) {
				location.traceThrowableT(Severity.WARNING, "Start of " + appName + ": " + w.getMessage(), w);
			}
			try {
				container.commitStart(appName);
			} catch (WarningException w) {
				location.traceThrowableT(Severity.WARNING, "Start of " + appName + ": " + w.getMessage(), w);
			}
			application.status = STARTED;
		}
	}

	/** Stops the application if it runs: the container's stop, then its class loader goes. */
	public void stop(String containerName, String appName) throws RemoteException {
		Application application = applicationsOf(containerName).get(appName);
		ContainerInterfaceExtension container = containers.get(containerName);
		if (application == null || container == null) {
			throw new RemoteException(notDeployed(containerName, appName));
		}
		synchronized (application) {
			if (application.status != STARTED) {
				return;
			}
			try {
				container.prepareStop(appName, readAccess(appName));
			} catch (DeploymentException | ConfigurationException e) {
				try {
					container.rollbackStop(appName);
				} catch (WarningException w) {
					location.traceThrowableT(Severity.WARNING, "Rollback of the stop of " + appName + ": " + w.getMessage(), w);
				}
				throw new RemoteException("Stop of application " + appName + " failed", e);
			} catch (WarningException w) {
				location.traceThrowableT(Severity.WARNING, "Stop of " + appName + ": " + w.getMessage(), w);
			}
			try {
				container.commitStop(appName);
			} catch (WarningException w) {
				location.traceThrowableT(Severity.WARNING, "Stop of " + appName + ": " + w.getMessage(), w);
			}
			application.status = STOPPED;
			ClassLoader loader = loaders.remove(appName);
			if (loader instanceof URLClassLoader) {
				try {
					((URLClassLoader) loader).close();
				} catch (IOException e) {
					location.traceThrowableT(Severity.WARNING, "Class loader of " + appName + ": " + e.getMessage(), e);
				}
			}
		}
	}

	private Configuration readAccess(String appName) throws ConfigurationException {
		return configurations.getConfigurationHandler().openConfiguration(APPS + "/" + appName, 0);
	}

	private static URL[] urls(String[] classPath) throws MalformedURLException {
		URL[] urls = new URL[classPath == null ? 0 : classPath.length];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = new File(classPath[i]).toURI().toURL();
		}
		return urls;
	}

	private static File workDirectory(String appName) {
		return new File(new File(System.getProperty("ds.work", "work"), "deploy"), appName);
	}

	private Map<String, Application> applicationsOf(String containerName) {
		return applications.computeIfAbsent(containerName, name -> new ConcurrentHashMap<>());
	}

	private static String notDeployed(String containerName, String appName) {
		return "Application " + appName + " is not deployed in container " + containerName;
	}

	/** An application deployed in a container. */
	private static final class Application {

		private final String[] components;
		private final String[] classPath;
		private byte status = STOPPED;
		/** Whether its files in the work folder are the deployed ones. */
		private boolean downloaded = true;

		private Application(String[] components, String[] classPath) {
			this.components = components;
			this.classPath = classPath;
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
			return workDirectory(appName).getCanonicalPath();
		}

		public Configuration getAppConfigurationForReadAccess(String appName)
				throws ConfigurationException, DeploymentException {
			deployed(appName);
			return readAccess(appName);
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
			start(containerName, appName);
		}

		private Application deployed(String appName) throws DeploymentException {
			Application application = applicationsOf(containerName).get(appName);
			if (application == null) {
				throw new DeploymentException(notDeployed(containerName, appName));
			}
			return application;
		}
	}
}
