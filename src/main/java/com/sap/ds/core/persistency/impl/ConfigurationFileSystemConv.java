/*
 * Stores files, folders, serialized objects and property sets in a tree of configurations opened
 * through a ConfigurationHandler, behind the IFileSystemTemp interface. Folders are
 * sub-configurations, files are file entries and objects are config entries. Properties live in
 * type-1 sub-configurations named ".properties" or, in the older form, "<name>.properties". Most
 * public methods open the configuration at _rootPath in READ or WRITE mode through the 50 ms retry
 * loops, work on sub-configurations below it, then commit or roll back on the shared handler and
 * close what they opened in a finally block. setRootPath must run first, and createRootFolder
 * turns that root into a path under _systemRoot; one FileSystemMonitor, added to the handler on
 * the first registerMonitor call, passes change events to the listeners kept in _monitors.
 */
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

public class ConfigurationFileSystemConv implements IFileSystemTemp{
	/**
	 * Every open, commit, rollback and close goes through this one handler, so commit() and
	 * rollback() act on whatever the handler has pending, not only on the configuration the
	 * calling method opened.
	 */
	private ConfigurationHandler _handler;
	/**
	 * Configuration path that most public methods use as their root; set by setRootPath and
	 * prefixed with _systemRoot by createRootFolder. It is null until setRootPath runs, and save
	 * and createRootFolder call equals on it directly.
	 */
	private String _rootPath;
	private Configuration _rootConfig;
	/**
	 * Name of the method that cloneUnderlying looks up by reflection.
	 */
	private static String CLONE_METHOD = "clone";
	boolean isTemporary;

	/**
	 * Absolute base configuration; getRootFileSystem opens it and creates it when missing, and
	 * createRootFolder places _rootPath beneath it.
	 */
	private String _systemRoot;
	/**
	 * Access modes passed straight to openConfiguration; openRootConfig picks its helper by these
	 * two values.
	 */
	private static int READ = 0;
	private static int WRITE = 1;
	private static Location location = Location.getLocation(ConfigurationFileSystemConv.class.getName());

	/**
	 * One listener per registered path; registerMonitor keeps the first listener given for a path,
	 * and FileSystemMonitor reads all values when an event arrives.
	 */
	private Hashtable _monitors;

	/**
	 * Created on the first registerMonitor call and added to the handler for _rootPath at that
	 * point.
	 */
	private FileSystemMonitor myMonitor;


	/**
	 * The root path is not set here; setRootPath must be called before any method that uses
	 * _rootPath.
	 */
	public ConfigurationFileSystemConv(ConfigurationHandler handler, String systemRoot) {
		_handler = handler;
		_systemRoot = systemRoot;
		_monitors = new Hashtable();
	}



	/**
	 * Tries to open configuration at a path
	 * @param path
	 * 		location to be opened
	 * @return
	 * 		Configuration object
	 * 		
	 */
	private Configuration openRootConfig(String path, int access) {
		// An access value other than READ or WRITE returns null, which callers handle the same way
		// as a configuration that was not found. Both helpers run the same retry loop.
		if(access == READ){
			return openRootConfigNonSynchronized(path,access);
			
		}else if(access == WRITE){
			return openRootConfigSynchronized(path,access);
		}
		return null;
	}


	/**
	 * Tries to open configuration at path
	 * If it is locked it is retried every 50 ms until it can be opened
	 * For every other exception thrown it is attempted 20 times
	 * If a configuration is not found returns null
	 * @param path
	 * 		path to be opened
	 * @return
	 * 		Configuration object
	 */
	private Configuration openRootConfigNonSynchronized(String path, int access){
		//change the path for devserver
		path = path.replace('\\', '/');
		//object to be returned
		Configuration configuration = null;
		// The loop ends on success, on NameNotFoundException, or after too many other
		// configuration errors; a ConfigurationLockedException has no retry limit, so the call
		// keeps waiting for as long as the lock is held.
		boolean stopAttempting = false;
		int attemptCount = 0;
		while(!stopAttempting){
			try {
				configuration = _handler.openConfiguration(path, access);
				stopAttempting = true;
			} catch (ConfigurationLockedException e) {
				//CFS is locked wait for 50 Ms
				if (Logger.beTraced(location, 100)) {
					Logger.simpleTrace(100, location, path + " is locked , waiting for 50 Ms","",null);
				}
				try {
					// An interrupt is only traced; the loop goes on and retries the open.
					Thread.sleep(50);
				} catch (InterruptedException e1) {
					if (Logger.beTraced(location, 100)) {
						Logger.simpleTrace(100, location, "Thread wait was interrupted.","",null);
					}
				}
			} 
			catch (NameNotFoundException e){
				//If the path is not found stop attempting
				//CFS does not have it
				if (Logger.beTraced(location, 100)) {
					Logger.simpleTrace(100, location, path+ " is not found in the CFS","",null);
				}
				// Returning null here lets getRootFileSystem and the exists checks treat the path
				// as absent.
				stopAttempting = true;
			}
			catch (ConfigurationException e) {
				//Incase of other configuration exception wait for 50 ms
				attemptCount ++;
				Logger.simpleTrace(100, location, "Configuration Exception caught " + e.getMessage(),"",null);
				if (Logger.beTraced(location, 100)) {
					Object[] param = new Object[]{path,new Integer(attemptCount)};
					Logger.simpleTrace(100, location, "Configuration "+path+" is locked. Attempt count "+attemptCount,"",null);
				}
				//if more than 20 (20*50(Ms) = 1 second)
				if(attemptCount > 20){
					// Gives up on the 21st consecutive error: attempts 1 to 20 each sleep 50 ms,
					// so about one second passes before null is returned.
					stopAttempting = true;
					//reset to see if it is needed in another call chain
					attemptCount = 0;
					if(Logger.beLogged(500)){
						Logger.simpleLog(500, location, "20 attempts to open the configuration {0} has yielded errors. Stopped attempting","","DS.ds_core.000078",e, new Object[]{path});
					}
				}
				else{
					stopAttempting = false;
					try {
						Thread.sleep(50);
					} catch (InterruptedException e1) {
						Logger.simpleTrace(500, location, "Interrupted Exception caught {0}","","DS.ds_core.000071",e1, new Object[]{e1.getMessage()});
					}
				}
			}
		}
		
		// Null means not found, an unknown access value, or retries exhausted; callers cannot tell
		// these apart.
		return configuration;
	}
	
	
	/**
	 * Tries to open configuration at path
	 * If it is locked it is retried every 50 ms until it can be opened
	 * For every other exception thrown it is attempted 20 times
	 * If a configuration is not found returns null
	 * @param path
	 * 		path to be opened
	 * @return
	 * 		Configuration object
	 */
	private Configuration openRootConfigSynchronized(String path, int access){
		//change the path for devserver
		path = path.replace('\\', '/');
		//object to be returned
		Configuration configuration = null;
		// Same retry rules as openRootConfigNonSynchronized; only WRITE requests reach this helper
		// through openRootConfig.
		boolean stopAttempting = false;
		int attemptCount = 0;
		while(!stopAttempting){
			try {
				configuration = _handler.openConfiguration(path, access);
				stopAttempting = true;
			} catch (ConfigurationLockedException e) {
				//CFS is locked wait for 50 Ms
				if (Logger.beTraced(location, 100)) {
					Logger.simpleTrace(100, location, path + " is locked , waiting for 50 Ms","",null);
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e1) {
					if (Logger.beTraced(location, 100)) {
						Logger.simpleTrace(100, location, "Thread wait was interrupted.","",null);
					}
				}
			} 
			catch (NameNotFoundException e){
				//If the path is not found stop attempting
				//CFS does not have it
				if (Logger.beTraced(location, 100)) {
					Logger.simpleTrace(100, location, path+ " is not found in the CFS","",null);
				}
				stopAttempting = true;
			}
			catch (ConfigurationException e) {
				//Incase of other configuration exception wait for 50 ms
				attemptCount ++;
				Logger.simpleTrace(100, location, "Configuration Exception caught " + e.getMessage(),"",null);
				if (Logger.beTraced(location, 100)) {
					Object[] param = new Object[]{path,new Integer(attemptCount)};
					Logger.simpleTrace(100, location, "Configuration "+path+" is locked. Attempt count "+attemptCount,"",null);
				}
				//if more than 20 (20*50(Ms) = 1 second)
				if(attemptCount > 20){
					stopAttempting = true;
					//reset to see if it is needed in another call chain
					attemptCount = 0;
					if(Logger.beLogged(500)){
						Logger.simpleLog(500, location, "20 attempts to open the configuration {0} has yielded errors. Stopped attempting","","DS.ds_core.000078",e, new Object[]{path});
					}
				}
				else{
					stopAttempting = false;
					try {
						Thread.sleep(50);
					} catch (InterruptedException e1) {
						Logger.simpleTrace(500, location, "Interrupted Exception caught {0}","","DS.ds_core.000071",e1, new Object[]{e1.getMessage()});
					}
				}
			}
		}
		
		return configuration;
	}
	

	/**
	 * creates a configuration at a path
	 * If the path exists returns nothing
	 * Configuration locked exception cause wait for 50 ms
	 * Other Configuration exceptions stop the attempt
	 * @param path
	 * 		Location to be created
	 * @return
	 * 		Configuration object
	 */
	private Configuration createRootConfig(String path){
		Configuration configuration = null;
		boolean stopAttempting = false;
		while(!stopAttempting){
			try {
				configuration = _handler.createRootConfiguration(path);
				stopAttempting = true;
				// The new root is committed at once so later opens by path can see it; a commit
				// failure is only logged and the created configuration is still returned.
				commit();
			} catch (NameAlreadyExistsException e) {
				//if a configuration already exists at that path do nothing
				if (Logger.beTraced(location, 100)) {
					Logger.simpleTrace(100, location, "Path already exists : " + path,"",null);
				}
				// An existing root yields null; since getRootFileSystem calls this only after its
				// open returned null, that case ends in its PersistencyException.
				stopAttempting = true;
			} catch (ConfigurationLockedException e) {
				//if configuration is locked wait for 50 Ms
				if (Logger.beTraced(location, 100)) {
					Logger.simpleTrace(100, location, "Path is locked by another process " + path,"",null);
				}
				try {
					// A locked root is retried every 50 ms with no limit.
					Thread.sleep(50);
				} catch (InterruptedException e1) {
					if (Logger.beTraced(location, 100)) {
						Logger.simpleTrace(100, location, "Wait to open config at " + path + " was interrupted","",null);
					}
				}
			}
			catch(ConfigurationException e){
				if (Logger.beTraced(location, 100)) {
					Logger.simpleTrace(100, location, "Exception occured during a create configuration " + path,"",null);
				}
				// Any other configuration error ends the loop with null.
				stopAttempting = true;
			}
		}
		return configuration;
	}
	
