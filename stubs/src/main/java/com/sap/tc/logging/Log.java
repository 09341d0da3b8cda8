/*
 * Replacement for SAP's logging library (com.sap.tc.logging): a destination of log lines.
 */
package com.sap.tc.logging;

public abstract class Log {

	abstract void write(String line);
}
