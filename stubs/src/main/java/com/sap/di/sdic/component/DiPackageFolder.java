/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the package folders of a DC.
 */
package com.sap.di.sdic.component;

import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiVersionedFolder;

public interface DiPackageFolder {

	DiVersionedFolder[] getVersionedFolders() throws DiException;
}
