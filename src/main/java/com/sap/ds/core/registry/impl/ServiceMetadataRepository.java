package com.sap.ds.core.registry.impl;

import com.sap.ds.core.client.impl.ClientWorkspaceManager;
import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.registry.IServiceRegistry;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.runtime.impl.DevelopmentServerRuntime;
import com.sap.ds.core.service.IServiceExtension;
import com.sap.ds.core.service.IServiceInfo;
import com.sap.ds.core.service.ServiceState;
import com.sap.ds.core.service.impl.ServiceInfo;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.core.workspace.impl.Workspace;
import com.sap.tc.logging.Location;
import com.sap.vds.core.container.impl.Helper;
import com.sap.vds.core.profiling.Profiler;
import com.sap.vds.core.registry.Extension;
import com.sap.vds.core.registry.ExtensionPoint;
import com.sap.vds.core.registry.IRegistryListener;
import com.sap.vds.core.registry.RegistryEntry;
import com.sap.vds.core.registry.RegistryEvent;
import com.sap.vds.core.registry.RegistryException;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;

/**
 * @see com.sap.ds.core.registry.IServiceRegistry
 *      <br>
 *     <strong> <br>
 *      <br>
 *      Contains a repository of all the services and their corresponding metadata. Also it provides information about the
 *      extension points and extensions available in the system.
 *      </strong>
 */

//implements the interface IServiceRegistry
public class ServiceMetadataRepository implements IServiceRegistry,IRegistryListener{
	
	//all the services will be stored in this hashtable.the key will be the service name
	private Hashtable _repository = new java.util.Hashtable();
		
	//Location
	final private static Location location = Location.getLocation(ServiceMetadataRepository.class.getName());
	
	//composite object - contains information about extensionpoints regsitered by a service and the extensions
	//present in the system for the corresponding extension points.
	private Hashtable _allextensions = new Hashtable();
	
	//Temporary buffer to hold the extensions of extension points whose declaring service has been unregistered.
	// Once the corresponding extension point is available again,it is put into allextensions 
	private Hashtable dangling_extensions = new Hashtable();
	
	private Profiler profiler;
	
	/**
	 * This method returns all the services currently registered in the runtime.
	 * @return IServiceInfo[]
	 */
	public IServiceInfo[] listServices(){
		Collection coll = _repository.values();
		Iterator iter = coll.iterator();
		IServiceInfo[] infos = new IServiceInfo[coll.size()];
		int i=0;
		while(iter.hasNext()){
			infos[i]=(IServiceInfo)iter.next();
			i++;
		
		}
		
		return infos;
	}

	
	
	/**
	 * <strong><br>Unregisters the service.
	 * This method will be called by the application manager to unregister the service.</strong>
	 */
	public synchronized void unregisterDevelopmentService(IServiceInfo info) {
		// A null info returns at once. This covers an unregister event for a service that is not
		// in the repository.
		if(info ==null)
			return;
		
		sample("unregistering service "+info.getName());
		
		//remove the service from the repository
		
		if(_repository.containsKey(info.getName()))
		{
		_repository.remove(info.getName());
		}
		
		//unloading service from clients
	
	ClientWorkspaceManager cmgr = (ClientWorkspaceManager)DevelopmentServer.getInstance().getRuntime().getWorkspaceManager();
	cmgr.cleanup(new IServiceInfo[] {info});
	IWorkSpace[] clientWSs = cmgr.getWorkSpaces();
	if(clientWSs!=null){
		for(int i=0;i<clientWSs.length;i++)
			((Workspace)clientWSs[i]).removeServiceHandle(info.getName());
	}
	
	//invalidate the cache of service Implementation
	((DevelopmentServerRuntime)DevelopmentServer.getInstance().getRuntime()).getServiceCache().invalidate(info.getName());
	
	
		// Failing to delete the service's entry in the "Services" file system is only traced, so
		// unregistration still finishes.
		IFileSystem fs;
		try {
			fs = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem("Services");
			fs.delete(info.getName());
		} catch (RuntimeException e) {
			Object[] parameter = {e.getMessage()};
			Logger.simpleTrace(300,location,"File System can't be deleted Reason:"+e.getMessage(),"",null);
		} catch (PersistencyException e) {
			Object[] parameter = {e.getMessage()};
			Logger.simpleTrace(300,location,"File System can't be deleted Reason:"+e.getMessage(),"",null);
		}
		
		
	//move the extensions of the extension points declared by this service into the dangling extensions
	Hashtable extpoints = info.getdeclaredExtensionPoints();

	// A point's extensions outlive its declaring service. They are parked in dangling_extensions
	// until a service declares that point again at registration.
	if(extpoints != null){
	Iterator iter = extpoints.keySet().iterator();
	
	while(iter.hasNext()){
		Object key = iter.next();
		String val=(String)extpoints.get(key);
	
		if(_allextensions.containsKey(val)){
				
			if(_allextensions.get(val)!=null){
				dangling_extensions.put(val,_allextensions.get(val));
			}
		}
	 Logger.simpleTrace(300,location,"All the extensions extending the Extension Point"+val +" moved into Dangling","",null);
		
		if(_allextensions.containsKey(val)){
		_allextensions.remove(val);
	
		}
	}
	}
	//remove extensions of all the extension points...
	IServiceExtension[] exts = info.getdeclaredExtensions();
	if(exts != null){
		
		// Removes this service from every point it extends, in both the live and the dangling
		// maps. Keys are the IServiceInfo itself.
		for(int i=0;i<exts.length;i++){
			String pointid = exts[i].getName();
			
			if(_allextensions.containsKey(pointid))
			{
				Hashtable list = ((Hashtable)_allextensions.get(pointid));
				list.remove(info);
			}
			if(dangling_extensions.containsKey(pointid))
			{
				((Hashtable)dangling_extensions.get(pointid)).remove(info);
			}
			
		}
	}
	
	}
	
