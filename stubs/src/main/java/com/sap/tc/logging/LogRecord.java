/*
 * Replacement for SAP's logging library (com.sap.tc.logging): one record read back from a log.
 */
package com.sap.tc.logging;

import java.util.Date;

import com.sap.guid.IGUID;

public class LogRecord {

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
