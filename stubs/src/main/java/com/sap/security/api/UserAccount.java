/*
 * Stand-in for the engine's user management (UME): a user, known by its logon ID.
 */
package com.sap.security.api;

final class UserAccount implements IUser {

	private final String logonId;

	UserAccount(String logonId) {
		this.logonId = logonId;
	}

	public String getName() {
		return logonId;
	}

	public boolean equals(Object other) {
		return other instanceof UserAccount && ((UserAccount) other).logonId.equals(logonId);
	}

	public int hashCode() {
		return logonId.hashCode();
	}

	public String toString() {
		return logonId;
	}
}
