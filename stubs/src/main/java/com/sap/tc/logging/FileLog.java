/*
 * Replacement for SAP's logging library (com.sap.tc.logging): a log destination that appends
 * lines to one file.
 */
package com.sap.tc.logging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileLog extends Log {

	private final String path;

	FileLog(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	synchronized void write(String line) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file, true)) {
			out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			System.err.println(line);
		}
	}
}
