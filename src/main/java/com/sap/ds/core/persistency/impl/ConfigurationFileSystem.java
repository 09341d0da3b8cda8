package com.sap.ds.core.persistency.impl;

import com.sap.ds.core.container.impl.StreamHelper;
import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.DevserverResourceAccessor;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.persistency.AbstractCFSCallable;
import com.sap.ds.core.persistency.IFileSystemTemp;
import com.sap.ds.core.persistency.IPersistencyChangeListener;
import com.sap.ds.core.persistency.IPersistent;
import com.sap.ds.core.persistency.PersistentChange;
import com.sap.ds.core.persistency.PersistentObject;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.engine.frame.core.configuration.ChangeEvent;
import com.sap.engine.frame.core.configuration.ConfigMetaData;
import com.sap.engine.frame.core.configuration.Configuration;
import com.sap.engine.frame.core.configuration.ConfigurationChangedListener;
import com.sap.engine.frame.core.configuration.ConfigurationException;
import com.sap.engine.frame.core.configuration.ConfigurationHandler;
import com.sap.engine.frame.core.configuration.ConfigurationLockedException;
import com.sap.engine.frame.core.configuration.InconsistentReadException;
import com.sap.engine.frame.core.configuration.NameAlreadyExistsException;
import com.sap.engine.frame.core.configuration.NameNotFoundException;
import com.sap.engine.frame.core.configuration.NoWriteAccessException;
import com.sap.engine.frame.core.configuration.addons.PropertySheet;
import com.sap.tc.logging.Location;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * This class implements the {@link IFileSystemTemp} interface
 * translating these calls using the ConfigurationHandler API.
 */
public class ConfigurationFileSystem implements IFileSystemTemp {

	/**
	 * The configuration handler for working with the Config API's.
	 */
	private ConfigurationHandler _handler = null;
	
	/**
	 * The top level path to  which this ConfigurationFileSystem manages. 
	 */
	private String _rootPath;

	/**
	 * The root configuration under which the resources of this 
	 * project will be stored.
	 */
	private Configuration _rootConfig = null;
	
	private static String CLONE_METHOD = "clone";
	boolean isTemporary;
	
	private String _systemRoot = null; 
	
	private static int READ = 0;
	private static int WRITE = 1;

	private static Location location = Location.getLocation(ConfigurationFileSystem.class.getName());

	/**
	 * The Hashtable of monitors. 
	 * The key of the Hashtable is the path to be monitored and 
	 * the value is the change listener.
	 */
	private Hashtable _monitors = null;
	
	/**
	 * The monitor for the IConfigurationChangedListener.
	 */
	private FileSystemMonitor myMonitor;
	
	/**
	 * Constructor.
	 * @param handler The ConfigurationHandler instance that will be used to do all 
	 * 				   work with the Configuration API. 
	 * @param systemRoot The top level path of the entire workspace. 
	 */
	public ConfigurationFileSystem(ConfigurationHandler handler, String systemRoot){
		// The root path stays unset until setRootPath is called, and every operation that reads
		// _rootPath depends on it.
		_handler = handler;
		_systemRoot = systemRoot;
		_monitors = new Hashtable();
	}

	/**
	 * Opens the root configuration with the given name and access.
	 * @param path The path to the root configuration.
	 * @param access The access (read or write).
	 * @return the root Configuration that was opened.
	 */
	private Configuration openRootConfig(String path, int access){
		// Returns null when the configuration does not exist or keeps failing, so every caller has
		// to check for null.
		Configuration config = null;
		boolean stopAttempting = false;
		int attemptCount = 0;
		while (!stopAttempting) {
			try {
				config = _handler.openConfiguration(path, access);
				stopAttempting = true;
			}
			catch(ConfigurationLockedException e){
				if(Logger.beTraced(location, 100)){
					Logger.simpleTrace(100, location, path + "is locked , waiting for 50 Ms", "", null);
				}
				// Try to stop and resume later.!
				try {
					Thread.sleep(50);	
				}
				catch(InterruptedException exc) {
					if(Logger.beTraced(location, 100)){
						Logger.simpleTrace(100, location, "Thread wait was interrupted." , "", null);
					}
				}
			} 
			catch (NameNotFoundException e) {
				if(Logger.beTraced(location, 100)){
					Logger.simpleTrace(100, location, path + "is not found in the CFS" , "", null);
				}
				// There is no such configuration. 
				// Trying to resume later will not help
				stopAttempting = true;	
			}catch (ConfigurationException e) {
				// Could not open the configuration, try again later. 
				attemptCount++;
				Logger.simpleTrace(100, location, "Configuration Exception caught" + e.getMessage(), "", null);
				if(Logger.beTraced(location, 100)){
					Logger.simpleTrace(100, location, "Configuration "  + path + "is locked. Attemp count " + attemptCount, "", null);
				}
				// The cap is checked after incrementing, so the 21st failure ends the loop: at
				// most 20 waits of 50 ms, about one second.
				if(attemptCount > 20){
					stopAttempting = true;
					attemptCount = 0;
					if(Logger.beLogged(500)){
						Logger.simpleLog(500, location, "20 attempts to open the configuration {0} has yielded errors. Stopped attempting", "",
						"DS.ds_core.000078", e, new Object[] {path} );
					}
				}
				else{
					stopAttempting = false;
					// Try to stop and resume later.!
					try {
						Thread.sleep(50);	
					}
					catch(InterruptedException exc) {
						Logger.simpleTrace(500, location, "Interrupted Exception caught {0}", "", 
								"DS.ds_core.000071", exc, new Object[] {exc.getMessage()} );
					}
				}
			}
		}
		return config;
	}
	
	/**
	 * Create a new root Configuration using the given path.
	 * @param path The path for which to create the configuration.
	 * @return the root Configuration that was created.
	 */
	private Configuration createRootConfig(String path){
		// Returns null when the name already exists, because this method never opens an existing
		// configuration. A lock is retried every 50 ms without limit.
		Configuration config = null;
		boolean stopAttempting = false;
		while (!stopAttempting) {
			try {
				config = _handler.createRootConfiguration(path);
				stopAttempting = true;
			}
			catch(NameAlreadyExistsException e){
				if(Logger.beTraced(location, 100)){
					Logger.simpleTrace(100, location, "Path already exists : " + path , "", null);
				}
				stopAttempting = true;
			}
			catch(ConfigurationLockedException e){
				if(Logger.beTraced(location, 100)){
					Logger.simpleTrace(100, location, "Path is locked by another process " + path, "", null);
				}
				// Try to stop and resume later.!
				try {
					Thread.sleep(50);	
				}
				catch(InterruptedException exc) {
					if(Logger.beTraced(location, 100)){
						Logger.simpleTrace(100, location, "Wait to open config at " + path + " was interrupted", "", null);
					}
				}
			} 
			catch (ConfigurationException e) {
				// Could not create the configuration for some reason. 
				// Trying to resume later will not help
				if(Logger.beTraced(location, 100)){
					Logger.simpleTrace(100, location, "Exception occured during a create configuration" + path, "", null);
				}
				stopAttempting = true;
			}
		}
		return config;
	}

	
	Configuration getRootFileSystem(int access) throws PersistencyException{
		Configuration config = null;
		// We first try opening the root config, if it was  not open, we need to create one.
		config = openRootConfig(_systemRoot, access);
		// Opening must come first because createRootConfig returns null for an existing name; only
		// when both fail is the exception below thrown.
		if( config == null ){
			config = createRootConfig(_systemRoot);
		}
		if(config == null){
			PersistencyException pExc = new PersistencyException(location, Constants.Persistency.ERR_PERSISTENCY_ROOTCREATION_FAILED, new String[] { _systemRoot } );
			Logger.simpleLog(500, location, "{0}", "", "DS.ds_core.000035", pExc, new Object[] {pExc.getMessage()});
			throw pExc;
		}
		return config;
	}
	/**
	 * Perform a roll back.
	 */
	private void rollback(){
		try {
			_handler.rollback();
		} catch (ConfigurationException e) {
			if(Logger.beLogged(500)){
				Logger.simpleLog(500, location, "Rollback failed for {0}. Reason {1}", "", "DS.ds_core.000083", e,
						new Object[] {_rootPath, e.getMessage()} );
			}
		}
	}
	
	/** 
	 * Commit opened configurations.
	 */
	private void commit(){
		try {
			// Failures are only logged, so callers cannot tell a failed commit from a successful
			// one.
			_handler.commit();
		} catch (ConfigurationException e) {
			if(Logger.beLogged(500)){
				Logger.simpleLog(500, location, "Commit failed for {0}. Reason {1}", "", "DS.ds_core.000084", e, 
						new Object[] {_rootPath, e.getMessage()} );
			}
		} 
	}
	
	/**
	 * Get the object from the Configuration given the path.
	 * @param root The root configuration within which the 
	 * File is a sub configuration.
	 * @param filename The name of the file.
	 * @return the configuration child of the root with the given path.
	 */
	private Object getFileConfig(Configuration root, String filename){
		Object content = null;
		try {
			// Any lookup failure returns null, which createFileInternal reads as "the file does
			// not exist".
			content = (Object) root.getFile(filename);
		} catch (NameNotFoundException e) {
			if(Logger.beTraced(location, 100)){
				Logger.simpleTrace(100, location, "File " + filename + " not found in" + root.getPath() , "", null);
			}
		} catch (InconsistentReadException e) {
			if(Logger.beTraced(location, 100)){
				Logger.simpleTrace(100, location, "File " + filename + " not found in" + root.getPath() , "", null);
			}
		} catch (ConfigurationException e) {
			if(Logger.beTraced(location, 100)){
				Logger.simpleTrace(100, location, "File " + filename + " not found in" + root.getPath() , "", null);
			}
		}
		return content;
	}

	
	/**
	 * Close all Configurations.
	 */
	private void closeAll(){
		try {
			_handler.closeAllConfigurations();
		} catch (ConfigurationException e) {
			if(Logger.beLogged(100)){
				Logger.simpleTrace(100, location, "Error in close configuration." + e.getMessage(), "", null);
			}
		} 
	}
	
