/*
 * Replacement for SAP's GUID library (com.sap.guid): a 16-byte globally unique id.
 */
package com.sap.guid;

public interface IGUID {

	byte[] toBytes();
}
