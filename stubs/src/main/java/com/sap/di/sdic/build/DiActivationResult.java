/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the result of a processed activation request.
 */
package com.sap.di.sdic.build;

import com.sap.di.sdic.exception.DiException;

public interface DiActivationResult {

	String getLogURL() throws DiException;
}
