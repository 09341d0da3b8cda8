package com.sap.ds.core.registry.impl;

import com.sap.ds.core.registry.IResourceInfo;
import com.sap.ds.core.registry.IResourceRegistry;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.vds.core.profiling.Profiler;
import com.sap.vds.core.registry.Extension;
import com.sap.vds.core.registry.IRegistryListener;
import com.sap.vds.core.registry.RegistryEntry;
import com.sap.vds.core.registry.RegistryEvent;
import com.sap.vds.core.registry.RegistryException;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

/**
 * The ResourceRegistry implements the IResourceRegistry Interface and 
 * IRegistrylistener interface. It exposes methods to access the registry
 * and provides other information that would be needed by the IResoruce registration
 * framework.
 * The ResourceRegistry listents for all changes to the IResource registry and 
 * makes the necessary changes to its own registry entries.
 * The ResourceRegistry contains an inner class representing an entry for each 
 * resource. 
 *
 */
public class ResourceRegistry implements IResourceRegistry, IRegistryListener {

	/**
	 * The class ResourceRegistryEntry represents the registry entry
	 * that will have information about a Resource.
	 */
	public class ResourceRegistryEntry implements IResourceInfo {
		
		/**
		 * Fields are set only by the constructor and never changed afterwards.
		 */
		private String packageName;
		private String path;
		private String appName;
		private String dcName;
		private String dcVendor;
	
		public ResourceRegistryEntry(String appName, String packageName, String path, String dcName, String dcVendor) {
			super();
			this.appName = appName;
			this.packageName = packageName;
			this.path = path;
			this.dcName = dcName;
			this.dcVendor = dcVendor;
			}

		public String getPackageName() { return packageName; }
		public String getPath() { return path; }
		public String getDcName() { return dcName; }
		public String getDcVendor() { return dcVendor; }
		public String getApplicationName()  { return appName;  }

	}//ResoruceRegistryEntry
	
	//Hastable that will contain the actual registry entries.
	private Hashtable registry = new Hashtable();
	// profiling
	private Profiler profiler;

	/**
	 * A new entry is added to the registry when a resource extension is registered
	 * with the development server. Existing entries are kept.
	 * @param entry
	 */	  
	public synchronized void registerResource (ResourceRegistryEntry entry) {
	  // First registration wins: a later entry whose package name is already present is dropped
	  // without notice.
	  sample("Registering resource with package Name " + entry.getPackageName() ); //$NON-NLS-1$
	  if (registry.containsKey(entry.getPackageName())) {
	  } else {
		registry.put(entry.getPackageName(), entry);
	  }
	}
	
	/**
	 * Checks to see whether an Entry with the package Name already exists.
	 * @param packageName
	 * @return boolean
	 */
	 public boolean isRegistered(String packageName){
	  // As with every lookup here, a null package name throws NullPointerException, since
	  // Hashtable rejects null keys.
	  if (registry.containsKey(packageName)) {
	      return true;
	  } else {
	      return false;
	  }
	 }

    /**
	 * When an Extension representing a resource is unregistered 
	 * from the development server, 
	 * this extension is unregistered from the ResourceRegistry.
	 * @param packageName name of the package to be removed.
	 */
	public synchronized void unRegisterResource(String packageName) {
	  sample("unregistering resource with package Name " + packageName ); //$NON-NLS-1$
		registry.remove(packageName);
	}
	  
	
	/**
	 * Returns a list of all the RegistryEntries in the ResourceRegistry.
	 * @return ResourceRegistryEntry [] arrau of entries.
	 */
	public ResourceRegistryEntry[] getAllEntries(){
	 // Returns a new array on each call, in Hashtable order.
	 return  (ResourceRegistryEntry[])registry.values().toArray(new ResourceRegistryEntry[0]);
	 }
	
	/**
	 * For a given package Name the corresponding path for the resource is 
	 * returned.
     * @param packageName Name of the package.
	 * @return String path for the given packageName.
	 */
	public String getPackagePath(String packageName){
	 if (registry.containsKey(packageName)){
		ResourceRegistryEntry resourceRegistryEntry =
		     (ResourceRegistryEntry)registry.get(packageName);
	 	return resourceRegistryEntry.getPath();
	 }
	 return null;
	}
	
	/**
	 * Returns a list of all the paths of the registered Resources.
	 * @return String [] of all the paths of the defined resources.
	 */
	public String[] getAllPackagePaths(){
      // The runtime must implement IDevelopmentServerRuntimeExtension, or the cast throws
      // ClassCastException.
      DevelopmentServer devServer = DevelopmentServer.getInstance();
      IDevelopmentServerRuntimeExtension ifc =
      (IDevelopmentServerRuntimeExtension)devServer.getRuntime();
	   ifc.getRegistryManager().getRegistry().getExtension("com.sap.ds.vds.core.registry.ep.resource"); //$NON-NLS-1$
	
	   // Paths come from the local table only; their order follows the Hashtable and is not fixed.
	   ResourceRegistryEntry registryEntries[] =
	      (ResourceRegistryEntry[])registry.values().toArray(new ResourceRegistryEntry[0]);
	    ArrayList paths = new ArrayList();
			for (int i = 0; (registryEntries!=null) && (i<registryEntries.length); i++) {
				paths.add(registryEntries[i].getPath());
			}
		return (String[])paths.toArray(new String[0]);
	}
	
