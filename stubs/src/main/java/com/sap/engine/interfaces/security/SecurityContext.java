/*
 * Stand-in for the engine's security service interface: the security context of the engine.
 */
package com.sap.engine.interfaces.security;

public interface SecurityContext {

	AuthorizationContext getAuthorizationContext();
}
