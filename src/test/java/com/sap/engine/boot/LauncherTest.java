package com.sap.engine.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.nio.file.Files;

import org.junit.Test;

import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.vds.core.registry.IRegistry;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

public class LauncherTest {

	@Test
	public void startRegistersTheCoreAndItsCommands() throws Exception {
		TestServer server = new TestServer();

		IDevelopmentServerRuntimeExtension runtime = (IDevelopmentServerRuntimeExtension) DevelopmentServer
				.getInstance().getRuntime();
		IRegistry registry = runtime.getRegistryManager().getRegistry();
		assertNotNull(registry.getExtensionPoint("com.sap.ds.vds.core.registry.ep.commands"));
		assertNotNull(registry.getExtensionPoint("DataProvider"));
		assertEquals("com.sap.ds.core.monitor.providers.DataProviderManager",
				registry.getExtension("DataProviderManager").getClassName());
		assertNotNull(runtime.getPersistencyManager().getFileSystem("ClientWorkspaces"));
		assertNotNull(runtime.getPersistencyManager().getFileSystem("ClientSessions"));

		String output = server.run("help\n");
		assertTrue(output, output.contains("registry (developmentserver)"));
		assertTrue(output, output.contains("ws (developmentserver)"));
		server.stop();
	}

	@Test
	public void aRestartRegistersTheKeptApplicationsOnTheFirstRequest() throws Exception {
		TestServer server = new TestServer("ds.user.tester", "secret");
		File archive = new File(server.work, "res.var");
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(archive.toPath()))) {
			String[] entries = { "META-INF/SAP_MANIFEST.MF", "keyname: demo/res\nkeyvendor: example.org\n",
					"package.xml", "<package name=\"example.res\"/>", "webcontent/index.html", "<html/>" };
			for (int i = 0; i < entries.length; i += 2) {
				jar.putNextEntry(new JarEntry(entries[i]));
				jar.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
			}
		}
		assertTrue(server.run("deploy " + archive + "\n").contains("deployed and started"));
		server.stop();

		server = new TestServer(server.work, "ds.user.tester", "secret");
		try {
			assertEquals("<boolean>true</boolean>", server.post("tester", "secret", TestServer.operation(
					"J2EEResourceFetcher", "isExists", TestServer.string("example.res"), TestServer.string("index.html"))));
			assertTrue(server.run("registry -r\n").contains("example.res"));
		} finally {
			server.stop();
		}
	}
}
