package com.sap.ds.core.client;

import java.security.Principal;

/* 
 * This interface represents the contract between development infrastructure and deployers for managing clients
 */
public interface IClientConnectionManager {

	/**
	 * Returns the client associated with the supplied user
	 * 
	 * @param user -
	 *            the user's principal
	 * @return - the client
	 */
	public IClient getClient(Principal user);

	/**
	 * Returns a list of all the clients
	 * 
	 * @return all the clients
	 */
	public IClient[] getAllClients();

}
