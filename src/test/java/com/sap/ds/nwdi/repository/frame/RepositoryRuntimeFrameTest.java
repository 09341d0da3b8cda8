/*
 * Starts one TestServer before all tests and stops it after them, so every test sees the same
 * users and settings. The tests reach the server as clients do: shell commands go through run, and
 * RepositoryBrowser operations go through HTTP post. Each answer is checked as text, by prefix or
 * by regular expression. One test also checks that the JNDI name devserver_repository resolves to
 * the factory singleton.
 */
package com.sap.ds.nwdi.repository.frame;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sap.ds.nwdi.sdic.impl.DsNwdiManagerFactoryImpl;
import com.sap.engine.boot.TestServer;

/**
 * The NWDI repository service as the engine starts it after the development server: what its
 * descriptor registers, and its repository browsed over HTTP by a logged-in user.
 */
public class RepositoryRuntimeFrameTest {

	private static TestServer server;

	@BeforeClass
	public static void start() throws Exception {
		// Keys and values alternate. basic.authentication.password matches tester's password but
		// not bob's, and the monitoring password matches no user's; the login test relies on both.
		server = new TestServer("ds.user.tester", "secret", "ds.user.bob", "bob", "defaults.scname", "DEMO",
				"nwdi.softwarecomponents", "example.org:DEMO", "basic.authentication", "true", "basic.authentication.password",
				"secret", "monitoring.user.id", "tester", "monitoring.user.password", "wrong");
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/** Calls the RepositoryBrowser operation as user tester, in one HTTP session; the answer of status OK, trimmed. */
	private static String browse(String operation, String... values) throws IOException {
		String answer = server.post("tester", "secret", TestServer.operation("RepositoryBrowser", operation, values));
		// The answer serves as the assertion message, so a non-OK status line shows up in full in
		// the test report.
		assertFalse(answer, answer.startsWith("HTTP "));
		return answer;
	}

	@Test
	public void startRegistersTheDescriptorOfThePersistentContainerAndBindsTheFactory() throws Exception {
		// One shell session runs both commands: registry -s prints the registered services, and
		// help prints each command with its component in parentheses.
		String output = server.run("registry -s\nhelp\n");
		for (String service : new String[] { "RepositoryBrowser", "RepositoryWriter", "RepositoryProvider", "NWDI_RA" })
			assertTrue(output, Pattern.compile("(?m)^" + service + " +service:devserver_repository ").matcher(output).find());
		for (String command : new String[] { "nwdi", "repository", "repositoryconv", "nwdicorrective", "cecorrective" })
			assertTrue(output, output.contains("\n" + command + " (developmentserver)"));
		// assertSame checks identity: the object bound in JNDI must be the very instance that
		// getInstance returns.
		assertSame(DsNwdiManagerFactoryImpl.getInstance(), new InitialContext().lookup("devserver_repository"));
	}

	@Test
	public void repositoryBrowserAnswersFromTheRepositoryForTheUser() throws Exception {
		assertTrue(browse("getDefaultSettings").startsWith("<object class=\"java.util.Properties\">"));
		// The lookup of component TEST fails inside an OK answer. The body carries a serialized
		// Fault object rather than an HTTP error status.
		assertTrue(browse("getSwComponent", TestServer.string("TEST"), TestServer.string("example.org"))
				.startsWith("<object class=\"com.sap.ds.core.types.Fault\">"));
		// With the flags true and false, the browser answers an array of length 1, matching the
		// single entry in nwdi.softwarecomponents.
		assertTrue(browse("getSwComponents", "<value type=\"boolean\">true</value>", "<value type=\"boolean\">false</value>")
				.startsWith("<array class=\"com.sap.ds.env.repository.services.SwComponent\" length=\"1\">"));
	}

	@Test
	public void basicLoginRefusesAPasswordThatIsNotTheUsers() throws Exception {
		assertTrue(server.post("bob", "bob", TestServer.operation("RepositoryBrowser", "refreshVendors"))
				.startsWith("<object class=\"com.sap.ds.core.types.Fault\">"));
		// The monitoring password configured at start does not log the monitoring user in, and the
		// shell reports that before anything else.
		assertTrue(server.run("repository -co\n").startsWith("failed to authenticate monitoring user with nwdi servers."));
	}
}
