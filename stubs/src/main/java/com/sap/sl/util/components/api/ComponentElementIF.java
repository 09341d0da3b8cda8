/*
 * Replacement for SAP's software-logistics library (com.sap.sl.util.components.api): one
 * deployed component as the component-version registry lists it.
 */
package com.sap.sl.util.components.api;

public interface ComponentElementIF {

	String getName();

	String getVendor();

	String getLocation();

	String getSCName();

	/** The time the component was deployed, as yyyyMMddHHmmss. */
	String getApplyTime();
}
