/*
 * Stand-in for NWDI's client (com.sap.di.sdic): receives the files of a repository operation (sync) on the calling thread, between its begin and end.
 */
package com.sap.di.sdic.callback;

import java.util.Hashtable;

import com.sap.di.sdic.DiObject;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiVersionedFile;
import com.sap.di.sdic.repository.DiVersionedResource;

public interface DiRepositoryCallback {

	void beginRepositoryOperation(DiRepositoryOperationTypeEnum operationType, Hashtable environment,
			DiObject diObject, DiVersionedResource[] sideResources) throws DiException;

	void endRepositoryOperation(DiRepositoryOperationTypeEnum operationType, Hashtable environment, DiObject diObject,
			DiVersionedResource[] sideResources, boolean status) throws DiException;

	void cancelledRepositoryOperation(DiRepositoryOperationTypeEnum operationType, Hashtable environment,
			DiObject diObject, DiVersionedResource[] sideResources, String cancellingSideId) throws DiException;

	boolean downloadVersionedFile(DiRepositoryOperationTypeEnum operationType, Hashtable environment,
			DiVersionedFile file, boolean isDownloadable) throws DiException;

	String getSIDEID();
}
