package com.sap.ds.core.workspace.impl;

import com.sap.ds.core.index.IndexManager;
import com.sap.ds.core.index.datamodel.Attribute;
import com.sap.ds.core.index.datamodel.IndexObject;
import com.sap.ds.core.index.exceptions.AlreadyIndexedException;
import com.sap.ds.core.index.exceptions.GenericException;
import com.sap.ds.core.index.exceptions.IndexObjectNotFound;
import com.sap.ds.core.index.exceptions.InvalidStateException;
import com.sap.ds.core.index.exceptions.WriteAcessDeniedException;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;

import java.util.ArrayList;

/**
 * class for implement indexing using indexing framework .
 */
class SharedWorkspaceIndexer {
  
  /**
   * constructor
   *  
   */
  SharedWorkspaceIndexer() {
    super();
  }

  /**
   * Creation of an IndexObject for a project. A reservation creates a new
   * index object; otherwise the project gets associated to the SC and its
   * attributes are updated.
   * 
   * @param type
   *          The type of index object.
   * @param name
   *          The name of the project.
   * @param nature
   *          The project nature.
   * @param dcPrefix
   *          The development component prefix.
   * @param dcVendor
   *          The DC vendor.
   * @param language
   *          The project technology used.
   * @param isReservation
   *          Whether the name is only being reserved.
   * @param associatedSCName
   *          The software component the project belongs to.
   * @return The index object associated with the project
   */
  IndexObject createProjectIO(String type, String name, String nature,
      String dcPrefix, String dcVendor, String language, boolean isReservation, 
      String associatedSCName) throws AlreadyIndexedException,
      InvalidStateException, GenericException, IndexObjectNotFound, WriteAcessDeniedException {
    IndexManager indexingFwkManager = DevelopmentServer.getInstance()
        .getRuntime().getIndexManager();
    // Needs an active service request with a user principal. That user becomes both the
    // lock-dependency user and the last check-in user.
    String userName = ServiceRequestBinder.getCurrentRequest().getUserPrincipal().getName();
    
    ArrayList<Attribute> attributesList = new ArrayList<Attribute>();
    attributesList.add(new Attribute(IndexingData.NATURE, nature));
    attributesList.add(new Attribute(IndexingData.LANGUAGE, language));
    attributesList.add(new Attribute(IndexingData.DC_VENDOR, dcVendor));
    // dcPrefix must not be null. A blank prefix is left out entirely rather than stored as an
    // empty attribute.
    if (dcPrefix.trim().length() > 0) {
    	attributesList.add(new Attribute(IndexingData.DC_PREFIX, dcPrefix));
    }
    attributesList.add(new Attribute(IndexingData.LOCK_DEPENDENCY_LIST, "false"));
	attributesList.add(new Attribute(IndexingData.LOCK_DEPENDENCY_LIST_USER, userName));
	attributesList.add(new Attribute(IndexingData.IS_RESERVED, isReservation?"true":"false"));
	attributesList.add(new Attribute(IndexingData.LAST_CHECKED_IN_USER, userName));
	// The check-in time is the current epoch milliseconds written as a decimal string.
	attributesList.add(new Attribute(IndexingData.LAST_CHECKED_IN_TIME, new Long(System.currentTimeMillis()).toString()));
	
	IndexObject io = null;
	Attribute[] attributes = (Attribute[])attributesList.toArray(new Attribute[]{});
	// A reservation creates a new index object. Otherwise the object must already exist: it is
	// linked to the software component, its attributes are updated, and it is then read back.
	if(isReservation) {
		io = indexingFwkManager.getIndexObjectFactory().newIndexObject(type, name, attributes);
		indexingFwkManager.getIndexingService().createIndex(io);
	} else {		
		indexingFwkManager.getIndexingService().addAssociation(type, name, IndexingData.DC_SC_ASSOC_NAME, IndexingData.ENV_SC_TYPE, associatedSCName);
		indexingFwkManager.getIndexingService().updateAttributes(type, name, attributes);
		// Read back after the update so the returned object carries the new attributes and
		// association.
		io = indexingFwkManager.getSearchService().getIndexObject(type, name);
		
	}
	return io;

  }

