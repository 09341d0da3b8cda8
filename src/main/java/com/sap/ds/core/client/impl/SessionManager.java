/*
 * Tracks at most one development session per client, keyed by client ID, and keeps the client's
 * own active-session reference in step with that map. doLogin gets or creates the client through
 * the runtime's client manager, closes any earlier session, then opens a new one. doLogout closes
 * the session and then removes the client from the client manager. Closing a session also deletes
 * the client's workspace through the runtime's workspace manager.
 */
package com.sap.ds.core.client.impl;

import com.sap.ds.core.client.IClient;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.logging.LoggingConstants;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.session.IDevelopmentSession;
import com.sap.ds.core.session.ISessionManager;
import com.sap.tc.logging.Location;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Implementation of the Session manager service
 */
public class SessionManager implements ISessionManager  {
	
	/**
	 * Maps a client ID to its DevSession; hasSession checks this map before a new session is
	 * created.
	 */
	private HashMap _allSessions;
	
	private static final Location location = Location.getLocation(SessionManager.class.getName());

	public SessionManager()   {
		
		_allSessions = new HashMap();
	}

	/**
	 * Copies the map values into an array sized to the map, in HashMap iteration order rather than
	 * creation order.
	 */
	public IDevelopmentSession[] getAllSessions() {
		
		IDevelopmentSession[] sessions = new IDevelopmentSession[_allSessions.size()];
		
		Collection col = _allSessions.values();
		Iterator iter = col.iterator();
		
		int i = 0;
		while(iter.hasNext()) {
			IDevelopmentSession element = (IDevelopmentSession)iter.next();
			sessions[i] = element;
			i++;
		}

		return sessions;
	}

	/**
	 * Always returns a one-element array; the element is null when the client has no active
	 * session.
	 */
	public IDevelopmentSession[] getSessionsforUser(IClient client) {
		return 	new IDevelopmentSession[]{client.getActiveSession()};
	}

	public boolean isSessionActive(IDevelopmentSession session) {
		return session.isActive();
	}

	public boolean isUserinActiveSession(IClient client) {
		
		
		if (client.getActiveSession() != null) {
			return true;
		}
		
		return false;
	}

	public IDevelopmentSession createNewUserSession(IClient client) throws ServiceException {
		
		DevSession clientSession = null;
		
		// A second session for the same client ID is refused, so callers must run closeSession
		// first, as doLogin does.
		if (hasSession(client.getID())) {
			ServiceException e = new ServiceException("User already in a session, Close that session before attempting to open a new one");
			if (LoggingConstants.DEVSERVER_CATEGORY.beError() || location.beError()) {
				LoggingConstants.DEVSERVER_CATEGORY.logThrowableT(500,location, e.getMessage(), e);
			}

			throw e;
		}
		
		clientSession = new DevSession(client);
		clientSession.setIsActive(true);
		clientSession.setLoginTime(new Date().toString());
		// Setting the ID to its own value leaves the generated client-name-plus-GUID ID unchanged.
		clientSession.setSessionID(clientSession.getSessionID());
		client.setActiveSession(clientSession);
		_allSessions.put(client.getID(), clientSession);
		
		return clientSession;
	}

	/**
	 * sessionId is not used; the session is found by client ID alone. The map entry is removed and
	 * the client's reference cleared before its workspace is deleted.
	 */
	public void closeSession(String sessionId, IClient client) throws ServiceException {
	
		if (hasSession(client.getID())) {
			_allSessions.remove(client.getID());
			client.setActiveSession(null);

			((ClientWorkspaceManager)(DevelopmentServer.getInstance()).getRuntime().getWorkspaceManager()).deleteWorkspace(client);			
			
		} else {
			ServiceException e = new ServiceException("User does not have a valid session with the development server");
			throw e;
		}
		
	}
	
	/**
	 * Clears only the client's reference, leaving the map entry, so hasSession still sees the
	 * client and a later createNewUserSession throws until closeSession runs.
	 */
	public void logoffwithoutsessionclose(IClient client) throws ServiceException {
		
		if (client.getActiveSession() == null) {
			ServiceException e = new ServiceException("User not in a session, cannot log off");	
			Logger.simpleLog(500,location, "User not in a session, cannot log off","","DS.vds_core.000000",e,null);
			throw e;
		} else {
			client.setActiveSession(null);
		}
	}

	public void invalidate() {
	}

	public void initialize() {
		
	}

	public boolean doLogin(Principal principal) {

		IClient client = (DevelopmentServer.getInstance()).getRuntime().getClientManager().getClient(principal);

		// drop any earlier session of this client before opening a new one
		try {
			// The empty session ID is harmless because closeSession ignores it; a client with no
			// session makes it throw, which is logged at level 100 and then ignored.
			closeSession("",client);
		} catch (ServiceException se) {
			Logger.log(100,location, se.getMessage(),"",se);
		}

		try {
			createNewUserSession(client);
		} catch (ServiceException e) {
			Logger.log(500,location, e.getMessage(),"",e);
			return false;
		}
	return true;
	}

	public boolean doLogout(Principal principal) {

		Logger.log(100,location, "Logging out user: " + principal.getName(),"");
		ClientConnectionManager mgr = (ClientConnectionManager)DevelopmentServer.getInstance().getRuntime().getClientManager();
		String clientID = principal.getName();
	
		IClient client = mgr.getClient(principal);
		try {
			closeSession("",client);
			// Reached only when closeSession succeeds; otherwise the client, possibly just created
			// by getClient, stays registered and false is returned.
			mgr.removeClient(clientID);
			return true;
		} catch (ServiceException e) {
			Logger.log(300,location, e.getMessage(),"",e);
			return false;
		}
		
	}
	
	private boolean hasSession(String userID) {
		
		if (_allSessions.containsKey(userID)) {
			return true;
		} 
		
		return false;
	}
	
	public String[] listLoggedinUsers()  {
		IDevelopmentSession[] developmentSessions = this.getAllSessions();
		ArrayList users = new ArrayList();
		for ( int i = 0; developmentSessions != null && i < developmentSessions.length; i++) {
			// One entry per stored session; an empty map yields an empty array.
			users.add(developmentSessions[i].getClientID());
		}
		return (String[])users.toArray(new String[0]);
 	}
}
