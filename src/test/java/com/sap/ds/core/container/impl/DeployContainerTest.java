/*
 * Drives the deploy and undeploy shell commands of a running test server end to end. Each archive
 * is built on the fly, with its classes compiled by the system Java compiler. Each test sends a
 * command script through server.run, then checks both the printed output and the registry and
 * build space, which it reads straight from the DevelopmentServer singleton runtime. One server is
 * shared by all tests, and one test replaces it with a restarted instance on the same work
 * directory. Tests that deploy therefore undeploy again, partly in finally blocks.
 */
package com.sap.ds.core.container.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.shell.ICommand;
import com.sap.engine.boot.TestServer;
import com.sap.vds.core.registry.IRegistry;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

/**
 * Deploys, updates and removes a development server archive through the launcher's deploy
 * service, as a user does at the shell.
 */
public class DeployContainerTest {

	/**
	 * The name the server derives from the manifest: keyvendor example.com and keyname test/hello
	 * give example.com/test~hello, just as test/res gives example.com/test~res below.
	 */
	private static final String APP = "example.com/test~hello";

	/**
	 * Not final, because aRestartRegistersTheKeptApplicationsOnTheFirstRequest replaces it, and
	 * stop then stops whichever instance is current.
	 */
	private static TestServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = new TestServer();
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/**
	 * An archive with a service and a command (compiled here, its output naming the version), a
	 * resource package and a public-part jar; with or without META-INF/SAP_MANIFEST.MF.
	 */
	private static File archive(String name, String version, boolean manifest) throws Exception {
		// Each call gets fresh temporary directories, so building version 2 of hello.var never
		// overwrites the version 1 sources or archive.
		Path sources = Files.createTempDirectory(server.work.toPath(), "src");
		Path service = Files.writeString(sources.resolve("HelloService.java"),
				"package sample; public class HelloService {}");
		// The command prints "hello " plus the version, so "hello 1" or "hello 2" in the output
		// shows which deployment's class answered.
		Path command = Files.writeString(sources.resolve("HelloCommand.java"),
				"package sample; public class HelloCommand implements com.sap.ds.core.shell.ICommand {"
						+ " public void execute(java.io.InputStream in, java.io.OutputStream out, String[] arguments) {"
						+ " new java.io.PrintStream(out, true).println(\"hello " + version + "\"); } }");
		// Compiling against the location that holds ICommand lets HelloCommand implement it; the
		// compiler returns 0 only on success.
		String classPath = new File(ICommand.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", sources.toString(), "-cp",
				classPath, service.toString(), command.toString()));

