/*
 * Replacement for SAP's logging library (com.sap.tc.logging): what locations and categories
 * share. A controller writes a record when its severity reaches the effective severity, which is
 * the system property "ds.trace.severity" (default 300, info).
 */
package com.sap.tc.logging;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class LogController {

	static final String SEPARATOR = " | ";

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

	/** Writes one record: time, severity, source, thread, message, each on one line. */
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
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
		LoggingManager.getLoggingManager().getTrace().write(time + SEPARATOR + Severity.toString(severity)
				+ SEPARATOR + source + SEPARATOR + Thread.currentThread().getName() + SEPARATOR
				+ text.replace("\r", "").replace("\n", "\\n"));
	}
}
