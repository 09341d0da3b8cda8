package com.sap.ds.core.requests;

/**
 * Bind/unbind service request to the calling thread
 *
 */
public class ServiceRequestBinder {
	
	/**
	 * Holds only static helpers, so it is never instantiated.
	 */
	private ServiceRequestBinder() {}
	
	/* holds the service request bound to each thread */
	private static final ThreadLocal threadLocal = new ThreadLocal();

	/**
	 * Bind the given request to thread
	 */
	public static void bindRequestToThread(ServiceRequest request) {
		// Overwrites any request bound earlier on this thread.
		threadLocal.set(request);
	}
	
	/**
	 * Unbind request from thread
	 */
	public static void unbindRequestFromThread() {
		// Sets the entry to null rather than removing it, so getCurrentRequest then returns null.
		threadLocal.set(null);
	}
	
	/**
	 * Return the service request associated with the current thread.
	 * This will return null if no service request is registered.
	 */
	public static ServiceRequest getCurrentRequest() {
		if (threadLocal.get() != null) {
			return (ServiceRequest) threadLocal.get();
		} else {
			return null;
		}	
	}
}
