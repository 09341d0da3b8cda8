/*
 * Replacement for SAP's S2X library (com.sap.s2x): an S2X (SAP supported XLIFF) document,
 * here only as the holder of the S2X type lists (text domains and languages).
 */
package com.sap.s2x;

import com.sap.s2x.core.types.S2XTypes;

public class S2XDocument {

	private final S2XTypes types = new S2XTypes();

	public S2XTypes getS2XTypes() {
		return types;
	}
}