	/**
	 * Opens _systemRoot, creating it when the open returns null, and throws PersistencyException
	 * when neither step yields a configuration. The caller owns the returned configuration and
	 * must close it, as createPath(String, String) does in its finally block.
	 */
	Configuration getRootFileSystem(int access) throws PersistencyException{
		Configuration configuration = null;
		configuration = openRootConfig(_systemRoot,access);
		if(configuration == null){
			configuration = createRootConfig(_systemRoot);
		}
		if(configuration == null)
		{
			PersistencyException exception = new PersistencyException(location, Constants.Persistency.ERR_PERSISTENCY_ROOTCREATION_FAILED,
					new String[]{_systemRoot});
			Logger.simpleLog(500, location, "{0}", "", "DS.ds_core.000035", exception, new Object[]{exception.getMessage()});
			throw exception;
		}
		return configuration;
	}
	
	/**
	 * calls rollback on the current Configuration Handler object
	 * Any exceptions thrown are logged
	 */
	private void rollback() {
		try {
			// Errors are logged and swallowed so that callers already on an error path can still
			// throw their own exception afterwards.
			_handler.rollback();
		} catch (ConfigurationException e) {
			if(Logger.beLogged(500)){
				Logger.simpleLog(500, location, "Rollback failed for {0}. Reason {1}","","DS.ds_core.000083", e, new Object[]{_rootPath, e.getMessage()});
			}
		}
	}

	/**
	 * calls commit on the current Configuration Handler object
	 * Any exceptions thrown are logged
	 */
	private void commit() {
		try {
			// A failed commit is only logged and this method returns normally, so callers such as
			// save and createFile cannot see the failure.
			_handler.commit();
		} catch (ConfigurationException e) {
			if(Logger.beLogged(500)){
				Logger.simpleLog(500, location, "Commit failed for {0}. Reason {1}","","DS.ds_core.000084",e, new Object[]{_rootPath, e.getMessage()});
			}
		}
	}

	/**
	 * Gets a file usually stored in configuration inside cfs
	 * A configuration can have files which is a streamable
	 * @param root
	 * 			
	 * @param filename
	 * 			name of the file
	 * @return
	 * 			File contents as an Object
	 */
	private Object getFileConfig(Configuration root, String filename) {
		Object o = null;
		try {
			// Any configuration error, a missing file included, yields null; createFileInternal
			// reads a non-null result as "the file already exists".
			o = root.getFile(filename);
		} catch (NameNotFoundException e) {
			if (Logger.beLogged(100)) {
				Logger.simpleTrace(100, location, "File "+filename+" not found in "+root.getPath(),"",null);
			}
		} catch (InconsistentReadException e) {
			if (Logger.beLogged(100)) {
				Logger.simpleTrace(100, location, "File "+filename+" not found in "+root.getPath(),"",null);
			}
		} catch (ConfigurationException e) {
			if (Logger.beLogged(100)) {
				Logger.simpleTrace(100, location, "File "+filename+" not found in "+root.getPath(),"",null);
			}
		}
		return o;
	}

	/**
	 * Closes all opened configurations with CFS
	 */
	private void closeAll() {
		try {
			_handler.closeAllConfigurations();
		} catch (ConfigurationException e) {
			if (Logger.beLogged(100)) {
				Logger.log(100, location, "Error in close configuration. " + e.getMessage(), "");
			}
		}
	}

	/**
	 * Closes configuration if it is already open
	 * @param config
	 */
	private void closeConfig(Configuration config) {
		// Null is ignored, so finally blocks may pass configurations that were never opened.
		if (config != null) {
			try {
				_handler.closeConfiguration(config);
			} catch (ConfigurationException e) {
				if (Logger.beLogged(100)) {
					Logger.log(100, location, "Error in close configuration. " + e.getMessage(), "");
				}
			}
		}

	}

	/**
	 * This by definition returns the path of parent of the last
	 * url part or file in the path
	 * e.g passed /Deploy/temp/abc.ear
	 * it will return /Deploy/temp
	 * @param path
	 * 			The original path
	 * @return
	 * 			The parent path
	 */
	private String getParentPath(String path) {
		// Example: "Deploy\\temp\\abc.ear" becomes "Deploy/temp"; "abc.ear" and "/abc.ear" both
		// give "", which getsubConfig maps to the root configuration itself.
		path = path.replace('\\', '/');
		int index = path.lastIndexOf("/");
		if (index != -1) {
			String configPath = path.substring(0, index);
			return configPath;
		}
		return "";
	}

	/**
	 * This by definition returns the last url part or file name in the path
	 * e.g passed /Deploy/temp/abc.ear
	 * it will return abc.ear
	 * @param path
	 * 			The original path
	 * @return
	 * 			The file name
	 */
	private String getFileName(String path) {
		// Without a slash the whole path is the name; a trailing slash, as in "a/b/", gives "".
		path = path.replace('\\', '/');

		int index = path.lastIndexOf("/");
		String filename = path;
		if (index != -1) {
			filename = path.substring(index + 1);
		}
		return filename;

	}

	/**
	 * Gets a file as an inputstream
	 * @param root
	 * 			opened configuration
	 * @param path
	 * 			path to the file
	 * @return
	 * 			Inputstream or null
	 */
	private Object getConfigFile(Configuration root, String path) {
		// The parent part is resolved relative to root, and the stream is returned still open;
		// getFileContents closes it in its finally block.
		path = path.replace('\\', '/');

		String configPath = getParentPath(path);
		String filename = getFileName(path);
		Configuration sub = getsubConfig(root, configPath);
		if (sub == null)
			return null;
		try {
			InputStream str = sub.getFile(filename);
			return str;
		} catch (NameNotFoundException e) {
			if (Logger.beTraced(location, 100)) {
				Logger.simpleTrace(100, location, "File "+filename+" not found in "+root.getPath(),"",null);
			}

		} catch (InconsistentReadException e) {
			if (Logger.beTraced(location, 100)) {
				Logger.simpleTrace(100, location, "File "+filename+" not found in "+root.getPath(),"",null);
			}
		} catch (ConfigurationException e) {
			if (Logger.beTraced(location, 100)) {
				Logger.simpleTrace(100, location, "File "+filename+" not found in "+root.getPath(),"",null);
			}
		}
		return null;

	}

	/**
	 * return the sub configuration if it exists inside a given configuration
	 * @param root
	 * 			opened configuration
	 * @param path
	 * 			sub path
	 * @return 
	 * 			null if the sub configuration is not found
	 * 			Configuration object
	 */
	private Configuration getsubConfig(Configuration root, String path) {
		// An empty path returns root itself rather than a new configuration, so closing root also
		// covers the result. Every configuration error returns null, which the exists and
		// isDirectory checks read as "not present".
		Configuration sub = null;
		path = path.replace('\\', '/');
		if(path.equals("")){
			sub = root;
			return sub;
		}else{
			try {
				sub = root.getSubConfiguration(path);
			} catch (NameNotFoundException e) {
				if (Logger.beTraced(location, 100)) {
					Logger.simpleTrace(100, location, "Path "+path+" not found in "+root.getPath(),"",null);
				}
			} catch (InconsistentReadException e) {
				if (Logger.beTraced(location, 100)) {
					Logger.simpleTrace(100, location, "Path "+path+" not found in "+root.getPath(),"",null);
				}
			} catch (ConfigurationException e) {
				if (Logger.beTraced(location, 100)) {
					Logger.simpleTrace(100, location, "Path "+path+" not found in "+root.getPath(),"",null);
				}
			}
			return sub;
		}
	}

	/**
	 * If the passed path is available it is fetched and the 
	 * root is closed.
	 * @param root
	 * 		the currently opened Configuration
	 * @param path
	 * 		the path to be opened after closing the current path
	 * @return
	 * 		the new configuration
	 */
	private Configuration getsubConfigAndCloseParent(Configuration root, String path) {
		// root.getPath() is captured before root is closed, because the sub-path is then opened
		// afresh as an absolute configuration in read mode (access 0). An empty path returns root
		// unchanged and still open. A failed reopen returns null with the parent already closed.
		Configuration sub = null;
		path = path.replace('\\', '/');
		if(path.equals("")){
			sub = root;
			return sub;
		}else{

			String pathToBeOpened = root.getPath()+"/"+path;
			try {
				_handler.closeConfiguration(root);
			} catch (NameNotFoundException e) {
				if (Logger.beTraced(location, 100)) {
					Logger.simpleTrace(100, location, "Path "+path+" not found in "+root.getPath(),"",null);
				}
			} catch (InconsistentReadException e) {
				if (Logger.beTraced(location, 100)) {
					Logger.simpleTrace(100, location, "Path "+path+" not found in "+root.getPath(),"",null);
				}
			} catch (ConfigurationException e) {
				if (Logger.beTraced(location, 100)) {
					Logger.simpleTrace(100, location, "Path "+path+" not found in "+root.getPath(),"",null);
				}
			}catch (Exception e) {
				if (Logger.beTraced(location, 100)) {
					Logger.simpleTrace(100, location, "Path "+path+" not found in "+root.getPath(),"",null);
				}
			}

			try {
				sub = _handler.openConfiguration(pathToBeOpened, 0);
			} catch (NameNotFoundException e1) {
				if (Logger.beTraced(location, 100)) {
					Logger.simpleTrace(100, location, "Path "+path+" not found in "+root.getPath(),"",null);
				}
			} catch (ConfigurationLockedException e1) {
				if (Logger.beTraced(location, 100)) {
					Logger.simpleTrace(100, location, "Path "+path+" not found in "+root.getPath(),"",null);
				}
			} catch (ConfigurationException e1) {
				if (Logger.beTraced(location, 100)) {
					Logger.simpleTrace(100, location, "Path "+path+" not found in "+root.getPath(),"",null);
				}
			}
			return sub;
		}
	}

	/**
	 * IFileSystem Interface methods starts
	 * 
	 */

