package com.sap.ds.core.service;

import java.util.Hashtable;
import java.util.Properties;

/**
 * Metadata of one declared service, read from service fragments. getName is the key passed to
 * getService when extensions are resolved. setState is the only setter, so the state is the one
 * value changed after loading. Scope and state are the fixed constants of ServiceScope and
 * ServiceState.
 */
public interface IServiceInfo {
    
    /**
     * Service Name.Extracted from service fragments.
     * @return
     */
    String getName() ;
    
    /**
     * Namespace of the service.Extracted from service fragments.
     * @return
     */
    String getNameSpace();
    
    /**
     * Service Scope.Extracted from service fragments.
     * @return
     */
    ServiceScope getScope();
    
    /**
     * Service description.Extracted from service fragments.
     * @return
     */
    String getDescription() ;
    
    /**
     * Name of the application that declares the service.Extracted from service fragments.
     * @return
     */
    String getApplicationName();
    
    /**
     * Service status.ex: Started, Stopped. Extracted from service fragments. 
     * @return
     */
    ServiceState getState();
    
    /**
     * Sets the service status
     * @param state
     */
    void setState(ServiceState state);
    
    /**
     * Properties of the service
     * @return
     */
    Properties getServiceConfiguration();
    
    /**
     * List of all declared extension points for the service.Extracted from service fragments. 
     * @return
     */
    Hashtable getdeclaredExtensionPoints();
    
    /**
     * Extensions declared by this service.Extracted from service fragments. 
     * @return
     */
    IServiceExtension[] getdeclaredExtensions();
    
    /**
     * Class for which this metadata is registered
     * @return
     */
    String getServiceClass();


}
