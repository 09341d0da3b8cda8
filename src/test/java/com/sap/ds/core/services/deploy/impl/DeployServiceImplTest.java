package com.sap.ds.core.services.deploy.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.services.deploy.ApplicationStatus;
import com.sap.ds.core.services.deploy.DeployService;
import com.sap.ds.core.services.deploy.DeployTargetSystem;
import com.sap.ds.core.services.deploy.DeployableObject;
import com.sap.ds.core.services.deploy.exceptions.DeployException;
import com.sap.engine.boot.Launcher;
import com.sap.engine.frame.ApplicationServiceFrame;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

/**
 * Deploys archives through the runtime's deploy service on the local system and on the configured
 * target systems: "self" is this engine, "other" an engine at a P4 port where none answers.
 */
public class DeployServiceImplTest {

	private static Path folder;
	private static Launcher.Shell shell;
	private static ApplicationServiceFrame frame;

	@BeforeClass
	public static void start() throws Exception {
		folder = Files.createTempDirectory("deploy");
		Properties settings = new Properties();
		settings.setProperty("ds.work", folder.resolve("work").toString());
		settings.setProperty("ds.core.persistency.root", folder.resolve("work/ds").toString());
		settings.setProperty("ds.core.persistency.absoluteroot", folder.resolve("work/ds/root").toString());
		settings.setProperty("ds.p4.port", "50004");
		settings.setProperty("ds.targetsys.aliases", "self;other");
		settings.setProperty("ds.targetsys.hosts", "127.0.0.1;127.0.0.1");
		settings.setProperty("ds.targetsys.ports", "50000;50100");
		settings.setProperty("ds.targetsys.p4ports", "50004;50104");
		settings.setProperty("ds.targetsys.users", "administrator;administrator");
		settings.setProperty("ds.targetsys.passwords", "admin;admin");
		shell = new Launcher.Shell();
		frame = Launcher.start(settings, shell);
	}

	@AfterClass
	public static void stop() {
		frame.stop();
		new File("temp/developmentserver").delete();
		new File("temp").delete();
	}

	private static String run(String lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		System.setOut(new PrintStream(text, true));
		try {
			shell.run(new BufferedReader(new StringReader(lines)));
		} finally {
			System.setOut(out);
		}
		return text.toString();
	}

	private static DeployService deployService() {
		return DevelopmentServer.getInstance().getRuntime().getDeployService();
	}

	/** An archive of the application example.com/<name> holding the resource package example.<name>. */
	private static DeployableObject[] archive(String name) throws Exception {
		File archive = folder.resolve(name + ".var").toFile();
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(archive.toPath()))) {
			jar.putNextEntry(new JarEntry("META-INF/SAP_MANIFEST.MF"));
			jar.write(("Manifest-Version: 1.0\nkeyname: " + name + "\nkeyvendor: example.com\n\n").getBytes(StandardCharsets.UTF_8));
			jar.putNextEntry(new JarEntry("package.xml"));
			jar.write(("<package name=\"example." + name + "\"/>").getBytes(StandardCharsets.UTF_8));
		}
		return new DeployableObject[] { new DeployableObject(name, archive.getPath(), null) };
	}

	/** Whether the application's resource package is registered: its archive landed in the container. */
	private static boolean deployed(String name) {
		return ((IDevelopmentServerRuntimeExtension) DevelopmentServer.getInstance().getRuntime()).getRegistryManager()
				.getRegistry().getExtension("example." + name) != null;
	}

	@Test
	public void deployLocallyAndOnConfiguredSystems() throws Exception {
		DeployableObject[] local = archive("local");
		assertTrue(deployService().deploy(local).getDuration() >= 0);
		assertEquals(ApplicationStatus.APPLICATION_ACTIVE, local[0].getStatus());
		assertTrue(deployed("local"));

		DeployableObject[] self = archive("self");
		assertNotNull(deployService().deployOnConfiguredSystem("self", self));
		assertEquals(ApplicationStatus.APPLICATION_ACTIVE, self[0].getStatus());
		assertTrue(deployed("self"));

		DeployableObject[] other = archive("other");
		assertNotNull(deployService().deployOnConfiguredSystem("other", other));
		assertNull(other[0].getStatus());
		assertFalse(deployed("other"));
		try {
			deployService().deployOnConfiguredSystem("unknown", other);
			fail();
		} catch (DeployException e) {
			assertNull(other[0].getStatus());
		}
	}

	@Test
	public void synchronizedRemoteDeploymentUploadsToTheTarget() throws Exception {
		assertTrue(run("set ds.synchronizedRemoteDeployment true\n").contains("Property ds.synchronizedRemoteDeployment set"));
		try {
			DeployableObject[] uploaded = archive("uploaded");
			deployService().deployOnConfiguredSystem("self", uploaded);
			assertEquals(ApplicationStatus.APPLICATION_ACTIVE, uploaded[0].getStatus());
			assertTrue(deployed("uploaded"));
			assertArrayEquals(new String[0], new File("temp/developmentserver").list());

			DeployableObject[] refused = archive("refused");
			deployService().deployOnTargetSystem("127.0.0.1", 50104, "administrator", "admin", refused);
			assertNull(refused[0].getStatus());
		} finally {
			run("set ds.synchronizedRemoteDeployment false\n");
		}
	}

	@Test
	public void targetSystemsChangeOnlineAndAMalformedListIsRefused() throws Exception {
		try {
			String output = run("set ds.targetsys.hosts 127.0.0.1;127.0.0.1;127.0.0.1\nset ds.targetsys.aliases self;near\n");
			assertTrue(output, output.contains("Property ds.targetsys.hosts not set"));
			assertTrue(output, output.contains("Property ds.targetsys.aliases set"));
			String[] aliases = Arrays.stream(deployService().getConfiguredSystems()).map(DeployTargetSystem::getAlias)
					.sorted().toArray(String[]::new);
			assertArrayEquals(new String[] { "local", "near", "self" }, aliases);
		} finally {
			run("set ds.targetsys.aliases self;other\n");
		}
	}
}
