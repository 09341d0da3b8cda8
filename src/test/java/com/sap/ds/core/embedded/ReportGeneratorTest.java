package com.sap.ds.core.embedded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.engine.boot.Launcher;
import com.sap.engine.frame.ApplicationServiceFrame;

/**
 * The support report of a model, asked for over HTTP with the options set through
 * SelectionService: user tester has the local model "model.mdl", user other works too.
 */
public class ReportGeneratorTest {

	private static ApplicationServiceFrame frame;
	private static String url;

	@BeforeClass
	public static void startWithAModel() throws Exception {
		File work = Files.createTempDirectory("ds").toFile();
		Properties settings = new Properties();
		settings.setProperty("ds.work", work.getPath());
		settings.setProperty("ds.core.persistency.root", new File(work, "ds").getPath());
		settings.setProperty("ds.core.persistency.absoluteroot", new File(work, "ds/root").getPath());
		settings.setProperty("ds.user.tester", "secret");
		settings.setProperty("ds.user.other", "secret");
		try (ServerSocket socket = new ServerSocket(0)) {
			settings.setProperty("ds.http.port", String.valueOf(socket.getLocalPort()));
		}
		frame = Launcher.start(settings, new Launcher.Shell());
		url = "http://127.0.0.1:" + settings.getProperty("ds.http.port") + "/VC/";
		Properties model = new Properties();
		model.setProperty("EXPORT-NAME", "model.mdl");
		model.setProperty("project-nature", "initial");
		model.setProperty("islocal", "true");
		File zip = new File(work, "model.zip");
		Files.write(zip.toPath(), zip(Map.of(".properties", serialized(model), "main.gml", "<gml/>".getBytes())));
		assertEquals("<boolean>true</boolean>", call("tester", "ProjectExporter", "importfromZip", zip.getPath()));
	}

	@AfterClass
	public static void stop() {
		frame.stop();
	}

	private static byte[] serialized(Object object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(object);
		}
		return bytes.toByteArray();
	}

	private static byte[] zip(Map<String, byte[]> entries) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(bytes)) {
			for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
				out.putNextEntry(new ZipEntry(entry.getKey()));
				out.write(entry.getValue());
			}
		}
		return bytes.toByteArray();
	}

	private static Map<String, byte[]> unzip(byte[] zip) throws IOException {
		Map<String, byte[]> entries = new HashMap<>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;)
				entries.put(entry.getName().replace('\\', '/'), in.readAllBytes());
		}
		return entries;
	}

	/** Posts the operation with string parameters as the user; the answer, trimmed. */
	private static String call(String user, String service, String operation, String... values) throws IOException {
		StringBuilder xml = new StringBuilder("<operation name=\"" + operation + "\" service=\"" + service + "\">");
		for (String value : values)
			xml.append("<parameter><value type=\"string\">").append(value).append("</value></parameter>");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Authorization", "Basic "
				+ Base64.getEncoder().encodeToString((user + ":secret").getBytes(StandardCharsets.UTF_8)));
		try (OutputStream out = connection.getOutputStream()) {
			out.write(xml.append("</operation>").toString().getBytes(StandardCharsets.UTF_8));
		}
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
	}

	/** Sets the report options trace, DC list and model; asks for the report of the model; its entries. */
	private static Map<String, byte[]> report(String options, String model) throws Exception {
		String[] names = { "setTraceInfo", "setDCList", "setModelInfo", "setDebugInfo" };
		for (int i = 0; i < names.length; i++)
			call("tester", "SelectionService", names[i], String.valueOf(options.charAt(i) == '1'));
		call("tester", "SelectionService", "setTimeDuration", "10");
		String answer = call("tester", "ReportGenerator", "contextcollect", model);
		Matcher matcher = Pattern.compile("<string>" + Pattern.quote(url) + "Report.zip\\?Problemid=(\\d+)</string>")
				.matcher(answer);
		if (!matcher.matches())
			return Map.of(answer, new byte[0]);
		VirtualFile file = (VirtualFile) DevelopmentServer.getInstance().getRuntime().getPersistencyManager()
				.getFileSystem("reports").getFile("Report_" + matcher.group(1) + ".zip");
		return unzip(file.getcontents());
	}

	@Test
	public void reportHoldsTheUsersTraceTheDeployedComponentsAndTheModel() throws Exception {
		call("other", "ProjectExporter", "listAll", "initial");
		Map<String, byte[]> report = report("1110", "LOCAL.model.mdl");
		String trace = new String(unzip(report.get("tester_CompleteTraceInfo.zip")).get("tester_CompleteTraceInfo.xml"),
				StandardCharsets.UTF_8);
		assertTrue(trace, trace.startsWith("<TraceLog>") && trace.contains("<User>tester</User>"));
		assertFalse(trace, trace.contains("<User>other</User>"));
		assertTrue(new String(report.get("DCs_deployed.xls")).startsWith("Software Component\tDC-Vendor\t"));
		Map<String, byte[]> export = unzip(report.get("tester/model.mdl/tester_model.mdl.zip"));
		assertEquals("<gml/>", new String(export.get("main.gml")));
		assertTrue(export.containsKey(".properties"));
	}

	@Test
	public void unselectedPartsStayOutAndAMissingModelFails() throws Exception {
		assertEquals(1, report("0010", "LOCAL.model.mdl").size());
		assertEquals(Set.of("<string>FAILURE</string>"), report("1110", "LOCAL.nosuch.mdl").keySet());
	}
}
