/*
 * Replacement for SAP's software-logistics library (com.sap.sl.util.cvers.api): reads the
 * component-version registry (CVERS) of the system.
 */
package com.sap.sl.util.cvers.api;

import com.sap.sl.util.components.api.ComponentElementIF;

public interface CVersManagerIF {

	/**
	 * @param type the kind of component to list, "DC" for development components
	 */
	ComponentElementIF[] readCVers(String type) throws CVersAccessException;
}
