/*
 * Stand-in for the engine's communication service frame.
 */
package com.sap.engine.frame;

public interface CommunicationServiceFrame {
}
