package com.sap.vds.core.monitor.providers;

import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.monitor.providers.IDataProvider;

import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Provides the data of the client workspaces and of their projects.
 * Workspaces are listed by owner, projects by their path in the workspace;
 * the details are Properties keyed by {@link WorkspcaeConstants} and
 * {@link ProjectConstants}.
 */
public interface IWorkspaceDataProvider extends IDataProvider {

	/**
	 * Keys of the project properties
	 */
	public interface ProjectConstants {
		/**
		 * Keys looked up in each project's Properties. A provider that stores values under other
		 * strings leaves these lookups returning null.
		 */
		public static final String NAME = "name";
		public static final String STATE = "state";
		public static final String MODIFICATION_DATE = "modification-date";
	}

	/**
	 * Keys of the workspace properties
	 */
	public interface WorkspcaeConstants {
		/**
		 * Workspace properties define only this key here.
		 */
		public static final String SIZE = "size";
	}

	/**
	 * 
	 * @return the properties of all workspaces, keyed by owner
	 * @throws ServiceException
	 */
	public Hashtable listWorkspaces() throws ServiceException;

	/**
	 * 
	 * @param owner
	 * @return the properties of the workspace of the owner, null if there is
	 *         none
	 * @throws ServiceException
	 */
	public Properties listWorkspaces(String owner) throws ServiceException;

	/**
	 * 
	 * @return the settings of the workspaces cached on this node, keyed by
	 *         workspace path
	 */
	public Hashtable getCachedWorkspaces();

	/**
	 * 
	 * @param owner
	 * @return the settings of the projects of the owner cached on this node,
	 *         keyed by project name
	 */
	public Hashtable getCachedProjects(String owner);

	/**
	 * 
	 * @param owner
	 * @return the properties of all projects of the owner
	 * @throws PersistencyException
	 */
	public Hashtable listProjects(String owner) throws PersistencyException;

	/**
	 * 
	 * @param owner
	 * @return the properties of the local projects of the owner
	 * @throws PersistencyException
	 */
	public Hashtable listLocalProjects(String owner) throws PersistencyException;

	/**
	 * 
	 * @param owner
	 * @return the properties of the repository projects of the owner
	 * @throws PersistencyException
	 */
	public Hashtable listrepositoryProjects(String owner) throws PersistencyException;

	/**
	 * 
	 * @param owner
	 * @return the properties of the checked out projects of the owner
	 * @throws PersistencyException
	 */
	public Hashtable listCheckedoutProjects(String owner) throws PersistencyException;

	/**
	 * 
	 * @param owner
	 * @return the properties of the synced projects of the owner
	 * @throws PersistencyException
	 */
	public Hashtable listSyncedProjects(String owner) throws PersistencyException;

	/**
	 * 
	 * @param owner
	 * @return the properties of the new repository projects of the owner
	 * @throws PersistencyException
	 */
	public Hashtable listNewProjects(String owner) throws PersistencyException;

	/**
	 * 
	 * @param owner
	 * @param date
	 * @return the properties of the projects of the owner last modified
	 *         before the date
	 * @throws PersistencyException
	 */
	public Hashtable listOutdateProjects(String owner, Date date) throws PersistencyException;
}
