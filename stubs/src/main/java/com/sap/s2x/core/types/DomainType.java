/*
 * Replacement for SAP's S2X library (com.sap.s2x.core.types): a text domain of S2X.
 */
package com.sap.s2x.core.types;

public class DomainType {

	private final String xliffValue;
	private final String sapInternalValue;
	private final String description;
	private final String documentation;

	DomainType(String xliffValue, String sapInternalValue, String description, String documentation) {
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
