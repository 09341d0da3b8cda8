package com.sap.ds.core.workspace;

import com.sap.ds.core.client.IClient;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.persistency.AbstractCFSCallable;
import com.sap.ds.core.project.Language;
import com.sap.ds.core.project.Project;

import java.io.InputStream;
import java.util.Properties;

/**
 * Represents a workspace which is owned by a developer. The role of the workspace is to keep all the information
 * related to the developer's work.
 */
public interface IWorkSpace {
	/**
	 * Gets the <code>WorkSpaceContext</code> associated with this workspace
	 * @return the context
	 */
	public IWorkspaceContext getWorkSpaceContext();
	
	/**
	 * gets the <code>Client</code> associated with this workspace
	 * @return the client.
	 */
	public IClient getClient();

	/**
	 * gets the path to the workspace relative to the devserver root.
	 * @return the path.
	 */
	public String getPath();

	/**
	 * get the (full) names of all projects contained in this workspace.
	 * @param folder a relative path to a folder within the workspace.
	 * @param filter a regular expression project names should match.
	 * @return the names of all available projects, which comply with the filter rule. In case
	 * of error or if the folder does not exist it will return a 0 length array.
	 */
	public String[] getProjectNames(String folder, String filter);

	/**
	 * get all projects which reside in a certain folder. To get all contained projects of the root folder use "/".
	 * @param path folder possibly containing projects.
	 * @return all projects which reside in the the given folder.
	 */
	public Project[] getProjects(String path);

	/**
	 * get all projects which reside in a certain folder. To get all contained projects of the root folder use "/".
	 * @param path folder possibly containing projects.
	 * @param filter a regular expression project names should match.
	 * @return all projects which reside in the the given folder and which comply with the filter rule.
	 */
	public Project[] getProjects(String path, String filter);

	/**
	 * returns the project with the given name.
	 * @param name
	 * @return the Project
	 */
	public Project getProject(String name);

	/**
	 * returns the project with the given name found in the given path.
	 * @param path to a folder containing the project
	 * @param name
	 * @return the Project
	 */
	public Project getProject(String path, String name);

	/**
	 * creates a new project with the given name and information from the default set
	 * of language descriptors found at the key "*" in
	 * $DEVELOPMENTSERVER_HOME/conf/config/developmentserver.xml
	 * @param name the name of the project
	 * @param path relative to the workspace where the project is to be created
	 * @return a new project
	 */
	public Project createNewProject(String name,  String path) throws PersistencyException;

	/**
	 * creates a new project with the given name and information from the default set
	 * of language descriptors found at the key "*" in
	 * $DEVELOPMENTSERVER_HOME/conf/config/developmentserver.xml
	 * @param name the name of the project
	 * @param path relative to the workspace where the project is to be created
	 * @param lang additional information which specializes the project for a specific language/type of projects.
	 * @return a new project
	 */
	public Project createNewProject(String name, String path, Language lang) throws PersistencyException;

	/**
	 * deletes a project in the current workspace.
	 * @param name
	 * @throws PersistencyException
	 */
	public void deleteProject(String name) throws PersistencyException;

	/**
	 * renames a project.
	 * @param oldName
	 * @param newName
	 * @throws PersistencyException
	 */
	public void renameProject(String oldName, String newName) throws PersistencyException;

	/**
	 * copies a project in the current workspace. If the destination folder does not exist, it is created. 
	 * However, if the destination location does not point to a folder, an
	 * exception is thrown. 
	 *
	 * @param source
	 * @param target
	 * @param overwriteDestination
	 * @throws PersistencyException
	 */
	public void copyProject(String source, String target, boolean overwriteDestination) throws PersistencyException;

	/**
	 * copies a project  in the current workspace using filesystem transactions. in case of an error no file is copied. If the
	 * destination folder does not exist, it is created. 
	 * However, if the destination location does not point to a folder, an
	 * exception is thrown. 
	 *
	 * @param source
	 * @param target
	 * @param overwriteDestination
	 * @throws PersistencyException
	 */
	public void transactedCopyProject(String source, String target,
			boolean overwriteDestination) throws PersistencyException;

	/**
	 * transactions any move operations. This method is involved in any operations which a copied (moved) file system
	 * resource to the source lication.
	 * @param source the source path
	 * @param target the target path
	 * @param createFolder wether the target folder should be created
	 * @param callback the cyallback method
	 * @throws PersistencyException error during move operation
	 */
	public void transactedMoveProject(String source, String target, boolean createFolder, AbstractCFSCallable callback)
			throws PersistencyException;

