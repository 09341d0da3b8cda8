package com.sap.ds.core.persistency;

import java.io.Serializable;
import java.util.Properties;

/**
 * Because this extends Serializable, fields of implementations must be serializable or transient
 * for serialization to succeed.
 */
public interface IPersistent extends Serializable{

	/**
	 * Return values of getType. VirtualFile returns FOLDER or FILE depending on isDirectory();
	 * PersistentObject always returns OBJECT.
	 */
	public static final int TYPE_FOLDER = 1;
	public static final int TYPE_FILE = 2 ;
	public static final int TYPE_OBJECT=3;
	/**
	 * returns the name
	 */
	public abstract String getName();

	/**
	 * Complete Path consisting of the sub folder names i.e. a/b/c
	 */
	public abstract String getPath();

	public abstract void setPath(String path);

	/**
	 * The extra properties property bag
	 */
	public Properties getProperties();
	

	/**
	 * The extra properties property bag
	 */
	public void setProperties(Properties bag);

	/**
	 * Returns the parent directory of this entry
	 */
	public IPersistent getParent();
	public void setParent(IPersistent parent);
	

	/**
	 * Is this entry read only
	 */
	public abstract boolean isReadonly();
	public abstract void setReadonly();

	/**
	 * Is this a directory 
	 */
	public abstract boolean isDirectory();

	public void setChildren(IPersistent[] list);
	
	/**
	 * May return null: PersistentObject does. VirtualFile returns an array, which may be empty.
	 */
	public IPersistent[] list();
	
	public abstract int getType();

}
