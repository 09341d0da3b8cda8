/*
 * Starts a TestServer with no properties and checks the core registration through the runtime: the
 * command and DataProvider extension points, the DataProviderManager extension and its class, and
 * the ClientWorkspaces and ClientSessions file systems. A help run must then list the registry and
 * ws commands of the development server before the server stops.
 */
package com.sap.engine.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.vds.core.registry.IRegistry;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

public class LauncherTest {

	@Test
	public void startRegistersTheCoreAndItsCommands() throws Exception {
		TestServer server = new TestServer();

		// The runtime is cast to the extension interface to reach its registry manager.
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
}