	public void save(IPersistent data, boolean overwrite) throws PersistencyException {
		// Requires setRootPath: an empty root path is rejected here, and a null one throws
		// NullPointerException before the try.
		if (_rootPath.equals("")) {
			PersistencyException exception = new PersistencyException(Constants.Persistency.ERR_PERSISTENCY_NOROOT_PATH);
			Logger.simpleLog(500, location, "{0}", "", "DS.ds_core.000035", exception, new Object[]{exception.getMessage()});
			throw exception;
		}

		Configuration root = null;
		try {
			// The root is opened for writing and the handler committed; any exception, including
			// one raised by a null root, rolls the handler back and is rethrown as a
			// PersistencyException naming the root path.
			root = openRootConfig(_rootPath, WRITE);
			saverecursive(data, overwrite, root);
			commit();
		} 
		catch(Exception e){
			rollback();
			PersistencyException exception = new PersistencyException(Constants.Persistency.ERR_PERSISTENCY_SAVE_FAILED,
					new String[]{_rootPath});
			Logger.simpleLog(500, location, "{0}", "", "DS.ds_core.000035", exception, new Object[]{exception.getMessage()});
			throw exception;
			
		}finally {
			// Runs after the rollback and rethrow too, so the configuration is closed on both
			// paths.
			closeConfig(root);
		}

	}

	/**
	 * Does nothing; objects are not persisted recursively.
	 * @param data
	 * @param overwrite
	 * @param config
	 */
	private void saverecursive(IPersistent data, boolean overwrite, Configuration config) {

	}

	/**
	 * Stored as given; backslashes are replaced later, when callers join it into a path and open
	 * it.
	 */
	public void setRootPath(String root, boolean isTemporary) {
		_rootPath = root;
		this.isTemporary = isTemporary;		
	}

	public boolean exists(String path, boolean isFolder) throws PersistencyException {
		// A null path is reported as absent rather than raising an error.
		if(path == null)
			return false;
		path = path.replace('\\', '/');

		Configuration root = null;
		Configuration sub = null;
		// A folder is tested by opening _rootPath/path as its own configuration; null after the
		// retry loop means absent, and the finally block closes it before the result is returned.
		if (isFolder) {
			try {
				sub = openRootConfig(_rootPath+"/"+path, READ);
			} catch (Exception e) {
				PersistencyException exception = new PersistencyException(Constants.Persistency.ERR_PERSISTENCY_CHECKFAILED,
						new String[]{path});
				Logger.log(100, location, exception.getMessage(), "");
				closeConfig(root);
				throw exception;
			}
			finally{
				closeConfig(sub);
			}
			if (sub != null)
				return true;
			else
				return false;
		}
		Object o = null;
		try {
			// A file is tested by opening the root and resolving the parent folder and file name
			// under it; a non-null stream means the file exists.
			root = openRootConfig(_rootPath, READ);
			o = getConfigFile(root, path);
		} catch (Exception e) {
			PersistencyException exception = new PersistencyException(Constants.Persistency.ERR_PERSISTENCY_CHECKFAILED,
					new String[]{path});
			Logger.log(100, location, exception.getMessage(), "");
			closeConfig(root);
			throw exception;
		} finally {
			closeConfig(root);
		}
		if (o == null) {
			return false;
		}
		return true;
	}

	public boolean exists(IPersistent pers) throws PersistencyException {
		return exists(pers.getPath(),pers.isDirectory());
	}

	/**
	 * Gets a configuration entry inside a configuration
	 * @param config
	 * 			opened configuration
	 * @param name
	 * 			name of the configuration entry
	 * @return
	 * 			ConfigEntry object
	 */
	private Object getConfigEntry(Configuration config, String name)
	{
		// Returns the stored object, or null when the entry is missing or cannot be read.
		Object retval = null;      
		try {
			retval = config.getConfigEntry(name);
		} catch (NameNotFoundException e) {
			if (Logger.beTraced(location, 100)) {
				Logger.simpleTrace(100, location, "Name " + _rootPath + " not found in configuration Caused by" + e.getMessage(),"",null);
			}
		} catch (InconsistentReadException e) {
			if (Logger.beTraced(location, 100)) {
				Logger.simpleTrace(100, location, "Name " + _rootPath + " not found in configuration Caused by" + e.getMessage(),"",null);
			}
		} catch (ConfigurationException e) {
			if (Logger.beTraced(location, 100)) {
				Logger.simpleTrace(100, location, "Name " + _rootPath + " not found in configuration Caused by" + e.getMessage(),"",null);
			}
		}
		return retval;
	}

