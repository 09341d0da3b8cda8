/*
 * Stand-in for NWDI's client (com.sap.di.sdic): a folder under version control.
 */
package com.sap.di.sdic.repository;

import com.sap.di.sdic.exception.DiException;

public interface DiVersionedFolder extends DiVersionedResource {

	DiVersionedResource[] getVersionedFolderItems() throws DiException;

	DiVersionedResource getVersionedFolderItem(String name) throws DiException;

	void massAddToVersionControl(DiTransientResource resource, DiActivity activity) throws DiException;

	void checkoutHierarchyForEdit(DiActivity activity, boolean exclusive) throws DiException;

	/**
	 * Hands the files of the folder tree to the enlisted repository callbacks.
	 */
	void sync() throws DiException;
}
