/*
 * Replacement for SAP's logging library (com.sap.tc.logging): one record read back from a log.
 */
package com.sap.tc.logging;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import com.sap.guid.GUIDGeneratorFactory;
import com.sap.guid.IGUID;

public class LogRecord {

	private static final String[] SEVERITIES = { "Debug", "Path", "Info", "Warning", "Error", "Fatal" };

	private final IGUID id;
	private final Date time;
	private final int severity;
	private final String sourceName;
	private final String threadName;
	private final String user;
	private final String message;

	LogRecord(IGUID id, Date time, int severity, String sourceName, String threadName, String user, String message) {
		this.id = id;
		this.time = time;
		this.severity = severity;
		this.sourceName = sourceName;
		this.threadName = threadName;
		this.user = user;
		this.message = message;
	}

	/**
	 * The record of one line as {@link LogController} writes it (time, severity, source, thread,
	 * user, message), with a new id; null where the line is no such record.
	 */
	public static LogRecord parse(String line) {
		String[] fields = line.split(" \\| ", 6);
		if (fields.length < 6)
			return null;
		Date time;
		try {
			time = new SimpleDateFormat(LogController.TIME_FORMAT).parse(fields[0]);
		} catch (ParseException e) {
			return null;
		}
		int severity = Arrays.asList(SEVERITIES).indexOf(fields[1]);
		if (severity < 0)
			return null;
		return new LogRecord(GUIDGeneratorFactory.getInstance().createGUIDGenerator().createGUID(), time,
				(severity + 1) * 100, fields[2], fields[3], fields[4], fields[5]);
	}

	public IGUID getId() {
		return id;
	}

	public Date getTime() {
		return time;
	}

	public int getSeverity() {
		return severity;
	}

	public String getSourceName() {
		return sourceName;
	}

	public String getThreadName() {
		return threadName;
	}

	public String getUser() {
		return user;
	}

	public String getMessage() {
		return message;
	}
}
