/*
 * Reads management values through the shell's monitor command before and after a user logs in and
 * creates a project. It checks the user, session, workspace and local project counts, plus the
 * reported availability and operations.
 */
package com.sap.ds.core.monitor;

import static org.junit.Assert.assertTrue;

import java.security.Principal;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.runtime.IDevelopmentServerRuntime;
import com.sap.engine.boot.TestServer;

/**
 * The service's management interface as the engine's monitoring reads it, through the shell's
 * monitor command; NWDI is monitored as user monitor.
 */
public class MonitorProviderImplTest {

	private static TestServer server;

	@BeforeClass
	public static void start() throws Exception {
		// Sets monitoring credentials together with a matching server user; with these,
		// getNwdiServerAvailability reports true below.
		server = new TestServer("ds.user.monitor", "secret", "monitoring.user.id", "monitor", "monitoring.user.password", "secret");
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	@Test
	public void monitorCountsUsersSessionsWorkspacesAndProjects() throws Exception {
		assertTrue(server.run("monitor\n").contains("getNumberOfUsers = 0\n"));
		Principal alice = () -> "alice";
		IDevelopmentServerRuntime runtime = DevelopmentServer.getInstance().getRuntime();
		// A login through the session manager plus a project in that user's workspace raise the
		// counts from zero to one.
		runtime.getSessionManager().doLogin(alice);
		runtime.getWorkspaceManager().getClientWorkspace(alice).createNewProject("demo.mdl", "VC04");
		String values = server.run("monitor\nmonitor listLocalProjects alice\n");
		assertTrue(values, values.contains("getNumberOfUsers = 1\n") && values.contains("getUserSessions = [[alice, ")
				&& values.matches("(?s).*listWorkspaces = \\[[^\\n]*alice.*"));
		assertTrue(values, values.contains("getNwdiServerAvailability = true\n") && values.contains("listOperations = [checkin]\n")
				&& values.endsWith("listLocalProjects = 1\n"));
	}
}
