/*
 * Stand-in for the engine's shell: services register their commands with it.
 */
package com.sap.engine.interfaces.shell;

public interface ShellInterface {

	int registerCommands(Command[] commands);

	void unregisterCommands(int id);
}