	/**
	 * Returns whether the service is registered in the repository or not
	 */
	public boolean isRegisteredService(String serviceName) {
		return _repository.containsKey(serviceName);
	}

	/**
	 * Returns the service information represented by IServiceInfo for the serviceName under consideration.
	 * @param serviceName
	 * @return IServiceInfo
	 */
	public IServiceInfo getServiceDescription(String serviceName) {
		
		((IDevelopmentServerRuntimeExtension)DevelopmentServer.getInstance().getRuntime()).getRegistryManager().getRegistry().getExtension(serviceName);
		return (IServiceInfo)_repository.get(serviceName);
		}

	
	
	/**
	 *This method is called by the IApplication Manager(vdcontainer) when a  service is started via Development Galleon Server.
	 */
	synchronized public void registerDevelopmentService(IServiceInfo info) throws ServiceException 
	{
		
		
		if(info ==null)
			return;
		
		sample("Registering service "+info.getName());
		
		// A second registration under the same name is logged and rejected. The repository and
		// extension maps stay unchanged.
		if(_repository.containsKey(info.getName()))
		{
			ServiceException e = new ServiceException(Constants.ServiceLayer.ERR_SERVICE_ALREADYREGISTERED,new String [] {info.getName()});
			Logger.simpleLog(500,location,"ServiceException occurred Reason:{0}","","DS.vds_core.000038",e,new Object[]{e.getMessage()});
			throw e;
		}	
		
		_repository.put(info.getName(),info);
		
		//Check for the extension points declared in this service in the listofextesions 
		//if it exists ...well and good... otherwise use the dangling extensions or put in 
		//an empty hashtable
		
		// IN ORDER TO ADD SERVICE EXTENDING CORE SERVICES DURING PROJECT RELOAD...ADDING THE EXTENSION POINTS TO THE 
		// ALLEXTENSIONS...IN CASE THEY RE NOT PRESENT..THIS IS TO MAKE SURE THAT THE EXTENSION POINT IS PRSENT 
		// WHEN PROCESSING THE EXTENSIONS...
		Hashtable points = info.getdeclaredExtensionPoints();
		// Every declared point must have a map before extensions are processed. An existing map is
		// kept, a dangling one is reused, and otherwise an empty map is created.
		if(points != null){
		Iterator iter = points.keySet().iterator();
		while(iter.hasNext()){
			Object key = iter.next();
			String val=(String)points.get(key);
		
		  if(_allextensions.containsKey(val))
		  {
			
			 //Do nothing ...as the extension point is present  
		  }
		  else
		  {
			  	//Check whether the extension point is present in the dangling extensions 
			  	//if yes then use the pending extensions
			  
			  if(dangling_extensions.get(val)!= null){
				  
				 Logger.simpleTrace(300,location,"Adding the dangling extensions to the Extension Point", "", null);
				 // The same Hashtable is now reachable from both maps, so later removals through
				 // either one are visible in both. The dangling entry is not removed here.
				 _allextensions.put(val,dangling_extensions.get(val));
	
				 
			  }
			  else
			  //if the extension point is completely unavailable then add an 
				// empty hashtable for it
			  {
			  Logger.simpleTrace(300,location,"No dangling extensions found.Creating new extensions to the Extension Point", "", null);
			  Hashtable mapofextensions = new Hashtable();
			  _allextensions.put(val,mapofextensions);		  
			  }
			  
			 					}	
		
		}
		}
		
		
		
		//get the extensions declared in the service...
		IServiceExtension[] exts = info.getdeclaredExtensions();
		
		if(exts != null)
		{
			
			//pick up the extensionpoint ID
			//check whether the  extension point entry is in the allextensions
			// if not then add .. then get the map and add the specified entry...
			for(int i=0;i<exts.length;i++)
			{
				String pointID = exts[i].getName();
				
							
				 // A service may extend a point whose declaring service is not registered yet. The
				 // map created here is kept when that declaration arrives, because the check at
				 // the declared-points loop finds the key already present.
				 if(!_allextensions.containsKey(pointID)){
				  Hashtable mapofextensions = new Hashtable();
				  _allextensions.put(pointID,mapofextensions);	 		
				 }
				 
				 Hashtable mapofExts = (Hashtable)_allextensions.get(pointID);
				 
				 // Before adding the extensionInfo to the map check for the existence of the same
				 Iterator iter_hash_extn = mapofExts.keySet().iterator();
				 boolean add_flag =true;
				 while(iter_hash_extn.hasNext())
				 {
					 // Duplicates are found by comparing name and namespace rather than by key
					 // equality. Every key must be a ServiceInfo, or this cast throws
					 // ClassCastException.
					 ServiceInfo hash_extn_info = (ServiceInfo)iter_hash_extn.next();
					 if((hash_extn_info.getName().compareTo(info.getName())==0) && (hash_extn_info.getNameSpace().compareTo(info.getNameSpace())==0))
					 {
						 add_flag=false;
					 }
				 }
				 
				 //add to map only if intimation has not been received already.
				 if(add_flag)
					mapofExts.put(info,info);
				 				 
			}
		}
		
		
	
		}
	
	
	

