package com.sap.ds.core.types;

/**
 *  A common interface type which should be implemented by all custom data types
 */
public interface ICustomDatatype {
    
}
