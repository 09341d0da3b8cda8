/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the integration of an activity into a workspace.
 */
package com.sap.di.sdic.repository;

import com.sap.di.sdic.exception.DiException;

public interface DiIntegration {

	int getSequenceNumber() throws DiException;
}