	/**
	 * This method will be called by the application manager to start the services running in the application only.
	 * @param AppName
	 */
	synchronized public void startServices(String AppName) {

		Iterator iter = _repository.values().iterator();
		Collection coll = _repository.values();
		while(iter.hasNext())
		{
			IServiceInfo info=(IServiceInfo)iter.next();
			// The application match ignores case using English rules, and only the state changes.
			// A null application name on either side throws NullPointerException.
			if(info.getApplicationName().toLowerCase(Locale.ENGLISH).equals(AppName.toLowerCase(Locale.ENGLISH)))
			{
				info.setState(ServiceState.STARTED);
			}
		}
	}
	
	/**
	 * This method will be called by the application manager to stop the services running in the application only.
	 * @param AppName
	 */
	synchronized public void stopServices(String AppName) {

		Iterator iter = _repository.values().iterator();
		Collection coll = _repository.values();
		while(iter.hasNext())
		{
			IServiceInfo info=(IServiceInfo)iter.next();
			if(info.getApplicationName().toLowerCase(Locale.ENGLISH).equals(AppName.toLowerCase(Locale.ENGLISH)))
			{
				info.setState(ServiceState.STOPPED);
			}
		}
	}
	
	/**
	 * This method is called by the service core framework to get the list of all extensions for a given
	 * extension point.
	 * @param pointID
	 * @return IServiceInfo[]
	 */
	synchronized public IServiceInfo[] getExtenstions(String pointID) {
				
		IServiceInfo[] exts=null;
			Hashtable table = (Hashtable)_allextensions.get(pointID);
			
			
			// Falls back to the registry's extenders when no live map holds entries. Those
			// elements are null for unique ids not present in _repository.
			if((table !=null)&&(table.size()>0))
			{
				exts = new IServiceInfo[table.size()]; 
				Iterator iter = table.keySet().iterator();
				int count=0;
				while(iter.hasNext())
				{
					Object o =(IServiceInfo)iter.next();
					exts[count] = (IServiceInfo)table.get(o);
					count++;
				}
			}
			else {
				// lets get from extension registry if the services are not started.
				ExtensionPoint serviceExtensionPoint = ((IDevelopmentServerRuntimeExtension)DevelopmentServer.getInstance().getRuntime()).getRegistryManager().getRegistry().getExtensionPoint(pointID);
				if(serviceExtensionPoint !=null){
					Extension[] extensions = serviceExtensionPoint.getExtenders();
					if(extensions!=null && extensions.length>0){
						exts = new IServiceInfo[extensions.length];
						for(int i=0;i<extensions.length;i++){
							IServiceInfo serviceInfo = getServiceDescription(extensions[i].getUniqueID());
							exts[i]=serviceInfo;
						}
					}
				}

					
			}
		
			
		 // Always returns an array and never null. It is empty when nothing is found.
		 if(exts !=null && exts.length > 0){
			return exts;
			}else{
				ArrayList arrayOfServiceInfos =new ArrayList();
				return (IServiceInfo[])arrayOfServiceInfos.toArray(new IServiceInfo[0]);
			}

		
	}
	
