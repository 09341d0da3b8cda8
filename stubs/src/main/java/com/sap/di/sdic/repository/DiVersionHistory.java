/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the checked-in versions of a resource, oldest first.
 */
package com.sap.di.sdic.repository;

import com.sap.di.sdic.exception.DiException;

public interface DiVersionHistory {

	DiRevision[] getRevisions() throws DiException;
}
