package com.sap.ds.core.services.search;

/**
 * Holds one extra search or details parameter; the value stays null until setValue is called.
 */
public class AdditionalParam {

    static public final String STRING = "str";
    static public final String INT    = "int";
    static public final String BOOL   = "bool";
    static public final String DATE   = "date";
    static public final String TIME   = "time";
    static public final String GROUP  = "group";

    private String             _name;
    private String             _type;
    private String             _label;
    private String             _value = null;

	/**
	 * @param name name of parameter
	 * @param type of parameter; AdditionalParam.STRING will be used, if provided type is not supported. Supported types are
	 * AdditionalParam.STRING, AdditionalParam.INT, AdditionalParam.BOOL, AdditionalParam.DATE, AdditionalParam.TIME, AdditionalParam.GROUP.
	 * @param label label for parameter
	 */
	public AdditionalParam(String name, String type, String label) {

	    // A null type throws NullPointerException here. Any unsupported type falls back silently
	    // to STRING, e.g. "float" is stored as "str". Name and label are stored unchecked.
	    if ( type.equals(AdditionalParam.STRING) ||
            type.equals(AdditionalParam.INT) ||
            type.equals(AdditionalParam.BOOL) ||
            type.equals(AdditionalParam.DATE) ||
            type.equals(AdditionalParam.TIME) ||
            type.equals(AdditionalParam.GROUP) 
	        ) {
	        _type = type;
	    }
	    else { 
	        _type = AdditionalParam.STRING;
	    }
		_name = name;
		_label = label;

	}

	/**
	 * @return name of parameter
	 */
	public String getName() {
		return _name;
	}

	/**
	 * @return type of parameter
	 */
	public String getType() {
		return _type;
	}

	/**
	 * @return label for parameter
	 */
	public String getLabel() {
		return _label;
	}

	/**
	 * @return value of parameter
	 */
	public String getValue() {
		return _value;
	}

	/**
	 * @param value value of parameter
	 */
	public void setValue(String value) {
		_value = value;
	}

}
