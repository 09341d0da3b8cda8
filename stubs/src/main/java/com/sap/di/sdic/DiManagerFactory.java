/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the entry point, bound in JNDI as "tc~di~sdic~srv"; hands out a DiManager per user environment.
 */
package com.sap.di.sdic;

import java.util.Hashtable;

import com.sap.di.sdic.callback.DiRepositoryCallback;
import com.sap.di.sdic.exception.DiException;

public interface DiManagerFactory {

	DiManager getDiManager(Hashtable environment) throws DiException;

	DiConfigurationParameters getConfigurationParameters();

	void enlistRepositoryCallback(DiRepositoryCallback callback);

	void delistRepositoryCallback(DiRepositoryCallback callback);

	void registerNamespace(String prefix, String uri) throws DiException;
}
