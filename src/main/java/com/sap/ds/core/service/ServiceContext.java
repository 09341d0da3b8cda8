/*
 * Abstract supplier of the runtime objects a service can reach: locator, registry, workspace,
 * configuration, client, descriptor, instance ID, persistence, events, user, HTTP request and
 * response, locale and named file systems. AbstractServiceBase holds one instance, set through
 * setServiceContext, and forwards most of its getters here, returning fallback values until a
 * context is set.
 */
package com.sap.ds.core.service;

import com.sap.ds.core.client.IClient;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.IPersistencyManager;
import com.sap.ds.core.processor.IEventBroker;
import com.sap.ds.core.processor.IServiceLocator;
import com.sap.ds.core.registry.IServiceRegistry;
import com.sap.ds.core.workspace.IWorkSpace;

import java.security.Principal;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class ServiceContext {

    /**
     * AbstractServiceBase.getService resolves a service name through this locator.
     */
    public abstract IServiceLocator getLocator();

    /**
     * AbstractServiceBase.getExtensions asks this registry for the services of an extension point,
     * then instantiates each one by name through the locator.
     */
    public abstract IServiceRegistry getServiceRegistry();

    /** 
     * Helper method to fetch <code>IWorkspace</code>
     * @return
     */
    public abstract IWorkSpace getWorkspace();
    
    public abstract Properties getConfigurations();
 
    public abstract IClient getClient();
   
    public abstract IServiceInfo getServiceDescriptor();

    public abstract String getInstanceID();
    
    public abstract IPersistencyManager getPersistencyManager();
    
    public abstract IEventBroker getEventBroker();
    
    public abstract Principal getUserPrincipal();
 
    public abstract HttpServletRequest getHTTPRequest();

    public abstract HttpServletResponse getHTTPResponse();
  
    public abstract Map getHTTPRequestParameters();

    /** 
     * Helper method to fetch userlocale
     * @return
     */
    public abstract Locale getUserLocale();
    
    public abstract IFileSystem getFileSystem(String name);
    
}
