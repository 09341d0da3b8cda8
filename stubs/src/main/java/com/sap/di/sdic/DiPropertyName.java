/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the (namespace-qualified) name of a property.
 */
package com.sap.di.sdic;

import com.sap.di.sdic.exception.DiException;

public interface DiPropertyName {

	String getName() throws DiException;
}
