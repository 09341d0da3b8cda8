/*
 * Presents NWDI as a component-type repository accessor with the key NWDI_RA. It builds a new
 * NWDIComponentRepositoryAccessor for each request and offers no generic accessor. Its display
 * name starts as "Source Control Repository" and can be replaced through setAccessorName.
 */
package com.sap.ds.env.repository.repositoryaccessor.comp.impl;

import com.sap.ds.core.service.AbstractService;
import com.sap.ds.env.repository.repositoryaccessor.RepositoryAccessor;
import com.sap.ds.env.repository.repositoryaccessor.RepositoryConstants;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryAccessor;
import com.sap.ds.env.repository.repositoryaccessor.databinders.AccessorInfo;
import com.sap.ds.env.repository.repositoryaccessor.gen.IGenericRepositoryAccessor;

public class NWDIRepositoryAccessorImpl extends AbstractService implements RepositoryAccessor {
	private String accessorType = RepositoryConstants.ValidAccessorTypes.COMPONENT_ACCESSOR;
	private String accessorKey = "NWDI_RA";
	private String accessorName = "Source Control Repository";

	public NWDIRepositoryAccessorImpl() {

	}

	public IComponentRepositoryAccessor getComponentRepositoryAccessor() {
		return new NWDIComponentRepositoryAccessor();
	}

	public IGenericRepositoryAccessor getGenericRepositoryAccessor() {
		// Null tells callers that this repository has no generic accessor.
		return null;
	}
	
	public AccessorInfo getAccessorinfo() {		
			// The info is built fresh from the current field values, so a name set through
			// setAccessorName appears in later calls.
			return new AccessorInfo(accessorType, accessorKey, accessorName);
	}

	@Override
	public void initialize() {
	}

	@Override
	public void shutdown() {
		
	}

	@Override
	public String getAccessorName() {
		return accessorName;
	}

	@Override
	public void setAccessorName(String accName) {
		this.accessorName = accName;		
	}
}
