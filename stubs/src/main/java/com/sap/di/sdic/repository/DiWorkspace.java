/*
 * Stand-in for NWDI's client (com.sap.di.sdic): a workspace of a software component (inactive or active state).
 */
package com.sap.di.sdic.repository;

import com.sap.di.sdic.exception.DiException;

public interface DiWorkspace {

	String getName() throws DiException;

	DiActivity createActivity(String name) throws DiException;
}
