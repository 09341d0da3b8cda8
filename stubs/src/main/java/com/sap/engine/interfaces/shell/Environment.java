/*
 * Stand-in for the engine's shell environment of a command.
 */
package com.sap.engine.interfaces.shell;

public interface Environment {
}
