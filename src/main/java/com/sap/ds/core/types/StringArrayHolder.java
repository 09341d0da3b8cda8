package com.sap.ds.core.types;

import java.io.Serializable;

/**
 * Container object for an array of Strings.
 */
public class StringArrayHolder implements Serializable {

    /**
     * This is null until setValues is called. Getter and setter pass the same array reference, not
     * a copy.
     */
    private String[] values;

    /**
     * Gets the Strings.
     * @return String[] the strings.
     */
    public String[] getValues() {
        return values;
    }

    /**
     * Sets the values.
     * @param strings the new values
     */
    public void setValues(String[] strings) {
        values = strings;
    }
}
