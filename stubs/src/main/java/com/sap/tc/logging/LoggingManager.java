/*
 * Replacement for SAP's logging library (com.sap.tc.logging): holds the logs trace lines go to.
 * The trace file is <work folder>/log/defaultTrace.trc; the work folder is the system property
 * "ds.work" (the launcher sets it from its settings), else "work".
 */
package com.sap.tc.logging;

import java.io.File;
import java.util.Collection;
import java.util.Collections;

public class LoggingManager {

	private static final LoggingManager INSTANCE = new LoggingManager();

	private final FileLog trace = new FileLog(new File(System.getProperty("ds.work", "work"),
			"log" + File.separator + "defaultTrace.trc").getAbsolutePath());

	public static LoggingManager getLoggingManager() {
		return INSTANCE;
	}

	public Collection getAllLogs() {
		return Collections.singletonList(trace);
	}

	FileLog getTrace() {
		return trace;
	}
}
