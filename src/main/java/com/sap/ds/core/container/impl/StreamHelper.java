package com.sap.ds.core.container.impl;

import com.sap.ds.core.logging.Logger;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamHelper {
	
	private static Location location = Location
			.getLocation(StreamHelper.class.getName());
	/**
	 * switchio - switches the contents of the input stream to the output stream
	 * @param in
	 * @param out
	 * @throws IOException
	 */
	public static void switchio(InputStream in, OutputStream out)
			throws IOException {
		// Reads up to 1024 bytes at a time until end of stream. Neither stream is closed here, so
		// the caller owns both.
		byte[] iodose = new byte[1024];
		int i = -1;
		while ((i = in.read(iodose)) != -1) {
			// A full read writes the whole buffer. A short read writes only the first i bytes, so
			// stale bytes from an earlier pass are never copied.
			if (i == 1024)
				out.write(iodose);
			else
				out.write(iodose, 0, i);
		}

	}

	/**
	 * gets the bytes from the inputstream
	 * 
	 * @param in
	 *            input stream
	 * @return byte[]
	 * @throws IOException
	 */
	public static byte[] getBytes(InputStream in) throws IOException {

		BufferedInputStream stream = new BufferedInputStream(in);
		// available() only sets the starting capacity. A 0 estimate still works because the output
		// grows as bytes arrive.
		ByteArrayOutputStream result = new ByteArrayOutputStream(in.available());
		byte[] buffer = new byte[4096];
		int i = -1;
		// Reads to end of stream. The wrapped stream is left open for the caller.
		while ((i = stream.read(buffer)) != -1) {
			if (i == 4096)
				result.write(buffer);
			else
				result.write(buffer, 0, i);
		}

		return result.toByteArray();
	}

	/**
	 * closes the input stream
	 * @param stream
	 */
	public static void close(InputStream stream) {

		// A null stream is ignored. A failure while closing is logged as a warning and not
		// rethrown.
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (IOException e) {
			Logger.simpleTrace(Severity.WARNING, location, "IO exception caught " + e.getMessage(), "", null);
		}
	}

	/**
	 * closes the output stream
	 * @param stream
	 */
	public static void close(OutputStream stream) {

		try {
			if (stream != null) {
				stream.close();
			}
		} catch (IOException e) {
			Logger.simpleTrace(Severity.WARNING, location, "IO exception caught " + e.getMessage(), "", null);
		}
	}
	
	
	/**
	 * returns file contents in form of bytes
	 * @param file
	 * @return byte[]
	 * @throws IOException
	 */
	public static byte[] getFileContent(File file) throws IOException {
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(file);
			return getBytes(fileInputStream);
		} finally {
			// Runs even when reading fails. If the constructor threw, the stream is still null and
			// close skips it.
			close(fileInputStream);
		}
	}

	/**
	 * Buffers the whole stream in memory and consumes it without closing it. The returned copy can
	 * be read independently.
	 */
	public static InputStream copyStream(InputStream inputStream)
	throws IOException {
		
			byte[] buf = getBytes(inputStream);
			return new ByteArrayInputStream(buf);
	}
	
}
