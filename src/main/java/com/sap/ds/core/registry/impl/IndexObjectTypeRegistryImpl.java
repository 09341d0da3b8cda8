/*
 * Keeps a table of index object type descriptions keyed by type name. The table is filled from
 * registry change notifications on the indexing extension point or by direct register calls. On
 * post-register the Extension is converted by Helper.getIndexObjectTypeInfo and added, and on
 * post-unregister the entry's unique ID is removed as a type key. register refuses a type that is
 * already present, so a type must be unregistered before it can be registered again. unregisterApp
 * removes every type belonging to one application.
 */
package com.sap.ds.core.registry.impl;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.index.IndexObjectTypeInfo;
import com.sap.ds.core.logging.LoggingConstants;
import com.sap.ds.core.registry.IndexObjectTypeRegistry;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;
import com.sap.vds.core.container.impl.Helper;
import com.sap.vds.core.profiling.Profiler;
import com.sap.vds.core.registry.Extension;
import com.sap.vds.core.registry.IRegistryListener;
import com.sap.vds.core.registry.RegistryEvent;
import com.sap.vds.core.registry.RegistryException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * <p>
 * Class IndexObjectTypeRegistryImpl
 * Registers Special Index Object Type extensions with the development server.
 */
public class IndexObjectTypeRegistryImpl implements IndexObjectTypeRegistry, IRegistryListener {

	private static String root = "IndexTypes"; //$NON-NLS-1$
	/**
	 * Type name to IndexObjectTypeInfo; writes go through synchronized methods, while reads rely
	 * on Hashtable's own per-call locking.
	 */
	private Hashtable _indexTypes = new Hashtable();
	// profiling
	private Profiler profiler;

	// Logging . . .
	private static final Location location = Location.getLocation(IndexObjectTypeRegistryImpl.class.getName());
	private static final Category category = LoggingConstants.DEVSERVER_CATEGORY;

	public IndexObjectTypeInfo[] listTypeInfo() {
	  return (IndexObjectTypeInfo[])_indexTypes.values().toArray(new IndexObjectTypeInfo[0]);	
	}

	/**
	 * The order follows the Hashtable's value iteration, not registration order.
	 */
	public String[] getTypes() {

	  ArrayList list = new ArrayList();

	  for (Iterator it = _indexTypes.values().iterator(); it.hasNext(); ){
	  	IndexObjectTypeInfo indexObjectTypeInfo
	  	  = (IndexObjectTypeInfo)it.next();
	  	list.add(indexObjectTypeInfo.getType());
	  } //end of for ()

	  return (String[])list.toArray(new String[0]);
	}

	public boolean isRegistered(String type) {
		return _indexTypes.containsKey(type);
	}

	public IndexObjectTypeInfo getTypeInfo(String type) {
		return (IndexObjectTypeInfo) _indexTypes.get(type);
	}

	/**
	 * Logs only when error severity is enabled on the category or the location, but throws in
	 * every duplicate case and leaves the existing entry untouched.
	 */
	public synchronized void register(IndexObjectTypeInfo indexObjectTypeInfo) throws ServiceException{
    sample("registering index object " + indexObjectTypeInfo.getType() ); //$NON-NLS-1$
    if (_indexTypes.containsKey(indexObjectTypeInfo.getType()) ) {
        Exception e =  new ServiceException("IndexType " +indexObjectTypeInfo.getType() + " already registered"); //$NON-NLS-1$ //$NON-NLS-2$
        if ((LoggingConstants.DEVSERVER_CATEGORY.beError())||
            (location.beError()))
        LoggingConstants.DEVSERVER_CATEGORY.logThrowableT(500,location,e.getMessage(),  e);
        throw new ServiceException("IndexType" +indexObjectTypeInfo.getType() + " already registered"); //$NON-NLS-1$ //$NON-NLS-2$
    }
		_indexTypes.put(indexObjectTypeInfo.getType(), indexObjectTypeInfo);
	}

	public synchronized void unregister(String type) {
		sample("unregister index object type " + type ); //$NON-NLS-1$
		if (_indexTypes.containsKey(type)){
		  _indexTypes.remove(type);
		}
	}
	
	/**
	 * Iterates a snapshot from listTypeInfo so that removing entries does not disturb the loop;
	 * the stored application name is trimmed before comparison, appName is not.
	 */
	public synchronized void unregisterApp(String appName) {
		sample("unregister application " + appName ); //$NON-NLS-1$
		IndexObjectTypeInfo[] indexObjectTypeInfos = this.listTypeInfo(); 
			for (int i = 0; (indexObjectTypeInfos!=null) && (i< indexObjectTypeInfos.length); i++) {
				if (indexObjectTypeInfos[i].getApplicationName().trim().equals(appName)) {
					this.unregister(indexObjectTypeInfos[i].getType());
				}
			}
		
	}

	/**
	 * Event types other than 1 and 3 are ignored, and a post-register for an entry that is not an
	 * Extension is ignored too.
	 */
	public void handleRegistryChange(RegistryEvent registryChangeEvent)
		throws RegistryException {
	    // event types: 1 = post-register, 3 = post-unregister
	    if ( registryChangeEvent.getEventType() == 1 ) {
	        sample( "Received event: POST_REGISTER" + registryChangeEvent.getEventType() ); //$NON-NLS-1$
	        if( registryChangeEvent.getRegistryEntry() instanceof Extension ) {
	        	try {
					register(Helper.getIndexObjectTypeInfo((Extension)registryChangeEvent.getRegistryEntry()));
				} catch (ServiceException e1) {
					throw new RegistryException(location,e1.getMessage(),e1);
				}
	        }
	    } else if( registryChangeEvent.getEventType() == 3 ) {
	        sample( "Received event: POST_UNREGISTER" + registryChangeEvent.getEventType() ); //$NON-NLS-1$
			// The entry's unique ID is used as the type key, and unregister ignores a key it does
			// not hold.
			unregister(registryChangeEvent.getRegistryEntry().getUniqueID());
	    } //if
	}

	public String[] subscribedFor() {
		return new String[]{"com.sap.ds.vds.core.registry.ep.indexing"}; //$NON-NLS-1$
	}

	public void attachProfiler(Profiler profiler) {
		this.profiler = profiler;
	}


	public void detachProfiler() {
		this.profiler = null;
	}


	/**
	 * Samples are dropped while no profiler is attached.
	 */
	private void sample(String sample) {
		if (profiler!=null)
		    profiler.sample(this.getClass().getName(), sample);
	}


}
