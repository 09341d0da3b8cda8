/*
 * Describes the local user workspace as a component repository accessor, identified by a fixed
 * key, the component accessor type and a display name that can be changed.
 * getComponentRepositoryAccessor returns a new UserWorkspcaeComponentRepositoryAccessor on each
 * call, and no generic accessor is offered. getAccessorinfo builds its AccessorInfo from the three
 * fields each time, so it reflects the current name. initialize and shutdown do nothing.
 */
package com.sap.ds.env.repository.repositoryaccessor.comp.impl;

import com.sap.ds.core.service.AbstractService;
import com.sap.ds.env.repository.repositoryaccessor.RepositoryAccessor;
import com.sap.ds.env.repository.repositoryaccessor.RepositoryConstants;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryAccessor;
import com.sap.ds.env.repository.repositoryaccessor.databinders.AccessorInfo;
import com.sap.ds.env.repository.repositoryaccessor.gen.IGenericRepositoryAccessor;

/**
 * <code>UserWorkspaceRepositoryAccessorImpl</code> repository accessor for the local user workspace
 */
public class UserWorkspaceRepositoryAccessorImpl extends AbstractService implements RepositoryAccessor {
	private String accessorType = RepositoryConstants.ValidAccessorTypes.COMPONENT_ACCESSOR;
	/**
	 * Unlike the name, the key has no setter, so every AccessorInfo from this class carries the
	 * same key.
	 */
	private String accessorKey = "UW_RA";
	private String accessorName = "Local Repository";

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.RepositoryAccessor#getComponentRepositoryAccessor()
	 */
	public IComponentRepositoryAccessor getComponentRepositoryAccessor() {
		return new UserWorkspcaeComponentRepositoryAccessor();
	}

	/**
	 * This is not implemented as UserWorkspaceRepositoryAccessor is a component repository
	 * @return null
	 */
	public IGenericRepositoryAccessor getGenericRepositoryAccessor() {
		return null;
	}
	
	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.RepositoryAccessor#getAccessorinfo()
	 */
	public AccessorInfo getAccessorinfo() {
		// A new AccessorInfo is built on each call. One built before a call to setAccessorName
		// keeps the name it was given, while later ones carry the new name.
		return new AccessorInfo(accessorType, accessorKey, accessorName);
	}
	
	public void initialize() {
	}

	public void shutdown() {
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.env.repository.repositoryaccessor.RepositoryAccessor#getAccessorName()
	 */
	public String getAccessorName() {
		return accessorName;
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.env.repository.repositoryaccessor.RepositoryAccessor#setAccessorName(java.lang.String)
	 */
	public void setAccessorName(String accName) {
		// Only the display name changes, and null is stored without a check.
		accessorName = accName;
	}

}
