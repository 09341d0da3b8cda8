/*
 * Stand-in for NWDI's client (com.sap.di.sdic): how deep a property query goes below a folder.
 */
package com.sap.di.sdic.repository;

public enum DiPropfindDepthEnum {
	DEPTH_0, DEPTH_1
}