	/**
	 * Close the given Configuration.
	 * @param config The Configuration to be closed.
	 */
	private void closeConfig(Configuration config){
		if(config != null){
			try {
				_handler.closeConfiguration(config);
			} catch (ConfigurationException e) {
				if(Logger.beLogged(100)){
					Logger.simpleTrace(100, location, "Error in close configuration " + config.getPath() + "due to " + e.getMessage(), "", null);
				}
			} 
		}
	}
	/**
	 * Get the actual parent path of a given path. I.e., the
	 * portion up to the last '/'.
	 * @param path The path whose parent is to be determined.
	 * @return the parent path.
	 */
	private String getParentPath(String path){
		// Replace occurence of windows like '\' with '/' before processing
		path = path.replace('\\', '/');
		// Example: "a/b/c.txt" gives "a/b"; a name without '/' has the empty parent, which
		// getsubConfig maps to the root itself.
		int index = path.lastIndexOf("/");
		if(index != -1){
			String configPath = path.substring(0, index);
			return configPath;
		}
		return "";
	}

	/**
	 * Get the name of a file. I.e, the portion after the last '/'
	 * @param path The path of the file.
	 * @return the file name of the given path.
	 */
	private String getFileName(String path){
		// Replace occurence of windows like '\' with '/' before processing
		path = path.replace('\\', '/');
		int index = path.lastIndexOf("/");
		// Example: "a/b/c.txt" gives "c.txt"; a path ending in '/' gives an empty name.
		String filename = path;
		if(index != -1){
			filename = path.substring(index + 1);
		}
		return filename;
	}

	/**
	 * Get the Configuration whose path is given.
	 * @param root The root configuration with respect to which the path is given.
	 * @param path The path relative to the root configuration.
	 * @return the configuration child of the given root with the given path.
	 */
	private Object getConfigFile(Configuration root, String path){
		// Replace occurence of windows like '\' with '/' before processing
		path = path.replace('\\', '/');
		// The stream comes from the parent folder's file entries; null means the folder or the
		// file is missing.
		String configPath = getParentPath(path);
		String filename = getFileName(path);
		
		//reached the last name of the path, so it is the file.
		Configuration sub = getsubConfig(root, configPath);
		if(sub == null){
			return null;
		}
		try {
			InputStream str = sub.getFile(filename);
			return str;
		} catch (NameNotFoundException e) {
			if(Logger.beTraced(location, 100)){
				Logger.simpleTrace(100, location, "File " + filename + " not found in" + root.getPath() , "", null);
			}
		} catch (InconsistentReadException e) {
			if(Logger.beTraced(location, 100)){
				Logger.simpleTrace(100, location, "File " + filename + " not found in" + root.getPath() , "", null);
			}
		} catch (ConfigurationException e) {
			if(Logger.beTraced(location, 100)){
				Logger.simpleTrace(100, location, "File " + filename + " not found in" + root.getPath() , "", null);
			}
		}
		return null;
	}

	/**
	 * Get the Configuration whose path is given.
	 * @param root The root configuration with respect to which the path is given.
	 * @param path The path relative to the root configuration.
	 * @return the configuration child of the given root with the given path.
	 */
	private Configuration getsubConfig(Configuration root, String path){
		Configuration sub = null;
		// Replace occurence of windows like '\' with '/' before processing
		path = path.replace('\\', '/');
		// The empty path means the root itself, so no lookup is made.
		if(path.equals("")){
			sub = root;
			return sub;
		}
		try {
	        sub = root.getSubConfiguration(path);
	    } catch (NameNotFoundException e) {
	    	if(Logger.beTraced(location, 100)){
	    		Logger.simpleTrace(100, location, "Path " + path + " not found in" + root.getPath() , "", null);
			}
	    } catch (InconsistentReadException e) {
	    	if(Logger.beTraced(location, 100)){
	    		Logger.simpleTrace(100, location, "Path " + path + " not found in" + root.getPath() , "", null);
	    	}
	    } catch (ConfigurationException e) {
	    	if(Logger.beTraced(location, 100)){
	    		Logger.simpleTrace(100, location, "Path " + path + " not found in" + root.getPath() , "", null);
	    	}
	    }
		return sub;
	}

	public void save(IPersistent data, boolean overwrite) throws PersistencyException{
		// setRootPath must have been called first, and the root path must not be empty.
		if(_rootPath.equals(""))
		{
			PersistencyException pExc = new PersistencyException(Constants.Persistency.ERR_PERSISTENCY_NOROOT_PATH);
			Logger.simpleLog(500, location, "{0}", "", "DS.ds_core.000035", pExc, new Object[] {pExc.getMessage()});
			throw pExc;
		}

		Configuration root = null;
		// saverecursive writes nothing, so a successful save only opens, commits and closes the
		// root.
		try {
			//open configuration with writeAccess
			root = openRootConfig(_rootPath, WRITE);
			//start save for each node in the tree
			saverecursive(data, overwrite, root);

			//commit the changes
			commit();
		} catch(Exception e){
			//a general exception has been thrown,so perform a rollback
			rollback();
			
			PersistencyException pExc = new PersistencyException(Constants.Persistency.ERR_PERSISTENCY_SAVE_FAILED, new String[] {_rootPath});
			Logger.simpleLog(500, location, "{0}", "", "DS.ds_core.000035", pExc, new Object[] {pExc.getMessage()});
			throw pExc;
		}
		finally{
			//close the config whether there is an exception or not
			closeConfig(root);
		}
	}

	/**
	 * Hook for saving the given IPersistent node and its children.
	 * Currently performs no work.
	 * @param data The IPersistent node to be saved.
	 * @param overwrite The value of the overwrite boolean from the 
	 * 			save operation call.
	 * @param config The root Configuration relative to which the save is happening.
	 */
	private void saverecursive(IPersistent data, boolean overwrite, Configuration config) {
	}

	public void setRootPath(String root, boolean isTemporary){
		// A path relative to the system root is expected here; createRootFolder later turns it
		// into an absolute one.
		_rootPath = root;
		this.isTemporary = isTemporary;
	}

	public boolean exists(String path, boolean isFolder) throws PersistencyException {
		// A null path counts as absent rather than as an error.
		if(path == null){
			return  false;
		}
		Configuration root = null;
		Configuration sub = null;
		// Replace occurence of windows like '\' with '/' before processing
		path = path.replace('\\', '/');
		root = openRootConfig(_rootPath ,READ);
		
		// Unlike the folder and file checks below, a root that cannot be opened is an error, not a
		// false result.
		if (root == null) {
			//root returned by openRootConfig is null!
			Logger.trace(500, location, "ConfigurationFileSystem.exists - after openRootConfig(). root IS null. _rootPath = " + _rootPath, null);
			PersistencyException pExc = new PersistencyException( Constants.Persistency.ERR_PERSISTENCY_CHECKFAILED , new String[] { path } );
			Logger.trace(500, location, "ConfigurationFileSystem.exists - ERROR!! root is null!! _rootPath = " + _rootPath + " _systemRoot = " + _systemRoot, null);
			Logger.simpleTrace(500, location, "{0}", "", "DS.ds_core.000035", pExc, new Object[] {pExc.getMessage()} ); 
			closeConfig(root);
			throw pExc;
		}
		// Folders are sub configurations, while files are entries of their parent folder and are
		// looked up through getConfigFile.
		if(isFolder){
			sub = getsubConfig(root, path);
			if(sub != null){
				closeConfig(root);
				return true;
			}
			closeConfig(root);
			return false; 
		}
		Object o = getConfigFile(root, path);
		if(o == null){
			closeConfig(root);
			return false;
		}
		closeConfig(root);
		return true;
	}

	public boolean exists(IPersistent pers) throws PersistencyException {
		return exists(pers.getPath(), pers.isDirectory());
	}

