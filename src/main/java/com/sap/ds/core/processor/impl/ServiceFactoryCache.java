/*
 * Keeps service objects in a Hashtable keyed by service name. registerService keeps the first
 * object stored under a name, getService looks it up, and invalidate drops the entry so a later
 * registration can replace it. The Hashtable rejects null keys and values with
 * NullPointerException.
 */
package com.sap.ds.core.processor.impl;

import com.sap.ds.core.processor.IServiceCache;
import com.sap.ds.core.runtime.IDevelopmentServerRuntime;

import java.util.Hashtable;

/**
 * Hashtable Implementation of IServiceCache. Used by all Instance factories
 * 
 */
public class ServiceFactoryCache implements IServiceCache {

	private Hashtable _components;
	private IDevelopmentServerRuntime _runtime;

	/**
	 * Constructor.
	 * 
	 * @param runtime
	 *            Runtime, where service should be registered
	 */
	public ServiceFactoryCache(IDevelopmentServerRuntime runtime) {
		_components = new Hashtable();
		_runtime = runtime;
	}

	/**
	 * @see com.sap.ds.core.processor.IServiceCache#getService(java.lang.String)
	 */
	public Object getService(String ServiceName) {
		Object retval = null;

		// Returns null when the name has no entry.
		if (_components.containsKey(ServiceName)) {
			retval = _components.get(ServiceName);
		}
		return retval;
	}

	/**
	 * @see com.sap.ds.core.processor.IServiceCache#removeService(java.lang.String)
	 */
	public void removeService(String ServiceName) {

	}

	/**
	 * @see com.sap.ds.core.processor.IServiceCache#removeService(java.lang.Object)
	 */
	public void removeService(Object service) {

	}

	/**
	 * @see com.sap.ds.core.processor.IServiceCache#registerService(java.lang.Object,
	 *      java.lang.String)
	 */
	public void registerService(Object service, String serviceName) {
		// On a duplicate name the existing entry stays and the new service is ignored; invalidate
		// must be called first to replace it.
		if (!_components.containsKey(serviceName)) {
			_components.put(serviceName, service);
		}

	}

	/**
	 * @see com.sap.ds.core.processor.IServiceCache#invalidate(java.lang.String)
	 */
	public void invalidate(String ServiceAppName) {
		// An absent name leaves the table unchanged.
		if (_components.containsKey(ServiceAppName))
			_components.remove(ServiceAppName);

	}

}
