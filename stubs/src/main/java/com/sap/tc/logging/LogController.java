/*
 * Replacement for SAP's logging library (com.sap.tc.logging): what locations and categories
 * share. A controller writes a record when its severity reaches the effective severity, which is
 * the system property "ds.trace.severity" (default 300, info).
 */
package com.sap.tc.logging;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.sap.ds.core.requests.ServiceRequest;
import com.sap.ds.core.requests.ServiceRequestBinder;

public abstract class LogController {

	static final String SEPARATOR = " | ";
	static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

	private final String name;

	LogController(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getEffectiveSeverity() {
		return Integer.getInteger("ds.trace.severity", Severity.INFO).intValue();
	}

	public boolean beLogged(int severity) {
		return severity >= getEffectiveSeverity();
	}

	public boolean beDebug() {
		return beLogged(Severity.DEBUG);
	}

	public boolean beInfo() {
		return beLogged(Severity.INFO);
	}

	public boolean beWarning() {
		return beLogged(Severity.WARNING);
	}

	public boolean beError() {
		return beLogged(Severity.ERROR);
	}

	/**
	 * Writes one record on one line: time, severity, source, thread, user, message. The user is the
	 * user of the request the thread works for, empty where it works for none.
	 */
	void write(int severity, String source, String message, Object[] args, Throwable throwable) {
		if (!beLogged(severity))
			return;
		String text = message == null ? "" : message;
		if (args != null && args.length > 0) {
			try {
				text = MessageFormat.format(text, args);
			} catch (IllegalArgumentException e) {
				// keep the text as it is
			}
		}
		if (throwable != null) {
			java.io.StringWriter stack = new java.io.StringWriter();
			throwable.printStackTrace(new java.io.PrintWriter(stack));
			text = text + "\n" + stack;
		}
		String time = new SimpleDateFormat(TIME_FORMAT).format(new Date());
		LoggingManager.getLoggingManager().getTrace().write(time + SEPARATOR + Severity.toString(severity)
				+ SEPARATOR + source + SEPARATOR + Thread.currentThread().getName() + SEPARATOR + user()
				+ SEPARATOR + text.replace("\r", "").replace("\n", "\\n"));
	}

	private static String user() {
		ServiceRequest request = ServiceRequestBinder.getCurrentRequest();
		return request == null || request.getUserPrincipal() == null ? "" : request.getUserPrincipal().getName();
	}
}
