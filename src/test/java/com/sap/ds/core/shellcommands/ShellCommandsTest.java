/*
 * Starts a TestServer, logs in alice in-process and gives her a project demo.mdl of nature VC04
 * that holds main.gml. Tests then run shell commands through server.run and check the text
 * returned. assertInOrder checks the order of expected parts without fixing the text between them.
 * All tests share the server, its sessions and workspaces, so projects and statistics made by one
 * test stay for the next.
 */
package com.sap.ds.core.shellcommands;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.Principal;
import java.util.Properties;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sap.ds.core.monitor.providers.IStatistics;
import com.sap.ds.core.monitor.providers.impl.MonitoringHelper;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.requests.ServiceRequest;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.runtime.IDevelopmentServerRuntime;
import com.sap.ds.core.types.ServiceOperation;
import com.sap.engine.boot.TestServer;

/**
 * The development server's shell commands, run as the engine's shell runs them, on a workspace with
 * one project of a logged-in user.
 */
public class ShellCommandsTest {

	/**
	 * A lambda can serve as a Principal because getName is its only abstract method.
	 */
	private static final Principal ALICE = () -> "alice";
	private static TestServer server;

	@BeforeClass
	public static void startWithAProject() throws Exception {
		server = new TestServer();
		IDevelopmentServerRuntime runtime = DevelopmentServer.getInstance().getRuntime();
		runtime.getSessionManager().doLogin(ALICE);
		Project project = runtime.getWorkspaceManager().getClientWorkspace(ALICE).createNewProject("demo.mdl", "VC04");
		project.createResource("main.gml", new ByteArrayInputStream("<gml/>".getBytes()));
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/** Asserts that the parts stand in the output in this order. */
	private static void assertInOrder(String output, String... parts) {
		int at = 0;
		for (String part : parts) {
			// Each part is searched from the index where the previous one began. In "xab" the
			// parts "a" and "b" are found at 1 and 2. A part that is missing from that point on
			// gives -1 and fails with the full output.
			at = output.indexOf(part, at);
			assertTrue("no '" + part + "' in order in:\n" + output, at >= 0);
		}
	}

	@Test
	public void wsListsWorkspacesProjectsAndTheirProperties() throws Exception {
		// Four commands in one run; the output must list alice's project with its nature property
		// and also show a line reporting 0 projects.
		String output = server.run("ws -l\nws -la alice\nws -d alice demo.mdl\nws -lcr alice\n");
		assertInOrder(output, "Workspaces:", "alice", "demo.mdl", "project-nature", "VC04");
		assertTrue(output, output.contains("Number of projects    : 0"));
	}

	@Test
	public void wsListsAProjectWhoseSettingsHoldNoStateOrIslocal() throws Exception {
		// bob's settings hold only project-nature, with no state or islocal key, and ws -la must
		// still list the project.
		Principal bob = () -> "bob";
		IDevelopmentServerRuntime runtime = DevelopmentServer.getInstance().getRuntime();
		runtime.getSessionManager().doLogin(bob);
		Project project = runtime.getWorkspaceManager().getClientWorkspace(bob).createNewProject("plain.mdl", "VC04");
		Properties settings = new Properties();
		settings.setProperty("project-nature", "VC04");
		project.setProjectSettings(settings);
		String output = server.run("ws -la bob\n");
		assertTrue(output, output.contains("plain.mdl"));
	}

	@Test
	public void sessionsShowTheLoggedInUserOfTheNode() throws Exception {
		String output = server.run("sessions -all\nsessions -all this\n");
		// The first listing is cluster-wide and the second is for this node; alice appears in
		// both.
		assertInOrder(output, "Clusterwide User login details:", "alice  0", "current cluster element", "alice  0");
	}

	@Test
	public void statisticsShowAndResetTheMonitoredOperations() throws Exception {
		// The statistics are recorded with a system client attached. Detaching it in finally keeps
		// the request from staying on the thread.
		ServiceRequest request = MonitoringHelper.attachSystemClient();
		try {
			ServiceOperation checkin = new ServiceOperation();
			checkin.setServiceName("com.sap.ds.nwdi.services.impl.CheckinAsync");
			checkin.setName("runTask");
			IStatistics statistics = (IStatistics) MonitoringHelper.getDataProvider("StatisticsProvider");
			// One start/end pair gives the operation, shown as checkin, a single attempt.
			statistics.start(checkin);
			statistics.end(checkin);
		} finally {
			MonitoringHelper.detachClient(request);
		}
		// -d checkin shows the entry, -r resets all statistics, and an unknown name prints the
		// list of monitored operations.
		String output = server.run("statistics -d checkin\nstatistics -r\nstatistics -d nothing\n");
		assertInOrder(output, "total-attempts", "checkin", "1", "Reset all statistics done");
		assertTrue(output, output.contains("Invalid operatin specified. Monitored operations are:\ncheckin"));
	}

	@Test
	public void registryListsWhatTheDescriptorsRegistered() throws Exception {
		String output = server.run("registry -s\nregistry -xp\nregistry -es\nregistry -eh\nregistry -start\nregistry -stop\nregistry\n");
		assertInOrder(output, "Services registered:", "DataProviderManager", "Number of service registered");
		// Multiline mode anchors the row at a line start, so DataProvider, the descriptor and the
		// service name must stand on one line separated by spaces.
		assertTrue(output, Pattern.compile("(?m)^DataProvider +service:developmentserver +DataProviderManager").matcher(output).find());
		assertTrue(output, output.contains("SessionReporterEventSource"));
		assertInOrder(output, "registry profiling is on", "registry tracing is off");
		assertTrue(output, output.contains("registry -s [service]"));
	}

	@Test
	public void eventMonitorPrintsTheEventsFiredMeanwhile() throws Exception {
		String output = server.run("eventmonitor -start\nsessions -all\neventmonitor -stop\nsessions -all\n");
		assertInOrder(output, "Monitor is running", "SessionsReporter", "fired", "SessionDataProvider", "OK", "Event monitor has been stopped");
		// Events fired after the stop message must not be printed, so the sessions command that
		// follows it gives no "fired" line.
		assertFalse(output, output.substring(output.indexOf("stopped")).contains("fired"));
	}

	@Test
	public void dependencyNeedsAKnownModelType() throws Exception {
		String output = server.run("dependency -d unknown\n");
		assertTrue(output, output.contains("DependencyCalculator not found for specified model type"));
	}

	@Test
	public void projectTransferExportsAndImportsAProject() throws Exception {
		File work = server.work;
		// Exports demo.mdl into the work folder as demo.mdl.zip and imports it twice as copy,
		// where the second import reports already exists. It then lists alice's projects and tries
		// to export a project that does not exist.
		String output = server.run("projecttransfer -e alice/demo.mdl " + work + "\nprojecttransfer -i alice/copy " + work
				+ "/demo.mdl.zip\nprojecttransfer -i alice/copy " + work + "/demo.mdl.zip\nws -la alice\nprojecttransfer -e alice/none.mdl " + work + "\n");
		assertInOrder(output, "Project exported !", "Project imported !", "already exists", "copy/demo.mdl", "not found");
	}
}
