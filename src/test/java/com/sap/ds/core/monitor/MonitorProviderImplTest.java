package com.sap.ds.core.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.Principal;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.runtime.IDevelopmentServerRuntime;
import com.sap.engine.boot.Launcher;
import com.sap.engine.frame.ApplicationServiceFrame;

/**
 * The service's management interface as the engine's monitoring reads it, through the shell's
 * monitor command; NWDI is monitored as user monitor.
 */
public class MonitorProviderImplTest {

	private static Launcher.Shell shell;
	private static ApplicationServiceFrame frame;

	@BeforeClass
	public static void start() throws Exception {
		File work = Files.createTempDirectory("ds").toFile();
		Properties settings = new Properties();
		settings.setProperty("ds.work", work.getPath());
		settings.setProperty("ds.core.persistency.root", new File(work, "ds").getPath());
		settings.setProperty("ds.core.persistency.absoluteroot", new File(work, "ds/root").getPath());
		settings.setProperty("ds.user.monitor", "secret");
		settings.setProperty("monitoring.user.id", "monitor");
		settings.setProperty("monitoring.user.password", "secret");
		try (ServerSocket socket = new ServerSocket(0)) {
			settings.setProperty("ds.http.port", String.valueOf(socket.getLocalPort()));
		}
		shell = new Launcher.Shell();
		frame = Launcher.start(settings, shell);
	}

	@AfterClass
	public static void stop() {
		frame.stop();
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

	@Test
	public void monitorCountsUsersSessionsWorkspacesAndProjects() throws Exception {
		assertTrue(run("monitor\n").contains("getNumberOfUsers = 0\n"));
		Principal alice = () -> "alice";
		IDevelopmentServerRuntime runtime = DevelopmentServer.getInstance().getRuntime();
		runtime.getSessionManager().doLogin(alice);
		runtime.getWorkspaceManager().getClientWorkspace(alice).createNewProject("demo.mdl", "VC04");
		String values = run("monitor\nmonitor listLocalProjects alice\n");
		assertTrue(values, values.contains("getNumberOfUsers = 1\n") && values.contains("getUserSessions = [[alice, ")
				&& values.matches("(?s).*listWorkspaces = \\[[^\\n]*alice.*"));
		assertTrue(values, values.contains("getNwdiServerAvailability = true\n") && values.contains("listOperations = [checkin]\n")
				&& values.endsWith("listLocalProjects = 1\n"));
	}

	@Test
	public void unknownMethodShowsTheUsageAndAnUnknownOwnerHasNoProjects() throws Exception {
		assertEquals("Usage: monitor [<method> [<argument> ...]]\n", run("monitor nosuch\n"));
		assertEquals("listLocalProjects = 0\nfetchSize = 0\n", run("monitor listLocalProjects nobody\nmonitor fetchSize nobody\n"));
	}
}
