/*
 * Stand-in for the engine's user management (UME): logs users of HTTP requests on and off.
 */
package com.sap.security.api.logon;

import com.sap.security.api.IUser;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface IAuthenticator {

	/** The logged-in user; logs the user of the request on if needed; null if refused. */
	IUser forceLoggedInUser(HttpServletRequest request, HttpServletResponse response);

	/** The logged-in user, or null. */
	IUser getLoggedInUser(HttpServletRequest request, HttpServletResponse response);

	void logout(HttpServletRequest request, HttpServletResponse response);

	void forceLogoffUser(HttpServletRequest request, HttpServletResponse response, String target);
}
