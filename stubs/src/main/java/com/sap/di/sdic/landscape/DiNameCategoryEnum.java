/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the categories of names kept by the name server.
 */
package com.sap.di.sdic.landscape;

public enum DiNameCategoryEnum {
	DEVELOPMENT_COMPONENT_NAME, DESIGN_TIME_PACKAGE
}
