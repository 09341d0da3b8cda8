/*
 * Stand-in for NWDI's client (com.sap.di.sdic): a file changed by another activity since it was checked out.
 */
package com.sap.di.sdic.repository;

import com.sap.di.sdic.exception.DiException;

public interface DiCheckInCollision {

	void acceptActiveVersion() throws DiException;

	void acceptCollidingVersion() throws DiException;
}
