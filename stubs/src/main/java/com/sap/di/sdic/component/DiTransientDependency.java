/*
 * Stand-in for NWDI's client (com.sap.di.sdic): a dependency described before it is added to a DC.
 */
package com.sap.di.sdic.component;

import com.sap.di.sdic.exception.DiException;

public interface DiTransientDependency {

	void setBuildTimeDependency(boolean on, String qualifier) throws DiException;

	void setDeployTimeDependency(boolean on, String qualifier) throws DiException;

	void setDesignTimeDependency(boolean on, String qualifier) throws DiException;

	void setRunTimeDependency(boolean on, String qualifier) throws DiException;
}
