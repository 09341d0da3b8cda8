package com.sap.ds.core.client.impl;

import com.sap.ds.core.client.IClient;
import com.sap.ds.core.session.IDevelopmentSession;

import java.security.Principal;

/***
 * Implementation of a client that is connected to the
 * Development server Runtime.
 * An instance holds a session to identify the unique connection 
 * to the server from teh client. A client can not concurrently 
 * hold multiple sessions to the development server 
 *
 */
public class Client implements IClient  {
	
	
	private Principal ppal;
	
	private String Id;
	private String Name;
	private IDevelopmentSession activeSession;
	
	/**
	 * Constructs a default instance of the client
	 */
	public Client() {
	}
	
	/**
	 * Constructs an instance of the client with
	 * the given name, ID, principal 
	 * @param name
	 * @param id
	 * @param prin
	 */
	public Client(String name, String id, Principal prin) {
		Name = name;
		Id = id;
		ppal = prin;
	}

	/**
	 * Returns the client ID 
	 */
	public String getID() {
		return Id;
	}
	
	/**
	 * Returns the name of this client
	 */
	public String getName() {
		return Name;
	}
	
	/**
	 * Set the name of this client
	 */

	public void setName(String name) {
		Name = name;
	}

	/**
	 * Set the id of this cliet
	 */
	public void setId(String id) {
		Id = id;
	}
	
	
	/**
	 * Name and ID are both "Environment" and there is no principal, so this client lands under the
	 * same map key in the client and workspace managers.
	 */
	public static IClient getEnvironmentClient() {
		return new Client("Environment", "Environment", null);
	}

	/**
	 * Returns the active session of this client
	 */
	public IDevelopmentSession getActiveSession() {
		return activeSession;
	}

	/**
	 * sets the active session of this client
	 */
	public void setActiveSession(IDevelopmentSession session) {
		activeSession = session;
	}

	/**
	 * Validates if the specified session is valid for this client
	 * @param sessionId
	 * @return if the session is valid
	 */
	public boolean isSessionValid(String sessionId) {
		
		// With no active session no ID can match, so this returns false before the session is
		// dereferenced.
		if (this.getActiveSession() == null) return false;
			
		// equals is called on the session's own ID, so that ID must be set; a null argument yields
		// false.
		if (this.getActiveSession().getSessionID().equals(sessionId)) {
			return true;
		}
		return false;
	}
	
/**
 * returns the principal associated with this client
 */
	public Principal getPrincipal() {
		return ppal;
	}
}
