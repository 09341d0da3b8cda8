package com.sap.ds.core.types;

import java.io.Serializable;

/**
 * Container object for an array of ints.
 */
public class IntArrayHolder implements Serializable {
	/**
	 * This is null until setValues is called. The array is shared with callers, not copied.
	 */
	private int[] values;
	/**
	 * Returns the int values.
	 * @return int[] the values.
	 */
	public int[] getValues() {
		return values;
	}
	/**
	 * Sets the values.
	 * @param newValues.
	 */
	public void setValues(int[] newValues) {
		values = newValues;
	}

}
