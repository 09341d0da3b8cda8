package com.sap.engine.boot;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.sap.ds.core.requests.ServiceRequest;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.engine.frame.ApplicationServiceFrame;

/**
 * The server of a test, started through the launcher in a new temporary work folder (persistency
 * root {@code <work>/ds}) on a free loopback port, with further settings given as key-value pairs
 * (a user: {@code "ds.user.<name>", password}). Runs shell commands and posts operations over HTTP
 * as clients do, keeping each user's HTTP session.
 */
public class TestServer {

	public final File work;
	public final int port;
	/** The address of the service's servlet, http://127.0.0.1:port/VC/. */
	public final String url;
	public final Launcher.Shell shell = new Launcher.Shell();
	public final ApplicationServiceFrame frame;
	private final Map<String, String> cookies = new HashMap<>();

	public TestServer(String... keyValuePairs) throws Exception {
		this(Files.createTempDirectory("ds").toFile(), keyValuePairs);
	}

	/** A server on the work folder given, as a restart finds it. */
	public TestServer(File work, String... keyValuePairs) throws Exception {
		this.work = work;
		// Takes a free port from a socket bound to port 0 and closes it, so the server can bind
		// that port later.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		url = "http://127.0.0.1:" + port + "/VC/";
		Properties settings = new Properties();
		settings.setProperty("ds.work", work.getPath());
		settings.setProperty("ds.core.persistency.root", new File(work, "ds").getPath());
		settings.setProperty("ds.core.persistency.absoluteroot", new File(work, "ds/root").getPath());
		settings.setProperty("ds.http.port", String.valueOf(port));
		// The pairs are set after the defaults above, so a pair can override them. An odd count
		// throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keyValuePairs.length; i += 2)
			settings.setProperty(keyValuePairs[i], keyValuePairs[i + 1]);
		frame = Launcher.start(settings, shell);
	}

	public void stop() {
		frame.stop();
	}

	/** Runs the shell's command lines; what they print. */
	public String run(String lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		// Redirects System.out for the whole process, and the finally block restores it even when
		// a command throws.
		System.setOut(new PrintStream(text, true));
		try {
			shell.run(new BufferedReader(new StringReader(lines)));
		} finally {
			System.setOut(out);
		}
		return text.toString();
	}

	/** Posts the operation with the credentials; their HTTP session is kept. The answer, trimmed, or the status. */
	public String post(String user, String password, String operation) throws IOException {
		HttpURLConnection connection = send(user, password, "", operation);
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			return "HTTP " + connection.getResponseCode();
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
	}

	/** Sends a request to the path below the servlet's address, a GET where the body is null, keeping the HTTP session. */
	public HttpURLConnection send(String user, String password, String path, String body) throws IOException {
		// Sessions are keyed by "user:password", so the same user with another password gets a
		// separate session.
		String credentials = user + ":" + password;
		HttpURLConnection connection = (HttpURLConnection) new URL(url + path).openConnection();
		connection.setRequestProperty("Authorization", "Basic "
				+ Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
		if (cookies.containsKey(credentials))
			connection.setRequestProperty("Cookie", cookies.get(credentials));
		if (body != null) {
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		// Reading the header completes the request, so the body must already be written. Only the
		// name=value part is kept, and a later cookie replaces it.
		String cookie = connection.getHeaderField("Set-Cookie");
		if (cookie != null)
			cookies.put(credentials, cookie.split(";")[0]);
		return connection;
	}

	/**
	 * Imports a model of the user through ProjectExporter's importfromZip: an export holding the
	 * settings (EXPORT-NAME, project-nature and the further key-value pairs) and main.gml; the answer.
	 */
	public String importModel(String user, String password, String name, String nature, String... keyValuePairs)
			throws IOException {
		Properties settings = new Properties();
		settings.setProperty("EXPORT-NAME", name);
		settings.setProperty("project-nature", nature);
		for (int i = 0; i < keyValuePairs.length; i += 2)
			settings.setProperty(keyValuePairs[i], keyValuePairs[i + 1]);
		File zip = new File(work, name + ".zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// The entry holds a Java-serialized Properties. The flush puts its bytes into this
			// entry before the next one starts.
			out.putNextEntry(new ZipEntry(".properties"));
			// Left unclosed, because closing it would also close the zip stream.
			ObjectOutputStream object = new ObjectOutputStream(out);
			object.writeObject(settings);
			object.flush();
			out.putNextEntry(new ZipEntry("main.gml"));
			out.write("<gml/>".getBytes(StandardCharsets.UTF_8));
		}
		return post(user, password, operation("ProjectExporter", "importfromZip", string(zip.getPath())));
	}

	/** Runs the call in a request of the user, as the servlet runs an operation. */
	public static <T> T as(String user, Callable<T> call) throws Exception {
		// Unbinding in finally means a call that throws leaves no request bound to the thread.
		new ServiceRequest(null, null, () -> user).attachtoThread();
		try {
			return call.call();
		} finally {
			ServiceRequestBinder.unbindRequestFromThread();
		}
	}

	/** The operation's XML, one parameter per value. */
	public static String operation(String service, String name, String... values) {
		// Names and values go in unescaped, so callers pass ready XML, for example from string().
		StringBuilder xml = new StringBuilder("<operation name=\"" + name + "\" service=\"" + service + "\">");
		for (String value : values)
			xml.append("<parameter>").append(value).append("</parameter>");
		return xml.append("</operation>").toString();
	}

	public static String string(String value) {
		return "<value type=\"string\">" + value + "</value>";
	}
}
