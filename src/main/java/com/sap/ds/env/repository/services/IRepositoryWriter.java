package com.sap.ds.env.repository.services;

import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.project.Project;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.process.IAsyncProcessCallBack;
import com.sap.ds.env.process.exceptions.RegistrationFailed;
import com.sap.ds.env.repository.exceptions.ActivationFailedException;
import com.sap.ds.env.repository.exceptions.CheckInCollisionException;
import com.sap.ds.env.repository.exceptions.DCAlreadyCheckedOut;
import com.sap.ds.env.repository.exceptions.InvalidDCNameException;
import com.sap.ds.env.repository.exceptions.NameAlreadyExists;
import com.sap.ds.env.repository.exceptions.NwdiAuthenticationFailure;
import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.env.repository.exceptions.NwdiModelCheckedoutException;
import com.sap.ds.env.repository.exceptions.NwdiNotAuthorisedException;
import com.sap.ds.env.repository.exceptions.NwdiNotChekedoutException;
import com.sap.ds.env.repository.exceptions.NwdiNotSyncedException;
import com.sap.ds.env.repository.exceptions.NwdiServerDown;
import com.sap.ds.env.repository.exceptions.PackageNameReservationFailed;
import com.sap.ds.env.repository.exceptions.TransformationFailedException;

import java.util.Properties;

/**
 * The IRepositoryWriter interface must be implemented in a service to be registered in the DSServiceManager. All services for
 * write accesses to the source repository should be provided through this service, like checking out and checking in src
 * content like the sources of a DC, switching activities etc.
 * 
 * When getting a repository writer from DSServiceManager, please don't forget to release it afterwards!
 * 
 */
public interface IRepositoryWriter {

    /**
     * Interface constants are implicitly static and final. Changing this string changes the key
     * for every caller that refers to the constant, but not for callers that spell the literal
     * themselves.
     */
    public static final String DEFAULT_SERVICE_KEY = "RepositoryWriter";

    /**
     * Imports a DC with the given DCInfo details into the source repository. If the DC does not exist, create it.
     * 
     * @param the
     *            repository model that described the DC to import.
     * @return a properties instance caontaining error and warning information.
     * @throws PackageNameReservationFailed
     * @throws NameAlreadyExists
     * @throws NwdiNotAuthorisedException
     * @throws NwdiAuthenticationFailure
     * @throws NwdiServerDown
     * @throws NwdiGenericException
     * @throws InvalidDCNameException
     */
    public Properties create(RepositoryModel dcInfo) throws PackageNameReservationFailed, NameAlreadyExists,
            NwdiNotAuthorisedException, NwdiAuthenticationFailure, NwdiServerDown, NwdiGenericException,
            InvalidDCNameException;

    /**
     * Performs a check-in of the activity. The Properties instance returned must contain all the status messages that are
     * necessary for this repositroy service implementation. The message codes thta should be returned are: MSG_INFO_KEY and
     * MSG_WARN_KEY.
     * 
     * @param the
     *            activity to check in.
     * @return the messages as a Properties instance.
     */
    public Properties checkIn(Activity activity);

    /**
     * Performs a check-in of the activity belonging to the given project. The Properties instance returned must contain all the
     * status messages that are necessary for this repositroy service implementation. The message codes that should be returned
     * are: MSG_INFO_KEY and MSG_WARN_KEY.
     * 
     * @param the
     *            project to check in, containing a valid reference to an activity.
     * @return the messages as a Properties instance.
     * @throws ActivationFailedException
     * @throws CheckInCollisionException
     * @throws TransformationFailedException
     * @throws NwdiNotAuthorisedException
     * @throws PackageNameReservationFailed
     * @throws NwdiAuthenticationFailure
     * @throws NwdiServerDown
     * @throws NwdiGenericException
     */
    public Properties checkIn(Project project) throws ActivationFailedException, CheckInCollisionException,
            TransformationFailedException, NwdiNotAuthorisedException, PackageNameReservationFailed,
            NwdiAuthenticationFailure, NwdiServerDown, NwdiGenericException;

