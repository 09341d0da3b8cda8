/*
 * Replacement for SAP's S2X library (com.sap.s2x.core.types): what a domain and a language of S2X
 * share.
 */
package com.sap.s2x.core.types;

abstract class S2XType {

	private final String xliffValue;
	private final String sapInternalValue;
	private final String description;
	private final String documentation;

	S2XType(String xliffValue, String sapInternalValue, String description, String documentation) {
		this.xliffValue = xliffValue;
		this.sapInternalValue = sapInternalValue;
		this.description = description;
		this.documentation = documentation;
	}

	public String getXLIFFValue() {
		return xliffValue;
	}

	public String getSAPInternalValue() {
		return sapInternalValue;
	}

	public String getDescription() {
		return description;
	}

	public String getDocumentation() {
		return documentation;
	}
}
