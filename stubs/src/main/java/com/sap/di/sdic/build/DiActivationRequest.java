/*
 * Stand-in for NWDI's client (com.sap.di.sdic): a request to the build server to activate activities.
 */
package com.sap.di.sdic.build;

import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiActivity;
import com.sap.di.sdic.repository.DiVersionSet;

public interface DiActivationRequest {

	void addPropagatableVSet(DiActivity activity) throws DiException;

	void activate(DiActivationOptions options) throws DiException;

	long getRequestID() throws DiException;

	DiRequestStatusEnum getStatus() throws DiException;

	DiActivationResult getResult() throws DiException;

	DiVersionSet[] getAssociatedVersionSets() throws DiException;
}
