/*
 * Replacement for SAP's logging library (com.sap.tc.logging): severity levels.
 */
package com.sap.tc.logging;

/**
 * Unlike SAP's Severity, this stub defines no PATH or FATAL constant.
 */
public class Severity {

	public static final int DEBUG = 100;
	public static final int INFO = 300;
	public static final int WARNING = 400;
	public static final int ERROR = 500;

	public static String toString(int severity) {
		if (severity <= DEBUG)
			return "Debug";
		if (severity < INFO)
			return "Path";
		if (severity < WARNING)
			return "Info";
		if (severity < ERROR)
			return "Warning";
		if (severity < 600)
			return "Error";
		return "Fatal";
	}
}