	/**
	 * Get the Object stored against the given name from 
	 * the given Configuration.
	 * @param config The Configuration from which the object is to be read.
	 * @param name The name of the configuration entry.
	 * @return the named object from the given configuration.
	 */
	private Object getConfigEntry(Configuration config, String name){
		Object retval = null;
		try {
			retval = config.getConfigEntry(name);
		} catch (NameNotFoundException e) {
			if(Logger.beTraced(location, 100)){
				Logger.simpleTrace(100, location, "Name " + name + " not found in configuration " + _rootPath + ". Caused by " + e.getMessage(), "", null);
			}
		} catch (InconsistentReadException e) {
			if(Logger.beTraced(location, 100)){
				Logger.simpleTrace(100, location, "Name " + name + " not found in configuration " + _rootPath + ". Caused by " + e.getMessage(), "", null);
			}
		} catch (ConfigurationException e) {
			if(Logger.beTraced(location, 100)){
				Logger.simpleTrace(100, location, "Name " + name + " not found in configuration " + _rootPath + ". Caused by " + e.getMessage(), "", null);
			}
		}
		return retval;
	}
	/**
	 * Perform the actual recursive walk through of the given 
	 * root Configuration. Create an IPersistent corresponding 
	 * to any sub Configuration object found within with the 
	 * only exception being the properties entries.
	 * @param root The root Configuration to be processed.
	 * @return the IPersistent equivalent of the given Configuration and
	 * 		   any of its sub Configuration objects.
	 */
	private IPersistent createRecursive(IPersistent rootFolder, Configuration root, int drillLevel){
		Map map = null;
		Map files = null;
		String[] objects = null;
		Map metadata = null;
		IPersistent[] contents = null;
		Properties bag = null;
		
		try {
			//get all the sub nodes of the node
			map = root.getAllSubConfigurations();
			
			ConfigMetaData[] subConfs = root.getAllSubConfigurationMetaData();
			int foldercount = 0;
			for(int i = 0; i < subConfs.length; i++){
				ConfigMetaData data = subConfs[i];
				// Only type 0 sub configurations become folders, and the array size below depends
				// on this count matching the folders added later.
				if(data.getConfigurationType() == 0){
					foldercount++;
				}
			}
			
			//read the files of the node
			files = root.getAllFileEntries();
			//read the objects of the node
			objects = root.getAllConfigEntryNames();

			int totalcount = foldercount; 
			if(files != null){
				totalcount += files.size();
			}
			if(objects != null){
				totalcount += objects.length;
			}

			contents = new IPersistent[totalcount];

			Set filenames = files.keySet();
			Iterator fileiter = filenames.iterator();
			int count = 0;
			while(fileiter.hasNext()){
				String fileName = (String)fileiter.next();
				//create a new CfsFile for each of the sub nodes of this node
				CfsFile currentFile = new CfsFile(root.getPath() + "/" + fileName, this);
				Configuration propertyconf = this.getsubConfig(root, ".properties");
				if(propertyconf == null){
					//this is a file that exists on the cfs, check if there is a old properties file
					propertyconf = this.getsubConfig(root, fileName + ".properties");
				}
				if(propertyconf != null){
					PropertySheet propertySheet = propertyconf.getPropertySheetInterface();
					if(propertySheet != null){
						currentFile.setProperties(propertySheet.getProperties());
					}
					else{
						currentFile.setProperties(new Properties());
					}
				}
				else{
					currentFile.setProperties(new Properties());
				}

				//set the appropriate IPersistent in the array depending on the kind of the node
				contents[count] = currentFile;
				count++;
			}
			for(int i = 0; i < objects.length; i++){
				Object o = getConfigEntry(root, objects[i]);
				if(o != null){
					PersistentObject pObject = new PersistentObject(root.getPath() + "/" + objects[i], o);
					contents[count] = pObject; 
				}
				count++;
			}
			Set foldernames = map.keySet();
			Iterator folderIter  = foldernames.iterator();
			while(folderIter.hasNext()){
				String folderName = (String)folderIter.next();
				Configuration subConfig = getsubConfig(root, folderName);
				// Type 1 sub configurations hold property sheets and were left out of foldercount,
				// so they must be skipped here or the contents array runs past its size.
				if(subConfig.getMetaData().getConfigurationType() == 1){
					continue;
				}
				IPersistent currentFolder = new CfsFile(root.getPath() + "/" + folderName, this);
				if(subConfig != null){
					// A negative drillLevel never reaches zero, so the whole tree is read.
					// Example: 2 lists this folder and one level of subfolder contents; 1 and 0
					// both list only this folder's entries and leave subfolders empty.
					int subLevel = drillLevel;
					if(subLevel > 0){
						subLevel--;
					}
					//recursively create the sub nodes of each sub node of this node
					if(subLevel != 0){
						currentFolder = createRecursive(currentFolder, subConfig, subLevel);
					}
				}
				if(currentFolder != null){
					((CfsFile)currentFolder).setisDirectory(true);
					Configuration folderConf = this.getsubConfig(subConfig, ".properties");
					if(folderConf == null){
						folderConf = this.getsubConfig(subConfig, folderName + ".properties");
					}
					if(folderConf != null){
						PropertySheet sheet = folderConf.getPropertySheetInterface();
						if(sheet != null){
							currentFolder.setProperties(sheet.getProperties());
						} else {
							currentFolder.setProperties(new Properties());
						}
					} else {
						currentFolder.setProperties(new Properties());
					}
				
				}
				contents[count] = currentFolder;
				count++;
			}
			rootFolder.setChildren(contents);
			rootFolder.setProperties(bag);
		} catch (InconsistentReadException e) {
			if(Logger.beTraced(location, 100)){
				Logger.simpleTrace(100, location, "Create recursive failed for " + rootFolder + " Reason  " + e.getMessage(), "", null);
			}
		} catch (ConfigurationException e) {
			if(Logger.beTraced(location, 100)){
				Logger.simpleTrace(100, location, "Create recursive failed for " + rootFolder + " Reason  " + e.getMessage(), "", null);
			}
		}
		return rootFolder;
	}
	
	public IPersistent getContents(String path) throws PersistencyException {
		// -1 reads the whole tree; see createRecursive for the depth rule.
		return getContents(path, -1);
	}
	
	public IPersistent getContents(IPersistent parent) throws PersistencyException {
		return getContents(parent.getPath());
	}

	public void delete(IPersistent data) throws PersistencyException {
		// Type 3 items are config entries, so they are removed through deleteObject instead of as
		// folders or files.
		if(data.getType() == 3){
			deleteObject(data.getPath(), data.getName());
		}
		else{
			delete(data.getPath());
		}
	}

	/**
	 * Delete the Configuration with the given path.
	 * @param path The path of the Configuration to be deleted.
	 */
	public void delete(String path) throws PersistencyException {
		Configuration root = null;
		Configuration sub = null;
		// Replace occurence of windows like '\' with '/' before processing
		path = path.replace('\\', '/');
		try{
			root = openRootConfig(_rootPath, WRITE);
			// normalize the path - disallow indexOutOfBoundException
			path = getnormalisedPath(path);
			// A matching sub configuration is deleted as a folder; only otherwise is the last
			// segment treated as a file in its parent.
			sub = getsubConfig(root , path);
			if(sub != null){
				try{
        		    sub.deleteConfiguration();
        		    // If Sucessful call commit
					commit();
		        	    Logger.simpleTrace(100, location, "Persistency delete failed" +
		        	    		DevserverResourceAccessor.getlocalizedString(
			        			Constants.Persistency.ERR_PERSISTENCY_DELETEFAILED, new String[] {path} ), "", null);	
		        	    rollback();
				} 
				catch (ConfigurationException e) {
		        	    Logger.simpleTrace(100, location, "Persistency delete failed" +
		        	    DevserverResourceAccessor.getlocalizedString(
			        			Constants.Persistency.ERR_PERSISTENCY_DELETEFAILED, new String[] {path} ), "", null);
		        	    rollback();
				}
			}
			else{
				sub = getsubConfig(root, getParentPath(path));
				// For files, we need to get the name of the file and then, get a reference 
				// to the underlying configuration and then, delete it.
				try{
					if(sub != null){
						sub.deleteFile(getFileName(path));
				    // Call commit here	
						commit();
					}
				} catch(NameNotFoundException e){
		        	    Logger.simpleTrace(100, location, "Persistency delete failed " + 
		        	    DevserverResourceAccessor.getlocalizedString(
			        			Constants.Persistency.ERR_PERSISTENCY_DELETEFAILED, new String[] {path} )  + ". Path does not exist.", "", null);
		        	    Logger.simpleTrace(100, location, "Persistency delete failed" +
		        	    DevserverResourceAccessor.getlocalizedString(
			        			Constants.Persistency.ERR_PERSISTENCY_DELETEFAILED, new String[] {path} ), "", null);
				        rollback();
				} catch(NoWriteAccessException e){
		        	    Logger.simpleTrace(100, location, "Persistency delete failed " + 
		   	    DevserverResourceAccessor.getlocalizedString(
			        Constants.Persistency.ERR_PERSISTENCY_DELETEFAILED, new String[] {path} ) + ". Reason " + e.getMessage(), "",null);
						rollback();
				} catch (ConfigurationException e) {
		        	    Logger.simpleTrace(100, location, "Persistency delete failed " + 
		        	    DevserverResourceAccessor.getlocalizedString(
			        			Constants.Persistency.ERR_PERSISTENCY_DELETEFAILED, new String[] {path} ) + ". Reason " + e.getMessage(), "", null);
		        	    rollback();
				}
			}
		}
		catch(Exception e){
			PersistencyException pExc = new PersistencyException(Constants.Persistency.ERR_PERSISTENCY_DELETEFAILED, new String[] {path});
			Logger.simpleLog(500, location, "{0}", "", "DS.ds_core.000035", pExc, new Object[] {pExc.getMessage()});
			throw pExc;
		}
		finally{
			closeConfig(root);
		}
	
	}

	public void mkdir(IPersistent data) throws PersistencyException {
		mkdir(data.getPath());
	}
	
	/**
	 * Creates a directory at the given path. Creates the path as needed.
	 * @param path The path of the directory to be created as needed.
	 */
	public void mkdir(String path) throws PersistencyException {
		// Replace occurence of windows like '\' with '/' before processing
		path = path.replace('\\', '/');
		Configuration sub = null;
		Configuration root = null;
		try{
			root = openRootConfig(_rootPath, WRITE);
			createPath(root, path) ;
			//call commit to save all the changes.
			commit();
		}
		catch(PersistencyException e){
			location.traceThrowableT(400, "", e.getMessage(), e);
			Logger.simpleLog(500, location, "{0}", "", "DS.ds_core.000035", e, new Object[] {e.getMessage()});
			rollback();
			throw e;
		}
		catch(NameAlreadyExistsException e){
			if(Logger.beTraced(location, 100)){
				Logger.simpleTrace(100, location, "Could not create directory with name " + path + " under " + _rootPath, "", null);
			}
		} catch (NoWriteAccessException e) {
			if(Logger.beTraced(location, 100)){
				Logger.simpleTrace(100, location, "Could not create directory with name " + path + " under " + _rootPath, "", null);
			}
		} catch (ConfigurationException e) {
			if(Logger.beTraced(location, 100)){
				Logger.simpleTrace(100, location, "Could not create directory with name " + path + " under " + _rootPath, "", null);
			}
		}
		finally{
			closeConfig(root);
		}
		

	}

