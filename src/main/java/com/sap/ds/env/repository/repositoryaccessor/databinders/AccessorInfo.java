/*
 * Holds the identity of one accessor: a type, a key, an optional name and a local flag. It is a
 * plain mutable holder with no validation, and every setter replaces its field as given.
 */
package com.sap.ds.env.repository.repositoryaccessor.databinders;

import com.sap.ds.env.repository.repositoryaccessor.RepositoryConstants;

public class AccessorInfo

{
    /**
     * Both constructors overwrite this default with their own argument.
     */
    String               accessorType        = RepositoryConstants.AccessorInfoConstants.DEFAULT_ACCESSOR_TYPE;
    String               accessorKey         = "";
    String               accessorName        = "";
    /**
     * False until setIslocal is called, because no constructor sets it.
     */
    private boolean      islocal             = false;
    
    
    
    /**
     * The second argument becomes the key, and the name keeps its empty default.
     */
    public AccessorInfo(String accessorType, String nameOrElement) 
    {
        this.accessorType = accessorType;
        this.accessorKey = nameOrElement;
    }
    
    /**
     * Each argument is stored as given, null included.
     */
    public AccessorInfo(String accessorType, String accessorKey, String accessorName) 
    {
        this.accessorType = accessorType;
        this.accessorKey  = accessorKey;                 
        this.accessorName = accessorName;                 
    }
    
    
    
    public void setAccessorKey(String nameOrElement) {
        this.accessorKey = nameOrElement;
    }

    public void setAccessorType(String accessorType) {
        this.accessorType = accessorType;
    }

    public String getAccessorKey() {
        return accessorKey;
    }

    public String getAccessorType() {
        return accessorType;
    }   
    
    public String getAccessorName() {
        return accessorName;
    }
    
    public void setAccessorName(String name) {
        this.accessorName = name;
    }
    
    public boolean islocal()
    {
            return islocal;
    }
    
    public void setIslocal(boolean islocal) 
    {
            this.islocal=islocal;
    }
}
