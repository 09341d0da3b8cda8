package com.sap.ds.core.persistency;

import com.sap.ds.core.runtime.extension.IInfrastructureExtension;

/**
 * A persistency plug-in: getRootFactory creates its file systems, and getPersistencyType names the
 * type it serves.
 */
public interface IPersistencyExtension extends IInfrastructureExtension{

	public IPersistencyRootfactory getRootFactory(); 
	public String getName();
	public INotificationHandler getNotficationProvider() ;
	

	/**
	 * Initializes the provider
	 */
	public void initialize();
	
	/**
	 * Returns the Persistency Type that this plug in supports
	 * @return
	 */
	public PersistencyType getPersistencyType();
	
}
