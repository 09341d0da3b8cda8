package com.sap.ds.nwdi.authentication.impl;

import com.sap.ds.nwdi.authentication.IRepositoryAuthentication;

import java.security.Principal;

public class RepositorySSOAuthentiaction implements IRepositoryAuthentication{

	private Principal user;
	private String credentials;
	private Principal principal;

	/*
	 * Create Authentication object from the given Principal, with empty credentials.
	 * @param principal - the authenticated user
	 */
	public RepositorySSOAuthentiaction(Principal principal) {
		// User and principal are the same object, and the credentials are always empty.
		this.user = principal;
		this.credentials = "";
		this.principal = principal;
	}

	@Override
	public Object getUser() {
		return this.user;
	}

	@Override
	public String getCredentials() {
		return this.credentials;
	}

	@Override
	public Principal getPrincipal() {
		return this.principal;
	}

}
