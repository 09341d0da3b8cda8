/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the kind of a repository operation reported to a callback.
 */
package com.sap.di.sdic.callback;

public enum DiRepositoryOperationTypeEnum {
	SYNC("sync");

	private final String name;

	DiRepositoryOperationTypeEnum(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