  /**
   * Creates or completes a sub-project index object. A reservation creates the object and links
   * the sub-project "under" its project. Otherwise the project is linked with "contains" to the
   * sub-project. The association types are always sub-project and project, whatever the type
   * argument says.
   */
  IndexObject createSubProjectIO(String type, String name, String nature, String language, boolean isReservation,
		  String associatedDCName, String packagePrefix) 
  			throws AlreadyIndexedException, InvalidStateException, GenericException, IndexObjectNotFound, WriteAcessDeniedException {
	  
	  IndexManager indexManager = DevelopmentServer.getInstance().getRuntime().getIndexManager();
	  
	  Attribute[] attributes = getAttrs(nature, language, isReservation, packagePrefix);
	  
	  IndexObject io=null;
	  if (isReservation) {
		  io = indexManager.getIndexObjectFactory().newIndexObject(type, name, attributes);
		  indexManager.getIndexingService().createIndex(io);
		  indexManager.getIndexingService().addAssociation(IndexingData.ENV_SUB_PRJ_TYPE, name, IndexingData.SUBPRJ_PRJ_ASSOC_NAME, 
				  IndexingData.ENV_PRJ_TYPE, associatedDCName);
 	  } else {
 		  indexManager.getIndexingService().addAssociation(IndexingData.ENV_PRJ_TYPE, associatedDCName, IndexingData.PRJ_SUBPRJ_ASSOC_NAME, 
    				IndexingData.ENV_SUB_PRJ_TYPE, name);
 	  }
	  // Runs on both paths, so for a reservation the attributes used at creation are written a
	  // second time.
	  indexManager.getIndexingService().updateAttributes(type, name, attributes);
	  io = indexManager.getSearchService().getIndexObject(type, name);
	  
	  return io;
	  
  }
  
  IndexObject createSCIO(String name, String devConfigName) 
		throws AlreadyIndexedException, InvalidStateException,
	  	GenericException {
	  
	    IndexManager indexManager = DevelopmentServer.getInstance().getRuntime().getIndexManager();
	    // A software component carries only its development configuration name.
	    Attribute attr[] = {new Attribute(IndexingData.DEV_CONFIG_NAME, devConfigName)};
	    
	    IndexObject io = indexManager.getIndexObjectFactory().newIndexObject(IndexingData.ENV_SC_TYPE, name, attr);
	    indexManager.getIndexingService().createIndex(io);
	    
	    return io;
  }
  
  void deleteSubProjectIO(String type, String name) {
  
  }

  /**
 * Builds the attributes of a sub-project index object.
 * 
 * @param nature
 * @param language
 * @param isReservation
 * @param packagePrefix 
 * @return the sub-project attributes
 */
private Attribute[] getAttrs(String nature, String language, boolean isReservation, String packagePrefix) {
	// A new sub-project starts out not checked out. Checkout time and checkout user hold
	// placeholder defaults, and the current request user is recorded as the last check-in user.
	Attribute attributes[] = {
			new Attribute(IndexingData.NATURE, nature),
			new Attribute(IndexingData.LANGUAGE, language),
			new Attribute(IndexingData.PACKAGE_PREFIX, packagePrefix),			
		    new Attribute(IndexingData.IS_RESERVED, isReservation?"true":"false"),
		    new Attribute(IndexingData.CHECKED_OUT, "false"),
		    new Attribute(IndexingData.CHECK_OUT_TIME, IndexingData.CHECK_OUT_TIME_DEFAULT),
		    new Attribute(IndexingData.USER_CHECKED_OUT, IndexingData.USER_CHECKED_OUT_DEFAULT),
		    new Attribute(IndexingData.LAST_CHECKED_IN_USER, ServiceRequestBinder.getCurrentRequest().getUserPrincipal().getName()),
		    new Attribute(IndexingData.LAST_CHECKED_IN_TIME, new Long(System.currentTimeMillis()).toString())
			};
	return attributes;
}
}
