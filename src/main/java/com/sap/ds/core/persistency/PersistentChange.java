/*
 * Fixed set of change kinds passed to change listeners; the private constructor limits instances
 * to the four constants, so they can be compared by reference.
 */
package com.sap.ds.core.persistency;

public final class PersistentChange {
	
	private PersistentChange(int code)
	{
		this.value = code;
	}


	public int getValue() {
		return value;
	}

	private int value;
	
	/**
	 * getValue exposes codes 0 to 3 for callers that need an integer.
	 */
	public final static PersistentChange ACTION_DELETED = new PersistentChange(0);
	public final static PersistentChange ACTION_ADDED = new PersistentChange(1);
	public final static PersistentChange ACTION_MODIFIED = new PersistentChange(2);
	public final static PersistentChange ACTION_CHANGEPROPERTY = new PersistentChange(3);
	
	
	}
