package com.sap.ds.core.security;

import java.security.Principal;

/**
 * Security provider centralizes functions, which are never changed until
 * Development Server is restarted.
 */
public interface ISecurityProvider { 
	/**
	 * Logs in the user provided by LoginContext
	 * 
	 * @param context
	 * @return Logged in user
	 * @throws SecurityException
	 */
	public Principal login(LoginContext context) throws SecurityException;

	/**
	 * Returns logged in user
	 * 
	 * If user hasn't logged in yet, null will be returned.
	 * 
	 * @param context
	 * @throws SecurityException
	 */
	public Principal getLoggedInUser(LoginContext context)
		throws SecurityException;

	/**
	 * Logs out the user, who already had been logged in by login() method.
	 * 
	 * @param context
	 * @throws SecurityException
	 */
	public void logout(LoginContext context) throws SecurityException;

	/**
	 * Logs off the displayed user even there is no subject.
	 * 
	 * @param context
	 * @throws SecurityException
	 */
	public void forcelogoff(LoginContext context) throws SecurityException;
}
