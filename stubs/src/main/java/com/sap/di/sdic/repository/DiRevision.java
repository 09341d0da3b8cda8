/*
 * Stand-in for NWDI's client (com.sap.di.sdic): one checked-in version of a resource.
 */
package com.sap.di.sdic.repository;

import com.sap.di.sdic.exception.DiException;

public interface DiRevision {

	String getName() throws DiException;

	String getRevisionSequenceNumber() throws DiException;

	DiVersionedResource getVersionedResource() throws DiException;

	DiActivity getCreatingActivity() throws DiException;

	void sync() throws DiException;
}
