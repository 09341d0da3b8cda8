/*
 * Stand-in for NWDI's client (com.sap.di.sdic): creates property names and DC properties.
 */
package com.sap.di.sdic;

import com.sap.di.sdic.component.DiComponentProperty;
import com.sap.di.sdic.exception.DiException;

public interface DiPropertyFactory {

	DiPropertyName createCustomPropertyName(String namespacePrefix, String name) throws DiException;

	DiComponentProperty createComponentProperty(DiPropertyName name, String value, String namespaceURL)
			throws DiException;
}
