/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the part of an activity that lies in one DC.
 */
package com.sap.di.sdic.repository;

import com.sap.di.sdic.exception.DiException;

public interface DiActivityElement {

	String getDevComponentName() throws DiException;

	DiVersionedResource[] getActivityElementResources() throws DiException;
}
