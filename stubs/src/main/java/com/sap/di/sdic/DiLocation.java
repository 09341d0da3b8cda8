/*
 * Stand-in for NWDI's client (com.sap.di.sdic): addresses files, folders, activities and DCs by software component, DC and DC-relative path.
 */
package com.sap.di.sdic;

import com.sap.di.sdic.component.DiDevelopmentComponent;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiActivity;
import com.sap.di.sdic.repository.DiFile;
import com.sap.di.sdic.repository.DiVersionedResource;
import com.sap.di.sdic.repository.DiVersionedResourceInfoProvider;
import com.sap.di.sdic.repository.DiWorkspace;

public interface DiLocation {

	DiVersionedResource getVersionedResource(String scName, String scVendor, String dcName, String dcVendor,
			String dcRelativePath) throws DiException;

	DiVersionedResource getActiveVersionedResource(String scName, String scVendor, String dcName, String dcVendor,
			String dcRelativePath) throws DiException;

	DiFile createFile(String scName, String scVendor, String dcName, String dcVendor, String dcRelativePath)
			throws DiException;

	DiActivity getActivity(String scName, String scVendor, String activityName) throws DiException;

	DiDevelopmentComponent getDevelopmentComponent(String scName, String scVendor, String dcName, String dcVendor,
			boolean active) throws DiException;

	DiWorkspace getWorkspace(String scName, String scVendor, boolean active) throws DiException;

	DiVersionedResourceInfoProvider getDiVersionedResourceInfoProvider();
}
