/*
 * Stand-in for NWDI's client (com.sap.di.sdic): whether a resource is checked out, and by whom.
 */
package com.sap.di.sdic.repository;

public enum DiObjectStateEnum {
	NOT_CHECKED_OUT, CHECKED_OUT_BY_USER, CHECKED_OUT_BY_OTHER_USER
}
