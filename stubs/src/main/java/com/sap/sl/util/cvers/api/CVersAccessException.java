/*
 * Replacement for SAP's software-logistics library (com.sap.sl.util.cvers.api): the component
 * versions cannot be read.
 */
package com.sap.sl.util.cvers.api;

public class CVersAccessException extends Exception {
}
