package com.sap.engine.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.engine.frame.ApplicationServiceFrame;
import com.sap.vds.core.registry.IRegistry;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

public class LauncherTest {

	private static String run(Launcher.Shell shell, String lines) throws Exception {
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

	@Test
	public void startRegistersTheCoreAndStopUndoesIt() throws Exception {
		Properties settings = new Properties();
		settings.setProperty("ds.work", Files.createTempDirectory("ds").toString());
		Launcher.Shell shell = new Launcher.Shell();
		ApplicationServiceFrame frame = Launcher.start(settings, shell);

		IDevelopmentServerRuntimeExtension runtime = (IDevelopmentServerRuntimeExtension) DevelopmentServer
				.getInstance().getRuntime();
		IRegistry registry = runtime.getRegistryManager().getRegistry();
		assertNotNull(registry.getExtensionPoint("com.sap.ds.vds.core.registry.ep.commands"));
		assertNotNull(registry.getExtensionPoint("DataProvider"));
		assertEquals("com.sap.ds.core.monitor.providers.DataProviderManager",
				registry.getExtension("DataProviderManager").getClassName());
		assertNotNull(runtime.getPersistencyManager().getFileSystem("ClientWorkspaces"));
		assertNotNull(runtime.getPersistencyManager().getFileSystem("ClientSessions"));

		String output = run(shell, "help\nregistry -s\nregistry -x\n");
		assertTrue(output, output.contains("registry (developmentserver)"));
		assertTrue(output, output.contains("ws (developmentserver)"));
		assertTrue(output, output.contains("DataProviderManager"));
		assertTrue(output, output.contains("registry -s [service]"));

		frame.stop();
		assertTrue(run(shell, "help\n").isEmpty());
	}
}
