/*
 * Replacement for SAP's logging library (com.sap.tc.logging.reader): reads a log file back, one
 * record per step, in the order it was written.
 */
package com.sap.tc.logging.reader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import com.sap.tc.logging.LogRecord;
import com.sap.tc.logging.interfaces.ILoggingResultSet;

public class ReadableLog {

	private final File file;
	private BufferedReader reader;
	/** The line readNext reads; null at the end. */
	private String next;

	private ReadableLog(File file) {
		this.file = file;
	}

	public static ReadableLog createFileReadLog(String path) {
		return new ReadableLog(new File(path));
	}

	public File getFile() {
		return file;
	}

	/** Opens the file; a missing file reads as empty. */
	public void open() throws IOException {
		close();
		if (file.isFile()) {
			reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8);
			next = reader.readLine();
		}
	}

	public boolean isEOF() {
		return next == null;
	}

	/** The next record; empty where its line is no record. */
	public ILoggingResultSet readNext() throws IOException {
		if (next == null)
			return new Records(null);
		LogRecord record = LogRecord.parse(next);
		next = reader.readLine();
		return new Records(record);
	}

	public void close() throws IOException {
		if (reader != null)
			reader.close();
		reader = null;
		next = null;
	}

	private static class Records implements ILoggingResultSet {

		private final List results;

		Records(LogRecord record) {
			results = record == null ? Collections.emptyList() : Collections.singletonList(record);
		}

		public List getResults() {
			return results;
		}

		public boolean isEmpty() {
			return results.isEmpty();
		}
	}
}
