/*
 * Stand-in for the engine's listener of a management interface.
 */
package com.sap.engine.frame.state;

public interface ManagementListener {
}
