/*
 * Stand-in for NWDI's client (com.sap.di.sdic): what a public part is for.
 */
package com.sap.di.sdic.component;

public enum DiPublicPartPurposeEnum {
	COMPILATION("compilation"),
	ASSEMBLY("assembly"),
	INFRASTRUCTURE("infrastructure");

	private final String name;

	DiPublicPartPurposeEnum(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
