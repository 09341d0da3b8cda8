/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the DiManagerFactory bound in JNDI as
 * "tc~di~sdic~srv". It hands out managers on the repository kept by this process (a BASIC login's
 * password is checked against the setting ds.user.<name>, as the engine's users have) and keeps
 * the enlisted repository callbacks and the registered property namespaces.
 */
package com.sap.di.sdic.local;

import java.security.Principal;
import java.util.Hashtable;

import com.sap.di.sdic.DiConfigurationParameters;
import com.sap.di.sdic.DiManager;
import com.sap.di.sdic.DiManagerFactory;
import com.sap.di.sdic.callback.DiRepositoryCallback;
import com.sap.di.sdic.exception.DiAuthenticationException;
import com.sap.di.sdic.exception.DiException;

public class LocalDiManagerFactory implements DiManagerFactory {

	public LocalDiManagerFactory() {
	}

	public DiManager getDiManager(Hashtable environment) throws DiException {
		Object principal = environment.get("sdic.security.principal");
		String user = principal instanceof Principal ? ((Principal) principal).getName()
				: principal == null ? null : principal.toString();
		if (user == null || user.isEmpty()) {
			throw new DiAuthenticationException("No user given in sdic.security.principal");
		}
		// the logon ticket (SSO2) is taken as it is
		if ("BASIC".equals(environment.get("sdic.security.authentication")) && !String.valueOf(
				environment.get("sdic.security.credentials")).equals(System.getProperty("ds.user." + user))) {
			throw new DiAuthenticationException("Wrong password for user " + user);
		}
		return new LocalManager(environment, user);
	}

	public DiConfigurationParameters getConfigurationParameters() {
		return () -> Dtr.INSTANCE.devConfigName;
	}

	public void enlistRepositoryCallback(DiRepositoryCallback callback) {
		Dtr.INSTANCE.callbacks.add(callback);
	}

	public void delistRepositoryCallback(DiRepositoryCallback callback) {
		Dtr.INSTANCE.callbacks.remove(callback);
	}

	public void registerNamespace(String prefix, String uri) throws DiException {
		Dtr.INSTANCE.registerNamespace(prefix, uri);
	}
}
