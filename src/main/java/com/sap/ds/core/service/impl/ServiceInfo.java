/*
 * Describes a registered service: its names, class, scope, description, configuration, extension
 * points and extensions. Its state is mutable and starts at STOPPED. Extensions are held in a
 * Hashtable whose values are extension names. getdeclaredExtensions wraps each value in a
 * ServiceExtension that points back to this descriptor.
 */
package com.sap.ds.core.service.impl;

import com.sap.ds.core.service.IServiceExtension;
import com.sap.ds.core.service.IServiceInfo;
import com.sap.ds.core.service.ServiceScope;
import com.sap.ds.core.service.ServiceState;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

public class ServiceInfo implements IServiceInfo
{
  private String Name;
  private String NameSpace;
  private String ServiceClass;
  private String ServiceDescription;
  private String ApplicationName;
  private ServiceScope Scope;
  private ServiceState State;
  private Properties _config;
  private Hashtable _extpoints;
  private Hashtable _extensions;
  private String overridenClass;
  
  /**
   * The package-private no-arg constructor leaves every field null, including Scope and State.
   */
  ServiceInfo(){
  }
  
  public ServiceInfo(String name,String appName,String namespace,String serviceclass,ServiceScope scope,String servdesc,Properties config,Hashtable extpoints,Hashtable extensions,String overridenClass)
  {
    this.Name = name;
    this.ApplicationName = appName;
    this.NameSpace = namespace;
    this.ServiceDescription = servdesc;
    this.ServiceClass = serviceclass;
    // A null scope falls back to USER_WORKSPACE_SINGLETON, so getScope never returns null for
    // objects built by this constructor.
    if(scope != null){
      this.Scope = scope;
    }else{
      this.Scope = ServiceScope.USER_WORKSPACE_SINGLETON;
    }
    // Every descriptor built here starts STOPPED whatever the arguments are; setState changes it
    // later.
    State = ServiceState.STOPPED;
    this._config = config;
    this._extpoints = extpoints;
    this._extensions = extensions;
    this.overridenClass = overridenClass;
  }
  
  public String getServiceClass() { return ServiceClass; }

  public String getName() { return Name; }

  public String getNameSpace() { return NameSpace; }

  public ServiceScope getScope() { return this.Scope; }

  public String getDescription() { return ServiceDescription;	}
  
  public String getApplicationName() { return ApplicationName; }

  public ServiceState getState(){ return State;	}
  
  public void setState(ServiceState state){
    State = state;
  }
  
  public Properties getServiceConfiguration(){
    return _config;
  }

  public Hashtable getdeclaredExtensionPoints(){
    return _extpoints;
  }
  
  public IServiceExtension[] getdeclaredExtensions(){
    // Returns null, not an empty array, when no extension table was given. An empty table gives a
    // zero-length array.
    IServiceExtension[] exts = null;
    if(_extensions != null){
      int count = _extensions.size();
      exts = new IServiceExtension[count];
      Set set = _extensions.keySet();
      Iterator iter = set.iterator();
      int counter = 0;
      while(iter.hasNext()){
        // Keys and values are cast to String, so entries of other types throw ClassCastException
        // here. The array order follows the Hashtable's key iteration, which is not insertion
        // order.
        String key = (String) iter.next();
        String value = (String) _extensions.get(key);
        exts[counter]  = new ServiceExtension(this,value);
        counter++;
      }
    }
    return exts;
  }
  
  public Hashtable getExtensions(){
    return _extensions;
  }

  public String getOverridenClass() {
    return this.overridenClass;
  }
}
