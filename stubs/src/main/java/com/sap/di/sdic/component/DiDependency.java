/*
 * Stand-in for NWDI's client (com.sap.di.sdic): a dependency of a DC on a DC or a public part.
 */
package com.sap.di.sdic.component;

import com.sap.di.sdic.exception.DiException;

public interface DiDependency {

	DiDependencyTarget getTarget() throws DiException;

	String getDependencyTargetName() throws DiException;

	String getDependecyTargetVendorName() throws DiException;

	String getPublicPartName() throws DiException;

	boolean isBuildTimeDependency() throws DiException;

	boolean isDeployTimeDependency() throws DiException;

	boolean isRunTimeDependency() throws DiException;

	void setBuildTimeDependency(boolean on, String qualifier) throws DiException;

	void setDeployTimeDependency(boolean on, String qualifier) throws DiException;

	void setRunTimeDependency(boolean on, String qualifier) throws DiException;
}
