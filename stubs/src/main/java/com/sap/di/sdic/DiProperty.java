/*
 * Stand-in for NWDI's client (com.sap.di.sdic): a property of a versioned resource, by name.
 */
package com.sap.di.sdic;

public interface DiProperty {

	String getName();

	String getValue();
}
