package com.sap.ds.core.session;

import com.sap.ds.core.client.IClient;
import com.sap.ds.core.exceptions.ServiceException;

import java.security.Principal;

/**
 * This interface allows to instances which provide operation to manage Sessions.
 */
public interface ISessionManager {
    /**
     * Returns a list of all Sessions currently created on the server.
     * @return an array containing all Development Session instances.
     */
    IDevelopmentSession[] getAllSessions();
    
    /**
     * Returns all Development Sessions associated with a specific Client.
     * @param client the Client
     * @return an array containing all Development Session instances.
     */
    IDevelopmentSession[] getSessionsforUser(IClient client);
 
    /**
     * Checks whether the Development Session is currently active on the server.
     * @param session the Development Session
     * @return <code>true</code>, if the Development Session is active, otherwise <code>false</code>.
     */
    boolean isSessionActive(IDevelopmentSession session);
    
    /**
     * Checks whether the Client is currently signed-in to the server.
     * @param client the Client
     * @return <code>true</code>, if the Client is signed in, otherwise <code>false</code>.
     */
    boolean isUserinActiveSession(IClient client);
    
    /**
     * Creates a new Development Session for the Client.
     * @param client the Client
     * @return the technical Development Session
     * @throws ServiceException if the Session can not be created.
     */
    IDevelopmentSession createNewUserSession(IClient client) throws ServiceException;
    
    /**
     * Closes the Session. 
     * @param sessionID the id of the session to be closed.
     * @throws ServiceException if the Session can not be closed.
     */
    void closeSession(String sessionID, IClient client) throws ServiceException;
    
    /**
     * Performs the sign-off operation for the client without closing the session
     * 
     * @param client the development client
     * @throws ServiceException if the Session can not be closed
     */
    public void logoffwithoutsessionclose(IClient client) throws ServiceException;
    
    /**
     * initilizes the SessionManager
     */
    public void initialize();

    /**
     * Sign on of a client to the server
     * @param client	 client tryng to sign on
     * @return	sign on is successful?
     */
	public boolean doLogin(Principal client);
	
	/**
     * Sign off of a client from the server
     * @param client client to sign off
     * @return sign off successful
     */
    public boolean doLogout(Principal client);
    
    /**
     * gets all users which are currently signed on.
     * @return string array of logged in users.
     */
    public String[] listLoggedinUsers();
}
