package com.sap.ds.core.client.impl;

import com.sap.ds.core.client.IClient;
import com.sap.ds.core.session.IDevelopmentSession;
import com.sap.vds.core.common.GUIDProvider;

/**
 * Implementation of a session with the development server
 * An instnace of the this class provides the client with a session
 * to the development server runtime. A client can either be connected
 * or completely discorded from the session.
 *
 */
public class DevSession implements IDevelopmentSession  {
	
	private String ID;
	
	private IClient _theuser;
	
	/**
	 * Starts false; SessionManager sets it to true when it creates the session.
	 */
	private boolean isactive;
	
	/**
	 * Null until setLoginTime is called; it holds text, not a parsed time.
	 */
	private String logingTime;
	
	/**
	 * conctructs a session for the specified client obj
	 * @param client
	 */
	public DevSession(IClient client) {
		
		_theuser = client;
		// The client name prefix ties the ID to its client; the GUID suffix separates sessions of
		// the same client.
		ID = client.getName() + GUIDProvider.getGUID();
	}

	/**
	 * replaces the generated session ID
	 * @param sessionId
	 */
	public void setSessionID(String sessionId) {
		ID = sessionId;
	}
	
	public boolean isActive() {
		
		return isactive;
	}
	
	/**
	 * Sets the state of the session
	 * @param isActive
	 */
	public void setIsActive(boolean isActive) {
		isactive = isActive;
	}

	/**
	 * Returns the id of the client associated with this session
	 */
	public String getClientID() {
		// This is read through the client each time, so a later setId on the client changes the
		// value returned.
		return _theuser.getID();
	}

	/**
	 * Return the session ID of this session object
	 */
	public String getSessionID() {
		return ID;
	}

	/**
	 * Returns the time this session has been created at 
	 */
	public String getLoginTime() {
		return logingTime;
	}

	/**
	 * Set the login time of this session this info is used for
	 * bookkeeping 
	 */
	public void setLoginTime(String time) {
		logingTime = time;
	}
	

}
