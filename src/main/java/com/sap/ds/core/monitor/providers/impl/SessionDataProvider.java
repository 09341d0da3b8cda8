/*
 * Gathers development sessions from every node by firing a session-reporter event through the
 * runtime's event broker and turning the replies into SessionData records. The gathering methods
 * read the returned event's parameters as a map from node ID to a Properties of user to
 * per-session Properties, taking only the login time from each. As an event listener, handleEvent
 * adds this node's sessions to an event's parameters. getSessions flattens and orders the result
 * by user, the user overload groups it per user, and getSessionsOnNode filters it by node.
 * getSessionsOnCurrentNode skips the event and reads the local session manager directly.
 */
package com.sap.ds.core.monitor.providers.impl;

import com.sap.ds.core.eventing.IEvent;
import com.sap.ds.core.eventing.IEventListener;
import com.sap.ds.core.exceptions.EventException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.WarningException;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.runtime.impl.DevelopmentServerRuntime;
import com.sap.ds.core.service.AbstractService;
import com.sap.ds.core.session.IDevelopmentSession;
import com.sap.vds.core.monitor.providers.ISessionDataProvider;
import com.sap.vds.core.monitor.providers.SessionData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class SessionDataProvider extends AbstractService implements ISessionDataProvider, IEventListener
{
	/**
	 * Keys written into each per-session Properties by handleEvent; of the three, only LOGIN_TIME
	 * is read back when SessionData is built.
	 */
	private static final String USER_ID = "client-id";
	
	private static final String SESSION_ID = "session-id";
	
	private static final String LOGIN_TIME = "login-time";
	/* (non-Javadoc)
	 * @see com.sap.vds.core.monitor.providers.ISessionDataProvider#getSessions()
	 */
	public SessionData[] getSessions() throws ServiceException
	{
		// The gathered array follows the key order of Properties, which is a Hashtable and so
		// unordered; the sort groups it by user in ascending name order.
		return sortSessionDetails(getSessionsClusterWide());
	}

	/* (non-Javadoc)
	 * @see com.sap.vds.core.monitor.providers.ISessionDataProvider#getSessions(java.lang.String)
	 */
	public SessionData[] getSessions(String userName) throws ServiceException
	{
		SessionData[] sessionDatas = new SessionData[0];
		// Each call fires a new event. An unknown user gives an empty array, never null.
		Map map = getSessionsClusterWide_internal();
		if (map.containsKey(userName)) {
			Object o = map.get(userName);
			if (o != null) {
				// The list holds one entry for each node that reported the user, so a user on
				// nodes n1 and n2 gives an array of two.
				sessionDatas = (SessionData[]) (SessionData[]) ((ArrayList) o).toArray(new SessionData[0]);
			}
		}
		return sessionDatas;
	}

	/* (non-Javadoc)
	 * @see com.sap.vds.core.monitor.providers.ISessionDataProvider#getSessionsOnNode(java.lang.String)
	 */
	public SessionData[] getSessionsOnNode(String nodeId) throws ServiceException
	{
		
		ArrayList sessionOnNode = new ArrayList();
		SessionData[] result = getSessionsClusterWide();
		for(int i = 0;i<result.length;i++){
			
			// The node of each record is the top-level key of the event reply. A null nodeId
			// matches nothing and gives an empty array.
			if(result[i].getNode().equals(nodeId)){
				
				sessionOnNode.add(result[i]);
				
			}
			
		}
		return (SessionData[])sessionOnNode.toArray(new SessionData[0]);
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.core.service.IService#getRegistrationKey()
	 */
	public String getRegistrationKey()
	{
		
		return "SessionProvider";
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.core.service.IService#initialize()
	 */
	public void initialize()
	{
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.core.service.IService#shutdown()
	 */
	public void shutdown()
	{
	}
	private SessionData[] getSessionsClusterWide() throws ServiceException{
		
		ArrayList result = new ArrayList();
		// The event starts with empty parameters. The broker returns an event whose parameters
		// hold the replies.
		IEvent event = DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(SessionReporterEvent.EVENT_NAME, new Properties());
		Properties properties = event.getParameters();
		
		if(properties!=null){
		// Top-level keys are node IDs. Values that are not Properties are skipped.
		String [] clusterIDs = (String[])properties.keySet().toArray(new String[0]);
		
		for(int i = 0;clusterIDs!=null&&i<clusterIDs.length;i++){
		Object temp = properties.get(clusterIDs[i]);
		if(temp!=null&&temp instanceof Properties){
		Properties clusterResponse = (Properties)temp;
		String [] users= (String[])clusterResponse.keySet().toArray(new String[0]);
		for(int j=0;users!=null&&j<users.length;j++){
		
			// Each user entry is cast to Properties and must hold the login time under LOGIN_TIME.
			Properties userSession = (Properties)clusterResponse.get(users[j]);
				SessionData sessionData = new SessionData(users[j],//User
						clusterIDs[i],//Node
						userSession.getProperty(LOGIN_TIME)
						);
			result.add(sessionData);
		}
			
		}
	}
	}
		return (SessionData[])result.toArray(new SessionData[0]);
	}
	/**
	 * Walks the replies the same way as getSessionsClusterWide, but collects them into a TreeMap
	 * from user name to an ArrayList of that user's SessionData.
	 */
	private Map getSessionsClusterWide_internal() throws ServiceException
	{
		TreeMap sessions = new TreeMap();
		
		IEvent event = DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(SessionReporterEvent.EVENT_NAME, new Properties());
		Properties properties = event.getParameters();
		
		if(properties!=null){
		String [] clusterIDs = (String[])properties.keySet().toArray(new String[0]);
		
		for(int i = 0;clusterIDs!=null&&i<clusterIDs.length;i++){
		Object temp = properties.get(clusterIDs[i]);
		if(temp!=null&&temp instanceof Properties){
		Properties clusterResponse = (Properties)temp;
		String [] users= (String[])clusterResponse.keySet().toArray(new String[0]);
		for(int j=0;users!=null&&j<users.length;j++){
		
			Properties userSession = (Properties)clusterResponse.get(users[j]);
				SessionData sessionData = new SessionData(users[j],//User
						clusterIDs[i],//Node
						userSession.getProperty(LOGIN_TIME)
						);
				Object sessionsList = null;
				// Putting null first and then reading it back means the first sighting of a user
				// creates a new list. Later sightings append to the list already stored.
				if(!sessions.containsKey(users[j]))
				{
					sessions.put(users[j], null);
				}
				sessionsList = sessions.get(users[j]);
				if (sessionsList == null) {
					sessionsList = new ArrayList();
				}
				((ArrayList) sessionsList).add(sessionData);
				sessions.put(users[j], sessionsList);
		}
			
		}
	}
	}
		return sessions;
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.core.eventing.IEventListener#handleEvent(com.sap.ds.core.eventing.IEvent)
	 */
	public void handleEvent(IEvent event) throws EventException, WarningException
	{
		// Adds one entry per local session to the event's parameters, keyed by client ID. If two
		// sessions share a client ID, the later one overwrites the earlier.
		IDevelopmentSession[] developmentSessions =
			DevelopmentServer.getInstance().getRuntime().getSessionManager().getAllSessions();
		for (int i = 0; developmentSessions != null && i < developmentSessions.length; i++) {
			Properties properties = event.getParameters();
			if (properties != null) {
				Properties eachSession = new Properties();
				eachSession.setProperty(USER_ID, developmentSessions[i].getClientID());
				eachSession.setProperty(SESSION_ID, developmentSessions[i].getSessionID());
				eachSession.setProperty(LOGIN_TIME, developmentSessions[i].getLoginTime());
				properties.put(developmentSessions[i].getClientID(), eachSession);
			}

		}
	}
/**
 * 
 * @return SessionData []
 * @throws ServiceException
 *
 * This method should be used at node level and not aggregate the session stats at cluster level
 */
	public SessionData[] getSessionsOnCurrentNode() throws ServiceException
	{
		IDevelopmentSession[] developmentSessions =
			DevelopmentServer.getInstance().getRuntime().getSessionManager().getAllSessions();
		
		ArrayList list = new ArrayList();
		// The node ID comes from the runtime property read here. The cast requires the runtime to
		// be a DevelopmentServerRuntime.
		String currentNode = ((DevelopmentServerRuntime)DevelopmentServer.getInstance().getRuntime()).getRuntimeProperties().getProperty("com.sap.ds.core.vds.serverid");
		for (int i=0;developmentSessions !=null && i < developmentSessions.length;i++){
			
			SessionData sessionData = new SessionData(developmentSessions[i].getClientID(),currentNode,developmentSessions[i].getLoginTime());
			list.add(sessionData);
		}
		return (SessionData[])list.toArray(new SessionData[0]);
		
	}
	
/**
 * Sorts the session details by user name and returns them as a flat array of sessions
 * @param sessionData
 * @return
 */
	private SessionData[] sortSessionDetails(SessionData [] sessionData){
		// Grouping in a TreeMap keyed by user orders the output by user name, while each user's
		// sessions keep their input order. For example, input users b1, a, b2 come out as a, b1,
		// b2. A null input array fails at the length read before the loop's null check.
		TreeMap sessions = new TreeMap();
		SessionData [] sortedList = new SessionData[sessionData.length];
	
		for(int j = 0;sessionData!=null&&j<sessionData.length;j++){
		
			Object sessionsList = null;
			if(!sessions.containsKey(sessionData[j].getUser()))
			{
				sessions.put(sessionData[j].getUser(), null);
			}
			sessionsList = sessions.get(sessionData[j].getUser());
			if (sessionsList == null) {
				sessionsList = new ArrayList();
			}
			((ArrayList) sessionsList).add(sessionData[j]);
			sessions.put(sessionData[j].getUser(), sessionsList);	
	
	}
		
		// Walks the users in ascending key order and appends each user's list to the flat result.
		Iterator itrKeys = sessions.keySet().iterator();
		ArrayList allSessions = new ArrayList();
		boolean areThereUsers = false;
		while (itrKeys.hasNext()) {
			String userName = (String) itrKeys.next();
			SessionData[] sessionDetails =
				(SessionData[]) (SessionData[]) ((ArrayList) sessions.get(userName)).toArray(new SessionData[0]);

			for (int i = 0; sessionDetails != null && i < sessionDetails.length; i++) {
				allSessions.add(sessionDetails[i]);
			}
			if (!areThereUsers && sessionDetails != null && sessionDetails.length > 0) {
				areThereUsers = true;
			}
		}
		return (SessionData[])allSessions.toArray(new SessionData[0]);

		
	}

	/* (non-Javadoc)
	 * @see com.sap.vds.core.monitor.providers.ISessionDataProvider#getAllUserSessions()
	 */
	public Map getAllUserSessions() throws ServiceException
	{
		return null;
	}
}
