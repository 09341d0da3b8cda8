/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the versions an activity brought into a workspace.
 */
package com.sap.di.sdic.repository;

import com.sap.di.sdic.exception.DiException;

public interface DiVersionSet {

	DiVersion[] getVersions() throws DiException;
}
