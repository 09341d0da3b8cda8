/*
 * Replacement for SAP's logging library (com.sap.tc.logging): records read in one step.
 */
package com.sap.tc.logging.interfaces;

import java.util.List;

public interface ILoggingResultSet {

	List getResults();

	boolean isEmpty();
}
