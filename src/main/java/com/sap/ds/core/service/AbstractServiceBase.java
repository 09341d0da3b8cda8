package com.sap.ds.core.service;

import com.sap.ds.core.client.IClient;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.ServiceNotFoundException;
import com.sap.ds.core.exceptions.ServiceReferenceException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.tc.logging.Location;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Properties;

/**
 *
 * Developers shall not extend from this class. This is going to be the Frameworks default implementation.
 * 
 */
public abstract class AbstractServiceBase implements IService {
  /**
   * Null until the framework calls setServiceContext. Every accessor below then returns null, an
   * empty string or an empty array instead of throwing.
   */
  private ServiceContext _serviceContext;
  private static Location location = Location.getLocation(AbstractServiceBase.class.getName());

  /**
   * Has no effect; the location is fixed when the class is loaded.
   * @param loc
   */
  public synchronized static void configureLocation(Location loc) {
  }

  /* 
   *
   * There is no need for actual services to override this method
   */
  public final IClient getClient() {
    if (_serviceContext != null) {
      return _serviceContext.getClient();
    }
    return null;
  }

  public final IWorkSpace getClientWorkspace() {
    if (_serviceContext != null) {
      return _serviceContext.getWorkspace();
    }
    return null;
  }

  public final Properties getconfigurations() {
    if (_serviceContext != null) {
      return _serviceContext.getConfigurations();
    } else {
      return null;
    }
  }

  public final IService[] getExtensions(String ExtPointID) throws ServiceReferenceException, ServiceNotFoundException, ServiceException {
    // With no context the result is a zero-length array, never null, so callers can loop over it
    // without a check.
    if (_serviceContext == null) {
      return new IService[0];
    }
    IServiceInfo[] exts = _serviceContext.getServiceRegistry().getExtenstions(ExtPointID);
    ArrayList services = new ArrayList();
    // An extension that resolves to null or throws anything is logged and skipped, so one broken
    // extension does not stop the others. The result can be shorter than the registry list.
    for (int i = 0; i < exts.length; i++) {
      try {
        IService service = getService(exts[i].getName());
        if (service == null) {
          Logger.simpleLog(500, location, "Failed to instantiate service {0} extending extension point {1}",
                                                      "DS.ds_api.000009", "", new Object[] { exts[i].getName(),ExtPointID });
        } else {
          services.add(service);
        }
      } catch (Throwable e) {
        Logger.simpleLog(500, location, "Failed to instantiate service {0} extending extension point {1} Reason {2}",
                                                        "DS.ds_api.000010", "", new Object[] { exts[i].getName(),ExtPointID,e.getMessage() });
      
      } 
    }
    return (IService[]) services.toArray(new IService[] {});
  }

  /* 
   *
   * There is no need for actual services to override this method
   */
  public final String getInstanceID() {
    // Returns an empty string rather than null, unlike the other accessors.
    if (_serviceContext == null) {
      return "";
    }
    return _serviceContext.getInstanceID();
  }

  /* 
   *
   * There is no need for actual services to override this method
   */
  public final IService getService(String serviceName) throws ServiceReferenceException, ServiceNotFoundException, ServiceException {
    if (_serviceContext == null) {
      return null;
    }
    // The name is resolved through the context's locator. Its exceptions reach the caller here,
    // but getExtensions catches them.
    return _serviceContext.getLocator().getService(serviceName);
  }

  public final ServiceContext getServiceContext() {
    return _serviceContext;
  }

 
  // Returns the service Description 
  public final IServiceInfo getServiceDescription() {
    if (_serviceContext == null) {
      return null;
    }
    return _serviceContext.getServiceDescriptor();
  }

  /* 
   *
   * There is no need for actual services to override this method
   */
  public final Principal getUserPrincipal() {
    if (_serviceContext == null) {
      return null;
    }
    return _serviceContext.getUserPrincipal();
  }

  /**
   * Sets the service context.
   * 
   * @param context
   */
  public final void setServiceContext(ServiceContext context) {
    // Plain assignment with no synchronization. Passing null puts the accessors back to their
    // no-context results.
    _serviceContext = context;
  }

  /**
   * Default implementation for swap user
   */
  public void userswapped(IClient olduser, IClient newUser) {
  }

}