	/**
	 * Create the given path within the given root.
	 * @param root The Configuration relative to which the path is to be created.
	 * @param path The path that is to be created.
	 * @return the newly created Configuration object.
	 * @throws NameAlreadyExistsException The exception if the path already exists.
	 * @throws NoWriteAccessException Exception if write access cannot be obtained on the underlying Configuration.
	 * @throws ConfigurationException Exception on the configuration being locked or other general Config exception.
	 * @throws PersistencyException When some intermittent path corresponds to an already existing 
	 * 		   old file.
	 */
	private Configuration createPath(Configuration root, String path) throws NameAlreadyExistsException, NoWriteAccessException, ConfigurationException, PersistencyException {
		// Spilt the path using a '/' as token and create each token as a new Configuration.
		if(path.equals("")){
			if(Logger.beTraced(location, 100)){
				Logger.simpleTrace(100, location, "Returning as path is empty", "", null);
			}
			return root;
		}
		// Replace occurence of windows like '\' with '/' before processing
		path = path.replace('\\', '/');
		// StringTokenizer drops empty tokens, so "a//b/" creates just "a" and "b".
		StringTokenizer tokenizer = new StringTokenizer(path, "/");
		tokenizer.countTokens();
		Configuration sub = null;
		sub = root;
		while(tokenizer.hasMoreElements()){
			String tok = tokenizer.nextToken();
			if(getsubConfig(sub, tok) == null){
				// Before creating the configuration, see if there are any old file system files matching the name
				String[] names = sub.getAllSubConfigurationNames();
				for(int i=0; i<names.length; i++) {
					if(names[i].equals(tok)) {
						// This is an old file system folder and will get messed up if
						// create is called on it.
						throw new PersistencyException(location, Constants.Persistency.ERR_PERSISTENCY_FOLDER_EXISTS, new String[] { tok });
					}
				}
				sub = sub.createSubConfiguration(tok);
			}
			else{
				sub = getsubConfig(sub,tok);
			}
		}
		return sub;
	}
	
	/**
	 * Read the properties stored for the given file.
	 * @param FileName The path of the file.
	 * @param root The Configuration relative to which the path is given.
	 * @return the properties of the file, or null if none could be read.
	 */
	private Properties getProperties(String FileName, Configuration root){
		Properties bag = null;
		FileName = FileName.replace('\\', '/');
		try {
			Configuration sub = root.getSubConfiguration(FileName + ".properties");		
			PropertySheet propertySheet = sub.getPropertySheetInterface();
			bag = propertySheet.getProperties();
		} catch (NameNotFoundException e) {
		if(Logger.beTraced(location, 100)){
			Logger.simpleTrace(100, location, "Properties of file " + FileName + " could not be found. Reason" + e.getMessage(), "", null);
		}
	} catch (InconsistentReadException e) {
		if(Logger.beTraced(location, 100)){
			Logger.simpleTrace(100, location, "Properties of file " + FileName + " could not be found. Reason" + e.getMessage(), "", null);
		}
	} catch (ConfigurationException e) {
		if(Logger.beTraced(location, 100)){
			Logger.simpleTrace(100, location, "Properties of file " + FileName + " could not be found. Reason" + e.getMessage(), "", null);
		}
	}
	return bag;
}
	public IPersistent getFile(String fileName)  throws PersistencyException {

		// Replace occurence of windows like '\' with '/' before processing
		fileName = fileName.replace('\\', '/');
		CfsFile file = null;
		Configuration root = null;
		Configuration sub = null;
		try{
			root = openRootConfig(_rootPath, READ);
			InputStream stream = (InputStream)getConfigFile(root, fileName);
			// A CfsFile is returned only when the file stream is found; otherwise, and on any
			// error, the result is null.
			if(stream != null){
				file = new CfsFile(fileName, this);
				Properties bag = getProperties(fileName, root);
					file.setProperties(bag);
			}
		}
		catch(Exception e){
			if(Logger.beTraced(location, 400)){
				Logger.simpleTrace(400, location, "Get file " + fileName + " failed due to " + e.getMessage(), "", null);
			}
		}
		finally{
			closeConfig(root);
		}
		
		return file;
	}

	public boolean isDirectory(IPersistent pers) {
		return isDirectory(pers.getPath());
	}

	/**
	 * Check if the given path denotes a directory.
	 * @param relativePath the relative path of the directory given in the argument. 
	 * @return a boolean which specifies if the given path is a directory or not.
	 */
	public boolean isDirectory(String relativePath) {
		Configuration root = null;
		Configuration sub = null;
		// Replace occurence of windows like '\' with '/' before processing
		relativePath = relativePath.replace('\\', '/');
		try{
				root = openRootConfig(_rootPath, READ);
				// Any sub configuration counts, so the answer is true whenever getsubConfig
				// resolves the path.
				sub = getsubConfig(root, relativePath);
			if(sub == null){
				closeConfig(root);
				return false;
			}
			closeConfig(root);
			return true;
		}
		catch(Exception e){
			if(Logger.beTraced(location, 100)){
				Logger.simpleTrace(100, location, "isDirectory call for path "  + relativePath + " failed due to " + e.getMessage(), "", null);
			}
		}
		finally{
			if(root != null){
				closeConfig(root);
			}
		}
		return false;
	}
	
	public byte[] getBytes(InputStream in) throws IOException {
		return StreamHelper.getBytes(in);
	}

	/**
	 * Delete all the sub configurations of the root Configuration.
	 * @throws PersistencyException Specifies that an error occured 
	 * 			during the deletion. 
	 */
	public void clearAll() throws PersistencyException {
		Configuration root = null;
		Configuration sub = null;
		try{
			root = openRootConfig(_rootPath, WRITE);
			//delete all the children of the root folder.
			root.deleteAllSubConfigurations();
			commit();
		}
		catch(ConfigurationLockedException e){
			PersistencyException pExc = new PersistencyException(location, e);
			Logger.simpleLog(500, location, "{0}", "", "DS.ds_core.000035", pExc, new Object[] {pExc.getMessage()});
			rollback();
			throw pExc;
		}
		catch(ConfigurationException e){
			PersistencyException pExc = new PersistencyException(location, e);
			Logger.simpleLog(500, location, "{0}", "", "DS.ds_core.000035", pExc, new Object[] {pExc.getMessage()});
			rollback();
			throw pExc;
		}
		finally{
			closeConfig(root);
		}
	}

	public IPersistent getContents() throws PersistencyException {
		return getContents("");
	}

	public IPersistent createFile(String fileName, InputStream stream, boolean overwrite) throws PersistencyException {
		return createFile(fileName, stream, overwrite, null);
	}

	/**
	 * Generate a properties file name.
	 * @param path This is the path of the file or folder whose corresponding properties 
	 * 				file is to be created.
	 * @param isOldNeeded This value specifies whether a complete property file name needs to be generated (.projectname.properties)
	 * 					  or just .properties is sufficient.  
	 * @return Returns a unique properties file name for the given folder/file.
	 */
	private String getPropertyFileName(String path, boolean isOldNeeded){
		
		// Without isOldNeeded the name is always the plain ".properties".
		if (!isOldNeeded){
		{
			
			return ".properties";
		}
		}
		
		// The empty path means the root folder, whose name is taken from the last segment of
		// _rootPath.
		if(path.equals("")){
			path = _rootPath;
			// Replace occurence of windows like '\' with '/' before processing
			path = path.replace('\\', '/');
			if(path.startsWith("/")){
				path = path.substring(1);
			}
			if(path.endsWith("/")){
				path = path.substring(0, path.length() - 1);
			}
			String name = path;
			int index = path.lastIndexOf("/");
			if(index > 0){
				name = path.substring(index + 1);
			}
   
			if(isOldNeeded){
			return name + ".properties";
			}
			else if (true){
					return ".properties";
			}
			
		}
		// Replace occurence of windows like '\' with '/' before processing
		path = path.replace('\\', '/');
		if(path.startsWith("/")){
			path = path.substring(1);
		}
		if(path.endsWith("/")){
			path = path.substring(0, path.length() - 1);
		}
		String name = path;
		int index = path.lastIndexOf("/");
		if(index > 0){
			name = path.substring(index + 1);
		}
		// Example: "/src/ui/" becomes "src/ui" and then "ui.properties".
		return name + ".properties";
	}
	
	private String getPropertyFileName1(String path){
		if(path.equals("")){
			path = _rootPath;
			// Replace occurence of windows like '\' with '/' before processing
			path = path.replace('\\', '/');
			if(path.startsWith("/")){
				path = path.substring(1);
			}
			if(path.endsWith("/")){
				path = path.substring(0, path.length() - 1);
			}
			String name = path;
			int index = path.lastIndexOf("/");
			if(index > 0){
				name = path.substring(index + 1);
			}
			return name + ".properties";
		}
		// Replace occurence of windows like '\' with '/' before processing
		path = path.replace('\\', '/');
		if(path.startsWith("/")){
			path = path.substring(1);
		}
		if(path.endsWith("/")){
			path = path.substring(0, path.length() - 1);
		}
		String name = path;
		int index = path.lastIndexOf("/");
		if(index > 0){
			name = path.substring(index + 1);
		}
		// Unlike getPropertyFileName, the result keeps the folder path: "src/ui" gives
		// "src/ui/ui.properties".
		return path + "/" + name + ".properties";
	}
	
