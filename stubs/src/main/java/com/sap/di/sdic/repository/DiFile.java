/*
 * Stand-in for NWDI's client (com.sap.di.sdic): a new file, not yet under version control.
 */
package com.sap.di.sdic.repository;

import com.sap.di.sdic.exception.DiException;

public interface DiFile {

	DiVersionedResource addToVersionControl(DiActivity activity) throws DiException;
}
