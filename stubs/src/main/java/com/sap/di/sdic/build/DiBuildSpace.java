/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the build space of the build server (CBS) that activates activities and builds archives.
 */
package com.sap.di.sdic.build;

import com.sap.di.sdic.exception.DiException;

public interface DiBuildSpace {

	DiActivationRequest createActivationRequest() throws DiException;

	DiActivationRequest getActivationRequest(long requestId) throws DiException;
}
