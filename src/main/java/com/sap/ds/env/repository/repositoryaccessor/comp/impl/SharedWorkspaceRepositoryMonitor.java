/*
 * Monitors the shared workspace component repository through a reader that is looked up once,
 * while the class loads. The static block calls init. init reads the accessor key from a new
 * SharedWorkspaceRepositoryAccessorImpl, fetches the component accessor registered under that key
 * from the repository manager service, and keeps that accessor's reader in a static field. The
 * three checked-out queries ignore this reader and their arguments.
 */
package com.sap.ds.env.repository.repositoryaccessor.comp.impl;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.ServiceNotFoundException;
import com.sap.ds.core.exceptions.ServiceReferenceException;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.env.repository.repositoryaccessor.RepositoryManager;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryAccessor;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryMonitor;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryReader;
import com.sap.ds.env.repository.repositoryaccessor.databinders.AccessorInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.SCInfo;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericBrowseException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericRepositoryException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.InvalidOperationException;

import java.util.Map;

/**
 * <code>SharedWorkspaceRepositoryMonitor</code> monitor for the shared workspace repository
 */
public class SharedWorkspaceRepositoryMonitor implements IComponentRepositoryMonitor {
	static AccessorInfo sharedWorkspaceAccessorInfo;
	/**
	 * Shared by every instance and filled only by init, so it is assigned at most once per class
	 * load. It stays null if any of the caught service exceptions is thrown during the lookup.
	 */
	static IComponentRepositoryReader sharedWorkspaceRepositoryReader;

	/**
	 * Looks up the shared workspace repository reader when the class is loaded
	 */
	static {
	  init();
	}
  
	 /**
	  * Initialize all class instances
	  */
	 static void init() {
	  	// This instance is built only to read its accessor info, whose key ties this monitor to
	  	// the accessor registered with the repository manager.
	  	SharedWorkspaceRepositoryAccessorImpl swai = new SharedWorkspaceRepositoryAccessorImpl();
	    AccessorInfo sharedWorkspaceAccessorInfo = swai.getAccessorinfo();
	   
	    try {
				// Class loading alone triggers this chain through the development server
				// singleton, its runtime and its service locator.
				RepositoryManager repMgr = (RepositoryManager)DevelopmentServer.getInstance().getRuntime().getServiceLocator().getService(RepositoryManager.SERVICE_KEY);
	    	  	// A ClassCastException from either cast is not among the caught types, so it would
	    	  	// escape the static block as an ExceptionInInitializerError.
	    	  	sharedWorkspaceRepositoryReader = ((IComponentRepositoryAccessor)repMgr.getAccessor(sharedWorkspaceAccessorInfo.getAccessorKey())).getComponentRepositoryReader();
			} catch (ServiceReferenceException e) {
				// Each caught failure is only printed, so class loading still completes.
				e.printStackTrace();
			} catch (ServiceNotFoundException e) {
				e.printStackTrace();
			} catch (ServiceException e) {
				e.printStackTrace();
			}	
	 }
	  
	 /**
	  * Not implemented; always returns null.
	  *
	  * @see IComponentRepositoryMonitor#getCheckedOutComponents(DCInfo)
	  */
	 public Map getCheckedOutComponents(DCInfo dcInfo)   throws GenericRepositoryException, GenericBrowseException, InvalidOperationException {
	  return null; 
	 }
	 
	 /**
	  * Not implemented; always returns null.
	  *
	  * @see IComponentRepositoryMonitor#getCheckedOutComponents(SCInfo)
	  */
	 public Map getCheckedOutComponents(SCInfo scInfo)   throws GenericRepositoryException, GenericBrowseException, InvalidOperationException {
	  return null; 
	 }
	 
	 /**
	  * Not implemented; always returns null.
	  *
	  * @see IComponentRepositoryMonitor#getCheckedOutComponents()
	  */
	 public Map getCheckedOutComponents()   throws GenericRepositoryException, GenericBrowseException, InvalidOperationException {
	  return null; 
	 }
}
