/*
 * Reads the monitoring user id and password from the properties of the NWDIRepository extension
 * each time they are requested, so a change to those properties takes effect on the next call.
 */
package com.sap.ds.nwdi.authentication.impl;

import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.runtime.extension.IRepositoryExtension;
import com.sap.ds.nwdi.authentication.IRepositoryAuthentication;

import java.security.Principal;
import java.util.Properties;

/**
 *
 * Basic mechanism to derive an Authentication user (Name /Password) from the
 * properties of the NWDI repository extension.
 *
 */
public class RepositoryMonitoringAuthentication implements IRepositoryAuthentication {


	public Object getUser() {
		
		// The extension is looked up again on every call, not cached.
		IRepositoryExtension repositoryExtension = DevelopmentServer.getInstance().getRuntime().getRepositoryExtension("NWDIRepository");		
		
		Properties prop = repositoryExtension.getProperties();
		String user = prop.getProperty("monitoring.user.id");
		// A missing id comes back as an empty string rather than null.
		if(user == null) {
			user = "";
		}
		return user;
	}

	public String getCredentials() {
		
		IRepositoryExtension repositoryExtension = DevelopmentServer.getInstance().getRuntime().getRepositoryExtension("NWDIRepository");
		
		Properties prop = repositoryExtension.getProperties();
		String pw = prop.getProperty("monitoring.user.password");
		if(pw == null) {
			pw = "";
		}
		return pw;
	}

	public Principal getPrincipal() {
		// No principal is given, because this authentication relies only on the name and password.
		return null;
	}

}
