/*
 * Stand-in for NWDI's client (com.sap.di.sdic): reads version information of many resources at once.
 */
package com.sap.di.sdic.repository;

import java.util.List;
import java.util.Map;

import com.sap.di.sdic.exception.DiException;

public interface DiVersionedResourceInfoProvider {

	/**
	 * @return the sequence number of the current version of each resource
	 *         that exists
	 */
	Map<DiVersionedResourceIdentifier, Integer> getSequenceNumbers(List<DiVersionedResourceIdentifier> resources)
			throws DiException;
}