	public Properties getFolderProperties(String path)
	{

		String tempOldFolderPath=path;

		Configuration root = null;
		Configuration sub = null;
		Properties retval = null;
		try{
			
			if(path==null)
				{
				tempOldFolderPath="";
				path = "";
				}
			
			// The folder itself is opened as a root configuration, so its property sheet is looked
			// up directly beneath it.
			if(path==null || path.equalsIgnoreCase(""))
				root = openRootConfig(_rootPath, READ);
			else
				root = openRootConfig(_rootPath + "/" + path, READ);

			String propertyFilePath = getPropertyFileName("",false);
			
						Configuration prop =null;
						
						// The plain ".properties" sheet is preferred. On NameNotFound the older
						// "<folder>.properties" form is tried, e.g. "ui.properties" for "src/ui";
						// if that fails as well, null is returned.
						try{
							prop= root.getSubConfiguration(propertyFilePath);
						}
						catch(NameNotFoundException e)
						{
						
						path=tempOldFolderPath;
						propertyFilePath="";
						
						propertyFilePath=getPropertyFileName(path,true);
						
						prop= root.getSubConfiguration(propertyFilePath);
		
						}
									
						if(prop != null){
							PropertySheet sheet = prop.getPropertySheetInterface();
							if(sheet != null){
								retval = sheet.getProperties();
							}
						}
		} 
		catch (ConfigurationLockedException e) {
			if(Logger.beTraced(location, 100)){
				Logger.simpleTrace(100, location, "Fetching properties from path " + path + " failed due to " + e.getMessage(), "", null);
			}
			return retval;
		}
	    catch (ConfigurationException e) {
	    	if(Logger.beTraced(location, 100)){
	    		Logger.simpleTrace(100, location, "Fetching properties from path " + path + " failed due to " + e.getMessage(), "", null);
	    	}
	    	return retval;
	    }
		finally{
			closeConfig(root);
		}
		return retval;
	}
	
	public Properties getFileProperties(String filename)
	{
		Configuration root = null;
		Configuration sub = null;
		Properties retval = null;
		try{
			root = openRootConfig(_rootPath ,READ);
			
			// Replace occurence of windows like '\' with '/' before processing
			filename = filename.replace('\\', '/');
			filename = filename+".properties";
			
			Configuration prop = root.getSubConfiguration(filename);
			if(prop != null){
				PropertySheet sheet = prop.getPropertySheetInterface();
				if(sheet != null){
					retval = sheet.getProperties();
				}
		}
		} catch (ConfigurationLockedException e) {
			if(Logger.beTraced(location, 100)){
				Logger.simpleTrace(100, location, "Fetching properties from path " + filename + " failed due to " + e.getMessage(), "", null);
			}
			return retval;
		}
	    catch (ConfigurationException e) {
	    	if(Logger.beTraced(location, 100)){
	    		Logger.simpleTrace(100, location, "Fetching properties from path " + filename + " failed due to " + e.getMessage(), "", null);
	    	}
	    	return retval;
	     }
		finally{
			closeConfig(root);
		}
		return retval;
	}
		public void setFolderProperties(String path, Properties props){
		
			String tempOldFolderPath=path;
			Configuration root = null;
			Configuration sub = null;
			Properties retval = null;
			try{
	
				if(path==null || path.equalsIgnoreCase(""))
					root = openRootConfig(_rootPath, WRITE);
				else
					root = openRootConfig(_rootPath + "/" + path, WRITE);
				
				if(path==null)
					{
						
					tempOldFolderPath="";
					path = "";
					}

				// Example for "src/ui": the current sheet name is ".properties" and the old one is
				// "ui.properties".
				path = getPropertyFileName(path,false);
				String oldPath =  getPropertyFileName(tempOldFolderPath,true);
	
				Configuration prop = null;
	
				prop = getsubConfig(root, path);
				// With no current sheet, an old-style sheet is removed and a new ".properties"
				// sheet of type 1 is created in its place.
				if(prop == null){
							
					prop = getsubConfig(root, oldPath);
					if(prop != null)
							prop.deleteConfiguration();
					path=tempOldFolderPath;				
					path = getPropertyFileName(path,false);
					prop = root.createSubConfiguration(path, 1);
						
				}
				else{ 
					try
					{
						// With a current sheet, any leftover old-style sheet is removed as well,
						// so only one sheet remains.
						Configuration tempProp = getsubConfig(root, oldPath);
						if(tempProp != null)
							tempProp.deleteConfiguration();
					}
					catch(Exception e)
						{
						if(Logger.beTraced(location, 100))
							Logger.simpleTrace(100, location, "Setting properties on path" + path + " failed due to " + e.getMessage(), "", null);
						rollback();	
						}
				}
				PropertySheet sheet = prop.getPropertySheetInterface();
				if(sheet != null){
					// Entries are replaced as a whole, so keys missing from props are dropped.
					sheet.deleteAllPropertyEntries();
					sheet.createPropertyEntries(props);
					commit();
				}
		} catch (ConfigurationLockedException e) {
			if(Logger.beTraced(location, 100)){
				Logger.simpleTrace(100, location, "Setting properties on path" + path + " failed due to " + e.getMessage(), "", null);
			}
			rollback();
		}
		catch (ConfigurationException e) {
			if(Logger.beTraced(location, 100)){
				Logger.simpleTrace(100, location, "Setting properties on path" + path + " failed due to " + e.getMessage(), "", null);
			}
			rollback();
		}
		finally{
			closeConfig(root);
		}
	}
	
		public void setFileProperties(String filename, Properties props){
		
			Configuration root = null;
			Configuration sub = null;
			Properties retval = null;
			// Replace occurence of windows like '\' with '/' before processing
			filename = filename.replace('\\', '/');
			try{
				root = openRootConfig(_rootPath, WRITE);
				filename = filename+".properties";
				Configuration prop = getsubConfig(root, filename);
				if(prop == null){
					prop = root.createSubConfiguration(filename, 1);
				}
				PropertySheet sheet = prop.getPropertySheetInterface();
				if(sheet != null){
					// As with folders, existing entries are dropped before the new ones are
					// written.
					sheet.deleteAllPropertyEntries();
					sheet.createPropertyEntries(props);
					commit();
				}
			} catch (ConfigurationLockedException e) {
						if(Logger.beTraced(location, 100)){
							Logger.simpleTrace(100, location, "Setting properties on path" + filename + " failed due to " + e.getMessage(), "", null);
						}
			rollback();
	 		}
			catch (ConfigurationException e) {
				if(Logger.beTraced(location, 100)){
					Logger.simpleTrace(100, location, "Setting properties on path" + filename + " failed due to " + e.getMessage(), "", null);
		    	}
			rollback();
			  	}
			finally{
				closeConfig(root);
			}
		}

	public void mkdir(String path, Properties props) throws PersistencyException {
	}

	public boolean exists(String path) throws PersistencyException {
		
		// The folder check runs first, then the file check; each one opens and closes the root
		// separately.
		boolean retVal = exists(path, true);
		if(!retVal) {
			retVal = exists(path, false);
		}
		
		return retVal;
	}

	/**
	 * Returns a copy made through the object's public clone method if it
	 * has one, otherwise the object itself.
	 */
	private Object cloneUnderlying(Object lunderlying) {
		Method cloneMethod = null;
		if(lunderlying instanceof Cloneable) {
			try {
					// getMethod finds only public methods, so the protected clone inherited from
					// Object is not found; only classes exposing a public clone are copied. Any
					// failure keeps the original instance.
					cloneMethod = lunderlying.getClass().getMethod(CLONE_METHOD, null);
			} catch (SecurityException e) {
					Logger.simpleTrace(100, location, e.getMessage(), "", null);
			} catch (NoSuchMethodException e) {
					Logger.simpleTrace(100, location, e.getMessage(), "", null);
			} catch (Exception e) {
					Logger.simpleTrace(100, location, e.getMessage(), "", null);
			}
			if(cloneMethod != null) {
				// use clone if possible
				try {
					return cloneMethod.invoke(lunderlying, null);
				} catch (Exception e) {
					Logger.simpleTrace(100, location, e.getMessage(), "", null);
					return lunderlying;
				} catch (Error e) {
					Logger.simpleTrace(100, location, e.getMessage(), "", null);
					return lunderlying; 
				}
			}
		}
		return lunderlying;
	}
	

	public void saveObject(String path, String objectName, Object value) throws PersistencyException {
		try{
			// Any earlier entry is always removed first, and a failure there is only traced; a
			// null value therefore acts as a delete.
			deleteObject(path, objectName);
		}
		catch(PersistencyException ex){
			Logger.simpleTrace(100, location, ex.getMessage(), "", null);
		}
		
		if(value == null) {
			return;
		}
		
		Object clonedObject = cloneUnderlying(value);
		
		Configuration root = null;
		Configuration sub = null;
		// Non-serializable values are rejected, but by this point the previous entry under the
		// name has already been deleted and committed.
		if(clonedObject instanceof Serializable){
			CfsFile file = null;
			// Replace occurence of windows like '\' with '/' before processing
			path = path.replace('\\', '/');
			try{
				root = openRootConfig(_rootPath, WRITE);
				// normalize the path - disallow indexOutOfBoundException
				path = getnormalisedPath(path);
				// strip off the name of the PersistentObject to get the path alone
				int oIndex = (path.equals(objectName) || path.endsWith("/" + objectName)) ? path.length() - objectName.length() : -1;
				if(oIndex > -1) {
					path = path.substring(0, oIndex);
					if(path.endsWith("/")) {
						path = path.substring(0, path.length() - 1);
					}
				}
				Configuration subConfig = createPath(root, path);
				if(subConfig != null){
					subConfig.addConfigEntry(objectName, clonedObject);
					commit();
				}
			}
			catch(ConfigurationException ex){
				Logger.simpleTrace(100, location, ex.getMessage(), "", null);
				rollback();
				throw new PersistencyException(ex);
			}
			finally{
				closeConfig(root);
			}
			return;
		}
		PersistencyException exc = new PersistencyException(location, Constants.Persistency.ERR_PERSISTENCY_NOT_SERIALIZABLE);
		Logger.simpleTrace(500, location, "{0}", "", "DS.ds_core.000035", exc, new Object[] {exc.getMessage()});
		throw exc;
	}

