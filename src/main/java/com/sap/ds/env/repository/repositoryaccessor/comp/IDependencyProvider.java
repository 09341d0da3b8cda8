package com.sap.ds.env.repository.repositoryaccessor.comp;

import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.DependencyException;
import com.sap.ds.env.repository.services.Dependency;

/**
 * To be implemented by all of the classes which want to use DS as a dependency store.
 */
public interface IDependencyProvider {

	/**
	 * Fixed key string for locating a dependency provider. Registration and lookup must use the
	 * same value, so changing it affects both sides.
	 */
	String DEFAULT_SERVICE_KEY = "DependencyProvider";
	/**
	 * Adds the given dependencies to a development component.
	 *
	 * @param referenceObjArr
	 *            Array of reference object using which dependency has to be registerd.
	 * @param dcInfo
	 *            development component
	 */
	void addDependency(Dependency[] referenceObjArr, DCInfo dcInfo) throws DependencyException;

	/**
	 * Adds the given dependency to a development component.
	 *
	 * @param referenceObj
	 *            reference object using which dependency has to be registerd.
	 * @param dcInfo
	 *            development component
	 *
	 */
	void addDependency(Dependency referenceObj, DCInfo dcInfo) throws DependencyException;

	/**
	 * Delete the dependency.
	 *
	 * @param referenceObj
	 * @param dcInfo
	 *            development component
	 */
	void removeDependency(Dependency referenceObj, DCInfo dcInfo) throws DependencyException;

	/**
	 * Delete all dependencies of a development component.
	 *
	 * @param dcInfo
	 *            development component
	 */
	void removeAllDependencies(DCInfo dcInfo) throws DependencyException;

	/**
	 * Gets the dependencies of the given development component.
	 *
	 * @param dcInfo
	 *            DC for which the list of dependend dcs needs to be returned
	 * @return Dependency[]
	 */
	Dependency[] getDependencies(DCInfo dcInfo) throws DependencyException;

	/**
	 * Clear the dependency cache.
	 */
	void clearDependencyCache(DCInfo dcInfo) throws DependencyException;
}
