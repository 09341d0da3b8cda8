/*
 * Holds a type name and an application name. Both are set once in the constructor and only read
 * through getters.
 */
package com.sap.ds.core.index.impl;

import com.sap.ds.core.index.IndexObjectTypeInfo;

public class IndexTypeInfoImpl implements IndexObjectTypeInfo{

    private String type;
    private String applicationName;
    public IndexTypeInfoImpl(String type,String applicationName){
        // Both values are stored as given, with no null or empty checks.
        this.type=type;
        this.applicationName=applicationName;
    }
    /* (non-Javadoc)
     * @see com.sap.ds.core.index.IndexObjectTypeInfo#getType()
     */
    public String getType() {
        return type;
    }

    /* (non-Javadoc)
     * @see com.sap.ds.core.index.IndexObjectTypeInfo#getApplicationName()
     */
    public String getApplicationName() {
        return applicationName;
    }

}