    /**
     * Fills rootFolder with one IPersistent per child of root: file entries first, then stored
     * objects, then folders, recursing into folders while depth remains. A drillLevel of -1 never
     * reaches 0, so the whole tree is read; with 2, top-level folders get subLevel 1 and are
     * expanded while their own folders get 0 and stay unexpanded; 1 and 0 both list only direct
     * children. It is synchronized on this instance, like delete(String) and both createPath
     * methods.
     */
    private synchronized IPersistent createRecursive(IPersistent rootFolder, Configuration root, int drillLevel) {
        Map map = null;
        Map files = null;
        String[] objects = null;
        Map metadata = null;
        IPersistent[] contents = null;
        Properties bag = null;

        try {
            map = root.getAllSubConfigurations();
            ConfigMetaData[] subConfs = root.getAllSubConfigurationMetaData();
            int foldercount = 0;
            for (int i = 0; i < subConfs.length; i++) {
                ConfigMetaData data = subConfs[i];
                // Only type 0 sub-configurations are counted as folders when sizing the array;
                // type 1 is the type this class passes when it creates property-sheet
                // configurations.
                if (data.getConfigurationType() == 0) {
                    foldercount++;
                }
            }
            files = root.getAllFileEntries();
            objects = root.getAllConfigEntryNames();
            int totalcount = foldercount;
            if (files != null) totalcount += files.size();
            if (objects != null) totalcount += objects.length;
            // The array holds folders plus file entries plus entry names; an entry whose value
            // reads as null still takes a slot and leaves it null.
            contents = new IPersistent[totalcount];
            Set filenames = files.keySet();
            Iterator fileiter = filenames.iterator();
            int count = 0;
            while (fileiter.hasNext()) {
                String fileName = (String) fileiter.next();
                CfsFileConv currentFile = new CfsFileConv(root.getPath() + "/" + fileName, this);

                // properties are read from ".properties", falling back to "<file>.properties"
                Configuration propertyconf = getsubConfig(root, ".properties");
                if (propertyconf == null) {
                    propertyconf = getsubConfig(root, fileName + ".properties");
                }
                if (propertyconf != null) {
                    PropertySheet propertySheet = propertyconf.getPropertySheetInterface();
                    if (propertySheet != null) {
                        currentFile.setProperties(propertySheet.getProperties());
                    } else {
                        currentFile.setProperties(new Properties());
                    }
                } else {
                    currentFile.setProperties(new Properties());
                }
                contents[count] = currentFile;
                count++;
            }

            for (int i = 0; i < objects.length; i++) {
                Object o = getConfigEntry(root, objects[i]);
                if (o != null) {
                    // Each stored object is exposed under its folder path followed by its entry
                    // name.
                    PersistentObject pObject = new PersistentObject(root.getPath() + "/" + objects[i], o);
                    contents[count] = pObject;
                }
                count++;
            }

            Set foldernames = map.keySet();
            Iterator folderIter = foldernames.iterator();
            while (folderIter.hasNext()) {
                String folderName = (String) folderIter.next();
                Configuration subConfig = getsubConfig(root, folderName);
                // Type 1 sub-configurations hold property sheets and are not listed as folders.
                if (subConfig.getMetaData().getConfigurationType() != 1) {
                    IPersistent currentFolder = new CfsFileConv(root.getPath() + "/" + folderName, this);
                    if (subConfig != null) {
                        // Negative levels are left as they are, so -1 keeps recursing at every
                        // depth.
                        int subLevel = drillLevel;
                        if (subLevel > 0) {
                            subLevel--;
                        }
                        if (subLevel != 0) {
                            currentFolder = createRecursive(currentFolder, subConfig, subLevel);
                        }
                    }
                    if (currentFolder != null) {
                        ((CfsFileConv) currentFolder).setisDirectory(true);
                        // pick up the sub folder properties also and set them.
                        Configuration folderConf = getsubConfig(subConfig, ".properties");
                        if (folderConf == null) {
                            folderConf = getsubConfig(subConfig, folderName + ".properties");
                        }
                        if (folderConf != null) {
                            PropertySheet sheet = folderConf.getPropertySheetInterface();
                            if (sheet != null) {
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
            }
            rootFolder.setChildren(contents);
            rootFolder.setProperties(bag);
        } catch (InconsistentReadException e) {
            // A read error stops the listing before setChildren, so rootFolder comes back without
            // children rather than with a partly filled array.
            if (Logger.beTraced(location, 100)) {
                Logger.simpleTrace(100, location, "Create recursive failed for " + rootFolder.getPath() + " Reason" + e.getMessage(), "", null);
            }
        } catch (ConfigurationException e) {
            if (Logger.beTraced(location, 100)) {
                Logger.simpleTrace(100, location, "Create recursive failed for " + rootFolder.getPath() + " Reason" + e.getMessage(), "", null);
            }
        }
        return rootFolder;
    }

    /**
     * -1 requests the full tree, as createRecursive never reaches depth 0 from a negative value.
     */
    public IPersistent getContents(String path) throws PersistencyException {
        return getContents(path, 
                           -1);
    }

    public IPersistent getContents(IPersistent parent) throws PersistencyException {
        return getContents(parent.getPath());
    }

    public void delete(IPersistent data) throws PersistencyException {
        // Type 3 marks a stored object, removed by its entry name inside the folder path; every
        // other type is deleted as a folder or file.
        if(data.getType()== 3)
        {
        	deleteObject(data.getPath(), data.getName());
        }
        else 
        {
        	delete(data.getPath());
        }
    }

    /**
     * Tries the path first as a folder and then as a file. getnormalisedPath accepts both forms:
     * with _rootPath "sys/ws", "sys/ws/a/b.txt" and "a/b.txt" both become "a/b.txt"; opening
     * "sys/ws/a/b.txt" as a configuration yields null, so the file "b.txt" is deleted from folder
     * "a". Configuration errors are traced and rolled back but not thrown to the caller.
     */
    public synchronized void delete(String path) throws PersistencyException {
        Configuration root = null;
        Configuration sub = null;
        path = path.replace('\\', '/');
        try {
            path = getnormalisedPath(path);
            sub = openRootConfig(_rootPath + "/" + path, WRITE);
        } catch (Exception e) {
            PersistencyException exception =
                new PersistencyException(Constants.Persistency.ERR_PERSISTENCY_DELETEFAILED, new String[] { path });
            Logger.simpleLog(500, location, "{0}", "", "DS.ds_core.000035", exception,
                             new Object[] { exception.getMessage() });
            throw exception;
        }
        if (sub != null) {
            try {
                // Removes the folder together with everything below it, then commits.
                sub.deleteConfiguration();
                commit();
            } catch (NoWriteAccessException e) {
                Logger.simpleTrace(100, location,
                                   "Persistency delete failed " +
                                   DevserverResourceAccessor.getlocalizedString(Constants.Persistency.ERR_PERSISTENCY_DELETEFAILED,
                                                                                new String[] { path }), "", null);
                rollback();
            } catch (ConfigurationException e) {
                Logger.simpleTrace(100, location,
                                   "Persistency delete failed " +
                                   DevserverResourceAccessor.getlocalizedString(Constants.Persistency.ERR_PERSISTENCY_DELETEFAILED,
                                                                                new String[] { path }), "", null);
                rollback();
            } finally {
                closeConfig(sub);
            }
        } else {
            // File branch: the parent is resolved under the root and only its file entry is
            // removed; a missing parent folder means nothing is deleted and nothing is committed.
            root = openRootConfig(_rootPath, WRITE);
            sub = getsubConfig(root, getParentPath(path));
            try {
                if (sub != null) {
                    sub.deleteFile(getFileName(path));
                    commit();
                }
            } catch (NameNotFoundException e) {
                Logger.simpleTrace(100, location,
                                   "Persistency delete failed " +
                                   DevserverResourceAccessor.getlocalizedString(Constants.Persistency.ERR_PERSISTENCY_DELETEFAILED,
                                                                                new String[] { path }) +
                                   ". Path does not exist.", "", null);
                rollback();
            } catch (NoWriteAccessException e) {
                Logger.simpleTrace(100, location,
                                   "Persistency delete failed " +
                                   DevserverResourceAccessor.getlocalizedString(Constants.Persistency.ERR_PERSISTENCY_DELETEFAILED,
                                                                                new String[] { path }) +
                                   ". Reason " + e.getMessage(), "", null);
                rollback();
            } catch (ConfigurationException e) {
                Logger.simpleTrace(100, location,
                                   "Persistency delete failed " +
                                   DevserverResourceAccessor.getlocalizedString(Constants.Persistency.ERR_PERSISTENCY_DELETEFAILED,
                                                                                new String[] { path }) +
                                   ". Reason " + e.getMessage(), "", null);
                rollback();
            } finally {
                closeConfig(root);
            }
        }
    }

	public void mkdir(IPersistent data) throws PersistencyException {
		mkdir(data.getPath());		
	}
	
    /**
     * Calls the String overload of createPath, which joins _rootPath and path and creates every
     * missing level as an absolute configuration.
     */
    public void mkdir(String path) throws PersistencyException {
        path = path.replace('\\', '/');
        createPath(_rootPath, path);
    }

    /**
     * Walks the slash-separated path below root, creating each missing level and descending into
     * existing ones; StringTokenizer skips empty tokens, so "a//b/" walks "a" then "b". For path
     * "a/b" with only "a" present, "a" is entered and "b" is created under it, and the deepest
     * configuration is returned. Created levels stay uncommitted until the caller commits.
     */
    private synchronized Configuration createPath(Configuration root, String path) 
        throws NameAlreadyExistsException, NoWriteAccessException, ConfigurationException, PersistencyException {
        if (path.equals("")) {
            location.debugT("returning as path is empty");
            return root;
        }
        path = path.replace('\\', '/');
        StringTokenizer tokenizer = new StringTokenizer(path, "/");
        tokenizer.countTokens();
        Configuration sub = null;
        sub = root;
        while (tokenizer.hasMoreElements()) {
            String tok = tokenizer.nextToken();
            if (getsubConfig(sub, tok) == null) {
                sub.getAllSubConfigurationNames();
                sub = sub.createSubConfiguration(tok);
            } else {
                sub = getsubConfig(sub, tok);
            }
        }
        return sub;
    }

	/**
	 * Reads "<FileName>.properties" under root, where FileName may include folders; any
	 * configuration error returns null.
	 */
	private Properties getProperties(String FileName, Configuration root) {
		Properties bag = null;
		FileName = FileName.replace('\\', '/');
		try {
		    Configuration sub = root.getSubConfiguration(FileName + ".properties");
		    PropertySheet propertySheet = sub.getPropertySheetInterface();
		    bag = propertySheet.getProperties();
		} catch (NameNotFoundException e) {		      
		    if (Logger.beTraced(location, 100)) {    
		        Logger.simpleTrace(100, location, "Properties of file " + FileName + " could not be found Reason  " + e.getMessage(),"",null);
		    }
		} catch (InconsistentReadException e) {           
		    if (Logger.beTraced(location, 100)) {    
		        Logger.simpleTrace(100, location, "Properties of file " + FileName + " could not be found Reason  " + e.getMessage(),"",null);    
		    }
		} catch (ConfigurationException e) {              
		    if (Logger.beTraced(location, 100)) {    
		        Logger.simpleTrace(100, location, "Properties of file " + FileName + " could not be found Reason  " + e.getMessage(),"",null);
		    }
		}
		return bag;
	}

	/**
	 * Returns null when the file is absent or when any exception occurs, which is only traced at
	 * level 400. The returned object carries the name as given and the properties read from
	 * "<fileName>.properties" under the root.
	 */
	public IPersistent getFile(String fileName) throws PersistencyException {
		fileName = fileName.replace('\\', '/');
		CfsFileConv file = null;
		Configuration root = null;
		Configuration sub = null;
		try {
			root = openRootConfig(_rootPath, READ);
			InputStream stream = (InputStream) getConfigFile(root, fileName);
			if (stream != null) {
				file = new CfsFileConv(fileName, this);
				Properties bag = getProperties(fileName, root);
				file.setProperties(bag);
			}
		} catch (Exception e) {
			if (Logger.beTraced(location, 400)) {
				Logger.simpleTrace(400, location, "Get file " + fileName + "failed due to " + e.getMessage(),"",null);
			}
		} finally {
			closeConfig(root);
		}

		return file;
	}	
	
	public boolean isDirectory(IPersistent pers) {
		return isDirectory(pers.getPath());
	}

	public boolean isDirectory(String relativePath) {
		Configuration root = null;
		Configuration sub = null;
		relativePath = relativePath.replace('\\', '/');
		try {
			root = openRootConfig(_rootPath, READ);
			sub = getsubConfig(root, relativePath);
			if(sub == null){
				closeConfig(root);
				return false;
			}
			closeConfig(root);
			return true;
		} catch (Exception e) {
			if (Logger.beTraced(location, 100)) {
				Logger.simpleTrace(100, location, "isDirectory call for path " + relativePath + " failed due to " + e.getMessage(),"",null);
			}
		} finally {
			if(root != null) closeConfig(root);
		}
		return false;
	}

	public byte[] getBytes(InputStream in) throws IOException {
		return StreamHelper.getBytes(in);
	}

	/**
	 * Deletes the root's sub-configurations and commits; configuration errors, the lock error
	 * included, are rolled back and rethrown wrapped. importFrom relies on this deletion being
	 * committed before its import starts.
	 */
	public void clearAll() throws PersistencyException {
		Configuration root=null;
		Configuration sub=null;
		try {
			root = openRootConfig(_rootPath,WRITE);
			root.deleteAllSubConfigurations();
			commit();
		} catch (ConfigurationLockedException e) {
			PersistencyException exception = new PersistencyException(location,e);
			Logger.log(100,location, exception.getMessage(),"");
			rollback();
			throw exception;
		} catch (ConfigurationException e) {
			PersistencyException exception = new PersistencyException(location,e);
			Logger.log(100,location, exception.getMessage(),"");
			rollback();
			throw exception;
		}finally{
			closeConfig(root);
		}
	}

	/**
	 * The empty path selects _rootPath, and the tree is read to full depth.
	 */
	public IPersistent getContents() throws PersistencyException {
		return getContents("");
	}
	
	public IPersistent createFile(String fileName, InputStream stream, boolean overwrite) throws PersistencyException {
		return createFile(fileName, stream, overwrite,null);
	}
	
	/**
	 * With isOldNeeded false the shared name ".properties" is returned. Otherwise the last path
	 * segment names the sheet: "proj/src/" gives "src.properties", and an empty path uses the last
	 * segment of _rootPath, so "sys/ws" gives "ws.properties".
	 */
	private String getPropertyFileName(String path,boolean isOldNeeded){
		if(!isOldNeeded)
			return ".properties";
		else if(path.equals("") ){
			path = _rootPath;
			path = path.replace('\\', '/');						
			if(path.startsWith("/"))
				path = path.substring(1);
			if(path.endsWith("/"))
				path = path.substring(0,path.length()-1);
			String name = path;
			int index = path.lastIndexOf("/");
			if(index>0)
				name = path.substring(index+1);
			if(isOldNeeded)
				return name+".properties";
			else 
				return ".properties";
		}else{
			path = path.replace('\\', '/');			
			if(path.startsWith("/"))
				path = path.substring(1);
			if(path.endsWith("/"))
				path = path.substring(0,path.length()-1);
			String name = path;
			int index = path.lastIndexOf("/");
			if(index>0)
				name = path.substring(index+1);			
			return name+".properties";
		}
	}
	
	/**
	 * Like the older naming of getPropertyFileName but keeps the folder path in front: "proj/src"
	 * gives "proj/src/src.properties", while an empty path gives only "<last segment of
	 * _rootPath>.properties".
	 */
	private String getPropertyFileName1(String path){
		if(path.equals("") ){
			path = _rootPath;
			path = path.replace('\\', '/');			
			if(path.startsWith("/"))
				path = path.substring(1);
			if(path.endsWith("/"))
				path = path.substring(0,path.length()-1);
			String name = path;
			int index = path.lastIndexOf("/");
			if(index>0)
				name = path.substring(index+1);
			return name+".properties";
		}else{
			path = path.replace('\\', '/');			
			if(path.startsWith("/"))
				path = path.substring(1);
			if(path.endsWith("/"))
				path = path.substring(0,path.length()-1);
			String name = path;
			int index = path.lastIndexOf("/");
			if(index>0)
				name = path.substring(index+1);			
			return path+"/"+name+".properties";
		}
	}
	
	
	/**
	 * Reads the folder's property sheet, trying ".properties" first and then the older
	 * "<folder>.properties". For path "proj" it opens _rootPath/proj, tries ".properties" and, on
	 * NameNotFoundException, "proj.properties". If both are missing, the second lookup's exception
	 * reaches the ConfigurationException handler and null is returned.
	 */
	public Properties getFolderProperties(String path) {
		String tempOldFolderPath=path;
		Configuration root=null;
		Configuration sub=null;
		Properties retval=null;
		try {
			// Null is mapped to "" so the root folder is read and the older sheet name comes from
			// the last segment of _rootPath.
			if(path == null){
				tempOldFolderPath="";			
				path="";
			}
			if(path != null && !path.equalsIgnoreCase("")){				
				root = openRootConfig(_rootPath+"/"+path, READ);
			}
			else {
				root = openRootConfig(_rootPath, READ);
			}
			
			String propertyFilePath= getPropertyFileName("", false);
			// if ".properties" is missing, fall back to the older "<folder>.properties" name

			Configuration prop = null;
			try{
				prop=root.getSubConfiguration(propertyFilePath);
			}catch(NameNotFoundException nnfe){
				path = tempOldFolderPath;
				propertyFilePath = "";
				propertyFilePath= getPropertyFileName(path, true);
				prop=root.getSubConfiguration(propertyFilePath);		
			}
			if(prop!=null ){
				PropertySheet sheet=prop.getPropertySheetInterface();
				if(sheet!=null)
					retval=sheet.getProperties();
			}
		} catch(ConfigurationLockedException e) {
			if (Logger.beTraced(location, 100)) {
				Logger.simpleTrace(100, location, "Fetching properties from path " + path + " failed due to " + e.getMessage(),"",null);
			}
		} catch (ConfigurationException e) {					
			if (Logger.beTraced(location, 100)) {
				Logger.simpleTrace(100, location, "Fetching properties from path " + path + " failed due to " + e.getMessage(),"",null);
			}
		} finally{
			closeConfig(root);
		}
		return retval;
	}
	
	public Properties getFileProperties(String filename) {		
		Configuration root=null;
		Configuration sub=null;
		Properties retval=null;
		try {
			root = openRootConfig(_rootPath, READ);			
			filename = filename.replace('\\', '/');			
			filename = filename+".properties";
			Configuration prop=root.getSubConfiguration(filename);
			if(prop!=null ){
				PropertySheet sheet=prop.getPropertySheetInterface();
				if(sheet!=null)
					retval=sheet.getProperties();
			}
		} catch(ConfigurationLockedException e) {
			if (Logger.beTraced(location, 100)) {
				Logger.simpleTrace(100, location, "Fetching properties from path " + filename + " failed due to " + e.getMessage(),"",null);
			}
		} catch (ConfigurationException e) {					
			if (Logger.beTraced(location, 100)) {
				Logger.simpleTrace(100, location, "Fetching properties from path " + filename + " failed due to " + e.getMessage(),"",null);
			}
		} finally{
			closeConfig(root);
		}
		return retval;
	}
	
	/**
	 * Writes props as the folder's whole property set and moves an older "<folder>.properties"
	 * sheet to the shared ".properties" name. With only "proj.properties" present for path "proj",
	 * that sheet is deleted, ".properties" is created and props are written into it. Errors are
	 * traced and rolled back; nothing is thrown.
	 */
	public void setFolderProperties(String path, Properties props) {
		String tempOldFolderPath=path;
		Configuration root=null;
		Configuration sub=null;
		Properties retval=null;
		try {
			if(path != null && !path.equalsIgnoreCase("")){				
				root = openRootConfig(_rootPath+"/"+path, WRITE);
			}
			else {
				root = openRootConfig(_rootPath, WRITE);
			}
			if(path == null){
				tempOldFolderPath="";			
				path="";
			}
			path = getPropertyFileName(path, false);
			String oldPath = getPropertyFileName(tempOldFolderPath,true);
			Configuration prop = null;				
			prop=getsubConfig(root,path);
			if(prop==null){
				prop = getsubConfig(root,oldPath);
				if(prop!=null){
					prop.deleteConfiguration();
				}
				path=tempOldFolderPath;
				path = getPropertyFileName(path, false);
				// Type 1 creates a property-sheet configuration, which the folder listings skip.
				prop=root.createSubConfiguration(path,1);
			}
			else{
				try{
					// When ".properties" already exists, a leftover old-named sheet is removed so
					// only one sheet remains.
					Configuration tempProp = getsubConfig(root,oldPath);
					if(tempProp!=null){
						tempProp.deleteConfiguration();
					}
				}catch(Exception e){
					if (Logger.beTraced(location, 100)) {
						Logger.simpleTrace(100, location, "Setting properties on path " + path + " failed due to " + e.getMessage(),"",null);
					}
					rollback();
				}
			}
			PropertySheet sheet=prop.getPropertySheetInterface();
			if(sheet!=null){
				// Existing entries are cleared first, so props replaces the stored set rather than
				// merging into it; the commit happens only when a sheet interface is available.
				sheet.deleteAllPropertyEntries();
				sheet.createPropertyEntries(props);
				commit();
			}
		} catch(ConfigurationLockedException e) {
			if (Logger.beTraced(location, 100)) {
				Logger.simpleTrace(100, location, "Setting properties on path " + path + " failed due to " + e.getMessage(),"",null);
			}
			rollback();
		} catch (ConfigurationException e) {					
			if (Logger.beTraced(location, 100)) {
				Logger.simpleTrace(100, location, "Setting properties on path " + path + " failed due to " + e.getMessage(),"",null);
			}
			rollback();
		}finally{
			closeConfig(root);
		}
	}

	/**
	 * Stores props in "<filename>.properties" under the root, creating that type-1 sheet if needed
	 * and replacing all its entries; files have no shared ".properties" form. Errors are traced
	 * and rolled back, not thrown.
	 */
	public void setFileProperties(String filename, Properties props) {
		Configuration root=null;
		Configuration sub=null;
		Properties retval=null;
		filename = filename.replace('\\','/');
		try {
			root = openRootConfig(_rootPath, WRITE);			
			filename = filename+".properties";
			Configuration prop=getsubConfig(root,filename);
			if(prop==null){
				prop=root.createSubConfiguration(filename,1);
			}
			PropertySheet sheet=prop.getPropertySheetInterface();
			if(sheet!=null){
				sheet.deleteAllPropertyEntries();
				sheet.createPropertyEntries(props);
				commit();
			}
		} catch(ConfigurationLockedException e) {
			if (Logger.beTraced(location, 100)) {
				Logger.simpleTrace(100, location, "Setting properties on path " + filename + " failed due to " + e.getMessage(),"",null);
			}
			rollback();
		} catch (ConfigurationException e) {					
			if (Logger.beTraced(location, 100)) {
				Logger.simpleTrace(100, location, "Setting properties on path " + filename + " failed due to " + e.getMessage(),"",null);
			}
			rollback();
		}finally{
			closeConfig(root);
		}
	}

	public void mkdir(String path, Properties props) throws PersistencyException {
	}
	
	/**
	 * Checks for a folder first and, if none exists, for a file
	 */
	public boolean exists(String path) throws PersistencyException {
		// A folder is checked first by opening it as a configuration; only if that yields nothing
		// is the path resolved as a file entry.
		boolean retVal = exists(path, true);
		// if there is no folder check for file
		if(!retVal) retVal = exists(path, false);
		return retVal;		
	}

    /**
     * Returns a copy made by a public no-argument clone method, or the object itself. getMethod
     * finds only public methods, so a Cloneable class that does not declare a public clone is
     * stored uncopied; any failure in lookup or invocation also returns the original.
     */
    private Object cloneUnderlying(Object lunderlying) {
        Method cloneMethod = null;
        if (lunderlying instanceof Cloneable) {
            try {
                cloneMethod = lunderlying.getClass().getMethod(CLONE_METHOD, 
                                                               null);
            } catch (SecurityException e) {
                if (Logger.beTraced(location, 100)) {
                    Logger.simpleTrace(100, location, e.getMessage(), 
                                       "", null);
                }
            } catch (NoSuchMethodException e) {
                if (Logger.beTraced(location, 100)) {
                    Logger.simpleTrace(100, location, e.getMessage(), 
                                       "", null);
                }
            } catch (Exception e) {
                if (Logger.beTraced(location, 100)) {
                    Logger.simpleTrace(100, location, e.getMessage(), 
                                       "", null);
                }
            }

            if (cloneMethod != null) {
                try {
                    return cloneMethod.invoke(lunderlying, null);
                } catch (Exception e) {
                    if (Logger.beTraced(location, 100)) {
                        Logger.simpleTrace(100, location, 
                                           e.getMessage(), "", null);
                    }
                    return lunderlying;
                } catch (Error e) {
                    if (Logger.beTraced(location, 100)) {
                        Logger.simpleTrace(100, location, 
                                           e.getMessage(), "", null);
                    }
                    return lunderlying;
                }
            }
        }
        return lunderlying;
    }

    /**
     * Replaces the entry objectName in the folder named by path, creating missing folders. The old
     * entry is removed first and a failure there is only traced, so a null value simply deletes
     * the entry. A value whose clone is not Serializable is rejected with a PersistencyException.
     */
    public void saveObject(String path, String objectName, 
                           Object value) throws PersistencyException {
        try {
            deleteObject(path, objectName);
        } catch (PersistencyException e) {
            Logger.simpleTrace(500, location, "{0}", "", "DS.ds_core.000035", e, 
                               new Object[] { e.getMessage() });
        }
        if (value == null) {
            return;
        }
        Object clonedObject = cloneUnderlying(value);
        Configuration root = null;
        Configuration sub = null;

        if (clonedObject instanceof Serializable) {
            CfsFileConv file = null;
            path = path.replace('\\', '/');
            try {
                root = openRootConfig(_rootPath, WRITE);
                path = getnormalisedPath(path);
                // A path that ends with the object name is cut back to its folder: for "a/b/cfg"
                // and "cfg", oIndex is 7 - 3 = 4, "a/b/" is kept and its slash removed, giving
                // "a/b"; a path equal to "cfg" gives "", which createPath maps to the root.
                int oIndex = (path.equals(objectName) || path.endsWith("/" + objectName)) ? path.length() - objectName.length() : -1;
                if (oIndex > (-1)) {
                    path = path.substring(0, oIndex);
                    if (path.endsWith("/")) {
                        path = path.substring(0, path.length() - 1);
                    }
                }
                // Missing folders are created here and committed together with the new entry.
                Configuration subConfig = createPath(root, path);
                if (subConfig != null) {
                    subConfig.addConfigEntry(objectName, clonedObject);
                    commit();
                }
            } catch (ConfigurationException e) {
                Logger.simpleTrace(100, location, e.getMessage(), "", 
                                   null);
                rollback();
                throw new PersistencyException(e);
            } finally {
                closeConfig(root);
            }
        } else {
            PersistencyException exc = new PersistencyException(location, Constants.Persistency.ERR_PERSISTENCY_NOT_SERIALIZABLE);
            Logger.simpleTrace(500, location, "{0}", "", "DS.ds_core.000035", exc, 
                               new Object[] { exc.getMessage() });
            throw exc;
        }
    }
	
	/**
	 * Strips everything up to and including the first occurrence of _rootPath, then one leading
	 * and one trailing slash. With _rootPath "sys/ws", "sys/ws/a/b/" gives "a/b", and "a/b" comes
	 * back unchanged. The index is taken before backslashes are replaced, so _rootPath is matched
	 * against the input in its original separators.
	 */
	private String getnormalisedPath(String absolutePath){
		int index = absolutePath.indexOf(_rootPath);
		absolutePath = absolutePath.replace('\\', '/');
		String retval = absolutePath;
		if(index >-1){
			retval = absolutePath.substring(index+_rootPath.length());
		}
		if(retval.startsWith("/"))retval = retval.substring(1);
		if(retval.endsWith("/"))return retval.substring(0, retval.length()-1);
		else return retval;
	}
	
	/**
	 * An empty objectName does nothing. The folder path is normalized and trimmed as in
	 * saveObject, and a missing folder means nothing is removed and no error is raised. The
	 * finally block closes the root and then every configuration still open on the handler.
	 */
	public void deleteObject(String path, String objectName) throws PersistencyException {
		Configuration root=null;
		Configuration sub=null;
		CfsFileConv file = null;
		path = path.replace('\\', '/');
		if(objectName.equals("")){
			return;
		}
		try {
			root = openRootConfig(_rootPath, WRITE);
			path = getnormalisedPath(path);
			
			int oIndex = (path.equals(objectName) || path.endsWith("/" + objectName)) ? path.length() - objectName.length() : -1;
			if(oIndex >-1){
				path = path.substring(0,oIndex);
				if(path.endsWith("/")) path = path.substring(0,path.length()-1);
			}
			
			Configuration subConfig = null;			
			
			subConfig = getsubConfig(root, path);
			
			if(subConfig != null){
				subConfig.deleteConfigEntry(objectName);
				commit();
			}
		} catch (ConfigurationException e) {
			rollback();
			throw new PersistencyException(e);
		}finally{
			closeConfig(root);
			closeAll();
		}
	}

	/**
	 * The path is resolved directly under the root without normalization or trimming; a missing
	 * folder returns null, while a missing entry surfaces as a PersistencyException. The result
	 * carries the folder path, not the entry path.
	 */
	public IPersistent getObject(String path, String objectName) throws PersistencyException {
		Configuration root=null;
		Configuration sub=null;
		Object ret = null;
		path = path.replace('\\', '/');
		try {
			root = openRootConfig(_rootPath, READ);
			Configuration subConfig = getsubConfig(root, path);
			if(subConfig == null)
				return null;
			ret = subConfig.getConfigEntry(objectName);
		} catch (Exception e) {
			rollback();
			throw new PersistencyException(e);
		}finally{
			closeConfig(root);
		}
		return new PersistentObject(path,ret);
	}

	/**
	 * Exports the whole root configuration to fileName; configuration errors return false.
	 */
	public boolean export(String fileName) {
		Configuration root;
		root = openRootConfig(_rootPath, READ);
		try {
			root.export(fileName);
			return true;
		} catch (InconsistentReadException e) {
			Logger.simpleTrace(100, location, e.getMessage(), "", null);
			return false;
		} catch (ConfigurationException e) {
			Logger.simpleTrace(100, location, e.getMessage(), "", null);
			return false;
		}finally{
			if(root != null)closeConfig(root);
		}
	}

	/**
	 * clearAll commits its deletion before the import begins, so a failed import rolls back only
	 * the import and leaves the root emptied. Every failure is traced and reported as false, and
	 * the finally block closes all configurations on the handler.
	 */
	public boolean importFrom(String filename)  {
		Configuration root;
		try {
			clearAll();
			root = openRootConfig(_rootPath, WRITE);
			root.importContent(filename);
			commit();
			return true;
		} catch (NoWriteAccessException e) {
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
		}finally{
			closeAll();
		}
		
	}

	
	/**
	 * Backslashes in the key are replaced before storing, so unregisterMonitor must be given the
	 * slash form to find it. One handler listener, watching _rootPath, serves all registered
	 * paths.
	 */
	public void registerMonitor(IPersistencyChangeListener listener, 
                                String path) {
        path = path.replace('\\', '/');
        if (myMonitor == null) {
            myMonitor = new FileSystemMonitor();
            _handler.addConfigurationChangedListener(myMonitor, _rootPath);
        }
        if (_monitors != null) {
            // The first listener registered for a path is kept; later ones for the same path are
            // ignored.
            if (!_monitors.containsKey(path))
                _monitors.put(path, 
                              listener);
        }
    }

	/**
	 * When the last listener is removed, the handler listener is removed as well.
	 */
	public void unregisterMonitor(String path) {
		if(_monitors.containsKey(path))
			_monitors.remove(path);
		if(_monitors.size()==0 && myMonitor!=null){
			 _handler.removeConfigurationChangedListener(myMonitor,_rootPath);
		}
	}
	
	/**
	 * Forwards every change under _rootPath to every registered listener, whatever path it was
	 * registered for, passing the event path as both path arguments and ACTION_ADDED as the action
	 * for any kind of change.
	 */
	class FileSystemMonitor implements ConfigurationChangedListener
	{

		public void configurationChanged(ChangeEvent e) {
			if(_monitors != null){
				Set s = _monitors.entrySet();
				Iterator iter = s.iterator();
				while(iter.hasNext()){
					IPersistencyChangeListener listener = (IPersistencyChangeListener)((Map.Entry)iter.next()).getValue();
					listener.handleChange(e.getPath(), e.getPath(), PersistentChange.ACTION_ADDED);
				}
			}
		}
		
	}
	
	/**
	 * Drops the handler and monitor references; methods that reach _handler or _monitors
	 * afterwards fail.
	 */
	public void uninitialize() {
		_handler = null;
		_monitors = null;
		myMonitor = null;
		_rootConfig = null;
	}
	
	@Override
	protected void finalize() throws Throwable{
		// Closes every configuration the handler still holds; if uninitialize already cleared
		// _handler, the resulting exception is only traced before the count kept by
		// ConfigurationRootFactory is decremented.
		try{
			_handler.closeAllConfigurations();
		}catch(Exception e){
			location.traceThrowableT(400,"",e.getMessage(),e);
		}
		_handler = null;
		_monitors = null;
		myMonitor = null;
		_rootConfig = null;
		ConfigurationRootFactory.decrementCount();
		super.finalize();
	}

	/**
	 * @return Returns the _rootPath.
	 */
	public String getPath() {
		return _rootPath;
	}

	private ArrayList listFoldersInternal(Configuration rootFolder) {
		/* Since ConfigurationHandler always sends all the configuration entries including the ones which
		 * are meant for internal use we need to filter out hidden and system nodes
		 * for each sub configuration get the metadata see that it is completely visible then get the
		 * folder properties and check that the visibility key is absent or "true" and no project nature is set
		 */
		ArrayList list = new ArrayList();				
		try {
			Map subfolders = rootFolder.getAllSubConfigurations();				
			Set foldernames = subfolders.keySet();
			Iterator folderIter = foldernames.iterator();			
			while(folderIter.hasNext()){
				String folderName =(String)folderIter.next();
				Configuration subConfig = getsubConfig(rootFolder, folderName);
				if(subConfig != null && (subConfig.getMetaData().getConfigurationType() == 0)) {
					// The shared ".properties" sheet is tried before "<folder>.properties"; a
					// folder with no sheet, or with a sheet that has no interface, is listed.
					Configuration pSheetConfig = getsubConfig(subConfig, ".properties");
					if(pSheetConfig==null)
						pSheetConfig = getsubConfig(subConfig, subConfig.getMetaData().getName() + ".properties");
					if(pSheetConfig!=null){
					    PropertySheet pSheet =pSheetConfig.getPropertySheetInterface();
					    if(pSheet!=null){
					        // Since && binds tighter than ||, a folder is listed when its
					        // properties are null, or when "visible" is absent or "true" and no
					        // "project-nature" is set. So "visible=false" hides it, "visible=true"
					        // with "project-nature=java" hides it, and a sheet with neither key
					        // shows it.
					        if(pSheet.getProperties()==null || (pSheet.getProperties().getProperty(VISIBILITY)==null || pSheet.getProperties().getProperty(VISIBILITY).equals("true")) && pSheet.getProperties().getProperty("project-nature")==null)
					            list.add(subConfig.getMetaData().getName());
					    }
					    else{list.add(subConfig.getMetaData().getName());}
					}
					else{list.add(subConfig.getMetaData().getName());}
				}
			}
		} catch (InconsistentReadException e) {				
			Logger.simpleTrace(100,location, e.getMessage(), "", null);	
		} catch (ConfigurationException e) {			
			Logger.simpleTrace(100,location, e.getMessage(), "", null);
		}
		return list;
	}	
		
	
	 /**
	  * Names of the visible direct sub-folders of _rootPath/path, or of _rootPath for an empty
	  * path; if the folder cannot be opened or listed, the array is empty.
	  */
	 public String[] listFolders(String path) {
        Configuration root = null;
        Configuration sub = null;
        IPersistent folder = null;
        ArrayList list = new ArrayList();
        path = path.replace('\\', '/');
        if (!path.equals("")) {
            path = _rootPath + "/" + path;
        } else {
            path = _rootPath;
        }
        try {
            root = openRootConfig(path, READ);
            if (root != null) {
                list = listFoldersInternal(root);
            }
        } catch (Exception e) {
            Logger.simpleTrace(100, location, e.getMessage(), "", null);
        } finally {
            if (root != null)
                closeConfig(root);
        }
        return (String[]) list.toArray(new String[] {});
    }
	
	/**
	 * Property key read from folder sheets by listFoldersInternal.
	 */
	private static String VISIBILITY="visible";	
    /**
     * path is relative to _rootPath and "" means the root itself; the returned folder object
     * carries the absolute path. Null is returned when the folder cannot be opened or an
     * unexpected exception occurs, which is traced, not thrown.
     */
    public IPersistent getContents(String path, int drilldownfactor) throws PersistencyException {
        Configuration root = null;
        Configuration sub = null;
        IPersistent folder = null;
        path = path.replace('\\', '/');
        if (!path.equals("")) {
            path = _rootPath + "/" + path;
        } else {
            path = _rootPath;
        }
        try {
            root = openRootConfig(path, READ);
            if (root != null) {
                folder = new CfsFileConv(path, this);
                folder = (IPersistent)createRecursive(folder, root, drilldownfactor);
            }
        } catch (Exception e) {
            Logger.simpleTrace(100, location, e.getMessage(), "", null);
        } finally {
            closeConfig(root);
        }
        return folder;
    }

    public IPersistent getContents(int drilldownfactor) throws PersistencyException {
        return getContents("", drilldownfactor);
    }
		
	/**
	 * Accepts absolute or root-relative names, since getnormalisedPath strips _rootPath. Any
	 * exception yields null; the stream is closed before the root configuration.
	 */
	protected byte[] getFileContents(String filePathName) {
		filePathName = filePathName.replace('\\', '/');
		Configuration root = null;
		InputStream stream = null;
		try{
			root = openRootConfig(_rootPath, READ);
			stream = (InputStream)getConfigFile(root, getnormalisedPath(filePathName));
			return getBytes(stream);
		}catch(Exception e){
			Logger.simpleTrace(100, location, e.getMessage(), "", null);
			return null;
		}
		finally{
			if(stream != null){
				try {
					stream.close();
				} catch (IOException e) {
					Logger.simpleTrace(100, location, e.getMessage(), "", null);
				}
			}
			closeConfig(root);
		}
	}
	
	/**
	 * Makes _rootPath absolute under _systemRoot, first creating _systemRoot/_rootPath if it
	 * cannot be opened.
	 */
	public void createRootFolder() throws PersistencyException {
		
		if (_rootPath.equals("")) {
			throw new PersistencyException(location,Constants.Persistency.ERR_PERSISTENCY_NOROOT_PATH);
		}
		
		try{
			
			if(! existsInSystemRoot(_rootPath,true))
				createPath(_systemRoot,_rootPath);
				// The if above governs only the createPath call; this assignment runs on every
				// call, turning "ws" into "<_systemRoot>/ws".
				_rootPath = _systemRoot+"/"+_rootPath;
		}finally{
			closeAll();	
		}
	}

	/**
	 * Checks if a persistent object exists in a given location
	 * path starting from devserver's configuration
	 * @param path
	 * 			persistent object's path
	 * @param isFolder
	 * 			whether containing files or persistency use cfs as is
	 * @return
	 * 			true if exists
	 * 			false if it does not
	 * @throws PersistencyException
	 */
	private boolean existsInSystemRoot(String path, boolean isFolder) throws PersistencyException {
		// Opens _systemRoot/path in read mode; a successful open means present, and null means
		// absent or retries exhausted.
		if(path == null)
			return false;
		path = _systemRoot+"/"+path;
		
		path = path.replace('\\', '/');

		Configuration root = null;
		try {
			root = openRootConfig(path, READ);
		} catch (Exception e) {
			closeConfig(root);
			throw new PersistencyException(e.getMessage());
		}

		if (root == null) {
			return false;
		}
		return true;
	}
	
	 /**
	  * Creates absolutePath as a configuration. If it already exists, the loop switches to opening
	  * it for writing and returns that; if that open fails, the stack trace is printed and null is
	  * returned. Lock errors are retried every 50 ms without limit, NameNotFoundException returns
	  * null, and other errors give up after 21 attempts.
	  */
	 private Configuration createSubConfig(String absolutePath) {
		Configuration configuration = null;
		boolean stopAttempting = false;
		
		boolean alreadyExists = false;
		int attemptCount = 0;
		while (!stopAttempting) {
			try {
				if (!alreadyExists)
					configuration = _handler.createSubConfiguration(absolutePath);
				else {
				    try {
                        configuration = _handler.openConfiguration(absolutePath, WRITE);
                        return configuration;
				    } catch (NameNotFoundException e1) {
                        e1.printStackTrace();
                    } catch (ConfigurationLockedException e1) {
                        e1.printStackTrace();
                    } catch (ConfigurationException e1) {
                        e1.printStackTrace();
                    }
				}
				stopAttempting = true;
			} catch (NameAlreadyExistsException e) {
				alreadyExists = true;
			} catch (ConfigurationLockedException e) {
				// CFS is locked wait for 50 Ms
				if (Logger.beLogged(500)) {
					Logger.simpleLog(500, location, "**********CREATESUBCONFIG********** {0}",
						"","DS.ds_core.000035",e,new Object[]{_handler});
				}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e1) {
						if (Logger.beTraced(location, 100)) {
							Logger.simpleTrace(100, location, "Thread wait was interrupted","",null);
						}
					}								
			}
			catch (NameNotFoundException e) {
				stopAttempting = true;
			}catch (ConfigurationException e) {
				// Incase of other configuration exception wait for 50 ms
				attemptCount++;
				Logger.log(100, location, e.getMessage(), "");
				// if more than 20 (20*50(Ms) = 1 second)
				if (attemptCount > 20) {
					stopAttempting = true;
					// reset to see if it is needed in another call chain
					attemptCount = 0;
					if (Logger.beLogged(500)) {
						Logger.simpleLog(500, location, "20 attempts to create the configuration {0} has yielded errors. Stopped attempting","","DS.ds_core.000102",e, new Object[]{absolutePath});
					}
				} else {
					stopAttempting = false;
					try {
						Thread.sleep(50);
					} catch (InterruptedException e1) {
						Logger.log(100, location, e1.getMessage(), "");
					}
				}
			}
		}

		return configuration;
	}

	/**
	 * All files are written under one open root and committed once at the end. The first file that
	 * fails rolls the handler back and throws, so earlier files from the same batch are discarded
	 * as well. A file with null contents gets its folders and properties but no file entry.
	 */
	public void createFiles(VirtualFile[] persistent, boolean overwrite) throws PersistencyException {
		Configuration root = null;
		if(persistent == null || persistent.length <=0)
			return;

		try {
			root = openRootConfig(_rootPath, WRITE);
			for(int i = 0; i <persistent.length;i++){
				byte[] contents = persistent[i].getcontents();
				ByteArrayInputStream bis = null;
				VirtualFile file = (VirtualFile)persistent[i];
				if(contents != null)
					bis = new ByteArrayInputStream(contents);
				try {
					createFileInternal(root, file.getPath(), bis, overwrite,file.getProperties());
				} catch (ConfigurationException e) {
					rollback(); 
					Logger.log(100,location, e.getMessage(),"");
					throw new PersistencyException(location,Constants.Persistency.ERR_PERSISTENCY_FILES_SAVE_FAILED,
							new Object[]{file.getPath(), e.getMessage()});
				}
			}
			commit();
		}finally {
		    closeConfig(root);
		}
	}
	
	/**
	 * fileName is normalized against _rootPath and split into folder and name: with _rootPath
	 * "sys/ws", "sys/ws/a/b/x.txt" gives folder "a/b" and name "x.txt", and missing folders are
	 * created through createPath. An existing file is kept when overwrite is false, and its
	 * properties are then not written either; otherwise it is deleted and re-added. A name ending
	 * in "/" yields "" and no file entry. Nothing is committed here.
	 */
	private IPersistent createFileInternal(Configuration root, String fileName, InputStream stream, boolean overwrite,Properties bag) throws PersistencyException, ConfigurationException{

		Configuration sub = null;
		CfsFileConv file = null;
		fileName = fileName.replace('\\', '/');
		fileName = getnormalisedPath(fileName);
		String FileName = getFileName(fileName);
		String Path = getParentPath(fileName);
		sub = createPath(root, Path);
		Object o = getFileConfig(sub, FileName);
		if (o != null) {
			if (!overwrite) {
				return new CfsFileConv(fileName, this);
			}
			sub.deleteFile(FileName);
		}
		if (stream != null&&!FileName.equals("")) {
			sub.addFileAsStream(FileName, stream);
		}
		if(bag!= null && bag.size()>0) {
		    // Properties go into a new type-1 "<name>.properties" sheet beside the file, the name
		    // getFileProperties reads.
		    Configuration propertySubConf = sub.createSubConfiguration(FileName+".properties",1);
		    PropertySheet propertySheet = propertySubConf.getPropertySheetInterface();
		    propertySheet.createPropertyEntries(bag);
		}		
		file = new CfsFileConv(fileName, this);
		file.setProperties(bag);
		return file;		
	}
	/**
	 * Configuration errors are traced and rolled back, and the method then returns null instead of
	 * throwing.
	 */
	public IPersistent createFile(String fileName, InputStream stream, boolean overwrite,Properties bag) throws PersistencyException {
		Configuration root = null;
		IPersistent file = null;
		try {			
			root = openRootConfig(_rootPath, WRITE);
			file = createFileInternal(root, fileName, stream, overwrite, bag);
			commit();
		} catch (ConfigurationLockedException e) {
			Logger.log(100, location, e.getMessage(), "");			
			rollback();
		} catch (ConfigurationException e) {
			Logger.log(100, location, e.getMessage(), "");
			rollback();
		} finally {
			closeConfig(root);
		}
	
		return file;
	}	
	
	/**
	 * With pathExists false this is plain mkdir and the properties are ignored. With true, the
	 * folder is created directly from the absolute path, whose parent must exist: a
	 * NameNotFoundException is thrown wrapped, while other errors are logged and rolled back.
	 * Repeated slashes are collapsed, so "sys/ws" + "/" + "/a\\b" becomes "sys/ws/a/b".
	 */
	public void mkdir(String pathName, Properties properties, boolean pathExists) throws PersistencyException {
		if(!pathExists)
		{
			mkdir(pathName);
		}
		else 
		{
			String absolutePath = _rootPath + "/" + pathName;
			//change the path for devserver			
			absolutePath = absolutePath.replace('\\', '/');
			absolutePath = absolutePath.replaceAll("/+", "/");			
			
			try {
				Configuration folder = _handler.createSubConfiguration(absolutePath);
				// need to create the property file also
				if(properties!= null && properties.size() > 0){
					// The sheet uses the older "<folder>.properties" name, which
					// getFolderProperties falls back to when ".properties" is missing.
					String propertyFileName = folder.getMetaData().getName();
					propertyFileName = propertyFileName+".properties";
					Configuration propConfig = folder.createSubConfiguration(propertyFileName, 1);
					PropertySheet sheet=propConfig.getPropertySheetInterface();
					sheet.deleteAllPropertyEntries();
					sheet.createPropertyEntries(properties);
				}
				commit();
			} catch (NameNotFoundException e) {
				rollback();
				throw new PersistencyException(e);
			} catch (ConfigurationException e) {
				rollback();
				Logger.log(400,location, e.getMessage(), "");				
			} finally {
				closeAll();
			}
		}		
	}
	
	/**
	 * Ensures _systemRoot exists, joins rootPath and path with exactly one slash, and creates each
	 * missing level as an absolute configuration unless the joined path can already be opened.
	 */
	private synchronized void createPath(String rootPath, String path) {
		/**
		 * You don't expect a directory to be created under a root which itself not available
		 * try to create the root for which you are creating path
		 */
		Configuration rootConfig = null;
		try{
			// getRootFileSystem creates _systemRoot when it is missing and throws if that fails;
			// the exception is only logged here.
			rootConfig = getRootFileSystem(READ);
			if(rootConfig == null)	createRootConfig(rootPath);
		} catch (PersistencyException e) {
			Logger.log(400,location, e.getMessage(), "");
		} finally{
			closeConfig(rootConfig);
		}
		/**
		 * normalise the paths 
		 */
		
		if(!rootPath.endsWith("\\") && !rootPath.endsWith("/"))
		{
			// Joining examples: ("sys", "a"), ("sys", "/a"), ("sys/", "a") and ("sys/", "/a") all
			// give "sys/a".
			if(!path.startsWith("\\") && !path.startsWith("/"))
			{
				path = rootPath + "/" + path;
			}
			else 
				path = rootPath + path;
		}
		else if(!path.startsWith("\\") && !path.startsWith("/"))
		{
			path = rootPath + path;
		}	
		else 
		{
			path = rootPath + path.substring(1);
		}
		path = path.replace('\\', '/');
		// A single trailing slash is removed, so "sys/a/" becomes "sys/a".
		if(path.endsWith("/")){
			path = path.substring(0,path.lastIndexOf("/"));
		}
		
		/**
		 * First check if it exists; if yes there is nothing to create
		 */
		Configuration config = openRootConfig(path,READ);
		// A path that can be opened already needs nothing created.
		if(config != null){
			closeConfig(config);
			return ;
		}
			
		try {
			ceateFullPath(path);
		}finally{
			closeAll();
		}
	}

	/**
	 * Creates path after making sure its parent exists, recursing upwards until an ancestor can be
	 * opened. For "sys/a/b" with only "sys" present, "sys/a" cannot be opened, so the call
	 * recurses, finds "sys", and creates and commits "sys/a"; back at the first level it creates
	 * and commits "sys/a/b". Each level gets its own commit.
	 */
	private synchronized void ceateFullPath(String path) {
		if(path.endsWith("/"))path = path.substring(0,path.lastIndexOf("/"));
		String rootPath = "";
		if(path.lastIndexOf("/") != -1)
		{
			rootPath = path.substring(0,path.lastIndexOf("/"));
		}
		else 
			rootPath = path;
		
		Configuration config = openRootConfig(rootPath,READ);
		if(config == null){
			ceateFullPath(rootPath);
			// The parent is reopened after the recursive call has created it.
			config = openRootConfig(rootPath,READ);
		}
		
		Configuration temp = createSubConfig(path);
		commit();
		closeConfig(temp);
		closeConfig(config);
	}
	
	/**
	 * Copies all contents from this file system to the desination path
	 * @param destPath
	 * 			root of the destination file system
	 * @param overwrite
	 * 			whether to overwrite existing files if any
	 * @throws PersistencyException
	 */
	public void copyContentsTo(String destPath, boolean overwrite) throws PersistencyException
	{
		// Copies the full tree below _rootPath into destPath, which is opened as an absolute
		// configuration, not one relative to _rootPath. Source paths are normalized against
		// _rootPath, so the destination mirrors the source layout. Only folder properties are
		// copied; files are written without properties. One commit covers the whole copy, and a
		// failing child rolls the handler back and throws.
		IPersistent srcContents = getContents("",-1);
		if(srcContents != null)
		{
		    IPersistent[] srcChildren = srcContents.list();
	        Configuration destRoot = null;
	        if(srcChildren != null && srcChildren.length > 0)
	        {
	            try
	            {
	                destRoot = openRootConfig(destPath, WRITE);
	                // A null destination, whether missing or after exhausted retries, is reported
	                // as a root creation failure.
	                if (destRoot == null) {
	                    Logger.simpleLog(500,location,"Persistency root creation failed {0} {1}","DS.ds_core.000103","",new Object[]{Constants.Persistency.ERR_PERSISTENCY_ROOTCREATION_FAILED,destPath});
	                    throw new PersistencyException(location,Constants.Persistency.ERR_PERSISTENCY_ROOTCREATION_FAILED,new Object[]{destPath});
	                }
	                
	                for(int i = 0; i < srcChildren.length; i++)
	                {
	                    try
	                    {
	                        if(srcChildren[i].isDirectory())
	                        {
	                            copyRecursive(destRoot, srcChildren[i], overwrite, null);
	                        }
	                        else 
	                        {
	                            copyFile(overwrite, srcChildren[i], destRoot);
	                        }
	                    } 
	                    catch (ConfigurationException e)
	                    {
	                        rollback(); 
	                        Logger.simpleLog(500, location, "{0}", "", "DS.ds_core.000035", e, new Object[]{e.getMessage()});
	                        throw new PersistencyException(location,Constants.Persistency.ERR_PERSISTENCY_FILES_SAVE_FAILED,
	                                new Object[]{srcChildren[i].getPath(), e.getMessage()});
	                    }
	                }
	                commit();
	            }
	            finally
	            {
	                closeConfig(destRoot);
	            }
	        }
		}
	}
	
	/**
	 * Also rewrites the source object's path to its root-relative form through setPath before
	 * writing.
	 */
	private void copyFile(boolean overwrite, IPersistent persistent, Configuration destRoot) throws ConfigurationException, PersistencyException
	{
	    byte[] contents = ((VirtualFile)persistent).getcontents();
	    ByteArrayInputStream bis = null;
	    VirtualFile file = (VirtualFile)persistent;
	    //Just in case need to be certain
	    String filePath = getnormalisedPath(file.getPath());
	    file.setPath(filePath);
	    if(contents != null){
	        bis = new ByteArrayInputStream(contents);
	    }			    
	    createFileInternal(destRoot, file.getPath(), bis, overwrite, null);
	}
	
    private void copyFile(boolean overwrite, IPersistent persistent, Configuration destRoot, AbstractCFSCallable callable) throws ConfigurationException, PersistencyException
    {
        byte[] contents = ((VirtualFile)persistent).getcontents();
        ByteArrayInputStream bis = null;
        VirtualFile file = (VirtualFile)persistent;
        //Just in case need to be certain
        String filePath = getnormalisedPath(file.getPath());
        // The callable maps each root-relative source path to its destination path.
        if(filePath != null && callable != null) filePath = callable.getCorrectDestinationResourcePath(filePath);
        file.setPath(filePath);
        if(contents != null){
            bis = new ByteArrayInputStream(contents);
        }                        
        createFileInternal(destRoot, file.getPath(), bis, overwrite, null);
    }
	
	/**
	 * Children are written before copyProperties runs, because copyProperties looks up the
	 * destination folder with getSubConfiguration and needs it to exist.
	 */
	private void copyRecursive(Configuration destRoot, IPersistent folder, boolean overwrite, AbstractCFSCallable callable) throws PersistencyException, ConfigurationException
	{
        IPersistent[] children = folder.list();
        for(int i=0; i<children.length; i++)
        {
            if(children[i].isDirectory()){
                copyRecursive(destRoot,children[i], overwrite, callable);
            }
            copyFile(overwrite, children[i], destRoot, callable);            
        }
        copyProperties(destRoot, folder, callable);
	}
    
    /**
     * Only non-empty property sets are copied, and the callable, when given, can change both the
     * properties and the destination path. The set is written into a new type-1 ".properties"
     * sheet, the shared name getFolderProperties tries first.
     */
    private void copyProperties(Configuration destRoot, IPersistent persistent, AbstractCFSCallable callable) throws ConfigurationException
    {
        Configuration subConfig = null;
        String path = getnormalisedPath(persistent.getPath());
        Properties bag = persistent.getProperties();
        if(bag != null && bag.size() != 0){
            if(callable != null){
                bag = callable.call(bag);
                path = callable.getCorrectDestinationResourcePath(path);
            }
            subConfig=destRoot.getSubConfiguration(path);
            Configuration propertySubConf = subConfig.createSubConfiguration(".properties",1);
            PropertySheet propertySheet = propertySubConf.getPropertySheetInterface();
            propertySheet.createPropertyEntries(bag);
        }
    }
	
	
	/**
	 * Copies like copyContentsTo, with the callable mapping paths and properties, commits, and
	 * then deletes each top-level source child. The deletes commit one by one, so the copy stays
	 * committed if a delete fails; isSuccessful then makes the finally block roll back whatever
	 * the handler still has pending.
	 */
	public void moveContentsTo(String destPath, boolean overwrite,AbstractCFSCallable callable) throws PersistencyException
	{
	    boolean isSuccessful = false;
		IPersistent srcContents = getContents("",-1);
		if(srcContents != null)
		{
		    IPersistent[] srcChildren = srcContents.list();
	        Configuration destRoot = null;
	        if(srcChildren != null && srcChildren.length > 0)
	        {
	            try
	            {
	                destRoot = openRootConfig(destPath, WRITE);
	                if (destRoot == null) {
	                    Logger.simpleLog(500,location,"Persistency root creation failed {0} {1}","DS.ds_core.000103","",new Object[]{Constants.Persistency.ERR_PERSISTENCY_ROOTCREATION_FAILED,destPath});
	                    throw new PersistencyException(location,Constants.Persistency.ERR_PERSISTENCY_ROOTCREATION_FAILED,new Object[]{destPath});
	                }
	                
	                for(int i = 0; i < srcChildren.length; i++)
	                {
	                    try
	                    {
	                        if(srcChildren[i].isDirectory())
	                        {
	                            copyRecursive(destRoot, srcChildren[i], overwrite, callable);
	                        }
	                        else 
	                        {
	                            copyFile(overwrite, srcChildren[i], destRoot, callable);
	                        }
	                    } 
	                    catch (ConfigurationException e)
	                    {
	                        rollback(); 
	                        Logger.log(400,location, e.getMessage(),"");
	                        throw new PersistencyException(location,Constants.Persistency.ERR_PERSISTENCY_FILES_SAVE_FAILED,
	                                new Object[]{srcChildren[i].getPath(), e.getMessage()});
	                    }
	                }
	                // The copy is committed before any source item is removed.
	                commit();
	                
	                for(int i = 0; i < srcChildren.length; i++)
	                {
                        delete(srcChildren[i]);
	                }
					
					isSuccessful = true;
	            }
	            finally
	            {
					if (!isSuccessful) {
						rollback();
					}
	                closeConfig(destRoot);
	            }
	        }			
		}
	}

}
