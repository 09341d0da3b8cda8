package com.sap.ds.env.repository.repositoryaccessor.comp;

import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.SCInfo;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericBrowseException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericRepositoryException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.InvalidOperationException;

import java.util.Map;

/**
 * Queries checked-out components at three scopes: one development component, one software
 * component, or everything. The maps are raw types, so this interface fixes neither key nor value
 * types and callers must cast what they read.
 */
public interface IComponentRepositoryMonitor {

	/**
	 * Get checked out components within a development component.
	 *
	 * @param dc
	 *            development component
	 * @return Map of checked out components within a development component
	 * @throws GenericRepositoryException
	 * @throws GenericBrowseException
	 * @throws InvalidOperationException
	 */
	Map getCheckedOutComponents(DCInfo dc) throws GenericRepositoryException, GenericBrowseException, InvalidOperationException;

	/**
	 * Get checked out components within a software component.
	 *
	 * @param swc
	 *            software component
	 * @return Map of checked out components within a software component
	 * @throws GenericRepositoryException
	 * @throws GenericBrowseException
	 * @throws InvalidOperationException
	 */
	Map getCheckedOutComponents(SCInfo swc) throws GenericRepositoryException, GenericBrowseException, InvalidOperationException;

	/**
	 * Get All checked out components.
	 *
	 * @return Map of checked out components
	 * @throws GenericRepositoryException
	 * @throws GenericBrowseException
	 * @throws InvalidOperationException
	 */
	Map getCheckedOutComponents() throws GenericRepositoryException, GenericBrowseException, InvalidOperationException;

}
