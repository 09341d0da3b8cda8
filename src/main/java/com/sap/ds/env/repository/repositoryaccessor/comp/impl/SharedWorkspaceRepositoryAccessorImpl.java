/*
 * Exposes a shared-workspace repository as a component accessor service under the fixed key
 * "SW_RA", handing out a component accessor and descriptive accessor info, with no generic
 * accessor and empty start and stop hooks.
 */
package com.sap.ds.env.repository.repositoryaccessor.comp.impl;

import com.sap.ds.core.service.AbstractService;
import com.sap.ds.env.repository.repositoryaccessor.RepositoryAccessor;
import com.sap.ds.env.repository.repositoryaccessor.RepositoryConstants;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryAccessor;
import com.sap.ds.env.repository.repositoryaccessor.databinders.AccessorInfo;
import com.sap.ds.env.repository.repositoryaccessor.gen.IGenericRepositoryAccessor;

public class SharedWorkspaceRepositoryAccessorImpl extends AbstractService
		implements RepositoryAccessor {
	
	private String accessorType = RepositoryConstants.ValidAccessorTypes.COMPONENT_ACCESSOR;
	private String accessorKey = "SW_RA";
	private String accessorName = "Shared Repository";
	
	/**
	 * Builds a fresh component accessor on every call, so callers share no accessor instance
	 * through this service.
	 */
	public IComponentRepositoryAccessor getComponentRepositoryAccessor() {
		
		return new SharedWorkspcaeComponentRepositoryAccessor();
	}

	public IGenericRepositoryAccessor getGenericRepositoryAccessor() {
		return null;
	}

	/**
	 * Built anew on each call from the current fields, so a name changed through setAccessorName
	 * appears in later results.
	 */
	public AccessorInfo getAccessorinfo() {
		return new AccessorInfo(accessorType, accessorKey, accessorName );
	}

	@Override
	public void initialize() {		
	}

	@Override
	public void shutdown() {		
	}

	public String getAccessorName() {
		
		return accessorName;
	}
	
	public void setAccessorName(String accName){
		
		accessorName = accName;
	}

}
