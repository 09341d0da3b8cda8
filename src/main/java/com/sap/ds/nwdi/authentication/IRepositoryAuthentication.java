package com.sap.ds.nwdi.authentication;

import java.security.Principal;

/**
 * Authentication of a user against the NWDI repository.
 * 
 */
public interface IRepositoryAuthentication {

	/**
	 * Returns the user to authenticate: a user name or a principal.
	 * 
	 * @return the user
	 */
	public Object getUser();

	/**
	 * Returns the credentials of the user.
	 * 
	 * @return the credentials
	 */
	public String getCredentials();

	/**
	 * Returns the principal of the user.
	 * 
	 * @return the principal
	 */
	public Principal getPrincipal();
}
