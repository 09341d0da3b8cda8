/*
 * Stand-in for NWDI's client (com.sap.di.sdic): a property of a DC (with child properties), kept in its definition.
 */
package com.sap.di.sdic.component;

import com.sap.di.sdic.DiPropertyName;
import com.sap.di.sdic.exception.DiException;

public interface DiComponentProperty {

	String getName();

	String getValue();

	void setValue(String value) throws DiException;

	String getNamespace() throws DiException;

	String getNamespaceURL() throws DiException;

	DiPropertyName getPropertyName() throws DiException;

	DiComponentProperty[] getChildren();

	void addChild(DiComponentProperty child) throws DiException;
}
