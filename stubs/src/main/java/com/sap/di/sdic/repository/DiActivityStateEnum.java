/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the state of an activity.
 */
package com.sap.di.sdic.repository;

public enum DiActivityStateEnum {
	OPEN, CLOSED
}
