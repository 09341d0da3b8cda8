/*
 * Drives the server's services end to end over HTTP. One TestServer is shared by every test and
 * started once with the users tester and other, and tester gets an imported model "demo". Each
 * test posts operations through call or server.post and checks the XML-like answer text with
 * prefixes, contains checks and regular expressions. The helpers firstString, assertFault and
 * assertNoFault read those answers, and a fault is recognised by its leading Fault object element.
 * Names and settings that one test creates stay on the shared server, so later tests can see them.
 */
package com.sap.ds.core.requests;

import static com.sap.engine.boot.TestServer.as;
import static com.sap.engine.boot.TestServer.operation;
import static com.sap.engine.boot.TestServer.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sap.ds.core.exceptions.WarningException;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.env.process.IAsyncProcessCallBack;
import com.sap.ds.env.process.IAsyncProcessManager;
import com.sap.ds.env.process.IAsyncProcessTask;
import com.sap.ds.env.process.ProcessStatus;
import com.sap.ds.env.process.ProcessStep;
import com.sap.ds.env.process.StepMarker;
import com.sap.ds.env.process.StepStatus;
import com.sap.engine.boot.TestServer;
import com.sap.vds.core.registry.Extension;
import com.sap.vds.core.registry.IRegistryManager;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

/**
 * The services of the core descriptor, called over HTTP as clients call them: the server runs
 * through the launcher on a free loopback port; user "tester" has a project "demo".
 */
public class ServiceRequestServletTest {

	/**
	 * Both users are created with this password in startWithAProject, and call always posts as
	 * USER.
	 */
	private static final String USER = "tester";
	private static final String PASSWORD = "secret";

	/**
	 * Created in startWithAProject and stopped only after the last test, so imported projects,
	 * stored selections and sessions carry over from test to test.
	 */
	private static TestServer server;

	/** Declares a class as a custom data type of the core, as a descriptor's customdatatype does. */
	static void declareCustomType(Class<?> type) throws Exception {
		// Reaches the registry through the runtime cast to the runtime extension interface. The
		// extension uses the class name as both its id and its name, extends the objects extension
		// point and is then registered; the async process test calls this before posting a value
		// naming Task's class.
		IRegistryManager manager = ((IDevelopmentServerRuntimeExtension) DevelopmentServer.getInstance().getRuntime())
				.getRegistryManager();
		Extension extension = manager.getFactory().newExtension(type.getName(), type.getName(), "service:developmentserver");
		extension.extend(manager.getRegistry().getExtensionPoint("com.sap.ds.vds.core.registry.ep.objects"));
		manager.getRegistry().register(extension);
	}

