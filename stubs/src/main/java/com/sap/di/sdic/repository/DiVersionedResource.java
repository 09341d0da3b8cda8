/*
 * Stand-in for NWDI's client (com.sap.di.sdic): a file or folder under version control, as seen in one workspace state.
 */
package com.sap.di.sdic.repository;

import java.util.Date;

import com.sap.di.sdic.DiObject;
import com.sap.di.sdic.DiProperty;
import com.sap.di.sdic.exception.DiException;

public interface DiVersionedResource extends DiObject {

	String getName();

	String getPath();

	boolean isFile();

	String getDCRelativePath() throws DiException;

	int getSequenceNumber() throws DiException;

	Date getCreationDate() throws DiException;

	Date getLastModified() throws DiException;

	String getCreatorName() throws DiException;

	DiProperty[] getCustomProperties() throws DiException;

	DiVersionHistory getVersionHistory() throws DiException;

	DiVersionedResourceStateEnum getVersionState() throws DiException;

	DiObjectStateEnum getObjectState() throws DiException;

	boolean isExclusivelyCheckedOut() throws DiException;

	String[] getForeignCheckouters() throws DiException;

	DiActivity[] getUsedActivities() throws DiException;

	void checkoutForEdit(DiActivity activity, boolean exclusive) throws DiException;

	void uncheckOut() throws DiException;
}