	/**
	 * This method returns a normalized version of the input path.
	 * @param absolutePath path to the IPersistent which has to be normalised.
	 * 
	 * @return normalised version of the input path.
	 */
	private String getnormalisedPath(String absolutePath) {
		// The root path is located before backslashes become slashes; that replacement swaps
		// single characters, so the index stays valid on the converted string. Example: root
		// "sys/proj" and input "sys/proj/src/a.txt/" give "src/a.txt".
		int index = absolutePath.indexOf(_rootPath);
		// Replace occurence of windows like '\' with '/' before processing
		absolutePath = absolutePath.replace('\\', '/');
		String retval = absolutePath;
		if(index > -1) {
			retval = absolutePath.substring(index + _rootPath.length());
		}
		if(retval.startsWith("/")) {
			retval = retval.substring(1);
		}
		if(retval.endsWith("/")) {
			retval = retval.substring(0, retval.length() - 1);
		}
		
		return retval;
	}

	public void deleteObject(String path, String objectName) throws PersistencyException {
		Configuration root = null;
		Configuration sub = null;
		CfsFile file = null;
		// Replace occurence of windows like '\' with '/' before processing
		path = path.replace('\\', '/');
		// nothing to delete without an object name
		if(objectName.equals("")){
			return;
		}
		try{
			root = openRootConfig(_rootPath, WRITE);
			// normalize the path - disallow indexOutOfBoundException
			path = getnormalisedPath(path);
			// strip off the name of the PersistentObject to get the path alone
			int oIndex = (path.equals(objectName) || path.endsWith("/" + objectName)) ? path.length() - objectName.length() : -1;
			if(oIndex > -1) {
				path = path.substring(0, oIndex);
				if(path.endsWith("/")) {
					path = path.substring(0, path.length() - 1);
				}
			}
			Configuration subConfig = null;
			// A missing folder is not an error; nothing is deleted or committed.
			subConfig = getsubConfig(root, path);
			if(subConfig != null){
				subConfig.deleteConfigEntry(objectName);
				commit();
			}
		}
		catch(ConfigurationException ex){
			rollback();
			throw new PersistencyException(ex);
		}
		finally{
			closeConfig(root);
		}
	}

	/**
	 * Get the PersistentObject stored at the given path and with the given name.
	 * @param path The path at which the named object is stored in the Configuration for that path.
	 * @param objectName The name of the PersistentObject being sought.
	 * @return The Object named by the passed in name. 
	 */
	public IPersistent getObject(String path, String objectName) throws PersistencyException {
		Configuration root = null;
		Configuration sub = null;
		Object ret = null;
		// Replace occurence of windows like '\' with '/' before processing
		path = path.replace('\\', '/');
		try{
			root = openRootConfig(_rootPath, READ);
				// Unlike saveObject and deleteObject, the path is used without normalising or
				// stripping the object name, so it must be root-relative and name the folder only.
				Configuration subConfig = getsubConfig(root, path);
				if(subConfig == null){
					return null;
				}
				// A missing entry raises an exception, which is rethrown as a
				// PersistencyException.
				ret = subConfig.getConfigEntry(objectName);
		}
		catch(Exception ex){
			rollback();
			throw new PersistencyException(ex);
		}
		finally{
			closeConfig(root);
		}
		return new PersistentObject(path, ret);
	}

	public boolean export(String fileName) {
		Configuration root = null;
		root = openRootConfig(_rootPath, READ);
		try {
			root.export(fileName);
		} 
		catch (InconsistentReadException e) {
			Logger.simpleTrace(100, location, e.getMessage(), "", null);
			return false;
		} catch (ConfigurationException e) {
			Logger.simpleTrace(100, location, e.getMessage(), "", null);
			return false;
		}
		finally{
			if(root != null){
				closeConfig(root);
			}
		}
		return true;
	}

	public boolean importFrom(String filename) {
		try {
			// clearAll commits by itself, so a failing import rolls back only the import and
			// leaves the root empty.
			clearAll();
			Configuration root = null;
			{
				root = openRootConfig(_rootPath, WRITE);
			}
			root.importContent(filename);
			commit();
 		} 
 		catch (NoWriteAccessException e) {
 			Logger.simpleTrace(100, location, e.getMessage(), "", null);
 			rollback();
			return false;
		} catch (NameAlreadyExistsException e) {
			Logger.simpleTrace(100, location, e.getMessage(), "", null);
			rollback();
			return false;
		} catch (ConfigurationException e) {
			Logger.simpleTrace(100, location, e.getMessage(), "", null);
			rollback();
			return false;
		} catch (PersistencyException e) {
			Logger.simpleTrace(100, location, e.getMessage(), "", null);
			rollback();
			return false;
		}
		finally{
			// closeAll closes every configuration the handler still has open, including the one
			// opened here.
			closeAll();
		}
 		return true;
	}

	/**
	 * Register to listen to all change events in or under the given path.
	 * @param listener The IPersistencyChangeListener to be notified in 
	 * 				   case of any events in or under the given path.
	 * @param path The path to be monitored for changes. 
	 */
	public void registerMonitor(IPersistencyChangeListener listener, String path) {
		// Replace occurence of windows like '\' with '/' before processing
		path = path.replace('\\', '/');
		{
			// One handler listener covers the whole _rootPath and is added on the first
			// registration.
			if(myMonitor == null){
				myMonitor = new FileSystemMonitor();
				_handler.addConfigurationChangedListener(myMonitor, _rootPath);
			}

			if(_monitors != null) {
				// Only one listener is kept per path; registering the same path again keeps the
				// first.
				if(!_monitors.containsKey(path)){
					_monitors.put(path, listener);
				}
			}
		}		
	}

	public void unregisterMonitor(String path) {
		{
			if(_monitors.containsKey(path)) {
				_monitors.remove(path);
			}
			// The handler listener is dropped once no path is monitored, and a later
			// registerMonitor adds it again.
			if(_monitors.size() == 0 && myMonitor != null){
				_handler.removeConfigurationChangedListener(myMonitor, _rootPath);
				myMonitor = null;
			}
		}
	}
	
	/**
	 * The inner IConfigurationChangedListener class  
	 *
	 */
	class FileSystemMonitor implements ConfigurationChangedListener{

		public void configurationChanged(ChangeEvent evt) {
			{
				if(_monitors != null) {
					// Every registered listener is told of every change under _rootPath, whatever
					// path it registered for, always as ACTION_ADDED with the event path as both
					// arguments.
					Set set = _monitors.entrySet();
					Iterator iter = set.iterator();
					while(iter.hasNext()){
						IPersistencyChangeListener listener = (IPersistencyChangeListener) ((Map.Entry)(iter.next())).getValue();
						listener.handleChange(evt.getPath(), evt.getPath(), PersistentChange.ACTION_ADDED);
					}
				}
			}
		}

	}

	public void uninitialize() {
		_handler = null;
		_monitors = null;
		myMonitor = null;
		_rootConfig = null;
	}

	protected void finalize() throws Throwable {
		// After uninitialize _handler is null; the resulting exception is caught and traced, and
		// the cleanup and decrementCount still run.
		try {
			_handler.closeAllConfigurations();
		}
		catch(Exception e){
			location.traceThrowableT(400, "", e.getMessage(), e);
		}
		_handler = null;
		_monitors = null;
		myMonitor = null;
		_rootConfig = null;
		ConfigurationRootFactory.decrementCount();
		super.finalize();
	}
	
	public String getPath() {
		return _rootPath;
	}
	
	private ArrayList listFoldersInternal(Configuration rootFolder) {
		ArrayList list = new ArrayList();
		try {
			Map subfolders = rootFolder.getAllSubConfigurations();
			Set foldernames = subfolders.keySet();
			Iterator folderIter  = foldernames.iterator();
			
			while(folderIter.hasNext()){
				String folderName = (String)folderIter.next();
				Configuration subConfig = getsubConfig(rootFolder, folderName);
				if(subConfig == null){
					continue;
				}
				// Only type 0 folders are listed; property sheets and other types are skipped.
				if(subConfig.getMetaData().getConfigurationType() != 0){
					continue;
				}
				Configuration pSheetConfig = this.getsubConfig(subConfig, ".properties");
				if(pSheetConfig == null){
					pSheetConfig = this.getsubConfig(subConfig, subConfig.getMetaData().getName() + ".properties");
				}
				// A folder without a readable property sheet is always listed.
				if(pSheetConfig == null){
					list.add(subConfig.getMetaData().getName());
					continue;
				}
				PropertySheet pSheet = pSheetConfig.getPropertySheetInterface();
				if(pSheet == null){
					list.add(subConfig.getMetaData().getName());
					continue;
				}
				if(pSheet.getProperties() == null){
					list.add(subConfig.getMetaData().getName());
					continue;
				}
				// skip folders that are explicitly hidden or that carry a project nature
				if((pSheet.getProperties().getProperty(VISIBILITY) != null && !pSheet.getProperties().getProperty(VISIBILITY).equals("true")) || (pSheet.getProperties().getProperty("project-nature") != null))
				{
					continue;
				}
				// Example: with "visible" absent or "true" and no "project-nature" key the folder
				// is kept; "visible" set to "false" hides it.
				list.add(subConfig.getMetaData().getName());
			}
		} catch (InconsistentReadException e) {
			Logger.simpleTrace(100, location, e.getMessage(), "", null);
		} catch (ConfigurationException e) {
			Logger.simpleTrace(100, location, e.getMessage(), "", null);
		}
		return list;
	}
	
	public String[] listFolders(String path){
		Configuration root = null;
		Configuration sub = null;
		IPersistent folder = null;
		ArrayList list = new ArrayList();
		// Replace occurence of windows like '\' with '/' before processing
		path = path.replace('\\', '/');
		// The argument is relative to _rootPath and opened as its own root, and the empty argument
		// means _rootPath itself. Errors yield an empty array.
		if(!path.equals("")){
			path = _rootPath + "/" + path;
		}
		else{
			path = _rootPath;
		}
		try {
			root = openRootConfig(path, READ);

			if(root != null){
				list = listFoldersInternal(root);
			}
		}
		catch (Exception e) {
			Logger.simpleTrace(100, location, e.getMessage(), "", null);
		}
		finally{
			if(root != null){
				closeConfig(root);
			}
		}
		return (String[]) list.toArray(new String[0]);
	}

