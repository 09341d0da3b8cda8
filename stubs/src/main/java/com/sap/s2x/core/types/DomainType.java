/*
 * Replacement for SAP's S2X library (com.sap.s2x.core.types): a text domain of S2X.
 */
package com.sap.s2x.core.types;

public class DomainType extends S2XType {

	DomainType(String xliffValue, String sapInternalValue, String description, String documentation) {
		super(xliffValue, sapInternalValue, description, documentation);
	}
}
