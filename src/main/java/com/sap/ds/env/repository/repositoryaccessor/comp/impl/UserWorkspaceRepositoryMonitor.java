/*
 * Acts as the monitor for the local user workspace repository but holds no state. None of its
 * three checked-out queries reads its argument or throws any of its declared exceptions. Callers
 * get null rather than an empty map, so a null check is needed before the result is read.
 */
package com.sap.ds.env.repository.repositoryaccessor.comp.impl;

import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryMonitor;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.SCInfo;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericBrowseException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericRepositoryException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.InvalidOperationException;

import java.util.Map;

/**
 * <code>UserWorkspaceRepositoryMonitor</code> monitor for the local user workspace repository
 */
public class UserWorkspaceRepositoryMonitor implements IComponentRepositoryMonitor {

	 /**
	  * Not implemented; always returns null.
	  *
	  * @see IComponentRepositoryMonitor#getCheckedOutComponents(DCInfo)
	  */
	 public Map getCheckedOutComponents(DCInfo dcInfo) throws GenericRepositoryException, GenericBrowseException, InvalidOperationException {
	  // dcInfo is never read, so passing null makes no difference.
	  return null; 
	 }
	 
	 /**
	  * Not implemented; always returns null.
	  *
	  * @see IComponentRepositoryMonitor#getCheckedOutComponents(SCInfo)
	  */
	 public Map getCheckedOutComponents(SCInfo scInfo) throws GenericRepositoryException, GenericBrowseException, InvalidOperationException {
	  // scInfo is likewise never read.
	  return null; 
	 }
	 
	 /**
	  * Not implemented; always returns null.
	  *
	  * @see IComponentRepositoryMonitor#getCheckedOutComponents()
	  */
	 public Map getCheckedOutComponents() throws GenericRepositoryException, GenericBrowseException, InvalidOperationException {
	  return null; 
	 }
}
