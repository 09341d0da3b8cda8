/*
 * Replacement for SAP's logging library (com.sap.tc.logging): static log and trace calls that
 * carry a message id.
 */
package com.sap.tc.logging;

public class SimpleLogger {

	public static void log(int severity, Category category, Location location, String messageId, String message) {
		log(severity, category, location, messageId, message, null);
	}

	public static void log(int severity, Category category, Location location, String messageId, String message,
			Object[] args) {
		category.write(severity, category.getName() + "|" + location.getName(), "[" + messageId + "] " + message, args,
				null);
	}

	public static void trace(int severity, Location location, String message) {
		location.write(severity, location.getName(), message, null, null);
	}

	public static void trace(int severity, Location location, String message, Object[] args) {
		location.write(severity, location.getName(), message, args, null);
	}

	public static void trace(int severity, Location location, String messageId, String message) {
		trace(severity, location, messageId, message, null);
	}

	public static void trace(int severity, Location location, String messageId, String message, Object[] args) {
		location.write(severity, location.getName(), "[" + messageId + "] " + message, args, null);
	}

	public static void traceThrowable(int severity, Location location, String messageId, String message,
			Throwable throwable) {
		location.write(severity, location.getName(), "[" + messageId + "] " + message, null, throwable);
	}

	public static void traceThrowable(int severity, Location location, Throwable throwable, String messageId,
			String message, Object[] args) {
		location.write(severity, location.getName(), "[" + messageId + "] " + message, args, throwable);
	}
}
