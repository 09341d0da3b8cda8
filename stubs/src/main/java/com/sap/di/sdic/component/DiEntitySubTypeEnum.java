/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the sub-type of a public part entity.
 */
package com.sap.di.sdic.component;

public enum DiEntitySubTypeEnum {
	SOURCE("source"),
	CLASS("class");

	private final String name;

	DiEntitySubTypeEnum(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
