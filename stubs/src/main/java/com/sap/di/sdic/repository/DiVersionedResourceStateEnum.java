/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the state of the version of a resource that a client sees.
 */
package com.sap.di.sdic.repository;

public enum DiVersionedResourceStateEnum {
	CLOSED_VERSION, CHECKED_OUT_FOR_CREATE, CHECKED_OUT_FOR_EDIT, CHECKED_OUT_FOR_DELETE, CHECKED_OUT_FOR_UNDELETE
}
