package com.sap.ds.core.runtime.extension;

import com.sap.ds.core.exceptions.ServiceException;

import java.io.File;
import java.util.Properties;

/**
 * Infrastructure runtime extension provides reusable features for Runtime extensions.<br>
 * <br>
 * Reusable services could be reused by several runtime extension.
 */
public interface IInfrastructureExtension {

	/**
	 * This is a separate method from getName, so implementations must provide both names.
	 */
	public String getApplicationName();

	/**
	 * Must return the name of the application, that provides the extension
	 * 
	 * @return name the name of the application
	 */
	public String getName();

	/**
	 * Must return the initial configuration of the extension as properties.
	 * These properties will be used by the Development Server to construct the
	 * extension. The initial properties are created once during the deploy
	 * service installation of the extension. The Engine store them into the
	 * database ds and use them as the basis to create each useable extension
	 * runtime instance.
	 * 
	 * @return properties The initial extension properties
	 */
	public Properties getConfigurationProperties();

	/**
	 * Must initialize the extension. This method is called once and directly
	 * after the extension start.
	 *  
	 */
	public void initialize() throws ServiceException;

	/**
	 * Must shut down the extension. This method is called once and directly
	 * before the extension will be stopped Development Server.
	 *  
	 */
	public void shutdown() throws ServiceException;

	/**
	 * Returns the settings file of the extension for the given application.
	 */
	public File getSettingsFile(String appName);

}
