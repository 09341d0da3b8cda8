/*
 * Stand-in for the engine's user management (UME): finds users.
 */
package com.sap.security.api;

public interface IUserFactory {

	IUser getUserByLogonID(String logonId) throws UMException;
}
