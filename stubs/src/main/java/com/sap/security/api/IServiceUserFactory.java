/*
 * Stand-in for the engine's user management (UME): service users, technical users of the
 * engine's services that do not log on with a password.
 */
package com.sap.security.api;

public interface IServiceUserFactory {

	IUser getServiceUser(String name) throws UMException;

	IUser createServiceUser(String name) throws UMException;
}
