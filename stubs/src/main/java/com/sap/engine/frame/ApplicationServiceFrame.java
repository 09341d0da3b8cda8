/*
 * Stand-in for the engine's application service frame: the class the engine starts and stops.
 */
package com.sap.engine.frame;

public interface ApplicationServiceFrame {

	void start(ApplicationServiceContext context) throws ServiceException;

	void stop() throws ServiceRuntimeException;
}
