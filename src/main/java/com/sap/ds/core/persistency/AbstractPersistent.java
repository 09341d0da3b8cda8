/*
 * Shared state for persistent entries: the full path, a name taken from its last segment, a
 * property bag, a parent link and a read-only flag.
 */
package com.sap.ds.core.persistency;

import java.util.Properties;

public abstract class AbstractPersistent implements IPersistent{
	private String Path;
	private String Name;
	private Properties Bag;
	private IPersistent Parent;
	private boolean isreadonly;

	public AbstractPersistent(String filepath){
		setNames(filepath);
		Bag = new Properties();
	}

	/**
	 * The name is the text after the last slash, e.g. "a/b/c.txt" gives "c.txt"; with no slash the
	 * whole path is used, and a trailing slash gives an empty name.
	 */
	private void setNames(String filepath){
		this.Path=filepath;
		Name=filepath;
		int index = filepath.lastIndexOf("/");
		if (index > -1) {
			Name = filepath.substring(index + 1);
		}
	}

	public String getPath() {
		return Path;
	}

	/**
	 * The name is not recomputed here, so getName still reflects the constructor path.
	 */
	public void setPath(String path) {
		Path = path;
	}

	public Properties getProperties() {
		return Bag;
	}

	public void setProperties(Properties bag) {
		Bag = bag;
	}

	public IPersistent getParent() {
		return Parent;
	}

	public void setParent(IPersistent parent) {
		Parent = parent;
	}

	public boolean isReadonly() {
		return isreadonly;
	}

	/**
	 * Read-only can only be switched on; nothing here clears it.
	 */
	public void setReadonly() {
		this.isreadonly = true;
	}

	public String getName() {
		return Name;
	}
	
}
