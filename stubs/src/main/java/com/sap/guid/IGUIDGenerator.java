/*
 * Replacement for SAP's GUID library (com.sap.guid): creates GUIDs.
 */
package com.sap.guid;

public interface IGUIDGenerator {

	IGUID createGUID();
}