	private static String VISIBILITY = "visible";
	
	public IPersistent getContents(String path, int drilldownfactor) throws PersistencyException{
		Configuration root = null;
		Configuration sub = null;
		IPersistent folder = null;
		// Replace occurence of windows like '\' with '/' before processing
		path = path.replace('\\', '/');
		if(!path.equals("")){
			path = _rootPath + "/" + path;
		}
		else{
			path = _rootPath;
		}
		try {
			root = openRootConfig(path, READ);

			if(root != null){
				// The top node carries the absolute configuration path, while getFile and
				// createFile return root-relative paths. Errors yield null.
				folder = new CfsFile(path , this);
				//recursively walk through the path tree adding nodes 
				folder = createRecursive(folder, root, drilldownfactor);
			}
		}
		catch (Exception e) {
			Logger.simpleTrace(100, location, e.getMessage(), "", null);
		}
		finally{
			closeConfig(root);
		}
		return folder;
	}

	public IPersistent getContents(int drilldownfactor) throws PersistencyException {
		return getContents("", drilldownfactor);
	}

	protected byte[] getFileContents(String filePathName){
		// Replace occurence of windows like '\' with '/' before processing
		filePathName = filePathName.replace('\\', '/');
		Configuration root = null;
		InputStream stream = null;
		try {
			root = openRootConfig(_rootPath, READ);			
			// The path may still contain _rootPath; getnormalisedPath cuts it back to a
			// root-relative path. Any failure returns null.
			stream = (InputStream)getConfigFile(root, getnormalisedPath(filePathName));
			return getBytes(stream);
		}
		catch (Exception e) {
			Logger.simpleTrace(100, location, e.getMessage(), "", null);
		}
		finally{
			if(stream != null)
				try {
					stream.close();
				} catch (IOException e) {
		        	Logger.simpleTrace(100, location, e.getMessage(), "", null);
				}
			closeConfig(root);
		}
		return null;
	}

	public void createRootFolder() throws PersistencyException{
		if(_rootPath.equals("")){
			Logger.trace(500, location, "ConfigurationFileSystem.createRootFolder - _rootPath = EMPTY_STRING !! _systemRoot = " + _systemRoot, null);
			throw new PersistencyException(location, Constants.Persistency.ERR_PERSISTENCY_NOROOT_PATH);
		}
		try{
			//exists in systemroot and create from the custom root depending on the root path 
			if(!existsInSystemRoot(_rootPath, true)){
				// The lock serializes creation among instances of the same runtime class in this
				// JVM. The existence check above runs outside it, so createPath has to cope with
				// segments that already exist, which it does by walking them.
				synchronized(getClass()) {
					createPath(_systemRoot,_rootPath);
				}
			} 
			//change the rootPath to be systemRoot + rootPath.
			_rootPath = _systemRoot + "/" + _rootPath;
		} catch (ConfigurationLockedException e) {
			Logger.log(400, location, e.getMessage(), "");
			rollback();
		} catch (ConfigurationException e) {  
			Logger.log(400, location, e.getMessage(), "");
			rollback();
		}
		finally{
			closeAll();	
		}
	}

	private boolean existsInSystemRoot(String path, boolean isFolder) throws PersistencyException{
		if(path == null){
			return  false;
		} 
		Configuration root = null;
		// Replace occurence of windows like '\' with '/' before processing
		path = _systemRoot + "/" + path ;
		path = path.replace('\\', '/');		
		
		try{
			// openRootConfig gives null for a missing configuration, which makes the result false;
			// only an exception from opening becomes a PersistencyException.
			root = openRootConfig(path ,READ);
		} catch (Exception e) {
        	Logger.simpleTrace(500, location, "{0}", "", "ConfigurationFileSystem.existsInSystemRoot - ERROR. Exception was caught!!", e, new Object[] {e.getMessage()});
    		closeConfig(root);
			throw new PersistencyException(e.getMessage());
        }
		if(root == null){
			return false;
		}
		else{
			return true;
		}
	}

	private void createPath(String rootPath, String path) throws NameAlreadyExistsException, NoWriteAccessException, ConfigurationException, PersistencyException {
		// Spilt the path using a '/' as token and create each token as a new Configuration.
		path = rootPath+ "/" +path;
		if(path.equals("")){
			location.debugT("returning as path is empty");
		}
		// Replace occurence of windows like '\' with '/' before processing
		path = path.replace('\\', '/');
		StringTokenizer tokenizer = new StringTokenizer(path, "/");
		Configuration parent = null;
		boolean firstToken = false;
		boolean foundWritableParent = false;
		while(tokenizer.hasMoreElements()){
			String tok = tokenizer.nextToken();
			if(!firstToken){
				// The first token is the top level root config, open or create it
				firstToken = true;
				// The first token is not looked up; the configuration for the whole rootPath is
				// opened or created in its place.
				Configuration root = openRootConfig(rootPath, READ);
				if(root == null){
					root = createRootConfig(rootPath);
					foundWritableParent = true;
				}
				parent = root;
				continue;
			}
			
			Configuration sub = getsubConfig(parent, tok); 
			if( sub != null){
				parent = sub;
				continue;
			}
			else{
				// Before creating the configuration, see if there are any old file system files matching the name
				String[] names = parent.getAllSubConfigurationNames();
				for(int i=0; i<names.length; i++) {
					if(names[i].equals(tok)) {
						// This is an old file system folder and will get messed up if
						// create is called on it.
							Logger.trace(500, location, "ConfigurationFileSystem.createPath - name = " + names[i] + " tok = " + tok + "Throwing PersistencyException", null);
							throw new PersistencyException(location, Constants.Persistency.ERR_PERSISTENCY_FOLDER_EXISTS, new String[] { tok });
					}
				}
				
				// Read access is enough while walking existing segments; the parent is reopened
				// for write only when the first missing segment has to be created.
				if(!foundWritableParent){
					parent = openRootConfig(parent.getPath(), WRITE);
					foundWritableParent = true;
				}

				// This is a new sub folder under it
				parent = parent.createSubConfiguration(tok);
			}
		}
		// A commit is needed only when something was opened for write, that is when a root or a
		// segment was created.
		if(foundWritableParent){
			//call commit to save all the changes.
			commit();
		}
	}

	public void createFiles(VirtualFile[] persistent, boolean overwrite) throws PersistencyException{
		Configuration root = null;

		// Null or empty input returns without opening the root.
		if(persistent == null || persistent.length <= 0){
			return;
		}
		try{
			//open configuration with writeAccess
			root = openRootConfig(_rootPath, WRITE);
			
			//start save for each node in the tree
			
			for(int i = 0; i < persistent.length; i++){
				byte[] contents = persistent[i].getcontents();
				ByteArrayInputStream bis = null;
				VirtualFile file = persistent[i];
				// Null contents still create the folders, but no file stream is added.
				if(contents !=null){
					bis = new ByteArrayInputStream(contents);
				}
				// All files share one write session. The first failure rolls the whole batch back
				// and throws, and the commit below runs only after every file is written.
				try{
					createFileInternal(root, file.getPath(), bis, overwrite, file.getProperties());
				}
				catch(ConfigurationException ex){
					rollback();
					Logger.log(400, location, ex.getMessage(), "");
					throw new PersistencyException(location, Constants.Persistency.ERR_PERSISTENCY_FILES_SAVE_FAILED, new Object[] {file.getPath(), ex.getMessage()});
				}
			}
			commit();
		}
		finally{
			closeConfig(root);
		}
		
	}
	
	private IPersistent createFileInternal(Configuration root, String fileName, InputStream stream, boolean overwrite, Properties bag) throws PersistencyException, ConfigurationException{
		Configuration sub = null;
		CfsFile file = null;
		// Replace occurence of windows like '\' with '/' before processing
		fileName = fileName.replace('\\', '/');

		//fileName contains path to the file to be created
		//normalize path - disallow IndexOutOfBOundException
		// get the filename from the path
		fileName = getnormalisedPath(fileName);
       String FileName = getFileName(fileName);
		String Path = getParentPath(fileName);
			//create the path wherin the file has to be created
			sub = createPath(root, Path);
			//get the config of the file wherein a subconfig named 'filename' has to be created storing the 'stream' as a file stream
			Object o = getFileConfig(sub, FileName);
			//if old file exists and may be overwritten then delete it - propagate the changes.
			if(o != null){
				// When the file exists and overwrite is false, nothing is written and the bag is
				// not applied.
				if(!overwrite){
					// keep the existing file untouched
					return new CfsFile(fileName, this);
				}
				// The old file is removed first so the new stream can be added under the same
				// name.
				sub.deleteFile(FileName);
			}
			//add filestream
			if(stream != null && !FileName.equals("") ){
					sub.addFileAsStream(FileName, stream);
			}
			//confirm if function has been passed a valid bag
			if(bag != null && bag.size() > 0){
				//create the subconfig having the properties
				Configuration propertySubConf;
					propertySubConf = sub.createSubConfiguration(FileName + ".properties", 1);
				
				//get the property sheet
				PropertySheet propertySheet = propertySubConf.getPropertySheetInterface();
				//create properties
				propertySheet.createPropertyEntries(bag);
			}
			// The returned path is the normalised, root-relative one.
			file = new CfsFile(fileName, this);
			file.setProperties(bag);
		return file;
	}
	
