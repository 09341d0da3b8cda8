package com.sap.vds.core.monitor.providers;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.monitor.providers.IDataProvider;

/**
 * Provides the sessions of the users logged on to the Development Server.
 */
public interface ISessionDataProvider extends IDataProvider {

	/**
	 * 
	 * @return the sessions of all nodes of the cluster
	 * @throws ServiceException
	 */
	public SessionData[] getSessions() throws ServiceException;

	/**
	 * 
	 * @param userName
	 * @return the sessions of the user in the cluster
	 * @throws ServiceException
	 */
	public SessionData[] getSessions(String userName) throws ServiceException;

	/**
	 * 
	 * @param nodeId
	 * @return the sessions on the node
	 * @throws ServiceException
	 */
	public SessionData[] getSessionsOnNode(String nodeId) throws ServiceException;

	/**
	 * 
	 * @return the sessions on the current node
	 * @throws ServiceException
	 */
	public SessionData[] getSessionsOnCurrentNode() throws ServiceException;
}
