/*
 * Carries one attribute test: a key plus either a single value or an array of values, depending on
 * the constructor used, with the other field left null.
 */
package com.sap.ds.core.index.impl.search;

/**
 * Parameter class used for search method implementation. 
 */
public class AttributeParameter extends Parameter {
	private String key;
	private String value;

	private String[] values;


	public AttributeParameter(String sourceType, String key, String value) { 
		super(sourceType);
		this.key = key;
		this.value = value;
	}
	
	public AttributeParameter(String sourceType, String key, String[] value) { 
		super(sourceType);
		this.key = key;
		this.values = value;
	}


	public String getKey() {
		return key;
	}
	
	public String[] getValues() {
		return values;
	}

	public String getValue() {
		return value;
	}
}
