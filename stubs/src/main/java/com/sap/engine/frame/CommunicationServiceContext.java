/*
 * Stand-in for the engine's context of a communication service.
 */
package com.sap.engine.frame;

public interface CommunicationServiceContext {
}