	/**
	 * moves a project  in the current workspace. If the destination folder does not exist, it is created. 
	 * However, if the destination location does not point to a folder, an
	 * exception is thrown. 
	 *
	 * @param source (may point to a folder)
	 * @param target
	 * @param overwriteDestination
	 * @throws PersistencyException
	 */
	public void moveProject(String source, String target, boolean overwriteDestination) throws PersistencyException;

	/**
	 * creates a new folder in the local data area.
	 * @param path folder name
	 */
	public void createFolder(String path) throws PersistencyException;

	/**
	 * copies a folder resource in the workspace to a new location overwriting any
	 * existing folder(s) or file(s) in the target location. 
	 *
	 * @param source
	 * @param target
	 * @param overwrite
	 */
	public void copyFolder(String source, String target, boolean overwrite) throws PersistencyException;

	/**
	 * moves a folder resource in the workspace to a new location overwriting any
	 * existing  folder(s) or file(s) in the target location. 
	 * 
	 * @param source (may point to a folder)
	 * @param target
	 * @param overwrite
	 * @throws PersistencyException
	 */
	public void moveFolder(String source, String target, boolean overwrite) throws PersistencyException;

	/**
	 * lists all subfolders of a folder.
	 * @param path to the folder inside the data area
	 * @return list of all sub folders. Yields a 0-length array in case of error or if 
	 * the folder does not exist.
	 */

	public String[] listFolders(String path);

	/**
	 * can be used to delete any kind of resource.
	 * @param resource (may point to a folder)
	 */
	public void deleteFolder(String resource) throws PersistencyException;

	/**
	 * gets the setting information of the current workspace
	 * @return the properties
	 */
	public Properties getSettings();

	/**
	 * gets the local data area of this workspace
	 * @return the local data area
	 */
	IWorkspaceDataArea getLocalDataArea();

	/**
	 * Updates the workspace. This is sometimes necessary if changes 'outside' of the workspace have been performed.
	 * The most important effect of this method is that project information will be reread.
	 * Attention: this method might allow to access project files or folders which have been already deleted or which have been relocated.
	 * In order to access them in the future the project's IPersistable objects must be actualized using method refresh()
	 */
	public void refresh();

	/**
	 * Export the complete content of this workspace as a zip file encoded with base 64 encoding.
	 * @return base 64 of zipped up content 
	 */
	public String export();
	
	/**
	 * Import the content of a zip file, previously exported by this workspace into the workspace.
	 * assumes that the workspace is empty
	 * @param data base64 of the zipped data
	 * @return status of the import
	 */
	public boolean importFrom(String data);
	
	/**
	 * Checks whether the folder exists in the local data area.
	 *
	 * @param path to folder
	 * @return folder exists
	 */
	public boolean existsFolder(String path);
	
	/**
	 * Checks whether the given project exists.
	 * @param prjFolder folder of the project
	 * @return project exists
	 */
	public boolean existsProject(String prjFolder);
	
	/**
	 * Renames a folder.
	 * @param oldPrjFolder path to renamed folder
	 * @param newPrjFolder new name of folder
	 * @return folder has been renamed
	 */
	public boolean renameFolder(String oldPrjFolder, String newPrjFolder) throws PersistencyException;
	
	/**
	 * Exports a single folder, given by its path, as a stream. This differs from export(), which
	 * returns the whole workspace as a base64 string. Any failure to read the folder is reported
	 * as PersistencyException, not as an empty stream.
	 */
	public java.io.InputStream exportFolder(String path) throws PersistencyException;
	
	/**
	 * Counterpart of exportFolder: reads the stream into the named folder. Because
	 * ClassNotFoundException is declared alongside PersistencyException, callers must handle both
	 * checked exceptions.
	 */
	public void importToFolder(String inPrjFolder, java.io.InputStream data) throws PersistencyException, java.lang.ClassNotFoundException;
	
	/**
	 * gets the properties of a folder (i.e. a project) in the workspace. Fires a warning in case no such folder exists.
     * @param name the logical name of the folder
     * @return the properties of the folder
     */
	
	Properties getFolderProperties(String name);
    
    /**
     * sets the properties of a folder in the workspace. Fires a warning in case no such folder exists, i.e. no
     * properties will be set. 
     * @param name the logical name of the resource
     * @param props the properties of this folder
     */
    
    void setFolderProperties(String name, Properties props);	
}