	/**
	 * Gets the Name of the Application that offers the resource for a given
	 * package Name.
	 * @param packageName Name of the package.
	 * @return String Name of the application that offers the resource.
	 */
	public String getApplication(String packageName){
	 if (registry.containsKey(packageName)){
		ResourceRegistryEntry resourceRegistryEntry =
		      (ResourceRegistryEntry)registry.get(packageName);
	 	return resourceRegistryEntry.getApplicationName();
	 }
	 return null;
	}
	
	/**
	 * Gets the Package Name offered by an application.
	 * @param appName Name of the application
	 * @return packageName Name of the packages provided by this application.
	 */
	public String getPackage(String appName){
	  // Both names are trimmed before comparing. If the application offers several packages, the
	  // first one found in Hashtable order is returned. With none, an empty string is returned,
	  // never null.
	  ResourceRegistryEntry[] registryEntries = this.getAllEntries();
	  for (int i=0; (registryEntries != null)&&(i <registryEntries.length);i++){
	  	if (registryEntries[i].getApplicationName().trim().equals(appName.trim()))
	  		return registryEntries[i].getPackageName();
	  }
		return ""; //$NON-NLS-1$
	}

	/**
	 * When an application is unregistered from the development server,
	 * this method gets called and, if the application has provided a resource, it is 
	 * unregistered from the registry.
	 * @param appName
	 */
	public synchronized void unregistrApp(String appName){
	 sample("unregistering application " + appName ); //$NON-NLS-1$
	  // Only the first matching package is removed; an application with several packages keeps the
	  // others.
	  ResourceRegistryEntry[] registryEntries = this.getAllEntries();
	   for (int i=0; (registryEntries != null)&& (i<registryEntries.length);i++){
			if (registryEntries[i].getApplicationName().trim().equals(appName.trim())) {
				this.unRegisterResource(registryEntries[i].getPackageName());
				break;
			  }
	   }
	}
	  
	/**
	 * Method to get the development component Name for this package.
	 * @param packageName
	 * @return the development component name, or null if the package is not registered
	 */
	public String getDcName(String packageName){
	 if (registry.containsKey(packageName)){
		ResourceRegistryEntry resourceRegistryEntry =
		      (ResourceRegistryEntry)registry.get(packageName);
	 	return resourceRegistryEntry.getDcName();
	 }
	 return null;
	}
	
	
	/**
	 * Method to get the Development Component vendor Name for this package.
	 * @param packageName
	 * @return the development component vendor, or null if the package is not registered
	 */
	public String getDcVendor(String packageName){
	  if (registry.containsKey(packageName)){
		 ResourceRegistryEntry resourceRegistryEntry =
		      (ResourceRegistryEntry)registry.get(packageName);
	 	 return resourceRegistryEntry.getDcVendor();
      }
	return null;
	}
	

	public IResourceInfo[] getResources() {
	  return getAllEntries();
	}
	
	public IResourceInfo getResource(String packageName) {
	  // Returns null for an unknown package.
	  return (IResourceInfo)registry.get(packageName);
	}
	
	 public IResourceInfo getResourceForApp(String appName){
		  // getPackage never returns null, so the result is null only when nothing is stored under
		  // the name it returned.
		  String packageName = this.getPackage(appName);
		  if (packageName != null){
		  	return this.getResource(packageName);
		  }
		  return null;
	 }

  /**
   * IRegistryChange Listener implementation for the resource Extension Point.
   * This method handles the registration and unRegistration of Extensions that
   * offer a resource. It adds, removes the resource entries to and from the 
   * ResourceRegistry. The configuration for the resource contains the resource 
   * entry information. The Keys are path, dcname and dcVendor.
   * @param registryChangeEvent.
   */
  public void handleRegistryChange( RegistryEvent registryChangeEvent )
      throws RegistryException {
    // event types: 1 = post-register, 3 = post-unregister
    if ( registryChangeEvent.getEventType() == 1 ) {
    	sample( "Received event POST_REGISTER_EVENT"); //$NON-NLS-1$
      RegistryEntry regEntry = registryChangeEvent.getRegistryEntry();
       // Entries that are not extensions are ignored on register.
       if( null != regEntry && regEntry instanceof Extension ) {
         Extension extension =
           (Extension) registryChangeEvent.getRegistryEntry();
         // The configuration must be present, or getProperty throws NullPointerException. Key
         // names are case-sensitive (path, dcname, dcVendor), and a missing key leaves that field
         // null.
         Properties properties = extension.getConfiguration();
          String path = properties.getProperty( "path" );  //$NON-NLS-1$
          String dcName = properties.getProperty("dcname"); //$NON-NLS-1$
          String dcVendor = properties.getProperty("dcVendor");//$NON-NLS-1$
          // The extension's unique ID serves as the package name, which is the key POST_UNREGISTER
          // removes by below.
          ResourceRegistryEntry entry =
          new ResourceRegistryEntry(extension.getApplicationName(),
                                    extension.getUniqueID(),
                                     path, dcName, dcVendor);
           this.registerResource(entry);
        } //if
    } else if( registryChangeEvent.getEventType() == 3 ) {
    	sample( "Received event POST_UNREGISTER_EVENT");//$NON-NLS-1$
        // Runs for any entry kind; an unknown ID is a no-op.
        unRegisterResource(registryChangeEvent.getRegistryEntry().getUniqueID() );
    } //if
    
  }

	public String[] subscribedFor() {
		return new String[]{"com.sap.ds.vds.core.registry.ep.resource"}; //$NON-NLS-1$
	}

	public void attachProfiler(Profiler profiler) {
		this.profiler = profiler;
	}


	public void detachProfiler() {
		this.profiler = null;
	}


	private void sample(String sample) {
		if (profiler!=null)
		    profiler.sample(this.getClass().getName(), sample);
	}

}
