/*
 * Stand-in for the engine's security service interface: runs actions with the service's own
 * permissions instead of the caller's.
 */
package com.sap.engine.interfaces.security;

public interface AuthorizationContext {

	void doAsPrivileged(Runnable action);
}
