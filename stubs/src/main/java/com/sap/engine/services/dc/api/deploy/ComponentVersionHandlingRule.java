/*
 * Stand-in for the engine's Deploy Controller client API: which versions of a component replace
 * the deployed one.
 */
package com.sap.engine.services.dc.api.deploy;

public enum ComponentVersionHandlingRule {
	UPDATE_ALL_VERSIONS
}
