/*
 * Contract for the search back ends that SearchUtilFactory hands out: each method answers one
 * browse question (software components, models, vendors, DC prefixes, top-level folders,
 * checkouters, DC dependencies) for a given DiManager. Most lookups are driven by an
 * ISearchCriteria whose property map carries the filter values. Every method may fail with
 * DiException, though the store-backed implementation narrows some signatures, and implementations
 * in this package may answer with null or an empty array.
 */
package com.sap.ds.nwdi.sdic.impl.browse.util;

import com.sap.di.sdic.DiManager;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiVersionedResource;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DependencyInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo;
import com.sap.ds.env.repository.services.RepositoryModel;
import com.sap.ds.env.repository.services.SwComponent;
import com.sap.ds.nwdi.repository.browse.ISearchCriteria;

public interface ISearchUtil {

	/**
	 * source and offline select components by source state and archive state, which the
	 * store-backed implementation compares for exact equality.
	 */
	public SwComponent[] getSoftwareComponents(boolean source, boolean offline, DiManager manager) throws DiException;

	public SwComponent[] getSoftwareComponents(DiManager manager) throws DiException;

	public SwComponent getSofwareComponent(ISearchCriteria criteria, DiManager manager) throws DiException;

	public RepositoryModel[] getRepositoryModels(ISearchCriteria criteria, DiManager manager) throws DiException;

	public String[] getVendors(DiManager manager) throws DiException;

	public String[] getDcPrefixes(String swcVendor, DiManager manager) throws DiException;

	public RepositoryModel getRepositoryModel(ISearchCriteria criteria, DiManager manager) throws DiException;

	public ResourceInfo[] getTopLevelFolders(ISearchCriteria criteria, DiManager manager) throws DiException;

	public String[] getCheckouters(DiVersionedResource resource, DiManager manager) throws DiException;

	public DependencyInfo[] getDcDependencies(ISearchCriteria criteria, DiManager manager) throws DiException;
}
