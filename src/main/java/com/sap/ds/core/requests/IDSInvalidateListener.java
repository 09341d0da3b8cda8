package com.sap.ds.core.requests;

/**
 * The IDS invalidate listener retrieves a call back, if
 * {@link com.sap.ds.core.runtime.DevelopmentServer} invalidates the registered
 * runtime implementation
 */
public interface IDSInvalidateListener {
	/**
	 * Called when the runtime this listener was registered with is invalidated.
	 */
	public void invalidate();
}
