/*
 * Stand-in for the engine's Deploy Controller client API: the client's log, written through a
 * logger of the caller.
 */
package com.sap.engine.services.dc.api.util;

public class DALog {

	public interface Logger {

		void trace(int severity, String text);

		void traceThrowable(String text, Throwable throwable);

		void log(int severity, String text);

		void logThrowable(String text, Throwable throwable);

		void flush();

		void close();
	}

	private final Logger logger;

	private DALog(Logger logger) {
		this.logger = logger;
	}

	public static DALog getInstance(Logger logger) {
		return new DALog(logger);
	}
}
