package com.sap.ds.nwdi.authentication.impl;

import com.sap.ds.nwdi.authentication.IRepositoryAuthentication;
import com.sap.ds.nwdi.sdic.impl.DsNwdiManagerFactoryImpl;

import java.security.Principal;

public class RepositoryBasicAuthentication implements IRepositoryAuthentication {
	
	private String user;
	private String credentials;
	private Principal principal;
	
	/**
	 * Creates Authentication object using the user name derived from the
	 * given principal and the password provided in the NWDI configuration.
	 * 
	 * @param principle
	 */
	public RepositoryBasicAuthentication(Principal principle){	
		// A null principal fails here with a NullPointerException.
		this.user = principle.getName();
		// The password is read once, so later configuration changes do not affect existing
		// instances.
		credentials = DsNwdiManagerFactoryImpl.getInstance().
		              getDsNwdiConfiguration().
		              getProperty("basic.authentication.password");
	}
	
	@Override
	public Object getUser() {
		return user;
	}

	@Override
	public String getCredentials() {
		return credentials;
	}

	@Override
	public Principal getPrincipal() {
		return principal;
	}

}
