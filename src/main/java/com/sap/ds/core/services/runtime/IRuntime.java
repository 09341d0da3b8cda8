package com.sap.ds.core.services.runtime;

import java.util.List;
import java.util.Map;

/**
 * Runtime service interface<br>
 * 
 * 
 */
public interface IRuntime {
    
    /**
     * Get the runtime provider name<br>
     * @return     id of the runtime provider
     */
    String getRuntimeProvider();
    
    /**
     * Method called if source of a container has changed and must be compiled again<br>
     * @param aRuntimeParameters  runtime parameters to configure this method call 
     * @param aResources          resources that shall be compiled
     * @param aResults            results added as Result objects
     * @throws VCRuntimeException when the compilation fails 
     */
    void compile(Map aRuntimeParameters, Map aResources, List aResults) throws VCRuntimeException;
    
    /**
     * Method called if an explicit configuration or a container is requested<br>
     * @param aRuntimeParameters  runtime parameters to configure this method call 
     * @param aResources          resources that shall be built
     * @param aResults            results added as Result objects
     * @throws VCRuntimeException when the build fails
     */
    void build(Map aRuntimeParameters, Map aResources, List aResults) throws VCRuntimeException;
    
    /**
     * Method called if a configuration or a container should be only deployed without building<br>
     * @param aRuntimeParameters  runtime parameters to configure this method call 
     * @param aResources          resources that shall be deployed
     * @param aResults            results added as Result objects
     * @throws VCRuntimeException when the deployment fails
     */
    void deploy(Map aRuntimeParameters, Map aResources, List aResults) throws VCRuntimeException;
    
    /**
     * Method tries to cancel a compile, build or deploy process.<br>
     * @param aRuntimeParameters  runtime parameters to configure this method call 
     */
    void cancel(Map aRuntimeParameters);

}
