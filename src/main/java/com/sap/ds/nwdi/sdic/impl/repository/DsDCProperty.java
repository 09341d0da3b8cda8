/*
 * Holds one node of a property tree: a name, value, namespace prefix and namespace URI, a link to
 * its parent, and an ordered list of children.
 */
package com.sap.ds.nwdi.sdic.impl.repository;

import java.util.ArrayList;
import java.util.List;

public class DsDCProperty {
    private String propertyName;
    private String propertyValue;
    private String propertyNameSpace;
    private List childProperties;
    private DsDCProperty parent;
    private String nsUri;
    
    /**
     * Leaves name, value, namespaces and parent null; only the child list is created, so
     * hasChildren and getChildProperties work at once.
     */
    public DsDCProperty(){
        childProperties = new ArrayList();    
    }
    
    public DsDCProperty(String propertyName, String propertyValue, String propertyNameSpace, DsDCProperty parent, String nsUri){
        this.propertyName = propertyName;
        this.propertyValue = propertyValue;
        this.propertyNameSpace = propertyNameSpace;
        this.parent = parent;
        this.nsUri = nsUri;
        childProperties = new ArrayList();
    }
    
    public String getPropertyName(){
        return propertyName;
    }
    
    public void setPropertyName(String propertyName){
        this.propertyName = propertyName;
    }
    
    public String getPropertyNameSpace(){
        return propertyNameSpace;
    }
    
    public void setPropertyNameSpace(String propertyNameSpace){
        this.propertyNameSpace = propertyNameSpace;
    }
    
    public String getPropertyValue(){
        return propertyValue;
    }
    
    public void setPropertyValue(String propertyValue){
        this.propertyValue = propertyValue;
    }
    
    /**
     * Returns a new array in insertion order on each call, so changing the array does not change
     * this node.
     */
    public DsDCProperty[] getChildProperties(){
        return (DsDCProperty[])childProperties.toArray(new DsDCProperty[childProperties.size()]);
    }
    
    /**
     * Does not set the child's parent; pass the parent to the constructor or call setParent so the
     * link runs both ways.
     */
    public void addChildProperty(DsDCProperty childProperty){
        childProperties.add(childProperty);
    }
    
    public DsDCProperty getParent(){
        return parent;
    }
    
    public void setParent(DsDCProperty parent){
        this.parent = parent;
    }
    
    public boolean hasChildren(){
        if (childProperties.size() > 0)
            return true;
        return false;
    }

    public String getNsUri() {
        return nsUri;
    }

    public void setNsUri(String nsUri) {
        this.nsUri = nsUri;
    }

}
