/*
 * Keeps context data in memory as key/value pairs in one private HashMap that subclasses inherit.
 * setData stores or replaces a value, and getData reads it back, returning null for an absent key.
 * clear swaps in a new empty map, and toString lists every entry.
 */
package com.sap.ds.core.workspace.impl;

import com.sap.ds.core.workspace.IContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 
 * This is an in memory implementation of the <code>IContext</code> interface.
 * The context data is maintained in <code>HashMap</code>
 * 
 * 
 */
public abstract class AbstractContext implements IContext {
	private HashMap _dataset;

	public AbstractContext() {
		super();
		_dataset = new HashMap();
	}

	public void setData(String key, Object data) {
		// The remove before put does not change the stored result, because put alone already
		// replaces the value held for an existing key.
		if (_dataset.containsKey(key)) 
			_dataset.remove(key);
			
		_dataset.put(key,data);
	}

	public Object getData(String key) {
		return _dataset.get(key);
	}

	public void clear() {
		// Replaces the map instead of emptying it, so afterwards getData returns null for every
		// key.
		_dataset = new HashMap();
	}
	
	public boolean isWritable() {
		return true;
	}
	public String  toString() {
		String ret = "Context Contents\n";
		ret = ret + "****************\n\n";
		Set set = _dataset.keySet();
		Iterator iter = set.iterator();
		while( iter.hasNext() ) {
			String key = (String) iter.next();
			// Each key is cast to String and each value's toString is called, so a value stored as
			// null through setData ends in a NullPointerException here.
			ret = ret + key + " = " + _dataset.get(key).toString() + "\n\n";
		}
		return ret;
	}
}
