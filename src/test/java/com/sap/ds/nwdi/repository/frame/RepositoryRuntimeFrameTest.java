package com.sap.ds.nwdi.repository.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sap.ds.nwdi.sdic.impl.DsNwdiManagerFactoryImpl;
import com.sap.engine.boot.Launcher;
import com.sap.engine.frame.ApplicationServiceFrame;

/**
 * The NWDI repository service as the engine starts it after the development server: what its
 * descriptor registers, and its repository browsed over HTTP by a logged-in user.
 */
public class RepositoryRuntimeFrameTest {

	private static Launcher.Shell shell;
	private static ApplicationServiceFrame frame;
	private static String url;
	private static String cookie;

	@BeforeClass
	public static void start() throws Exception {
		File work = Files.createTempDirectory("ds").toFile();
		Properties settings = new Properties();
		settings.setProperty("ds.work", work.getPath());
		settings.setProperty("ds.core.persistency.root", new File(work, "ds").getPath());
		settings.setProperty("ds.core.persistency.absoluteroot", new File(work, "ds/root").getPath());
		settings.setProperty("ds.user.tester", "secret");
		settings.setProperty("defaults.scname", "DEMO");
		try (ServerSocket socket = new ServerSocket(0)) {
			settings.setProperty("ds.http.port", String.valueOf(socket.getLocalPort()));
			url = "http://127.0.0.1:" + socket.getLocalPort() + "/VC/";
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

	/** Calls the RepositoryBrowser operation as user tester, in one HTTP session; the answer, trimmed. */
	private static String browse(String operation, String... values) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Authorization",
				"Basic " + Base64.getEncoder().encodeToString("tester:secret".getBytes(StandardCharsets.UTF_8)));
		if (cookie != null)
			connection.setRequestProperty("Cookie", cookie);
		StringBuilder xml = new StringBuilder("<operation name=\"" + operation + "\" service=\"RepositoryBrowser\">");
		for (String value : values)
			xml.append("<parameter>").append(value).append("</parameter>");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(xml.append("</operation>").toString().getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(HttpURLConnection.HTTP_OK, connection.getResponseCode());
		if (connection.getHeaderField("Set-Cookie") != null)
			cookie = connection.getHeaderField("Set-Cookie").split(";")[0];
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
	}

	@Test
	public void startRegistersTheDescriptorOfThePersistentContainerAndBindsTheFactory() throws Exception {
		String output = run("registry -s\nhelp\n");
		for (String service : new String[] { "RepositoryBrowser", "RepositoryWriter", "RepositoryProvider", "NWDI_RA" })
			assertTrue(output, Pattern.compile("(?m)^" + service + " +service:devserver_repository ").matcher(output).find());
		for (String command : new String[] { "nwdi", "repository", "repositoryconv", "nwdicorrective", "cecorrective" })
			assertTrue(output, output.contains("\n" + command + " (developmentserver)"));
		assertSame(DsNwdiManagerFactoryImpl.getInstance(), new InitialContext().lookup("devserver_repository"));
		Properties configuration = DsNwdiManagerFactoryImpl.getInstance().getDsNwdiConfiguration().getProperties();
		assertEquals("DEMO", configuration.getProperty("defaults.scname"));
		assertEquals("", configuration.getProperty("defaults.scvendor"));
	}

	/** The number of software components getSwComponents lists. */
	private static int components() throws IOException {
		String answer = browse("getSwComponents", "<value type=\"boolean\">true</value>", "<value type=\"boolean\">false</value>");
		Matcher matcher = Pattern.compile("^<array class=\"com.sap.ds.env.repository.services.SwComponent\" length=\"(\\d+)\">").matcher(answer);
		assertTrue(answer, matcher.find());
		return Integer.parseInt(matcher.group(1));
	}

	@Test
	public void repositoryBrowserAnswersFromTheRepositoryForTheUser() throws Exception {
		assertTrue(browse("getDefaultSettings").startsWith("<object class=\"java.util.Properties\">"));
		int before = components();
		assertTrue(browse("getSwComponent", "<value type=\"string\">TEST</value>", "<value type=\"string\">example.org</value>")
				.startsWith("<object class=\"com.sap.ds.env.repository.services.SwComponent\">"));
		assertEquals(before + 1, components());
	}
}