    /*
     * This method registers a callback with the new checkin service in the repository
     */

    public String checkInAsyncronous(Project project, IAsyncProcessCallBack callBack) throws RegistrationFailed,
            NwdiGenericException;

    /**
     * Perfoms a checkout of the given DC. The Properties instance returned must contain all the status messages that are
     * necessary for this repositroy service implementation. The message codes that should be returned are: MSG_INFO_KEY and
     * MSG_WARN_KEY.
     * 
     * @param the
     *            repositorymodel instance describing the DC to check out
     * @param type
     *            the type of the model that needs to be checkedout.
     * @return the messages as a Properties instance.
     * @throws DCAlreadyCheckedOut
     * @throws TransformationFailedException
     * @throws NwdiNotAuthorisedException
     * @throws NwdiAuthenticationFailure
     * @throws NwdiServerDown
     * @throws NwdiGenericException
     * @throws TransformationFailedException
     */
    public Properties checkout(RepositoryModel dcInfo, ModelType type) throws DCAlreadyCheckedOut,
            TransformationFailedException, NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown,
            NwdiGenericException, TransformationFailedException;

    /**
     * Performs a synchronization with the given DC and sources from the source repository. The Properties instance returned
     * must contain all the status messages that are necessary for this repositroy service implementation. The message codes that
     * should be returned are: MSG_INFO_KEY and MSG_WARN_KEY.
     * 
     * @param the
     *            repository model instance describing the DC to check out
     * @param type
     *            the type of the model that needs to be checkedout.
     * @return the messages as a Properties instance.
     * @throws NwdiAuthenticationFailure
     * @throws NwdiNotAuthorisedException
     * @throws NwdiServerDown
     * @throws NwdiGenericException
     * @throws TransformationFailedException
     */
    public Properties sync(RepositoryModel dcInfo, ModelType type) throws NwdiAuthenticationFailure, NwdiNotAuthorisedException,
            NwdiServerDown, NwdiGenericException, TransformationFailedException;

    /**
     * Perform a checkout for a specific DC with respect to project properties.
     * 
     * @param the
     *            project containing the necessary project settings.
     * @param the
     *            repository model that should be checked out.
     * @param type
     *            the type of the model that needs to be checkedout.
     * @return a properties instance containing error or warning information.
     * @throws DCAlreadyCheckedOut
     * @throws TransformationFailedException
     * @throws NwdiAuthenticationFailure
     * @throws NwdiNotAuthorisedException
     * @throws NwdiServerDown
     * @throws NwdiGenericException
     * @throws TransformationFailedException
     */
    public Properties checkout(Project project, RepositoryModel dcInfo, ModelType type) throws DCAlreadyCheckedOut,
            TransformationFailedException, NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown,
            NwdiGenericException, TransformationFailedException;

    /**
     * Perform a synchronization for a specific DC with respect to project properties.
     * 
     * @param the
     *            project containing the necessary project settings.
     * @param the
     *            repository model that should be checked out.
     * @param type
     *            the type of the model that needs to be checkedout.
     * 
     * @return a properties instance containing error or warning information.
     * @throws NwdiAuthenticationFailure
     * @throws NwdiNotAuthorisedException
     * @throws NwdiServerDown
     * @throws NwdiGenericException
     * @throws TransformationFailedException
     */
    public Properties sync(Project project, RepositoryModel dcInfo, ModelType type) throws NwdiAuthenticationFailure,
            NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException, TransformationFailedException;

    /**
     * Deletes the given project from the workspace and the source repository.
     * 
     * @param the
     *            project to delete. This method must take care of deleting the DC and/or its Eclipse project resources
     *            properly.
     * @return a properties instance containing error or warning information.
     * @throws NwdiAuthenticationFailure
     * @throws NwdiNotAuthorisedException
     * @throws NwdiServerDown
     * @throws NwdiGenericException
     */
    public Properties delete(Project project) throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown,
            NwdiGenericException;

