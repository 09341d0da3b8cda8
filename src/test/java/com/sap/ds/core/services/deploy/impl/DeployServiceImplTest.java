/*
 * Starts one TestServer with a P4 port and two target systems, given as parallel
 * semicolon-separated lists. Tests build small archives in the server's work folder and deploy
 * them through the runtime's DeployService. A deployment counts as done when the object's status
 * is APPLICATION_ACTIVE and its package is registered. A refused one leaves the status null and
 * the package unregistered. Tests that change server properties through the shell put them back in
 * a finally block, because later tests use the same server.
 */
package com.sap.ds.core.services.deploy.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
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
import com.sap.engine.boot.TestServer;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

/**
 * Deploys archives through the runtime's deploy service on the local system and on the configured
 * target systems: "self" is this engine, "other" an engine at a P4 port where none answers; user
 * administrator logs on with password admin.
 */
public class DeployServiceImplTest {

	private static TestServer server;

	@BeforeClass
	public static void start() throws Exception {
		// The lists line up by position: entry n of hosts, ports, p4ports, users and passwords
		// belongs to alias n. So self uses P4 port 50004, the same as this engine's ds.p4.port.
		server = new TestServer("ds.p4.port", "50004", "ds.targetsys.aliases", "self;other",
				"ds.targetsys.hosts", "127.0.0.1;127.0.0.1", "ds.targetsys.ports", "50000;50100",
				"ds.targetsys.p4ports", "50004;50104", "ds.targetsys.users", "administrator;administrator",
				"ds.targetsys.passwords", "admin;admin", "ds.user.administrator", "admin");
	}

	@AfterClass
	public static void stop() {
		server.stop();
		// File.delete removes only empty folders, so the inner temp folder is deleted before its
		// parent.
		new File("temp/developmentserver").delete();
		new File("temp").delete();
	}

	private static DeployService deployService() {
		return DevelopmentServer.getInstance().getRuntime().getDeployService();
	}

	/** An archive of the application example.com/<name> holding the resource package example.<name>. */
	private static DeployableObject[] archive(String name) throws Exception {
		// For name "local" the archive is local.var, with application keyname local and vendor
		// example.com, and deployed then looks up the extension example.local.
		File archive = new File(server.work, name + ".var");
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
		deployService().deploy(local);
		// deploy sets the status on the array's element in place.
		assertEquals(ApplicationStatus.APPLICATION_ACTIVE, local[0].getStatus());
		assertTrue(deployed("local"));

		DeployableObject[] self = archive("self");
		// The result must not be null even for a target that answers nothing; only the status and
		// the registry tell success apart.
		assertNotNull(deployService().deployOnConfiguredSystem("self", self));
		assertEquals(ApplicationStatus.APPLICATION_ACTIVE, self[0].getStatus());
		assertTrue(deployed("self"));

		DeployableObject[] other = archive("other");
		assertNotNull(deployService().deployOnConfiguredSystem("other", other));
		assertNull(other[0].getStatus());
		assertFalse(deployed("other"));
		try {
			// An unknown alias throws DeployException and leaves the status untouched.
			deployService().deployOnConfiguredSystem("unknown", other);
			fail();
		} catch (DeployException e) {
			assertNull(other[0].getStatus());
		}
	}

	@Test
	public void aWrongPasswordIsRefusedByThisEngine() throws Exception {
		DeployableObject[] refused = archive("wrong");
		// A wrong password raises no exception; only the null status and the missing registration
		// show the refusal.
		deployService().deployOnTargetSystem("127.0.0.1", 50004, "administrator", "wrong", refused);
		assertNull(refused[0].getStatus());
		assertFalse(deployed("wrong"));
	}

	@Test
	public void synchronizedRemoteDeploymentUploadsToTheTarget() throws Exception {
		// Checks the shell's confirmation so that the test knows the switch took effect.
		assertTrue(server.run("set ds.synchronizedRemoteDeployment true\n").contains("Property ds.synchronizedRemoteDeployment set"));
		try {
			DeployableObject[] uploaded = archive("uploaded");
			deployService().deployOnConfiguredSystem("self", uploaded);
			assertEquals(ApplicationStatus.APPLICATION_ACTIVE, uploaded[0].getStatus());
			assertTrue(deployed("uploaded"));
			// After an uploaded deployment, temp/developmentserver must exist and be empty. list
			// returns null for a missing folder, and that would fail the comparison.
			assertArrayEquals(new String[0], new File("temp/developmentserver").list());

			DeployableObject[] refused = archive("refused");
			// Port 50104 is other's P4 port, so this deploy fails even with valid credentials.
			deployService().deployOnTargetSystem("127.0.0.1", 50104, "administrator", "admin", refused);
			assertNull(refused[0].getStatus());
		} finally {
			server.run("set ds.synchronizedRemoteDeployment false\n");
		}
	}

	@Test
	public void targetSystemsChangeOnlineAndAMalformedListIsRefused() throws Exception {
		try {
			// Three hosts against two aliases is a malformed list, so hosts is refused. The new
			// aliases self;near still match the two existing hosts and are accepted at once.
			String output = server.run("set ds.targetsys.hosts 127.0.0.1;127.0.0.1;127.0.0.1\nset ds.targetsys.aliases self;near\n");
			assertTrue(output, output.contains("Property ds.targetsys.hosts not set"));
			assertTrue(output, output.contains("Property ds.targetsys.aliases set"));
			String[] aliases = Arrays.stream(deployService().getConfiguredSystems()).map(DeployTargetSystem::getAlias)
					.sorted().toArray(String[]::new);
			// local is listed together with the configured aliases; sorting fixes the order for
			// the comparison.
			assertArrayEquals(new String[] { "local", "near", "self" }, aliases);
		} finally {
			// Restores the aliases that the other tests expect.
			server.run("set ds.targetsys.aliases self;other\n");
		}
	}
}
