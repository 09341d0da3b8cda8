/*
 * Replacement for SAP's S2X library (com.sap.s2x.core.types): a language of S2X.
 */
package com.sap.s2x.core.types;

public class LangType extends S2XType {

	LangType(String xliffValue, String sapInternalValue, String description, String documentation) {
		super(xliffValue, sapInternalValue, description, documentation);
	}
}
