/*
 * Stand-in for NWDI's client (com.sap.di.sdic): an activity: the set of changes (check-outs, new and deleted files) that is checked in together.
 */
package com.sap.di.sdic.repository;

import java.util.Date;

import com.sap.di.sdic.DiObject;
import com.sap.di.sdic.exception.DiException;

public interface DiActivity extends DiObject {

	String getName();

	String getResourceID();

	String getObjectID() throws DiException;

	String getDisplayName() throws DiException;

	void setDisplayName(String displayName) throws DiException;

	String getDescription() throws DiException;

	void setDescription(String description) throws DiException;

	String getCreatorName() throws DiException;

	Date getCreationDate() throws DiException;

	DiCreationContext getCreationContext() throws DiException;

	DiActivityStateEnum getState() throws DiException;

	DiActivityElement[] getElements() throws DiException;

	DiVersionedResource[] getActivityResources() throws DiException;

	void moveElements(DiActivityElement[] elements, DiActivity target) throws DiException;

	DiCheckInCollision[] checkIn() throws DiException;

	void uncheckout() throws DiException;

	void uncheckoutUnchangedFiles() throws DiException;

	void delete() throws DiException;

	DiIntegration getIntegration(DiWorkspace workspace) throws DiException;
}
