/*
 * Creates the root file system on top of a configuration handler. The ds.sharedworkspace property
 * selects the type: ConfigurationFileSystemConv for shared workspaces, otherwise
 * ConfigurationFileSystem. Both are opened with the name "developmentserver", get their root path
 * set and their root folder created, in that order. A static counter traces how many handlers have
 * been created.
 */
package com.sap.ds.core.persistency.impl;

import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.IPersistencyRootfactory;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.engine.frame.core.configuration.ConfigurationException;
import com.sap.engine.frame.core.configuration.ConfigurationHandlerFactory;
import com.sap.tc.logging.Location;

import java.util.Properties;

public class ConfigurationRootFactory implements IPersistencyRootfactory {

	private final static Location location = Location.getLocation(ConfigurationRootFactory.class.getName());
	/**
	 * Static, so the count is shared by all instances.
	 */
	public static int count = 0;
	
	private ConfigurationHandlerFactory factory;
	
	public ConfigurationRootFactory(ConfigurationHandlerFactory fact){
				
		factory = fact;
		
	}
	
	/**
	 * Like incrementCount, this changes and logs the count only when the location is at info
	 * level.
	 */
	public static void decrementCount(){
		if(location.beInfo()){
			count = count -1;
			location.infoT("Destroyed a FS handler : TOTAL COUNT = " + count);
		}
	}
	
	/**
	 * The count changes only while info tracing is on, so it reflects handlers created while that
	 * level is active.
	 */
	public static void incrementCount(){
		if(location.beInfo()){
			count = count +1;
			location.infoT("Created a new FS handler : TOTAL COUNT = " + count);
		}
	}

	/**
	 * The property comes from the running DevelopmentServer's runtime properties. It returns null
	 * when no handler factory is set or when a ConfigurationException or PersistencyException is
	 * logged at severity 300.
	 */
	public IFileSystem getRootFileSystem(String path, boolean isTemp) {
		
		IFileSystem root = null;
		if(factory != null){
			try {
				boolean sharedWorkspaceFlag = false;
				//For conventional persistency the property should be false or not provided
				String sharedWorkspaceRequired = DevelopmentServer.getInstance().getRuntime().getRuntimeProperties().getProperty("ds.sharedworkspace");				
				if(sharedWorkspaceRequired !=null && !sharedWorkspaceRequired.equalsIgnoreCase("")){
					// new Boolean(String) is true only for "true" in any letter case. Example:
					// "TRUE" selects the shared workspace, while "yes" or "1" selects conventional
					// persistence.
					sharedWorkspaceFlag = new Boolean(sharedWorkspaceRequired).booleanValue();					
				}
				
				if(sharedWorkspaceFlag){
					//For shared persistency
					ConfigurationFileSystemConv configurationFileSystem = null;			
					configurationFileSystem = new ConfigurationFileSystemConv(factory.getConfigurationHandler(), "developmentserver");
					configurationFileSystem.setRootPath(path, isTemp);
					// The root folder is created after setRootPath, because the folder's location
					// depends on the path and temp flag set there.
					configurationFileSystem.createRootFolder();
					// Counted only after creation succeeds; an exception from an earlier step
					// skips the increment.
					ConfigurationRootFactory.incrementCount();
					return configurationFileSystem;
				}else{
					//For conventional persistency
					ConfigurationFileSystem configurationFileSystem = null;			
					configurationFileSystem = new ConfigurationFileSystem(factory.getConfigurationHandler(), "developmentserver");
					configurationFileSystem.setRootPath(path, isTemp);
					configurationFileSystem.createRootFolder();
					ConfigurationRootFactory.incrementCount();
					return configurationFileSystem;
				}
			}
			
			catch (ConfigurationException exc){
				Logger.simpleTrace(300, location, exc.getMessage(), "", null);
			}
			catch (PersistencyException pcException){
				Logger.simpleTrace(300, location, pcException.getMessage(), "", null);
			}
		}		
		
		return root;
	}
	
	/**
	 * Replaces the handler factory for later getRootFileSystem calls; passing null makes them
	 * return null.
	 */
	public void setHandlerFactory(ConfigurationHandlerFactory fact){
		
		factory = fact;
		
	}

	
	/**
	 * Like the other overload, but it reads the flag from the properties the caller passes. When
	 * runtimeProperties is null, the flag stays an empty string and conventional persistence is
	 * used.
	 */
	public IFileSystem getRootFileSystem(String path, boolean isTemp, Properties runtimeProperties) {
		
		IFileSystem root = null;
		if(factory != null){
			try {
				boolean sharedWorkspaceFlag = false;
				//For conventional persistency the property should be false or not provided				
				String sharedWorkspaceRequired = "";
				if(runtimeProperties != null){
					sharedWorkspaceRequired = runtimeProperties.getProperty("ds.sharedworkspace");
				}
				
				if(sharedWorkspaceRequired !=null && !sharedWorkspaceRequired.equalsIgnoreCase("")){
					sharedWorkspaceFlag = new Boolean(sharedWorkspaceRequired).booleanValue();					
				}
				
				if(sharedWorkspaceFlag){
					//For shared persistency
					ConfigurationFileSystemConv configurationFileSystem = null;			
					configurationFileSystem = new ConfigurationFileSystemConv(factory.getConfigurationHandler(), "developmentserver");
					configurationFileSystem.setRootPath(path, isTemp);
					configurationFileSystem.createRootFolder();
					ConfigurationRootFactory.incrementCount();
					return configurationFileSystem;
				}else{
					//For conventional persistency
					ConfigurationFileSystem configurationFileSystem = null;			
					configurationFileSystem = new ConfigurationFileSystem(factory.getConfigurationHandler(), "developmentserver");
					configurationFileSystem.setRootPath(path, isTemp);
					configurationFileSystem.createRootFolder();
					ConfigurationRootFactory.incrementCount();
					return configurationFileSystem;
				}
			}
			
			catch (ConfigurationException exc){
				Logger.simpleTrace(300, location, exc.getMessage(), "", null);
			}
			catch (PersistencyException pcException){
				Logger.simpleTrace(300, location, pcException.getMessage(), "", null);
			}
		}		
		
		return root;
	}
	
}
