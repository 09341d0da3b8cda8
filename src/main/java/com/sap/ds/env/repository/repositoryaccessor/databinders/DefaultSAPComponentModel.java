/*
 * Holds three fixed string constants, SCNAME, DCNAME and VENDOR; the final class has no other
 * members.
 */
package com.sap.ds.env.repository.repositoryaccessor.databinders;

public final class DefaultSAPComponentModel {
	public static final String SCNAME          = "C42SC";
	public static final String DCNAME		  = "C42DC";
	public static final String VENDOR		  = "C42VENDOR";

}
