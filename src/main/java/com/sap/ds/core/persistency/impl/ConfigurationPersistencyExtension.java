/*
 * Plugs configuration-manager persistence into the server under the name
 * "ConfigurationPersistence". It creates one ConfigurationNotificationProvider at construction and
 * a new ConfigurationRootFactory on each getRootFactory call, wrapping the handler factory passed
 * to setRootFact. Services, event sources, event handlers, telnet commands, settings file,
 * application name and configuration properties are all reported as null.
 */
package com.sap.ds.core.persistency.impl;

import com.sap.ds.core.eventing.IEventHandlerInfo;
import com.sap.ds.core.eventing.IEventSourceInfo;
import com.sap.ds.core.persistency.INotificationHandler;
import com.sap.ds.core.persistency.IPersistencyExtension;
import com.sap.ds.core.persistency.IPersistencyRootfactory;
import com.sap.ds.core.persistency.PersistencyType;
import com.sap.ds.core.service.IServiceInfo;
import com.sap.ds.core.shell.CommandInfo;
import com.sap.engine.frame.core.configuration.ConfigurationHandlerFactory;

import java.io.File;
import java.util.Properties;

public class ConfigurationPersistencyExtension implements
		IPersistencyExtension {

	private INotificationHandler _handler;
	private ConfigurationHandlerFactory _fact;

	public ConfigurationPersistencyExtension(){
		
		_handler = new ConfigurationNotificationProvider();		
		
	}
	
	/**
	 * setRootFact must be called first; otherwise the new root factory holds a null handler
	 * factory and its getRootFileSystem methods return null.
	 */
	public IPersistencyRootfactory getRootFactory() {
	
		return new ConfigurationRootFactory(_fact);
	}

	public String getName() {		
		return EXTENSION_NAME;
	}

	public INotificationHandler getNotficationProvider() {		
		return _handler;
	}

	public void initialize() {

	}
	
	/**
	 * The change applies only to root factories created afterwards, because each
	 * ConfigurationRootFactory keeps the handler factory it was given at construction.
	 */
	public void setRootFact(ConfigurationHandlerFactory fact){
		_fact = fact;
	}

	public IServiceInfo[] getServices() {		
		return null;
	}

	public void shutdown() {

	}

	public IEventSourceInfo[] getEventSources() {		
		return null;
	}

	public IEventHandlerInfo[] getEventHandlers() {		
		return null;
	}

	public File getSettingsFile(String filePath) {
		return null;
	}

	public CommandInfo[] getTelnetCommands() {		
		return null;
	}
	
	/**
	 * This is the value returned by getName.
	 */
	public static String EXTENSION_NAME = "ConfigurationPersistence";

	public String getApplicationName() {
		return null;
	}

	public Properties getConfigurationProperties() {
		return null;
	}

	public PersistencyType getPersistencyType() {		
		return PersistencyType.CONFIG_MANAGER;
	}

}
