package com.sap.ds.core.persistency;

import java.util.Properties;

/**
 * Supplies IFileSystem instances rooted at a given path.
 */
public interface IPersistencyRootfactory {

	/**
	 * isUseRelativePaths determines whether callers to the plug in can work with 
	 *  relative path names i.e. foldername + filename and the plugin "translates"
	 *  it to a absolute path. 
	 *  isUseRelativePaths - false - callers make calls to the plug in using the complete path i.e. root + foldername + filename | 
	 *               true  - calls to plugins are relative. root path is specified during the creation time. 
	 */
	public IFileSystem getRootFileSystem(String rootpath, boolean isUseRelativePaths);
	/**
	 * Same as the two-argument form, with an additional property bag for the file system.
	 */
	public IFileSystem getRootFileSystem(String rootpath, boolean isUseRelativePaths, Properties properties);
}
