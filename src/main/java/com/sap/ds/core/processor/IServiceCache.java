package com.sap.ds.core.processor;

/**
 * An interface for Service runtime caching. The purpose of this cache is to
 * support efficient caching of a service instance so as to not make each
 * service implement "null-checking" on its own instance variable.
 * 
 * The cache's lifetime is the life of a service scope. If the service scope is
 * removed, the cache should be cleared automatically.
 * 
 * 
 */
public interface IServiceCache {

	/**
	 * Removes a service by its instance, not by its key; the String overload below removes by
	 * service key.
	 */
	public void removeService(Object serviceInstance);

	/**
	 * Returns the non-null instance of a service using its service-key, to be
	 * used by this service. Returns null if service instance is not available
	 * in the cache.
	 * 
	 * @param serviceKey
	 * @return service-instance
	 */
	public Object getService(String serviceKey);

	/**
	 * Removes a service from the cache, using its service-key
	 */
	public void removeService(String serviceKey);

	/**
	 * Registers a service instance with the Service Cache of the current scope,
	 * using its service key which is used as a reference for retrieval at a
	 * later point in time
	 * 
	 * @param service
	 * @param serviceKey
	 */
	public void registerService(Object service, String serviceKey);

	/**
	 * Takes the scope whose cached services are to be dropped when that scope is removed.
	 */
	public void invalidate(String currentScope);
}
