package com.sap.ds.core.workspace;

/**
 * This interface is common interface for all Contexts
 */
public interface IContext {
	/**
	 * sets data into the contexts cache
	 * @param name
	 * @param value
	 */
	void setData(String name, Object value);

	/**
	 * gets data from the contexts cache
	 * @param name
	 * @return value
	 */
	Object getData(String name);

	/**
	 * clears everything from the contexts cache
	 * 
	 */
	void clear();

	/**
	 * gets the Write-status of the cache
	 * @return true or false
	 */
	boolean isWritable();
}
