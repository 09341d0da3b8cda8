/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the system an activity was created on.
 */
package com.sap.di.sdic.repository;

import com.sap.di.sdic.exception.DiException;

public interface DiCreationContext {

	String getSystemID() throws DiException;

	String getSystemName() throws DiException;
}
