/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the type of a public part entity.
 */
package com.sap.di.sdic.component;

public enum DiEntityTypeEnum {
	FILE("file"),
	FOLDER("folder"),
	FOLDER_TREE("folder-tree"),
	JAVA_CLASS("java-class"),
	JAVA_PACKAGE("java-package"),
	JAVA_PACKAGE_TREE("java-package-tree");

	private final String name;

	DiEntityTypeEnum(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
