/*
 * Runs DefaultProtocolHandler without real HTTP. Request and response are dynamic proxies whose
 * only working method hands back an in-memory stream; other calls return null. Decoding wraps a
 * ServiceRequest around the posted operation XML and attaches it to the thread while
 * processRequest parses it, then returns the parameter values. Encoding feeds an output parameter
 * to processResponse and reads the written bytes back with XMLDecoder. A started test server is
 * required, and Item must be registered as a custom type before the object tests run.
 */
package com.sap.ds.core.requests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sap.ds.core.protocolhandlers.DefaultProtocolHandler;
import com.sap.ds.core.types.Parameter;
import com.sap.ds.core.types.ServiceOperation;
import com.sap.engine.boot.TestServer;

/**
 * How the default protocol handler decodes the parameters of a posted operation, type by type, and encodes its answer.
 */
public class DefaultProtocolHandlerTest {

	private static TestServer server;

	/** A custom data type: fields are set through their setters. */
	public static class Item {

		private String name;
		private int count;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}
	}

	/** A result type: a char array and a property declared as Object that holds an item. */
	public static class Result {

		private char[] code;
		private Object content;

		public char[] getCode() {
			return code;
		}

		public void setCode(char[] code) {
			this.code = code;
		}

		public Object getContent() {
			return content;
		}

		public void setContent(Object content) {
			this.content = content;
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		server = new TestServer("ds.user.tester", "secret");
		// Item is declared as a custom type before any test decodes it; the declaring helper comes
		// from ServiceRequestServletTest.
		ServiceRequestServletTest.declareCustomType(Item.class);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The values of the parameters, decoded from the operation's XML. */
	private static Object[] decode(String... values) {
		// Every parameter list is posted as getDataProvider of DataProviderManager; the tests only
		// decode the parameters and never run the operation.
		return decodeOperation(TestServer.operation("DataProviderManager", "getDataProvider", values));
	}

	private static Object[] decodeOperation(String operation) {
		ByteArrayInputStream body = new ByteArrayInputStream(operation.getBytes(StandardCharsets.UTF_8));
		// isFinished reports true once no bytes remain, and setting a read listener is ignored.
		ServletInputStream in = new ServletInputStream() {

			public int read() {
				return body.read();
			}

			public boolean isFinished() {
				return body.available() == 0;
			}

			public boolean isReady() {
				return true;
			}

			public void setReadListener(ReadListener listener) {
			}
		};
		// Only getInputStream answers; any other request method gets null, so this works only
		// while decoding needs nothing else from the request.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class },
				(proxy, method, arguments) -> method.getName().equals("getInputStream") ? in : null);
		// No response is needed for decoding; the last argument supplies the name tester.
		ServiceRequest serviceRequest = new ServiceRequest(request, null, () -> "tester");
		serviceRequest.setProtocolHandler(new DefaultProtocolHandler());
		// Attached before processRequest and detached in finally, so a failing decode never leaves
		// this request bound to the test thread.
		serviceRequest.attachtoThread();
		try {
			Parameter[] parameters = serviceRequest.getProtocolHandler().processRequest().getInputParameters();
			Object[] decoded = new Object[parameters.length];
			for (int i = 0; i < parameters.length; i++)
				decoded[i] = parameters[i].getValue();
			return decoded;
		} finally {
			serviceRequest.detachfromThread();
		}
	}

	@Test
	public void simpleTypes() {
		// The type attribute picks the Java type: int and number become Integer, float becomes
		// Float, boolean becomes Boolean, and an empty string element stays "" rather than null.
		assertArrayEquals(new Object[] { "text", Integer.valueOf(7), Float.valueOf(1.5f), Boolean.TRUE, Integer.valueOf(42), "" },
				decode("<value type=\"string\">text</value>", "<value type=\"int\">7</value>",
						"<value type=\"float\">1.5</value>", "<value type=\"boolean\">true</value>",
						"<value type=\"number\">42</value>", "<value type=\"string\"></value>"));
	}

	@Test
	public void parametersOnSeparateLines() {
		// Whitespace and newlines between parameter elements don't turn into extra parameters.
		assertArrayEquals(new Object[] { "text", Integer.valueOf(7) },
				decodeOperation("<operation name=\"getDataProvider\" service=\"DataProviderManager\">\n"
						+ "  <parameter><value type=\"string\">text</value></parameter>\n"
						+ "  <parameter><value type=\"int\">7</value></parameter>\n</operation>"));
	}

	/** The answer to an operation with the given result, read back as a client reads it. */
	private static Object answer(Object result) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ServletOutputStream out = new ServletOutputStream() {

			public void write(int b) {
				body.write(b);
			}

			public boolean isReady() {
				return true;
			}

			public void setWriteListener(WriteListener listener) {
			}
		};
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(HttpServletResponse.class.getClassLoader(),
				new Class[] { HttpServletResponse.class },
				(proxy, method, arguments) -> method.getName().equals("getOutputStream") ? out : null);
		// Only the response is used when encoding, so the request is null.
		ServiceRequest serviceRequest = new ServiceRequest(null, response, () -> "tester");
		serviceRequest.setProtocolHandler(new DefaultProtocolHandler());
		ServiceOperation operation = new ServiceOperation();
		Parameter output = new Parameter();
		output.setValue(result);
		operation.setOutputParameter(output);
		serviceRequest.getProtocolHandler().processResponse(operation);
		// The answer is a sequence of elements XMLDecoder understands but has no root; wrapping it
		// in java makes a readable document.
		String xml = "<java>" + body.toString("UTF-8") + "</java>";
		// Decode errors are rethrown as AssertionError carrying the XML, and Result's class loader
		// lets the decoder find the nested test classes.
		try (XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), null,
				e -> { throw new AssertionError(xml, e); }, Result.class.getClassLoader())) {
			return decoder.readObject();
		}
	}

	@Test
	public void answerKeepsCharArraysAndTheTypeAPropertyHolds() throws Exception {
		Result result = new Result();
		result.setCode(new char[] { 'a', 'b' });
		Item item = new Item();
		item.setName("first");
		result.setContent(item);
		Result decoded = (Result) answer(result);
		// The char array survives intact, and content comes back as an Item although it is
		// declared as Object.
		assertArrayEquals(new char[] { 'a', 'b' }, decoded.getCode());
		assertEquals("first", ((Item) decoded.getContent()).getName());
	}

	@Test
	public void objects() {
		// Objects come from a classname plus named val children applied through setters; classname
		// HASHMAP instead yields a HashMap with one entry per val.
		Object[] decoded = decode("<value type=\"object\" classname=\"" + Item.class.getName() + "\">"
				+ "<val name=\"name\" type=\"string\">first</val><val name=\"count\" type=\"int\">3</val></value>",
				"<value type=\"object\" classname=\"HASHMAP\"><val name=\"key\" type=\"string\">value</val></value>");
		Item item = (Item) decoded[0];
		assertEquals("first", item.getName());
		assertEquals(3, item.getCount());
		HashMap<String, String> map = new HashMap<>();
		map.put("key", "value");
		assertEquals(map, decoded[1]);
	}

	@Test
	public void arrays() {
		// Arrays give arrtype, size and val elements named by index; arrtype selects int, boolean
		// or float primitive arrays, String arrays, or arrays of a custom class.
		Object[] decoded = decode(
				"<value type=\"array\" arrtype=\"int\" size=\"2\"><val name=\"0\" type=\"int\">1</val><val name=\"1\" type=\"int\">2</val></value>",
				"<value type=\"array\" arrtype=\"string\" size=\"2\"><val name=\"0\" type=\"string\">a</val><val name=\"1\" type=\"string\">b</val></value>",
				"<value type=\"array\" arrtype=\"boolean\" size=\"1\"><val name=\"0\" type=\"boolean\">true</val></value>",
				"<value type=\"array\" arrtype=\"float\" size=\"1\"><val name=\"0\" type=\"float\">0.5</val></value>",
				"<value type=\"array\" arrtype=\"" + Item.class.getName() + "\" size=\"1\"><val name=\"0\" type=\""
						+ Item.class.getName() + "\"><val name=\"name\" type=\"string\">only</val></val></value>");
		assertArrayEquals(new int[] { 1, 2 }, (int[]) decoded[0]);
		assertArrayEquals(new String[] { "a", "b" }, (String[]) decoded[1]);
		assertArrayEquals(new boolean[] { true }, (boolean[]) decoded[2]);
		// A delta of 0 demands exact float equality.
		assertArrayEquals(new float[] { 0.5f }, (float[]) decoded[3], 0f);
		assertEquals("only", ((Item[]) decoded[4])[0].getName());
	}
}
