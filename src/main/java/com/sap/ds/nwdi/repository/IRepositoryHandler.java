package com.sap.ds.nwdi.repository;

import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.persistency.PersistencyType;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.env.repository.exceptions.ActivationFailedException;
import com.sap.ds.env.repository.exceptions.DCAlreadyCheckedOut;
import com.sap.ds.env.repository.exceptions.NameAlreadyExists;
import com.sap.ds.env.repository.exceptions.NwdiAuthenticationFailure;
import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.env.repository.exceptions.NwdiNotAuthorisedException;
import com.sap.ds.env.repository.exceptions.NwdiServerDown;
import com.sap.ds.env.repository.exceptions.PackageNameReservationFailed;
import com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo;
import com.sap.ds.env.repository.services.Activity;
import com.sap.ds.env.repository.services.RepositoryModel;

import java.util.Properties;

/**
 * Works on the NWDI repository for one user: creates development components,
 * checks them out, syncs and reverts them, and handles activities.
 * 
 */
public interface IRepositoryHandler {

	/**
	 * Creates the development component of the given model in the repository.
	 * 
	 * @param repositoryModel
	 *            the model
	 */
	public void create(RepositoryModel repositoryModel) throws NameAlreadyExists, PackageNameReservationFailed,
			NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException;

	/**
	 * Checks the given model out for editing and syncs it to the destination
	 * path.
	 * 
	 * @param repositoryModel
	 *            the model
	 * @param persistencyType
	 *            the persistency of the destination
	 * @param destinationPath
	 *            the destination path
	 * @param project
	 *            the project of the model
	 */
	public void checkout(RepositoryModel repositoryModel, PersistencyType persistencyType, String destinationPath,
			Project project) throws NwdiGenericException, NwdiServerDown, PersistencyException, DCAlreadyCheckedOut,
			NwdiAuthenticationFailure, NwdiNotAuthorisedException;

	/**
	 * Syncs the given model to the destination path.
	 * 
	 * @param repositoryModel
	 *            the model
	 * @param persistencyType
	 *            the persistency of the destination
	 * @param destinationPath
	 *            the destination path
	 * @param project
	 *            the project of the model
	 */
	public void sync(RepositoryModel repositoryModel, PersistencyType persistencyType, String destinationPath,
			Project project) throws NwdiGenericException, PersistencyException, NwdiAuthenticationFailure,
			NwdiNotAuthorisedException, NwdiServerDown;

	/**
	 * Syncs the given model to the destination path again.
	 * 
	 * @param repositoryModel
	 *            the model
	 * @param persistencyType
	 *            the persistency of the destination
	 * @param destinationPath
	 *            the destination path
	 */
	public void resync(RepositoryModel repositoryModel, PersistencyType persistencyType, String destinationPath)
			throws NwdiGenericException, PersistencyException, NwdiAuthenticationFailure, NwdiNotAuthorisedException,
			NwdiServerDown;

	/**
	 * Syncs the given version of the model to the destination path.
	 * 
	 * @param repositoryModel
	 *            the model
	 * @param version
	 *            the version
	 * @param persistencyType
	 *            the persistency of the destination
	 * @param destinationPath
	 *            the destination path
	 * @param project
	 *            the project of the model
	 */
	public void syncToVersion(RepositoryModel repositoryModel, String version, PersistencyType persistencyType,
			String destinationPath, Project project) throws PersistencyException, NwdiAuthenticationFailure,
			NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException;

	/**
	 * Reverts the check-out of the given model.
	 * 
	 * @param repositoryModel
	 *            the model
	 */
	public void revert(RepositoryModel repositoryModel)
			throws NwdiGenericException, NwdiServerDown, NwdiAuthenticationFailure, NwdiNotAuthorisedException;

	/**
	 * Reverts the given activity and deletes it.
	 * 
	 * @param activity
	 *            the activity
	 */
	public void revert(Activity activity)
			throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException;

	/**
	 * Creates the given activity in the repository.
	 * 
	 * @param activity
	 *            the activity
	 * @return the created activity
	 */
	public Activity createActivity(Activity activity)
			throws NwdiNotAuthorisedException, NwdiAuthenticationFailure, NwdiServerDown, NwdiGenericException;

	/**
	 * Returns the activity with the given id.
	 * 
	 * @param activityId
	 *            the id of the activity
	 * @return the activity
	 */
	public Activity getActivity(String activityId)
			throws NwdiNotAuthorisedException, NwdiAuthenticationFailure, NwdiServerDown, NwdiGenericException;

	/**
	 * Activates the given activity.
	 * 
	 * @param activity
	 *            the activity
	 * @return the id of the activation request
	 */
	public long activate(Activity activity) throws ActivationFailedException;

	/**
	 * Returns a check-in handler for the given model.
	 * 
	 * @param repositoryModel
	 *            the model
	 * @param activity
	 *            the activity to check in with
	 * @return the check-in handler
	 */
	public IModelCheckinHandler getModelCheckinHandler(RepositoryModel repositoryModel, Activity activity);

	/**
	 * Returns a check-in handler for the given resource.
	 * 
	 * @param resourceInfo
	 *            the resource
	 * @param sourceActivity
	 *            the activity the resource comes from
	 * @param targetActivity
	 *            the activity to check in with
	 * @param resourceProvider
	 *            the provider of the NWDI objects of the check-in
	 * @return the check-in handler
	 */
	public IModelCheckinHandler getResourceCheckinHandler(ResourceInfo resourceInfo, Activity sourceActivity,
			Activity targetActivity, IResourceProvider resourceProvider);

	/**
	 * Copies the settings of a project to the copy of the project.
	 * 
	 * @param sourceProject
	 *            the project
	 * @param destinationProject
	 *            the copy
	 * @param workspace
	 *            the workspace of the copy
	 * @return the settings of the copy
	 */
	public Properties copy(Project sourceProject, Project destinationProject, IWorkSpace workspace)
			throws PersistencyException;

	/**
	 * Copies the settings of a DTR project to the local copy of a project.
	 * 
	 * @param sourceProject
	 *            the local project
	 * @param destinationDTRProject
	 *            the DTR project
	 * @param workspace
	 *            the workspace of the copy
	 * @return the settings of the copy
	 */
	public Properties copyToDTR(Project sourceProject, Project destinationDTRProject, IWorkSpace workspace)
			throws PersistencyException;
}
