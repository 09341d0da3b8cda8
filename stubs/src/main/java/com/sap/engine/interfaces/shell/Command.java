/*
 * Stand-in for the engine's shell command.
 */
package com.sap.engine.interfaces.shell;

import java.io.InputStream;
import java.io.OutputStream;

public interface Command {

	String getName();

	String getGroup();

	String getHelpMessage();

	void exec(Environment environment, InputStream in, OutputStream out, String[] arguments);
}
