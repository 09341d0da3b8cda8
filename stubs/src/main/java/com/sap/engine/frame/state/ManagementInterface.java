/*
 * Stand-in for the engine's management interface: what a service offers to the monitors.
 */
package com.sap.engine.frame.state;

public interface ManagementInterface {
}
