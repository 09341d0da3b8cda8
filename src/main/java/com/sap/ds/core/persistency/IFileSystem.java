package com.sap.ds.core.persistency;

import com.sap.ds.core.exceptions.PersistencyException;

import java.io.InputStream;
import java.util.Properties;

/**
 * Paths use '/' separators, as in folder/folder/file, and AbstractPersistent.getName splits on the
 * same character.
 */
public interface IFileSystem {

	public void createRootFolder()throws PersistencyException;

	/**
	 * isrelative has the meaning of isUseRelativePaths in IPersistencyRootfactory: when true,
	 * paths given to the other methods are relative to rootPath.
	 */
	public void setRootPath(String rootPath, boolean isrelative);
	
		
	public boolean exists(String path, boolean isDirectory)throws PersistencyException;
	/**
	 * Returns true if the entry exists in the system
	 * 
	 * @param name with complete path i.e. folder/folder/file
	 * @throws PersistencyException 
	 */
	public boolean exists(String name)throws PersistencyException;
	public boolean exists(IPersistent persist) throws PersistencyException;
	
	public IPersistent getContents(String path)throws PersistencyException;
	public IPersistent getContents(IPersistent folder)throws PersistencyException;

	
	/**
	 * Returns the contents of the root folder
	 */
	public IPersistent getContents() throws PersistencyException;

	public IPersistent getContents(String path, int levels) throws PersistencyException;
	public IPersistent getContents(int Levels) throws PersistencyException;

	/**
	 * Deletes an entry; for a folder, all content contained inside it and the folder itself
	 * 
	 * @param filename
	 *            the entry to be deleted
	 */
	public void delete(IPersistent filename)throws PersistencyException;

	/**
	 * Takes the path as a string; for a folder the same recursive rule as delete(IPersistent)
	 * applies.
	 */
	public void delete(String name) throws PersistencyException;
	
	
	/**
	 * Creates a Directory or folder in the backend store
	 * 
	 * @param name with complete path i.e. folder/folder/file
	 * @param properties
	 *            a property bag to carry extra information
	 * @throws PersistencyException 
	 */
	public void mkdir(IPersistent iPersist)throws PersistencyException;
	/**
	 * Same as mkdir(name, properties), but without a property bag.
	 */
	public void mkdir(String path) throws PersistencyException;	
	public void mkdir(String name, Properties properties) throws PersistencyException;
	

	
	/**
	 * Creates a file in the backend store and populate it with the contents
	 * from the inputstream . If a file with the same name exists it will OVERWRITE the file
	 * 
	 * @param path with complete path i.e. folder/folder/file
	 * @param input
	 *            the contents to be written to the file
	 * @param isCompressed
	 *            whether the contents are compressed or not
	 */
	public IPersistent createFile(String path, InputStream input, boolean isCompressed)throws PersistencyException;
	public IPersistent getFile(String path)throws PersistencyException;
	/**
	 * Follows the same overwrite rule as the three-argument createFile; opts carries additional
	 * properties.
	 */
	public IPersistent createFile(String path, InputStream input, boolean isCompressed , Properties opts)throws PersistencyException;
	public void save(IPersistent file, boolean overwrite)throws PersistencyException;
	
	/**
	 * Checks to see if the Persistent Object is a Directory or not
	 * 
	 * @param file,folder
	 *            with complete path i.e. folder/folder/file
	 */
	public boolean isDirectory(IPersistent file);
	/**
	 * Neither isDirectory overload declares PersistencyException, so an implementation cannot
	 * report failure here as a checked exception.
	 */
	public boolean isDirectory(String path);

	/**
	 * Deletes all content contained inside a file system
	 * Clears all files and folders, but does not delete the root folder itself.
	 */

	public void clearAll() throws PersistencyException;
		
	/**
	 * The property getters and setters declare no checked exception either.
	 */
	public Properties getFolderProperties(String folder_name);
	public Properties getFileProperties(String file_name) ;
	
	public void setFolderProperties(String folder_name, Properties properies);
	public void setFileProperties(String file_name, Properties properies);
	
	/**
	 * getObject and deleteObject address an entry by this same key and store_name pair.
	 */
	public void saveObject(String key, String store_name, Object obj)throws PersistencyException;
	public void deleteObject(String key, String store_name)throws PersistencyException ;
	public IPersistent getObject(String key, String store_name)throws PersistencyException;
	
	public String[] listFolders(String store_name);
	
	/**
	 * Unregistering takes only the root, so registrations are identified by their root string.
	 */
	public void registerMonitor(IPersistencyChangeListener listener, String root);
	public void unregisterMonitor(String root);
	
	public void uninitialize();
	/**
	 * Each VirtualFile brings its own path and contents. isZipped plays the role of isCompressed
	 * in createFile.
	 */
	public void createFiles(VirtualFile[] file_array,boolean isZipped) throws PersistencyException;
	public void mkdir(String name, Properties properties, boolean createParentDir) throws PersistencyException;
  
	public String getPath();
	
	/**
	 * export and importFrom report failure through the returned boolean instead of throwing.
	 */
	public boolean export(String file);
	public boolean importFrom(String oxmlfile);
		

	
}
