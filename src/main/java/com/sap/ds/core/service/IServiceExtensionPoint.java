package com.sap.ds.core.service;

/**
 * A point that other services extend, named by a unique ID and an interface.
 */
public interface IServiceExtensionPoint {

    /**
     * Unique ID for the extension point.Extracted from service fragments. 
     * @return
     */
    String getID();
    
    /**
     * Interface Name of the extension point .Extracted from service fragments.
     * @return
     */
    String getInterfaceName();

}
