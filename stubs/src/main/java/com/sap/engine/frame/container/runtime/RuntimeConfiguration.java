/*
 * Stand-in for the engine's runtime configuration: a service's handler of property changes.
 */
package com.sap.engine.frame.container.runtime;

import java.util.Properties;

import com.sap.engine.frame.ServiceException;

public abstract class RuntimeConfiguration {

	/** The engine hands over the changed service properties; the service refuses a change it cannot apply. */
	public abstract void updateProperties(Properties properties) throws ServiceException;
}
