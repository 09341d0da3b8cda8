/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the access of one user to the development configuration.
 */
package com.sap.di.sdic;

import java.util.Hashtable;

import com.sap.di.sdic.configuration.DiDevelopmentConfiguration;
import com.sap.di.sdic.exception.DiException;

public interface DiManager {

	DiDevelopmentConfiguration getDevConfig() throws DiException;

	String getDevConfigName();

	Hashtable getEnvironment() throws DiException;

	DiLocation location();

	void setActivitiesCached(boolean cached);
}
