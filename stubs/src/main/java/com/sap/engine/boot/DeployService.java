/*
 * Stand-in for the engine's deploy service at the telnet shell: "deploy <archive>" and
 * "undeploy <application>" drive the deploy container "developmentserver" through the phases the
 * engine runs: deploy (or, for a deployed application, update), prepare, commit of the
 * application's configuration, commit, start; stop, remove, commit. The application is named as
 * the engine names a development component, "<keyvendor>/<keyname>" of the archive's
 * META-INF/SAP_MANIFEST.MF ('/' in the name becomes '~'), which goes to the container beside the
 * archive; without one the container names it. An SCA (.sca) brings development components of one
 * software component, the keyname of its META-INF/SAP_MANIFEST.MF: each archive in it is deployed
 * so, and the software component and the keylocation of the archive's manifest are kept for the
 * component versions in deploy/<application>.properties of the work folder; an archive deployed
 * alone has none. The engine's deploy controller deploys through it too ("deploy" in the engine's
 * naming).
 */
package com.sap.engine.boot;

import com.sap.engine.frame.core.configuration.Configuration;
import com.sap.engine.frame.core.configuration.ConfigurationException;
import com.sap.engine.frame.core.configuration.ConfigurationHandler;
import com.sap.engine.frame.core.configuration.ConfigurationHandlerFactory;
import com.sap.engine.frame.core.configuration.NameNotFoundException;
import com.sap.engine.services.deploy.container.ApplicationDeployInfo;
import com.sap.engine.services.deploy.container.ContainerDeploymentInfo;
import com.sap.engine.services.deploy.container.ContainerInterfaceExtension;
import com.sap.engine.services.deploy.container.DeployContainerRegistry;
import com.sap.engine.services.deploy.container.DeploymentException;
import com.sap.engine.services.deploy.container.WarningException;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DeployService {

	private static final String CONTAINER = "developmentserver";

	private static final Location location = Location.getLocation(DeployService.class);

	private final DeployContainerRegistry registry;
	private final ConfigurationHandlerFactory configurations;

	DeployService(DeployContainerRegistry registry, ConfigurationHandlerFactory configurations) {
		this.registry = registry;
		this.configurations = configurations;
	}

	/** Runs "deploy" or "undeploy" with its arguments and prints the outcome. */
	void run(String command, String[] arguments) {
		if (arguments.length != 1) {
			System.out.println("Usage: deploy <archive> | undeploy <application>");
			return;
		}
		try {
			if (command.equals("deploy"))
				System.out.println(deploy(new File(arguments[0])));
			else
				undeploy(arguments[0]);
		} catch (Exception e) {
			location.traceThrowableT(Severity.ERROR, command + " " + arguments[0] + " failed", e);
			System.out.println(command + " " + arguments[0] + " failed: " + e.getMessage());
			for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause())
				System.out.println("  caused by " + cause);
		}
	}

	private ContainerInterfaceExtension container() throws DeploymentException {
		ContainerInterfaceExtension container = registry.getContainer(CONTAINER);
		if (container == null)
			throw new DeploymentException("Container " + CONTAINER + " is not registered");
		return container;
	}

	/** Deploys the archive's application, or updates it where it is deployed, or an SCA's archives; returns the outcome. */
	public String deploy(File archive) throws Exception {
		if (!archive.isFile())
			throw new IOException("No archive " + archive);
		return archive.getName().toLowerCase().endsWith(".sca") ? deploySca(archive) : deployComponent(archive, null);
	}

	/** Deploys each archive of the SCA as a component of its software component; the outcomes, a line each. */
	private String deploySca(File sca) throws Exception {
		Path temp = Files.createTempDirectory("sca");
		StringBuilder outcome = new StringBuilder();
		try (ZipFile zip = new ZipFile(sca)) {
			File manifest = extractManifest(sca, temp.resolve("SAP_MANIFEST.MF").toFile());
			String scName = manifest == null ? null : attributes(manifest).getValue("keyname");
			if (scName == null)
				throw new DeploymentException("SAP_MANIFEST.MF of " + sca.getName() + " names no keyname");
			for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				if (entry.isDirectory() || entry.getName().toUpperCase().startsWith("META-INF/"))
					continue;
				Path archive = temp.resolve(new File(entry.getName()).getName());
				try (InputStream in = zip.getInputStream(entry)) {
					Files.copy(in, archive, StandardCopyOption.REPLACE_EXISTING);
				}
				outcome.append(outcome.length() == 0 ? "" : "\n").append(deployComponent(archive.toFile(), scName));
			}
		} finally {
			try (Stream<Path> paths = Files.walk(temp)) {
				paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		return outcome.toString();
	}

	/** Deploys or updates the archive's application, a component of the software component given or of none. */
	private String deployComponent(File archive, String scName) throws Exception {
		ContainerInterfaceExtension container = container();
		Path temp = Files.createTempDirectory("deploy");
		try {
			File manifest = extractManifest(archive, temp.resolve("SAP_MANIFEST.MF").toFile());
			String appName = manifest == null ? container.getApplicationName(archive) : applicationName(manifest);
			File[] files = manifest == null ? new File[] { archive } : new File[] { archive, manifest };
			String outcome = registry.isDeployed(CONTAINER, appName) ? update(container, appName, files)
					: deploy(container, appName, files);
			Files.deleteIfExists(record(appName).toPath());
			if (scName != null) {
				Properties component = new Properties();
				component.setProperty("scname", scName);
				String keyLocation = manifest == null ? null : attributes(manifest).getValue("keylocation");
				if (keyLocation != null)
					component.setProperty("location", keyLocation);
				record(appName).getParentFile().mkdirs();
				try (OutputStream out = Files.newOutputStream(record(appName).toPath())) {
					component.store(out, null);
				}
			}
			return outcome;
		} finally {
			Files.deleteIfExists(temp.resolve("SAP_MANIFEST.MF"));
			Files.delete(temp);
		}
	}

	private String deploy(ContainerInterfaceExtension container, String appName, File[] files) throws Exception {
		ConfigurationHandler handler = configurations.getConfigurationHandler();
		Configuration configuration = createConfiguration(handler, appName);
		ContainerDeploymentInfo info = new ContainerDeploymentInfo(appName, configuration, handler);
		try {
			ApplicationDeployInfo deployed = container.deploy(files, info, new Properties());
			if (deployed == null)
				throw new DeploymentException("Application " + appName + " not deployed: container " + CONTAINER
						+ " deployed nothing of " + files[0].getName());
			warn(() -> container.prepareDeploy(appName, configuration));
			registry.deployed(CONTAINER, appName, deployed, configuration);
			handler.commit();
		} catch (DeploymentException | ConfigurationException e) {
			handler.rollback();
			registry.removed(CONTAINER, appName);
			warn(() -> container.rollbackDeploy(appName));
			throw e;
		}
		warn(() -> container.commitDeploy(appName));
		registry.start(CONTAINER, appName);
		return "Application " + appName + " deployed and started";
	}

	private String update(ContainerInterfaceExtension container, String appName, File[] files) throws Exception {
		ConfigurationHandler handler = configurations.getConfigurationHandler();
		Configuration configuration = handler.openConfiguration(DeployContainerRegistry.APPS + "/" + appName, 1);
		ContainerDeploymentInfo info = new ContainerDeploymentInfo(appName, configuration, handler);
		Properties properties = new Properties();
		if (!container.needUpdate(files, info, properties)) {
			handler.rollback();
			return "Application " + appName + " needs no update";
		}
		if (container.needStopOnUpdate(files, info, properties))
			registry.stop(CONTAINER, appName);
		try {
			ApplicationDeployInfo updated = container.makeUpdate(files, info, properties);
			if (updated == null)
				throw new DeploymentException("Container " + CONTAINER + " updated nothing of " + files[0].getName());
			warn(() -> container.prepareUpdate(appName));
			registry.deployed(CONTAINER, appName, updated, configuration);
			handler.commit();
		} catch (DeploymentException | ConfigurationException e) {
			handler.rollback();
			warn(() -> container.rollbackUpdate(appName, configuration, properties));
			registry.start(CONTAINER, appName);
			throw e;
		}
		warn(() -> container.commitUpdate(appName));
		registry.start(CONTAINER, appName);
		return "Application " + appName + " updated and started";
	}

	private void undeploy(String appName) throws Exception {
		ContainerInterfaceExtension container = container();
		if (!registry.isDeployed(CONTAINER, appName))
			throw new DeploymentException("Application " + appName + " is not deployed");
		registry.stop(CONTAINER, appName);
		ConfigurationHandler handler = configurations.getConfigurationHandler();
		Configuration configuration = handler.openConfiguration(DeployContainerRegistry.APPS + "/" + appName, 1);
		try {
			warn(() -> container.remove(appName, handler, configuration));
			configuration.deleteConfiguration();
			handler.commit();
		} catch (DeploymentException | ConfigurationException e) {
			handler.rollback();
			throw e;
		}
		warn(() -> container.commitRemove(appName));
		registry.removed(CONTAINER, appName);
		Files.deleteIfExists(record(appName).toPath());
		System.out.println("Application " + appName + " removed");
	}

	/** A phase whose warnings are reported, and the operation goes on. */
	private interface Phase {
		void run() throws DeploymentException, WarningException;
	}

	private static void warn(Phase phase) throws DeploymentException {
		try {
			phase.run();
		} catch (WarningException e) {
			location.traceThrowableT(Severity.WARNING, e.getMessage(), e);
			System.out.println("Warning: " + e.getMessage() + (e.getCause() == null ? "" : ": " + e.getCause().getMessage()));
		}
	}

	/** Opens apps/<application> for writing, creating it and the configurations above it as needed. */
	private static Configuration createConfiguration(ConfigurationHandler handler, String appName)
			throws ConfigurationException {
		Configuration configuration;
		try {
			configuration = handler.openConfiguration(DeployContainerRegistry.APPS, 1);
		} catch (NameNotFoundException e) {
			configuration = handler.createRootConfiguration(DeployContainerRegistry.APPS);
		}
		for (String name : appName.split("/")) {
			try {
				configuration = configuration.getSubConfiguration(name);
			} catch (NameNotFoundException e) {
				configuration = configuration.createSubConfiguration(name);
			}
		}
		return configuration;
	}

	/** Copies the archive's META-INF/SAP_MANIFEST.MF to the file; null where it has none. */
	private static File extractManifest(File archive, File target) throws IOException {
		try (ZipFile zip = new ZipFile(archive)) {
			for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				if (entry.getName().equalsIgnoreCase("META-INF/SAP_MANIFEST.MF")) {
					try (InputStream in = zip.getInputStream(entry)) {
						Files.copy(in, target.toPath());
					}
					return target;
				}
			}
		}
		return null;
	}

	/** The application's software component and location, beside its folder in the work folder. */
	private static File record(String appName) {
		return new File(new File(System.getProperty("ds.work", "work"), "deploy"), appName + ".properties");
	}

	private static Attributes attributes(File manifest) throws IOException {
		try (InputStream in = Files.newInputStream(manifest.toPath())) {
			return new Manifest(in).getMainAttributes();
		}
	}

	private static String applicationName(File manifest) throws IOException, DeploymentException {
		Attributes attributes = attributes(manifest);
		String vendor = attributes.getValue("keyvendor");
		String name = attributes.getValue("keyname");
		if (vendor == null || name == null)
			throw new DeploymentException("SAP_MANIFEST.MF names no keyvendor and keyname");
		return vendor + "/" + name.replace('/', '~');
	}
}