	/**
	 * This method will unregister all services belonging to a particular application
	 *
	 */
	synchronized public void unregisterServices(String appName)
	{
		// This iterates over a snapshot array, so unregistering inside the loop does not disturb
		// the iteration.
		IServiceInfo[] services = listServices();
		for(int i=0;(services!=null)&&i<services.length;i++)
		{
			// Application names are compared trimmed but case-sensitively, whereas startServices
			// and stopServices ignore case.
			if(services[i].getApplicationName().trim().equals(appName.trim()))
			{
				unregisterDevelopmentService(services[i]);
			}
		}
	}
	
	/**
	 * This method returns all the services currently registered in the runtime of development galleon server deployed by
	 * a single application.
	 * @return IServiceInfo[]
	 */
	public IServiceInfo[] listServices(String appName)
	{
		ArrayList result = new ArrayList();
		IServiceInfo[] services = listServices();
		for(int i=0;(services!=null)&&i<services.length;i++)
		{
			if(services[i].getApplicationName().trim().equals(appName.trim()))
			{
				result.add(services[i]);
			}
		}
		// The result array's runtime type is ServiceInfo[], so any other IServiceInfo
		// implementation causes ArrayStoreException.
		return ((IServiceInfo[])(result.toArray(new ServiceInfo[0])));
	}
	
	// implementation of interface IRegistryListener
	public void handleRegistryChange(RegistryEvent registryChangeEvent)
	throws RegistryException {

		RegistryEntry registryEntry = registryChangeEvent.getRegistryEntry();
		// event type 0: pre register
		if(registryChangeEvent.getEventType() == 0){
			sample("Received event: PRE_REGISTER_EVENT"+registryChangeEvent.getEventType());
		    // The pre-register check rejects a unique id that is already held by a different
		    // application. Re-registration from the same application, or with no application name,
		    // passes.
		    IServiceInfo serviceInfo = (IServiceInfo)_repository.get(registryEntry.getUniqueID());
			if (serviceInfo != null && 
					serviceInfo.getApplicationName() != null 
	            && !serviceInfo.getApplicationName().equals(registryEntry.getApplicationName()))
				throw new RegistryException(location, "Already registered service: "+registryEntry.getUniqueID());
		// event type 1: post register
		}else if(registryChangeEvent.getEventType() == 1){
			sample("Received event: POST_REGISTER_EVENT"+registryChangeEvent.getEventType());
				try {
					// A failure such as a duplicate name is rethrown as RegistryException, so the
					// registry sees the rejection.
					registerDevelopmentService(Helper.getServiceInfo(registryChangeEvent.getRegistryEntry()));
				} catch (ServiceException e) {
					throw new RegistryException(location, e.getMessage(), e);
				}
		// event type 3: post unregister
		}else if(registryChangeEvent.getEventType() == 3){
			sample("Received event: POST_UNREGISTER_EVENT"+registryChangeEvent.getEventType());
			IServiceInfo info = getServiceDescription(registryEntry.getUniqueID());
			unregisterDevelopmentService(info);
		}
	}

	public String[] subscribedFor() {
		return new String[]{"com.sap.ds.vds.core.registry.ep.services"};
	}
	
	public void attachProfiler(Profiler profiler) {
		this.profiler = profiler;
	}

	public void detachProfiler() {
		this.profiler = null;
	}
	
	/**
	 * This does nothing unless a profiler is attached.
	 */
	private void sample(String sample){
		if(profiler!=null){
			profiler.sample(this.getClass().getName(), sample);
		}
	}

}