		File archive = Files.createTempDirectory(server.work.toPath(), "archive").resolve(name).toFile();
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(archive.toPath()))) {
			// Without this manifest the deploy is refused, as anArchiveWithoutSapManifestIsRefused
			// checks.
			if (manifest)
				add(jar, "META-INF/SAP_MANIFEST.MF", "Manifest-Version: 1.0\nkeyname: test/hello\nkeyvendor: example.com\n\n");
			// Declares a global service and the shell command hello; help later lists it as "hello
			// (developmentserver)", and "registry -s" shows the service class.
			add(jar, "developmentservices.xml", "<development-services><service><name>HelloService</name>"
					+ "<service-scope>global</service-scope><service-class>sample.HelloService</service-class></service>"
					+ "<command><name>hello</name><class>sample.HelloCommand</class><help>hello</help></command>"
					+ "</development-services>");
			add(jar, "package.xml", "<package name=\"example.hello\"/>");
			add(jar, "webcontent/index.html", "<html>" + version + "</html>");
			// The jar name carries the version, so the update can check that the old public-part
			// jar was replaced in the build space.
			add(jar, "publicparts/api/hello-api-" + version + ".jar", "not read");
			for (String type : new String[] { "HelloService", "HelloCommand" }) {
				jar.putNextEntry(new JarEntry("WEB-INF/classes/sample/" + type + ".class"));
				jar.write(Files.readAllBytes(sources.resolve("sample/" + type + ".class")));
			}
		}
		return archive;
	}

	private static void add(JarOutputStream jar, String name, String content) throws Exception {
		jar.putNextEntry(new JarEntry(name));
		jar.write(content.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Cast so that getRegistryManager, declared on IDevelopmentServerRuntimeExtension, can be
	 * called.
	 */
	private static IDevelopmentServerRuntimeExtension runtime() {
		return (IDevelopmentServerRuntimeExtension) DevelopmentServer.getInstance().getRuntime();
	}

	private static IRegistry registry() {
		return runtime().getRegistryManager().getRegistry();
	}

	/**
	 * Public-part jars land here in a folder named after the application, with '/' replaced by
	 * '_', for example example.com_test~hello.
	 */
	private static IFileSystem buildSpace() throws Exception {
		return runtime().getPersistencyManager().getFileSystem("MetadataAPI/archives");
	}

	@Test
	public void deployUpdateAndUndeploy() throws Exception {
		// Each line is one shell command; help, hello and both registry listings run after the
		// deploy in the same script.
		String output = server.run("deploy " + archive("hello.var", "1", true) + "\nhelp\nhello\nregistry -s\nregistry -r\n");
		assertTrue(output, output.contains("Application " + APP + " deployed and started"));
		assertTrue(output, output.contains("hello (developmentserver)"));
		assertTrue(output, output.contains("hello 1"));
		assertTrue(output, output.contains("sample.HelloService"));
		assertTrue(output, output.contains("example.hello"));
		assertEquals(APP, registry().getExtension("HelloService").getApplicationName());
		assertNotNull(registry().getExtension("example.hello"));
		assertTrue(buildSpace().exists("example.com_test~hello/hello-api-1.jar"));

		// Deploying the same application again counts as an update: version 2's command answers,
		// and only the new public-part jar remains.
		output = server.run("deploy " + archive("hello.var", "2", true) + "\nhello\n");
		assertTrue(output, output.contains("Application " + APP + " updated and started"));
		assertTrue(output, output.contains("hello 2"));
		assertNotNull(registry().getExtension("HelloService"));
		assertTrue(buildSpace().exists("example.com_test~hello/hello-api-2.jar"));
		assertFalse(buildSpace().exists("example.com_test~hello/hello-api-1.jar"));

		// After undeploy, the command, both registrations and the whole build-space folder are
		// gone.
		output = server.run("undeploy " + APP + "\nhelp\nregistry -r\n");
		assertTrue(output, output.contains("Application " + APP + " removed"));
		assertFalse(output, output.contains("hello (developmentserver)"));
		assertFalse(output, output.contains("example.hello"));
		assertNull(registry().getExtension("HelloService"));
		assertNull(registry().getExtension("example.hello"));
		assertFalse(buildSpace().exists("example.com_test~hello"));
	}

	@Test
	public void aRestartRegistersTheKeptApplicationsOnTheFirstRequest() throws Exception {
		server.run("deploy " + archive("hello.var", "1", true) + "\n");
		server.stop();
		// A new server on the same work directory keeps the deployed application; the user is
		// added so the HTTP request below can authenticate.
		server = new TestServer(server.work, "ds.user.tester", "secret");
		try {
			// The first request after the restart fetches a file from the resource package; its
			// success, and example.hello in the registry listing, show the kept application was
			// registered again.
			assertEquals("<boolean>true</boolean>", server.post("tester", "secret", TestServer.operation(
					"J2EEResourceFetcher", "isExists", TestServer.string("example.hello"), TestServer.string("index.html"))));
			assertTrue(server.run("registry -r\n").contains("example.hello"));
		} finally {
			server.run("undeploy " + APP + "\n");
		}
	}

	@Test
	public void aResourcePackageDescribedInMetaInfIsRegistered() throws Exception {
		// Built by hand with no developmentservices.xml, and with package.xml under META-INF
		// instead of the archive root.
		File archive = Files.createTempDirectory(server.work.toPath(), "archive").resolve("res.var").toFile();
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(archive.toPath()))) {
			add(jar, "META-INF/SAP_MANIFEST.MF", "Manifest-Version: 1.0\nkeyname: test/res\nkeyvendor: example.com\n\n");
			add(jar, "META-INF/package.xml", "<package name=\"example.res\"/>");
			add(jar, "webcontent/index.html", "<html>res</html>");
		}
		try {
			String output = server.run("deploy " + archive + "\nregistry -r\n");
			assertTrue(output, output.contains("Application example.com/test~res deployed and started"));
			assertTrue(output, output.contains("example.res"));
			assertNotNull(registry().getExtension("example.res"));
		} finally {
			server.run("undeploy example.com/test~res\n");
		}
	}

	@Test
	public void anArchiveWithoutSapManifestIsRefused() throws Exception {
		// Only registration is checked: neither the command nor the service appears, and no
		// refusal message is asserted.
		String output = server.run("deploy " + archive("plain.war", "1", false) + "\nhelp\n");
		assertFalse(output, output.contains("hello (developmentserver)"));
		assertNull(registry().getExtension("HelloService"));
	}
}
