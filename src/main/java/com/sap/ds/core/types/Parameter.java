package com.sap.ds.core.types;

import java.io.Serializable;

public class Parameter implements Serializable {
	private Object Value;
	
	public Parameter(){}
	
	/**
	 * The fault itself becomes the value, so a Parameter may carry a Fault instead of a result.
	 */
	public Parameter( Fault fault ) {
		Value = fault;
	}

	/**
	 * @return Returns the value.
	 */
	public Object getValue() {
		return Value;
	}
	/**
	 * @param value The value to set.
	 */
	public void setValue(Object value) {
		this.Value = value;
	}

}
