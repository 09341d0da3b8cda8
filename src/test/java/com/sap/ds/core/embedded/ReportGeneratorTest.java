/*
 * Exercises report generation over HTTP. Options are set by posting SelectionService operations as
 * the test user. ReportGenerator.contextcollect then answers with a download URL carrying a
 * problem id, and the zip fetched from that URL is unpacked into a map from entry names to bytes.
 * The class-wide setup imports a local model and deploys a software component archive that wraps
 * one development component archive, so the report has exactly one deployed component to list.
 */
package com.sap.ds.core.embedded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sap.engine.boot.TestServer;

/**
 * The support report of a model, asked for over HTTP with the options set through
 * SelectionService: user tester has the local model "model.mdl", user other works too; the SCA
 * of the software component VCBASE brought the development component example.com/vc.
 */
public class ReportGeneratorTest {

	private static TestServer server;

	@BeforeClass
	public static void startWithAModel() throws Exception {
		// Two users exist so the trace check can show that another user's activity stays out of
		// the test user's report.
		server = new TestServer("ds.user.tester", "secret", "ds.user.other", "secret");
		assertEquals("<boolean>true</boolean>", server.importModel("tester", "secret", "model.mdl", "initial", "islocal", "true"));
		File sca = new File(server.work, "VCBASE.sca");
		// The outer archive holds its manifest and a nested vc.var zip, whose manifest supplies
		// the vendor, name and location that DCs_deployed.xls is expected to show.
		Files.write(sca.toPath(), zip(Map.of("META-INF/SAP_MANIFEST.MF", "keyname: VCBASE\n".getBytes(), "vc.var",
				zip(Map.of("META-INF/SAP_MANIFEST.MF", "keyname: vc\nkeyvendor: example.com\nkeylocation: LOC\n".getBytes(),
						"package.xml", "<package name=\"example.vc\"/>".getBytes())))));
		server.run("deploy " + sca + "\n");
	}

	@AfterClass
	public static void stop() {
		server.stop();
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
			// Backslashes become slashes, so entries written with backslash separators still match
			// the lookups below.
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;)
				entries.put(entry.getName().replace('\\', '/'), in.readAllBytes());
		}
		return entries;
	}

	/** Posts the operation with string parameters as the user; the answer, trimmed. */
	private static String call(String user, String service, String operation, String... values) throws IOException {
		return server.post(user, "secret", TestServer.operation(service, operation,
				Arrays.stream(values).map(TestServer::string).toArray(String[]::new)));
	}

	/** Sets the report options trace, DC list and model; asks for the report of the model; its entries. */
	private static Map<String, byte[]> report(String options, String model) throws Exception {
		// Options are a string of '1'/'0' flags in this order; "1110" turns on trace, DC list and
		// model info and leaves debug info off.
		String[] names = { "setTraceInfo", "setDCList", "setModelInfo", "setDebugInfo" };
		for (int i = 0; i < names.length; i++)
			call("tester", "SelectionService", names[i], String.valueOf(options.charAt(i) == '1'));
		call("tester", "SelectionService", "setTimeDuration", "10");
		String answer = call("tester", "ReportGenerator", "contextcollect", model);
		// A successful answer is a string element holding server.url, then Report.zip?Problemid=
		// and digits; the digits are captured to fetch the zip.
		Matcher matcher = Pattern.compile("<string>" + Pattern.quote(server.url) + "Report.zip\\?Problemid=(\\d+)</string>")
				.matcher(answer);
		// Any other answer, such as FAILURE, is returned as a one-entry map keyed by the raw
		// answer so tests can assert on it.
		if (!matcher.matches())
			return Map.of(answer, new byte[0]);
		return unzip(server.send("tester", "secret", "Report.zip?Problemid=" + matcher.group(1), null).getInputStream()
				.readAllBytes());
	}

	@Test
	public void reportHoldsTheUsersTraceTheDeployedComponentsAndTheModel() throws Exception {
		// The other user acts first, so the trace has a second user who must not appear in the
		// test user's report.
		call("other", "ProjectExporter", "listAll", "initial");
		Map<String, byte[]> report = report("1110", "LOCAL.model.mdl");
		String trace = new String(unzip(report.get("tester_CompleteTraceInfo.zip")).get("tester_CompleteTraceInfo.xml"),
				StandardCharsets.UTF_8);
		assertTrue(trace, trace.startsWith("<TraceLog>") && trace.contains("<User>tester</User>"));
		assertFalse(trace, trace.contains("<User>other</User>"));
		String dcs = new String(report.get("DCs_deployed.xls"));
		// Expects one tab-separated header line and one row: VCBASE, example.com, vc, any
		// non-empty version column and location LOC.
		assertTrue(dcs, dcs.matches("Software Component\tDC-Vendor\t.*\nVCBASE\texample.com\tvc\t[^\t]+\tLOC\n"));
		// The model export is a nested zip under the user and model path, holding main.gml and
		// .properties.
		Map<String, byte[]> export = unzip(report.get("tester/model.mdl/tester_model.mdl.zip"));
		assertEquals("<gml/>", new String(export.get("main.gml")));
		assertTrue(export.containsKey(".properties"));
	}

	@Test
	public void unselectedPartsStayOutAMissingModelFailsAnUnknownReportIsNotFound() throws Exception {
		// "0010" selects only model info, so the report holds a single entry.
		assertEquals(1, report("0010", "LOCAL.model.mdl").size());
		// A model that does not exist yields FAILURE instead of a URL.
		assertEquals(Set.of("<string>FAILURE</string>"), report("1110", "LOCAL.nosuch.mdl").keySet());
		// Problem id 0 was never issued, so the download answers 404.
		assertEquals(HttpURLConnection.HTTP_NOT_FOUND, server.send("tester", "secret", "Report.zip?Problemid=0", null).getResponseCode());
	}
}