    /**
     * Reverts the given project in the source repository. Cancels all changes and sets the according DC to out-of-date.
     * 
     * @param the
     *            project to revert. This method must take care of deleting the DC and/or its Eclipse project resources properly.
     * @return a properties instance containing error or warning information.
     * @throws TransformationFailedException
     * @throws NwdiAuthenticationFailure
     * @throws NwdiNotAuthorisedException
     * @throws NwdiServerDown
     * @throws NwdiGenericException
     */
    public Properties revert(Project project) throws TransformationFailedException, NwdiAuthenticationFailure,
            NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException;

    /**
     * Reverts the given activity in the source repository. Cancels all changes and sets all DCs that were locked for this
     * activity back to uninitialized.
     * 
     * @param the
     *            activity to revert.
     * @return a properties instance containing error or warning information.
     * @throws TransformationFailedException
     * @throws NwdiAuthenticationFailure
     * @throws NwdiNotAuthorisedException
     * @throws NwdiServerDown
     * @throws NwdiGenericException
     */
    public Properties revert(Activity activity) throws TransformationFailedException, NwdiAuthenticationFailure,
            NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException;

    /**
     * Reverts the given activity. This method does not invoke any Eclipse commands but forces the revertForcible() on
     * the activity that is returned by getActivity().
     * 
     * @param the
     *            activity to revert.
     * @throws NwdiAuthenticationFailure
     * @throws NwdiNotAuthorisedException
     * @throws NwdiServerDown
     * @throws NwdiGenericException
     */
    public void forceRevert(Activity activity) throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown,
            NwdiGenericException;

    /**
     * Activates the given activity in the source repository.
     * 
     * @param the
     *            activity to activate.
     * @throws ActivationFailedException
     * @throws NwdiGenericException
     */
    public long activate(Activity activity) throws ActivationFailedException, NwdiGenericException;

    /**
     * Perform a synchronization for a specific DC to a specifi c version.
     * 
     * @param the
     *            repository model containing the necessary information for synchronising
     * @param type
     *            the type of the model to sync to.
     * @return a properties instance containing error or warning information.
     * @throws NwdiAuthenticationFailure
     * @throws NwdiNotAuthorisedException
     * @throws NwdiServerDown
     * @throws NwdiGenericException
     * @throws TransformationFailedException
     * @throws NwdiModelCheckedoutException
     */
    public Properties syncToVersion(RepositoryModel dcInfo, ModelType type) throws NwdiAuthenticationFailure,
            NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException, TransformationFailedException,
            NwdiModelCheckedoutException;

    /**
     * Perform a synchronization for a specific DC to a specifi c version with respect to project properties.
     * 
     * @param the
     *            project containing the necessary project settings.
     * @param the
     *            repository model that should be checked out.
     * @param type
     *            the type of the model to sync to.
     * @return a properties instance containing error or warning information.
     * @throws NwdiAuthenticationFailure
     * @throws NwdiNotAuthorisedException
     * @throws NwdiServerDown
     * @throws NwdiGenericException
     * @throws TransformationFailedException
     * @throws NwdiModelCheckedoutException
     */
    public Properties syncToVersion(Project project, RepositoryModel dcInfo, ModelType type) throws NwdiAuthenticationFailure,
            NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException, TransformationFailedException,
            NwdiModelCheckedoutException;

    /**
     * @param dtrModelName
     * @param repositorymodel
     *            instance
     * @return Properties
     * @throws NwdiNotChekedoutException
     * @throws PersistencyException
     */
    public Properties copyModelToDTRModel(String dtrModelName, RepositoryModel dcInfo) throws NwdiNotChekedoutException,
            PersistencyException;

    /**
     * Generates the model in local file system along with parts source checked out in the local filesystem.
     * 
     * @param the
     *            repository model to be copied
     * @param the
     *            path where the repository model is to be copied
     * @return a properties instance containing error or warning information.
     * @throws PersistencyException
     *             , NwdiNotSyncedException
     */
    public Properties copy(RepositoryModel dcInfo, String targetLocation) throws PersistencyException, NwdiNotSyncedException;

}
