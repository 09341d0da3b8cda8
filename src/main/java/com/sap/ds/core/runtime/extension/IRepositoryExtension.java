package com.sap.ds.core.runtime.extension;

import java.io.File;
import java.util.Properties;

/**
 * The extension holds an implementation of a repository
 */
public interface IRepositoryExtension extends IInfrastructureExtension {

	public Properties getProperties(); 
	
	public void setProperties(Properties prop);
	
	/**
	 * Redeclares the inherited getSettingsFile with the same signature.
	 */
	public File getSettingsFile(String for_app);
}
