package com.sap.vds.core.container.impl;

import com.sap.ds.core.logging.Logger;
import com.sap.tc.logging.Location;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This utility class is used for stream handling
 */
public class StreamHelper {
	private static Location location = Location.getLocation(StreamHelper.class.getName());

	/**
	 * Reads InputStream and writes it on Outputstream
	 */
	public static void switchio(InputStream inputStream, OutputStream outputStream) throws IOException{
		// Neither stream is closed or flushed here, and the input is read to its end.
		byte[] buff = new byte[1024];//buffer size
		int numberOfBytes = -1;
		while ((numberOfBytes = inputStream.read(buff)) != -1) {
			// A full buffer writes all 1024 bytes, which is the same as write(buff, 0, 1024).
			if(numberOfBytes == 1024){
				outputStream.write(buff);
			}else{
				outputStream.write(buff, 0, numberOfBytes);
			}
		}
	}
	
	/**
	 * Returns the byte array of the given InputStream
	 */
	public static byte[] getBytes(InputStream inputStream) throws IOException{
		// The entire content is held in memory. For example, 10000 bytes may arrive as 4096 + 4096
		// + 1808. The caller must close the input.
		BufferedInputStream in = new BufferedInputStream(inputStream);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buff = new byte[4096];//buffer size
		int numberOfBytes = -1;
		while ((numberOfBytes = in.read(buff)) != -1) {
			if(numberOfBytes == 4096){
				out.write(buff);
			}else{
				out.write(buff, 0, numberOfBytes);
			}
		}

		return out.toByteArray();
	}
	
	/**
	 * Closes the given InputStream
	 */
	public static void close(InputStream inputStream){
		try {
			if(inputStream != null)
				inputStream.close();
		} catch (IOException e) {
			// Close failures are traced at level 400 and swallowed, so closing never throws.
			Logger.simpleTrace(400,location,"IOException occurred while closing the stream Reason "+e.getMessage(), "",null);
		}
	}
	
	/**
	 * Closes the given OutputStream
	 */
	public static void close(OutputStream outputStream){
		try {
			if(outputStream != null)
				outputStream.close();
		} catch (IOException e) {
			Logger.simpleTrace(400,location,"IOException occurred while closing the stream Reason "+e.getMessage(), "",null);
		}
	}
	
	/**
	 * Returns the byte array of the given file
	 */
	public static byte[] getFileContent(File file) throws IOException{//closing stream
		FileInputStream stream = null;
		try {
			// If the constructor throws, stream stays null, and close tolerates that in finally.
			stream = new FileInputStream(file);
			return getBytes(stream);
		} finally {
			close(stream);
		}
	}
	
	/**
	 * To create a copy of given InputStream
	 */
	public static InputStream copyStream(InputStream source) throws IOException {
		// The source is read to its end but not closed. The copy is held in memory and needs no
		// closing.
		return new ByteArrayInputStream(getBytes(source));
	}
	
}
