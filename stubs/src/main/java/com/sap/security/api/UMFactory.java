/*
 * Stand-in for the engine's user management (UME): the entry to users and logon. Users are read
 * from the system properties ds.user.<logon ID> = password; service users live as long as the
 * process.
 */
package com.sap.security.api;

import com.sap.security.api.logon.IAuthenticator;

public final class UMFactory {

	private static final Users USERS = new Users();
	private static final IAuthenticator AUTHENTICATOR = new Authenticator(USERS);

	private UMFactory() {
	}

	public static IAuthenticator getAuthenticator() {
		return AUTHENTICATOR;
	}

	public static IUserFactory getUserFactory() {
		return USERS;
	}

	public static IServiceUserFactory getServiceUserFactory() {
		return USERS;
	}
}