	public IPersistent createFile(String fileName, InputStream stream, boolean overwrite, Properties bag) throws PersistencyException{
		Configuration root = null;
		IPersistent file = null;
		try {
			root = openRootConfig(_rootPath, WRITE);
			file = createFileInternal(root, fileName, stream, overwrite, bag);
			commit();
		}
		catch(ConfigurationLockedException ex){
			Logger.log(400, location, ex.getMessage(), "");
			rollback();
		}
		catch(ConfigurationException ex){
			Logger.log(400, location, ex.getMessage(), "");
			rollback();
		}
		finally{
			closeConfig(root);
		}
		return file;
	}

	public void mkdir(String pathName, Properties properties, boolean pathExists) throws PersistencyException {
		
		// Without pathExists the properties are ignored and the plain mkdir runs.
		if(pathExists == false){
			mkdir(pathName) ;
		}
		
		else {
			
			String absolutePath = _rootPath + "/" + pathName;
			// Replace occurence of windows like '\' with '/' before processing
			absolutePath = absolutePath.replace('\\', '/');
			// collapse repeated separators
			absolutePath = absolutePath.replaceAll("/+", "/");
			// Example: root "sys/proj" and name "/src//ui" give "sys/proj/src/ui" after
			// collapsing.
			try {
				Configuration folder = _handler.createSubConfiguration(absolutePath);
				if(properties != null && properties.size() > 0){
					// Properties are associated with the configuration through a sub-configuration
					String propertyFileName = folder.getMetaData().getName();
					// Here the sheet uses the older "<folder>.properties" name rather than the
					// plain ".properties" that setFolderProperties writes; both names are read
					// back by the lookups.
					propertyFileName = propertyFileName + ".properties";
					Configuration propConfig = folder.createSubConfiguration(propertyFileName, 1 );
					// Once sub-configuration is created, create PropertySheet
					PropertySheet sheet = propConfig.getPropertySheetInterface();
					sheet.deleteAllPropertyEntries();
					sheet.createPropertyEntries(properties);
				}
				commit();
			} 
			catch(NameNotFoundException e){
				// Only NameNotFound is rethrown; other configuration failures are logged and
				// swallowed after the rollback.
				rollback();
				throw new PersistencyException(e);
			}
			catch (ConfigurationException e) {
				rollback();
				Logger.log(400, location, e.getMessage(), "");
			}
			finally{
				closeAll();
			}
		}
	}

	public void copyContentsTo(String destPath, boolean overwrite) throws PersistencyException {
		// For the source, get the children of the root configuration
		// For the destination, open the root Config and create the files and folders as needed.
		// After created the destination files, copy their properties as well.
		IPersistent srcContents = getContents("", -1);
		// The whole source tree is read first, at unlimited depth. destPath is a full
		// configuration path, not relative to _rootPath, and must already exist.
		if(srcContents == null ){
			return;
		}
		IPersistent[] srcChildren = srcContents.list();
		Configuration destRoot = null;
		if(srcChildren != null && srcChildren.length > 0){
			try{
				destRoot = openRootConfig(destPath, WRITE);			
			
				if(destRoot == null){
					Logger.simpleLog(500, location, "{0}", "DS.ds_core.000035", "", new Object[] {Constants.Persistency.ERR_PERSISTENCY_ROOTCREATION_FAILED});
					throw new PersistencyException(location, 
							Constants.Persistency.ERR_PERSISTENCY_ROOTCREATION_FAILED, 
							new Object[] { destPath });
				}
				for(int i = 0; i < srcChildren.length; i++){
					try{
						if(srcChildren[i].isDirectory()){
							copyRecursive(destRoot, srcChildren[i], overwrite, null);
						}
						else{
							// copyFile rewrites the source VirtualFile's path to its root-relative
							// form before writing it.
							copyFile(overwrite, srcChildren[i], destRoot);
						}
					}
					catch(ConfigurationException ex){
						rollback();
						Logger.simpleLog(500, location, "{0}", "", "DS.ds_core.000035", ex, new Object[] {ex.getMessage()});
						throw new PersistencyException(location, Constants.Persistency.ERR_PERSISTENCY_FILES_SAVE_FAILED, 
								new Object[] { srcChildren[i].getPath(), ex.getMessage() });
					}
				} 					  
				// One commit covers every copied file and folder.
				commit();
			}
			finally{
				closeConfig(destRoot);
			}
		}
	}

	/**
	 * Copy the contents of the given file below the destination root.
	 */
	private void copyFile(boolean overwrite, IPersistent persistent, Configuration destRoot) throws ConfigurationException, PersistencyException {
		byte[] contents = ((VirtualFile)persistent).getcontents();
		ByteArrayInputStream bis = null;
		VirtualFile file = (VirtualFile)persistent;
		//normalize the path. remove the system root from it.
		String filePath = getnormalisedPath(file.getPath());
		file.setPath(filePath);
		if(contents !=null){
			bis = new ByteArrayInputStream(contents);
		}
		createFileInternal(destRoot, file.getPath(), bis, overwrite, null);
	}

	/**
	 * Copy the contents of the given file below the destination root,
	 * letting the callable adjust the destination path.
	 */
	private void copyFile(boolean overwrite, IPersistent persistent, Configuration destRoot, AbstractCFSCallable callable) throws ConfigurationException, PersistencyException {
		byte[] contents = ((VirtualFile)persistent).getcontents();
		ByteArrayInputStream bis = null;
		VirtualFile file = (VirtualFile)persistent;
		//normalize the path. remove the system root from it.
		String filePath = getnormalisedPath(file.getPath());
		// The callable may move the file by rewriting its root-relative path.
		if(filePath != null && callable != null) {
			filePath = callable.getCorrectDestinationResourcePath(filePath);
		}
		file.setPath(filePath);
		if(contents !=null){
			bis = new ByteArrayInputStream(contents);
		}
		createFileInternal(destRoot, file.getPath(), bis, overwrite, null);
	}
	private void copyRecursive(Configuration destRoot, IPersistent folder, boolean overwrite, AbstractCFSCallable callable) throws PersistencyException, ConfigurationException {
	
		// Children are written before the folder's own properties, so the folder's destination
		// configuration exists by then. Only folder properties are copied; files are written
		// without a bag.
		IPersistent[] children = folder.list();
		// Create all the files in the recursive folder
		for(int i=0; i < children.length; i++){
			if(children[i].isDirectory()){
				copyRecursive(destRoot, children[i], overwrite, callable);
			}
			copyFile(overwrite, children[i], destRoot, callable);
		}
		// get the properties of the recursive folder and copy to destination as well.
		copyProperties(destRoot, folder, callable);
	}

	/**
	 * Copy the properties of the given folder to the matching configuration below the destination root.
	 * @param destRoot The destination root Configuration.
	 * @param persistent The folder whose properties are copied.
	 * @param callable Optional callable adjusting the properties and the destination path.
	 * @throws ConfigurationException
	 */
	private void copyProperties(Configuration destRoot, IPersistent persistent, AbstractCFSCallable callable) throws ConfigurationException {
        // normalize path here
		String path = getnormalisedPath(persistent.getPath());
		Properties bag = persistent.getProperties();
		// Missing or empty properties leave the destination untouched.
		if(bag == null || bag.size() == 0) {
			return;
		}
		if(callable != null) {
			// The callable may rewrite both the bag and the destination path.
			bag = callable.call(bag);
			path = callable.getCorrectDestinationResourcePath(path);
		}
		Configuration subConfig = destRoot.getSubConfiguration(path);
		// The copy always uses the plain ".properties" sheet name.
		Configuration propertySubConf = subConfig.createSubConfiguration(".properties", 1);
		//get the property sheet
		PropertySheet propertySheet = propertySubConf.getPropertySheetInterface();
		//create properties
		propertySheet.createPropertyEntries(bag);
	}
	
	
	
	
	public void moveContentsTo(String destPath, boolean overwrite, AbstractCFSCallable callable) throws PersistencyException {
		boolean isSuccessful = false;
		// For the source, get the children of the root configuration
		// For the destination, open the root Config and create the files and folders as needed.
		// After created the destination files, copy their properties as well.
		IPersistent srcContents = getContents("", -1);
		if(srcContents == null ){
			return;
		}
		IPersistent[] srcChildren = srcContents.list();
		Configuration destRoot = null;
		if(srcChildren != null && srcChildren.length > 0){
			try{
				destRoot = openRootConfig(destPath, WRITE);			
			
				if(destRoot == null){
					Logger.simpleLog(500, location, "{0}", "DS.ds_core.000035", "", new Object[] {Constants.Persistency.ERR_PERSISTENCY_ROOTCREATION_FAILED});
					throw new PersistencyException(location, 
							Constants.Persistency.ERR_PERSISTENCY_ROOTCREATION_FAILED, 
							new Object[] { destPath });
				}
				for(int i = 0; i < srcChildren.length; i++){
					try{
						if(srcChildren[i].isDirectory()){
							copyRecursive(destRoot, srcChildren[i], overwrite, callable);
						}
						else{
							copyFile(overwrite, srcChildren[i], destRoot, callable);
						}
					}
					catch(ConfigurationException ex){
						rollback();
						Logger.simpleLog(500, location, "{0}", "", "DS.ds_core.000035", ex, new Object[] {ex.getMessage()});
						throw new PersistencyException(location, Constants.Persistency.ERR_PERSISTENCY_FILES_SAVE_FAILED, 
								new Object[] { srcChildren[i].getPath(), ex.getMessage() });
					}
				} 					  
				commit();
				// Sources are deleted only after the destination has been committed, and each
				// delete commits on its own.
				for(int i = 0; i < srcChildren.length; i++) {
					delete(srcChildren[i]);
				}
				isSuccessful = true;
			}
			finally{
				// The rollback runs only when the copy or a delete threw.
				if(!isSuccessful) {
					rollback();
				}
				closeConfig(destRoot);
			}
		}
		
	}

}