	@BeforeClass
	public static void startWithAProject() throws Exception {
		// The arguments are read as pairs, and each ds.user.<name> key is given that user's
		// password.
		server = new TestServer("ds.user." + USER, PASSWORD, "ds.user.other", PASSWORD);
		// Imports "demo" for tester under "initial" and requires a boolean true answer before any
		// test runs, since several tests list or export demo.
		assertEquals("<boolean>true</boolean>", server.importModel(USER, PASSWORD, "demo", "initial"));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Posts one operation as USER. The values must already be encoded parameter elements, either
	 * built by string() or written out inline.
	 */
	private static String call(String service, String name, String... values) throws IOException {
		return server.post(USER, PASSWORD, operation(service, name, values));
	}

	/** The text of the first string element of an answer. */
	private static String firstString(String answer) {
		// The non-greedy group takes only the first string element's text even when the answer
		// holds several. If there is none, the test fails with the whole answer as its message.
		Matcher matcher = Pattern.compile("<string>(.*?)</string>").matcher(answer);
		assertTrue(answer, matcher.find());
		return matcher.group(1);
	}

	private static void assertFault(String answer, String reason) {
		// A fault answer must begin with the Fault object element, and its first string element is
		// taken as the message that must contain reason.
		assertTrue(answer, answer.startsWith("<object class=\"com.sap.ds.core.types.Fault\">"));
		assertTrue(answer, firstString(answer).contains(reason));
	}

	private static void assertNoFault(String answer) {
		// Also rejects an answer starting with "HTTP ", which post returns in place of a body, as
		// the 401 checks show.
		assertFalse(answer, answer.contains("com.sap.ds.core.types.Fault") || answer.startsWith("HTTP "));
	}

	@Test
	public void wrongPasswordIsRefusedUnknownServiceAndOperationAnswerFaults() throws Exception {
		// An unknown user and a known user with a wrong password both get only the status text
		// HTTP 401, not a fault body. Only an authenticated call to an unknown service gets a
		// fault that names the service.
		assertEquals("HTTP 401", server.post("stranger", "x", operation("ProjectExporter", "listAll", string("initial"))));
		assertEquals("HTTP 401", server.post(USER, "wrong", operation("ProjectExporter", "listAll", string("initial"))));
		assertFault(call("NoSuchService", "listAll"), "NoSuchService");
	}

	@Test
	public void faultOfAnUnknownOperationNamesTheOperation() throws Exception {
		assertFault(call("ProjectExporter", "noSuchOperation"),
				"The operation noSuchOperation does not exist in the service ProjectExporter.");
	}

	@Test
	public void logoutEndsTheSessionOfThatUserOnly() throws Exception {
		// Both users must hold a session before the logout, so each makes one call first.
		server.post("other", PASSWORD, operation("ProjectExporter", "listAll", string("initial")));
		call("ProjectExporter", "listAll", string("initial"));
		// The shell's sessions command reports per user, and other must show login details before
		// logging out.
		assertTrue(server.run("sessions -u other\n").contains("other login details"));
		// The logout request has no body, and only its 200 status is checked.
		assertEquals(HttpURLConnection.HTTP_OK, server.send("other", PASSWORD, "logout", null).getResponseCode());
		String sessions = server.run("sessions -u other\nsessions -u " + USER + "\n");
		// After the logout, the output of the first command must begin with the not-logged-in
		// text, while tester's session is still reported.
		assertTrue(sessions, sessions.trim().startsWith("User not logged in") && sessions.contains(USER + " login details"));
	}

	@Test
	public void projectExporterListsExportsAndImports() throws Exception {
		// exportProject answers a path on the server's file system, and the test opens that zip
		// directly from the same path.
		assertTrue(call("ProjectExporter", "listAll", string("initial")).contains("<string>demo</string>"));
		String path = firstString(call("ProjectExporter", "exportProject", string("demo"), string("initial")));
		try (ZipFile zip = new ZipFile(path)) {
			assertTrue(path, zip.getEntry("main.gml") != null && zip.getEntry(".properties") != null);
		}
		// Importing the exported file back must answer true, even though demo already exists for
		// tester.
		assertEquals("<boolean>true</boolean>", call("ProjectExporter", "importfromFile", string(path)));
	}

	@Test
	public void exportImportManagerExportsNativeAndImportsUnderAnotherName() throws Exception {
		// Native must be the first listed format, and its name is then passed to export as the
		// format.
		assertEquals("Native", firstString(call("ExportImportManager", "listFormats")));
		String path = firstString(call("ExportImportManager", "export", string("demo"), string("Native")));
		assertTrue(path, path.endsWith("demo.zip") && new File(path).isFile());
		// The answer of importAs is not checked; the new name "copy" is verified through
		// ProjectExporter.listAll and by exporting it again.
		call("ExportImportManager", "importAs", string(path), string("copy"));
		assertTrue(call("ProjectExporter", "listAll", string("initial")).contains("<string>copy</string>"));
		String copy = firstString(call("ExportImportManager", "export", string("copy"), string("Native")));
		try (ZipFile zip = new ZipFile(copy)) {
			assertTrue(copy, zip.getEntry("main.gml") != null);
		}
		// importFrom with the original archive must answer without a fault, and its result is not
		// otherwise checked.
		assertNoFault(call("ExportImportManager", "importFrom", string(path)));
	}

	@Test
	public void dataProviderManagerHandsOutProviders() throws Exception {
		assertTrue(call("DataProviderManager", "getDataProvider", string("StatisticsProvider"))
				.startsWith("<object class=\"com.sap.ds.core.monitor.providers.impl.StatisticMonitor\">"));
	}

	@Test
	public void modelManagerTransformManagerAndDependencyCalculators() throws Exception {
		// Exactly four model providers are expected, as the array's length attribute states.
		assertTrue(call("ModelManager", "getAllModelProviders")
				.startsWith("<array class=\"com.sap.ds.env.model.ModelProvider\" length=\"4\">"));
		assertTrue(call("ModelManager", "getModelType", string("demo"))
				.startsWith("<object class=\"com.sap.ds.env.model.ModelType\">"));
		// The second parameter is written as a literal boolean value element instead of being
		// built with string().
		assertFault(call("TransformManager", "forwardTransform", string("nosuch"), "<value type=\"boolean\">false</value>"),
				"No model was given to transform.");
	}

	/** A process of one step that completes at once. */
	public static class Task implements IAsyncProcessTask {

		public String getTaskName() {
			return "task";
		}

		public ProcessStep[] getSubTasks() {
			return new ProcessStep[] { new ProcessStep("only") };
		}

		public void runTask(StepMarker marker) {
			marker.mark(StepStatus.RUNNING);
			marker.mark(StepStatus.COMPLETED);
		}
	}

	@Test
	public void asyncProcessManagerRunsAProcessAndReportsItsStatus() throws Exception {
		// Declared before register so the call can carry an object value naming Task's class.
		declareCustomType(Task.class);
		String key = firstString(call("AsyncProcessManager", "register",
				"<value type=\"object\" classname=\"" + Task.class.getName() + "\"></value>"));
		// The key answered by register begins with the user and the name returned by getTaskName.
		assertTrue(key, key.startsWith("user_tester_processName_task"));
		assertNoFault(call("AsyncProcessManager", "startProcess", string(key)));
		String status = "";
		// Polls at most 20 times with no pause, stopping early once the answer contains the int
		// element 3. The regex below then requires that 3 sits in the status property.
		for (int i = 0; i < 20 && !status.contains("<int>3</int>"); i++) {
			status = call("AsyncProcessManager", "getProcessStatus", string(key));
			assertNoFault(status);
		}
		// (?s) lets .* match across the line breaks of the answer.
		assertTrue(status, status.matches("(?s)<object class=\"com.sap.ds.env.process.ProcessStatus\">.*"
				+ "<void property=\"status\">\\s*<int>3</int>.*"));
		// A key that was never registered gets a fault instead of being ignored.
		assertFault(call("AsyncProcessManager", "startProcess", string("nosuch")), "The process is not registered.");
	}

	/** A process of one step that completes with a warning. */
	public static class WarningTask extends Task {

		/**
		 * Keeps Task's name and single step, but ends the step through markWarning with a null
		 * first argument in place of COMPLETED.
		 */
		public void runTask(StepMarker marker) {
			marker.mark(StepStatus.RUNNING);
			marker.markWarning(null, new WarningException("warned"));
		}
	}

	@Test
	public void aPolledProcessStatusAndTheCallBackKeepTheWarningsOfTheProcess() throws Exception {
		// A one-slot array, so the anonymous callback can store its warnings where the test reads
		// them, since a lambda and inner class can capture only effectively final locals.
		WarningException[][] told = new WarningException[1][];
		// Runs inside as(USER, ...), so the manager comes from the runtime's service locator
		// during a request of tester, and the lambda's result becomes status.
		ProcessStatus status = as(USER, () -> {
			IAsyncProcessManager manager = (IAsyncProcessManager) DevelopmentServer.getInstance().getRuntime()
					.getServiceLocator().getService("AsyncProcessManager");
			String key = manager.register(new WarningTask());
			// The callback is registered before startProcess so the end of the process can't be
			// missed, and only processCompletedWithWarnings records anything.
			manager.registerCallBack(key, new IAsyncProcessCallBack() {
				public void processBegin(Object o) {
				}

				public void processCompleted(Object o) {
				}

				public void processCompletedWithWarnings(Object o, WarningException[] w) {
					told[0] = w;
				}

				public void processFailed(Object o, Throwable e) {
				}
			});
			manager.startProcess(key);
			ProcessStatus polled = null;
			// Polls every 20 ms, up to 50 times (about one second), until the status equals
			// COMPLETED_WITH_WARNINGS. If the limit runs out first, the assertion below fails.
			for (int i = 0; i < 50 && (polled == null || !ProcessStatus.COMPLETED_WITH_WARNINGS.equals(polled.getStatus())); i++) {
				Thread.sleep(20);
				polled = manager.getProcessStatus(key);
			}
			// The callback may come after the status has changed, so the test waits for it
			// separately, again at most 50 times 20 ms.
			for (int i = 0; i < 50 && told[0] == null; i++)
				Thread.sleep(20);
			return polled;
		});
		// Both the polled status and the callback must carry exactly the one warning raised by
		// WarningTask.
		assertEquals(ProcessStatus.COMPLETED_WITH_WARNINGS, status.getStatus());
		assertNotNull(status.getWarnings());
		assertEquals(1, status.getWarnings().length);
		assertNotNull(told[0]);
		assertEquals(1, told[0].length);
	}

	@Test
	public void resourceFetcherAndServerPropertyProvider() throws Exception {
		// A missing kit answers false from isExists, but a fault from listMembers.
		assertEquals("<boolean>false</boolean>", call("J2EEResourceFetcher", "isExists", string("nokit"), string("x")));
		assertFault(call("J2EEResourceFetcher", "listMembers", string("nokit"), string("x")), "The resource x was not found in the kit nokit.");
		// The shell sets the full property name, while getProperty is asked only for its last
		// segment, platform.
		server.run("set com.sap.vds.platformspecific.properties.platform CE\n");
		assertEquals("<string>CE</string>", call("ServerPropertyProvider", "getProperty", string("platform")));
	}

	@Test
	public void selectionServiceGivesAndKeepsTheDefaultTimeDurationOfANewUser() throws Exception {
		// Uses other, whose time duration no other test sets, so the default 5 is answered. The
		// same value must then be readable from the storage file.
		assertEquals("<string>5</string>",
				server.post("other", PASSWORD, operation("SelectionService", "getTimeDuration")));
		assertEquals("<string>5</string>", server.post("other", PASSWORD,
				operation("SelectionDataStorage", "getContent", string("selection_data"), string("TimeDuration.dat"))));
	}

	@Test
	public void selectionServiceKeepsTheSelectionInSelectionDataStorage() throws Exception {
		// Setting 7 must show both through the getter and in the raw file
		// selection_data/TimeDuration.dat.
		assertNoFault(call("SelectionService", "setTimeDuration", string("7")));
		assertEquals("<string>7</string>", call("SelectionService", "getTimeDuration"));
		assertEquals("<boolean>true</boolean>", call("SelectionService", "getTraceInfo"));
		assertEquals("<string>7</string>",
				call("SelectionDataStorage", "getContent", string("selection_data"), string("TimeDuration.dat")));
		// createFolder takes a slash-separated path, and getSubFolders of its parent then lists
		// the last segment, sub, inside a StringArrayHolder.
		assertNoFault(call("SelectionDataStorage", "createFolder", string("selection_data/sub")));
		String folders = call("SelectionDataStorage", "getSubFolders", string("selection_data"));
		assertTrue(folders, folders.startsWith("<object class=\"com.sap.ds.core.types.StringArrayHolder\">")
				&& folders.contains("<string>sub</string>"));
	}
}
