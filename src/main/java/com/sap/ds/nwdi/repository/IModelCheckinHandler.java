package com.sap.ds.nwdi.repository;

import com.sap.ds.core.persistency.IPersistent;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.env.repository.exceptions.ActivationFailedException;
import com.sap.ds.env.repository.exceptions.NwdiAuthenticationFailure;
import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.env.repository.exceptions.NwdiNotAuthorisedException;
import com.sap.ds.env.repository.exceptions.NwdiServerDown;
import com.sap.ds.env.repository.repositoryaccessor.databinders.PublicPartInfo;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.DcDefFileAlreadyCheckedOutException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.ResourceAlreadyExistsException;
import com.sap.ds.env.repository.services.Dependency;

/**
 * Checks the changes of one model or resource into the NWDI: the changed,
 * new and deleted resources go into an activity, which is then checked in
 * and activated.
 * 
 */
public interface IModelCheckinHandler {

	/**
	 * Compares the local resources with the resources of the activity.
	 * 
	 * @param persistent
	 *            the local model
	 * @param files
	 *            the local files
	 */
	public void compareWithActivityResources(IPersistent persistent, VirtualFile[] files)
			throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException;

	/**
	 * Adds the new resources to the activity.
	 */
	public void createResources() throws NwdiGenericException, NwdiNotAuthorisedException, NwdiServerDown,
			NwdiAuthenticationFailure, ResourceAlreadyExistsException;

	/**
	 * Puts the changed resources into the activity.
	 */
	public void updateResources()
			throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException;

	/**
	 * Puts the deletion of the removed resources into the activity.
	 */
	public void deleteResources()
			throws NwdiGenericException, NwdiAuthenticationFailure, NwdiServerDown, NwdiNotAuthorisedException;

	/**
	 * Sets a custom property of the development component.
	 * 
	 * @param name
	 *            the name of the property
	 * @param value
	 *            the value of the property
	 */
	public void updateCustomProperty(String name, String value)
			throws NwdiGenericException, DcDefFileAlreadyCheckedOutException;

	/**
	 * Creates a public part in the development component.
	 * 
	 * @param publicPartInfo
	 *            the public part
	 */
	public void createPublicPart(PublicPartInfo publicPartInfo) throws NwdiGenericException;

	/**
	 * Changes the dependencies of the development component.
	 * 
	 * @param dependencies
	 *            the new dependencies
	 */
	public void modifyDependencies(Dependency[] dependencies) throws NwdiServerDown, NwdiAuthenticationFailure,
			NwdiNotAuthorisedException, NwdiGenericException, DcDefFileAlreadyCheckedOutException;

	/**
	 * Removes dependencies from the development component.
	 * 
	 * @param dependencies
	 *            the dependencies to remove
	 */
	public void removeDependenciesFromRepository(Dependency[] dependencies) throws NwdiServerDown,
			NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiGenericException,
			DcDefFileAlreadyCheckedOutException;

	/**
	 * Removes the resources that did not change from the activity.
	 */
	public void uncheckoutUnchangedFiles()
			throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException;

	/**
	 * Sets the localization property of the development component.
	 */
	public void setLocalizationProperty() throws NwdiGenericException, DcDefFileAlreadyCheckedOutException;

	/**
	 * Reverts the check-out of the DC definition file.
	 */
	public void unCheckoutDcdef() throws NwdiGenericException;

	/**
	 * Checks the activity in.
	 */
	public void submitActivity()
			throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException;

	/**
	 * Resolves the collisions of the check-in.
	 * 
	 * @param acceptActiveVersion
	 *            <code>true</code> to keep the active version
	 */
	public void handleCollisions(boolean acceptActiveVersion)
			throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException;

	/**
	 * Activates the checked-in activity.
	 */
	public void activate() throws ActivationFailedException, NwdiGenericException;
}
