/*
 * Stand-in for NWDI's client (com.sap.di.sdic): an entity (file, folder, class, package) exposed by a public part.
 */
package com.sap.di.sdic.component;

import com.sap.di.sdic.exception.DiException;

public interface DiEntity {

	String getName() throws DiException;

	DiEntityTypeEnum getType() throws DiException;

	DiEntitySubTypeEnum getSubType() throws DiException;

	String getCaption() throws DiException;

	String getDescription() throws DiException;
}
