/*
 * Stand-in for the engine's user management (UME): the users. A user with logon ID x exists
 * while the system property ds.user.x holds its password; service users are kept in memory.
 */
package com.sap.security.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Users implements IUserFactory, IServiceUserFactory {

	private static final String PASSWORD_PROPERTY_PREFIX = "ds.user.";

	private final Map<String, IUser> serviceUsers = new ConcurrentHashMap<>();

	public IUser getUserByLogonID(String logonId) throws UMException {
		if (logonId != null) {
			if (System.getProperty(PASSWORD_PROPERTY_PREFIX + logonId) != null) {
				return new UserAccount(logonId);
			}
			IUser serviceUser = serviceUsers.get(logonId);
			if (serviceUser != null) {
				return serviceUser;
			}
		}
		throw new UMException("No user with logon ID " + logonId);
	}

	public IUser getServiceUser(String name) throws UMException {
		IUser serviceUser = name == null ? null : serviceUsers.get(name);
		if (serviceUser == null) {
			throw new UMException("No service user " + name);
		}
		return serviceUser;
	}

	public IUser createServiceUser(String name) throws UMException {
		if (name == null) {
			throw new UMException("A service user needs a name");
		}
		IUser serviceUser = new UserAccount(name);
		if (serviceUsers.putIfAbsent(name, serviceUser) != null) {
			throw new UMException("Service user " + name + " exists already");
		}
		return serviceUser;
	}

	/** The user, if the password is the user's; otherwise null. */
	IUser logon(String logonId, String password) {
		String userPassword = System.getProperty(PASSWORD_PROPERTY_PREFIX + logonId);
		if (userPassword == null || !userPassword.equals(password)) {
			return null;
		}
		return new UserAccount(logonId);
	}
}
