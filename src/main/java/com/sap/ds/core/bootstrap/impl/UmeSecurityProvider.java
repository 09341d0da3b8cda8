/*
 * Adapts the ISecurityProvider operations to the authenticator obtained from UMFactory. Each
 * method casts the request and response held by the LoginContext to the servlet types and passes
 * them straight on. The context must therefore carry an HttpServletRequest and an
 * HttpServletResponse, or a ClassCastException is thrown.
 */
package com.sap.ds.core.bootstrap.impl;

import com.sap.ds.core.security.ISecurityProvider;
import com.sap.ds.core.security.LoginContext;
import com.sap.security.api.IUser;
import com.sap.security.api.UMFactory;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UmeSecurityProvider implements ISecurityProvider {

	public Principal login(LoginContext loginContext)
			throws com.sap.ds.core.security.SecurityException {
		// forceLoggedInUser is called rather than getLoggedInUser, and the IUser it returns is
		// handed back directly as the Principal.
		IUser user = UMFactory
				.getAuthenticator()
				.forceLoggedInUser(
						(HttpServletRequest) loginContext.getRequest(),
						(HttpServletResponse) loginContext.getResponse());
		return user;
	}

	public void logout(LoginContext loginContext)
			throws com.sap.ds.core.security.SecurityException {
		UMFactory.getAuthenticator().logout(
				(HttpServletRequest) loginContext.getRequest(),
				(HttpServletResponse) loginContext.getResponse());
	}

	public Principal getLoggedInUser(LoginContext loginContext)
			throws com.sap.ds.core.security.SecurityException {
		return UMFactory.getAuthenticator().getLoggedInUser(
				(HttpServletRequest) loginContext.getRequest(),
				(HttpServletResponse) loginContext.getResponse());
	}

	public void forcelogoff(LoginContext loginContext)
			throws com.sap.ds.core.security.SecurityException {
		// The context payload is cast to String and passed as the third argument, so a payload of
		// any other type fails with ClassCastException.
		UMFactory.getAuthenticator().forceLogoffUser(
				(HttpServletRequest) loginContext.getRequest(),
				(HttpServletResponse) loginContext.getResponse(),
				(String) loginContext.getPayload());
	}

}
