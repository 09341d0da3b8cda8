/*
 * Gives a workspace a hidden data folder named ".temp" under the workspace path. Each operation
 * forwards its arguments to an IFileSystem that the persistency manager supplies for that folder.
 * The file system is fetched on the first call of any operation. Before first use, its root folder
 * is given the property visible=false.
 */
package com.sap.ds.core.workspace.impl;

import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.IPersistent;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.workspace.IWorkspaceDataArea;

import java.io.InputStream;
import java.util.Properties;

/**
 * 
 * This is an interface to the File System persistency service. It supports a
 * common hidden folder per workspace.
 * 
 * 
 */
public class WorkspaceDataArea implements IWorkspaceDataArea {
	/**
	 * Held as given. A parent path ending in "/" makes getPath return a double slash.
	 */
	private String pWSPath;

	private IFileSystem _wsdaFSProxy;

	/**
	 * For example, a parent path "/ws/a" gives the data area path "/ws/a/.temp".
	 */
	private final String PATH = ".temp";

	private static String VISIBLE = "visible";

	/**
	 * 
	 * @param parentWSPath path of the owning workspace
	 */
	public WorkspaceDataArea(String parentWSPath) {
		pWSPath = parentWSPath;
	}

	/**
	 * Lazily obtains the file system for the data area and marks its root folder invisible.
	 * 
	 * @return the file system proxy
	 */
	private IFileSystem getFsProxy() {
		// The proxy is fetched and marked only once per instance. Every public operation goes
		// through this check first.
		if (_wsdaFSProxy == null) {
			_wsdaFSProxy = DevelopmentServer.getInstance().getRuntime()
					.getPersistencyManager().getFileSystem(getPath());

			Properties props = new Properties();
			props.setProperty(VISIBLE, "false");

			// The empty path addresses the root of the data area's file system, so the whole
			// folder is marked invisible.
			_wsdaFSProxy.setFolderProperties("", props);

		}
		return _wsdaFSProxy;
	}

	/**
	 * This builds the path on every call without caching it. getFsProxy uses it only on its first
	 * call.
	 */
	public String getPath() {
		return pWSPath + "/" + PATH;
	}

	/**
	 * From here on, each method passes its path or file name unchanged to the cached file system
	 * and returns its result or exception.
	 */
	public boolean exists(String path) throws PersistencyException {

		return getFsProxy().exists(path);
	}

	public IPersistent getContents() throws PersistencyException {

		return getFsProxy().getContents();
	}

	public void delete(String path) throws PersistencyException {

		getFsProxy().delete(path);
	}

	public void mkdir(String path) throws PersistencyException {

		getFsProxy().mkdir(path);
	}

	public void mkdir(String path, Properties props)
			throws PersistencyException {

		getFsProxy().mkdir(path, props);
	}

	public IPersistent createFile(String fileName, InputStream stream,
			boolean overwrite) throws PersistencyException {

		return getFsProxy().createFile(fileName, stream, overwrite);
	}

	public IPersistent getFile(String fileName) throws PersistencyException{

		return getFsProxy().getFile(fileName);
	}

	public IPersistent createFile(String fileName, InputStream stream,
			boolean overwrite, Properties bag) throws PersistencyException {

		return getFsProxy().createFile(fileName, stream, overwrite, bag);
	}

	/**
	 * The cached proxy is kept after clearing, so the visibility property is not set again on
	 * later calls.
	 */
	public void clearAll() throws PersistencyException {

		getFsProxy().clearAll();
	}

	public void setFolderProperties(String path, Properties props) {

		getFsProxy().setFolderProperties(path, props);
	}

	public void setFileProperties(String filename, Properties props) {

		getFsProxy().setFileProperties(filename, props);
	}

	public void saveObject(String path, String objectName, Object value)
			throws PersistencyException {

		getFsProxy().saveObject(path, objectName, value);
	}

	public void deleteObject(String path, String objectName)
			throws PersistencyException {

		getFsProxy().deleteObject(path, objectName);
	}

	public Object getObject(String path, String objectName)
			throws PersistencyException {

		return getFsProxy().getObject(path, objectName);
	}

}
