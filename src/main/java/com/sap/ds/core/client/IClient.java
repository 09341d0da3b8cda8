package com.sap.ds.core.client;

import com.sap.ds.core.session.IDevelopmentSession;

import java.security.Principal;

/* 
 * This interface represents a Development Server / Build Runtime Client
 * 
 */
public interface IClient {

	/**
	 * Method to retrieve the ID of the client
	 * 
	 * @return - the client ID
	 */
	public String getID();

	/**
	 * Method to get the name of the client
	 * 
	 * @return - the client name
	 */
	public String getName();

	/**
	 * Method to set the name of the client
	 * 
	 * @param name -
	 *            the client name
	 */
	public void setName(String name);

	/**
	 * Method to set a new ID onto the client - typically called when
	 * Development infrastructure allocates the ID
	 * 
	 * @param id -
	 *            the new client ID
	 */
	public void setId(String id);

	/**
	 * Method to get a client's active session
	 * 
	 * @return - the client's active session
	 */
	public IDevelopmentSession getActiveSession();

	/**
	 * Method to set the active session on a client
	 * 
	 * @param session -
	 *            the active session
	 */
	public void setActiveSession(IDevelopmentSession session);

	/**
	 * Method to check the validity of the client's session
	 * 
	 * @param clientSessionID -
	 *            the client's session ID
	 * @return - true if the supplied session is valid
	 */
	public boolean isSessionValid(String clientSessionID);

	/**
	 * Returns the principal associated to the client
	 * @return the client's principal
	 */
	public Principal getPrincipal();
}
