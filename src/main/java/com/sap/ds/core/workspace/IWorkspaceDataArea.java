package com.sap.ds.core.workspace;

import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.persistency.IPersistent;

import java.io.InputStream;
import java.util.Properties;

/**
 * allows access to the underlying file system structure  of the workspace. In order to do AppendData etc.
 * the referenced classes need to be used.
 */
public interface IWorkspaceDataArea {

	/**
	 * Path of this data area. The other methods take resource names inside this area. Folders are
	 * created with all missing parents, and delete removes a folder together with everything in
	 * it.
	 */
	public String getPath();

	/**
	 * Checks whether a file exists in the local data area of the workspace.
	 *
	 * @param fileName path to the file
	 * @return file exists
	 */
	public boolean exists(String fileName) throws PersistencyException;
	
	/**
	 * gets the contents of the local data area.
	 * @return content 
	 */
	public IPersistent getContents() throws PersistencyException;

	/**
	 * deletes a resource in the local data area.
	 * if the resource is a folder, all its contents will be deleted.
	 * @param resource
	 */
	public void delete(String resource) throws PersistencyException;

	/**
	 * creates a new folder (including all missing parent folders) in the local data area.
	 * @param fullName folder name
	 */
	public void mkdir(String fullName) throws PersistencyException;

	/**
		* creates a new folder (including all missing parent folders) in the local data area.
		* @param fullName folder name
		* @param props the properties of the file to be modified
	 */
	public void mkdir(String fullName, Properties props) throws PersistencyException;

	/**
	 * creates and writes to a new file in the local data area. Regardless of the
	 * boolean overwrite, an execption will be thrown if the resource is a folder.
	 * 
	 * @param fullPath path to file
	 * @param in inputsteam with data
	 * @param overwrite overwrite if file already exists.
	 * @return the written file.
	 */
	public IPersistent createFile(String fullPath, InputStream in, boolean overwrite) throws PersistencyException;

	/**
	 * 	gets a persistent object representing this file or dir.if such no file or DIR exists an exception is thrown
	 * 
	 * @param name the resource to look for
	 * @return the persistent object representing this resource
	 * @throws PersistencyException
	 */
	public IPersistent getFile(String name) throws PersistencyException;
	
	/**
	 * creates and writes to a new file in the local data area. Regardless of the
	 * boolean overwrite, an execption will be thrown if the resource is a folder.
	 *
	 * @param fullPath path to file
	 * @param in inputsteam with data
	 * @param overwrite overwrite if file already exists.
	 * @param props the properties of the file to be created
	 * @return the written file.
	 */
	public IPersistent createFile(String fullPath, InputStream in, boolean overwrite, Properties props) throws PersistencyException;

	/**
	 * Saves a certain object in the DataArea. The key works like a sub path, which means that an area is a sub folder.
	 * @param area the area where the object is saved
	 * @param key the key of the object, this can be used to identify an object locally in the area
	 * @param o the object
	 * @throws PersistencyException
	 */
	public void saveObject(String area, String key, Object o) throws PersistencyException;

	/**
	 * deletes an object from the data area.
	 * @param area the area where the object is saved
	 * @param key the key of the object, this can be used to identify an object locally in the area
	 * @throws PersistencyException
	 */
	public void deleteObject(String area, String key) throws PersistencyException;

	/**
	 * gets an Object, which was saved beforehand.
	 * @param area the area where the object is saved
	 * @param key the key of the object, this can be used to identify an object locally in the area
	 * @return the saved object
	 * @throws PersistencyException
	 */
	public Object getObject(String area, String key) throws PersistencyException;
	
	/**
	 * Cleans complete content of current workspace data area 
	 * @throws PersistencyException
	 */
	public void clearAll() throws PersistencyException;
	
	/**
	 * sets the properties of a folder in the workspace.
	 * @param name the logical name of the resource
	 * @param props the properties of this folder
	 */
	
	void setFolderProperties(String name, Properties props);

	/**
	 * sets the properties of a file in the workspace.
	 * @param name the logical name of the resource
	 * @param props the properties of this file
	 */
	void setFileProperties(String name, Properties props);
}
