package com.sap.ds.env.repository.services;

import com.sap.ds.env.process.IAsyncProcessCallBack;
import com.sap.ds.env.process.exceptions.RegistrationFailed;
import com.sap.ds.env.repository.exceptions.ActivationRequestNotFound;
import com.sap.ds.env.repository.exceptions.NwdiAuthenticationFailure;
import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.env.repository.exceptions.NwdiNotAuthorisedException;
import com.sap.ds.env.repository.exceptions.NwdiNotChekedoutException;
import com.sap.ds.env.repository.exceptions.NwdiServerDown;
import com.sap.ds.env.repository.exceptions.RepositoryModelNotActive;
import com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo;

import java.util.Properties;

/**
 * The IRepositoryBrowser interface must be implemented by any repository browsing service to be registered to the system. The
 * implementation must provide names of software components, names of vendors and packages etc.
 * 
 */
public interface IRepositoryBrowser {

  /**
   * The default service name for registration
   */
  public static final String DEFAULT_SERVICE_KEY = "RepositoryBrowser";

  /**
   * Interface constants are implicitly static and final. Anything that looks up or compares
   * against this key depends on this exact string.
   */
  public static final String ACTIVITY_DESCRIPTION = "activity-description";

  /**
   * Return list of activities for NWDI client by providing NWDI credentials.
   * 
   * @param userName
   * @param password
   * @param nwdiURL
   * @return list of newly instantiated Activity
   */
  public Activity[] getUserActivities(String userName, String password, String nwdiURL);

  /**
   * provides a list of DCs involved in activity
   * 
   * @param activityId id of the Activity
   * @return array of RepositoryModel
   */
  public RepositoryModel[] getModelsFromActivity(String activityId);

  /**
   * Reutrns a list of all software components
   * 
   * @param isExternal Specifies if external software components are included. If this parameter is set to <code>true</code>,
   *            also external sw components are returned.
   * @param loadDCs Specifies if the DCs inside the software components are returned. If this parameter is set to false, DCs are
   *            not returned.
   * 
   * @return array of SwComponent
   * @throws NwdiGenericException
   * @throws NwdiServerDown
   * @throws NwdiAuthenticationFailure
   * @throws NwdiNotAuthorisedException
   */
  public SwComponent[] getSwComponents(boolean isExternal, boolean loadDCs) throws NwdiGenericException, NwdiServerDown,
      NwdiAuthenticationFailure, NwdiNotAuthorisedException;

  /**
   * Returns the information of a specific SW-Component
   * 
   * @param swName Name of the software component
   * @param swVendor Vendor of the software component
   * @return SwComponent instance describing the requested software component.
   */
  public SwComponent getSwComponent(String swName, String swVendor) throws NwdiGenericException;

  /**
   * Returns a fresh list of all software components. Any information that might be cached in the client must be refreshed from
   * the server. The default return value might be depending on the server settings but would mainly be a list of active
   * software components. Also DCs should be returned as they may be changed.
   * 
   * @param isExternal Specifies if external software components are included. If this parameter is set to <code>true</code>,
   *            also external sw components are returned.
   * @param loadDCs Specifies if the DCs inside the software components are returned. If this parameter is set to false, DCs are
   *            not returned.
   * 
   * @return array of SwComponent
   * @throws NwdiGenericException
   * @throws NwdiServerDown
   * @throws NwdiAuthenticationFailure
   * @throws NwdiNotAuthorisedException
   */
  public SwComponent[] refreshSwComponents(boolean isExternal, boolean loadDCs) throws NwdiGenericException, NwdiServerDown,
      NwdiAuthenticationFailure, NwdiNotAuthorisedException;

  /**
   * Returns a Properties instance containing the default project properties
   * 
   * @return Properties instance containing the necessary project properties which will be part of the JavaProject within the
   *         Eclipse workbench.
   */
  public Properties getDefaultSettings();

  /**
   * Returns the vendors from NWDI
   * 
   * @return String array of vendor names
   * @throws NwdiAuthenticationFailure
   * @throws NwdiNotAuthorisedException
   * @throws NwdiServerDown
   * @throws NwdiGenericException
   */
  public String[] getVendors() throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException;

  /**
   * Reloads the vendors from the repository
   * 
   * @return String array of vendor names
   * @throws NwdiAuthenticationFailure
   * @throws NwdiNotAuthorisedException
   * @throws NwdiServerDown
   * @throws NwdiGenericException
   */
  public String[] refreshVendors() throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown,
      NwdiGenericException;

  /**
   * Returns the list of top level packages from NWDI for given vendor
   * 
   * @param vendor The name of vendor for which the packages are to be listed
   * @return String array of package names
   * @throws NwdiAuthenticationFailure
   * @throws NwdiNotAuthorisedException
   * @throws NwdiServerDown
   * @throws NwdiGenericException
   */
  public String[] getModelPrefixes(String vendor) throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown,
      NwdiGenericException;

  /**
   * Reloads list of packages from the repository
   * 
   * @param vendor
   * @return String array of package names
   * @throws NwdiAuthenticationFailure
   * @throws NwdiNotAuthorisedException
   * @throws NwdiServerDown
   * @throws NwdiGenericException
   */
  public String[] refreshModelPrefixes(String vendor) throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown,
      NwdiGenericException;

  /**
   * Returns the list of DCs from the repository
   * 
   * @param softwarecomponent
   * @param scvendor
   * @param dcPrefix
   * @param vendor
   * @param filter
   * @return RepositoryModel array
   * @throws NwdiAuthenticationFailure
   * @throws NwdiNotAuthorisedException
   * @throws NwdiServerDown
   * @throws NwdiGenericException
   */
  public RepositoryModel[] getModels(String softwarecomponent, String scvendor, String dcPrefix, String vendor, String filter)
      throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException;

  /**
   * Reloads the list of DCs from the repository
   * 
   * @param softwarecomponent
   * @param vendor
   * @param prefix
   * @param filter
   * @return RepositoryModel array
   * @throws NwdiAuthenticationFailure
   * @throws NwdiNotAuthorisedException
   * @throws NwdiServerDown
   * @throws NwdiGenericException
   */
  public RepositoryModel[] refreshModels(String softwarecomponent, String vendor, String prefix, String filter)
      throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException;

  /**
   * Returns a specific Model from the repository.
   * 
   * @param softwarecomponent
   * @param vendor
   * @param prefix
   * @param name
   * @return RepositoryModel instance
   * @throws NwdiAuthenticationFailure
   * @throws NwdiNotAuthorisedException
   * @throws NwdiServerDown
   * @throws NwdiGenericException
   */
  public RepositoryModel getModel(String softwarecomponent, String vendor, String prefix, String name)
      throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException;

  /**
   * Refreshes a specific Model from the repository.
   * 
   * @param softwarecomponent
   * @param vendor
   * @param prefix
   * @param name
   * @return RepositoryModel instance
   * @throws NwdiAuthenticationFailure
   * @throws NwdiNotAuthorisedException
   * @throws NwdiServerDown
   * @throws NwdiGenericException
   */
  public RepositoryModel refreshModel(String softwarecomponent, String vendor, String prefix, String name)
      throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException;

  /**
   * Reloads list of package versions existing in repository for given Model
   * 
   * @param dcInfo RepositoryModel instance
   * @return RepositoryModel array
   * @throws NwdiAuthenticationFailure
   * @throws NwdiNotAuthorisedException
   * @throws NwdiServerDown
   * @throws NwdiGenericException
   */
  public RepositoryModel[] getVersionHistory(RepositoryModel dcInfo) throws NwdiAuthenticationFailure, NwdiNotAuthorisedException,
      NwdiServerDown, NwdiGenericException;

  /**
   * Checks whether the given RepositoryModel instance is checked out from another client.
   * 
   * @param dcInfo A repository model instance.
   * @return true if it is checked out from another client, otherwise false.
   * @throws NwdiAuthenticationFailure Returned if an authentication error appears during getting the information, such as
   *             invalid credentials.
   * @throws NwdiNotAuthorisedException Returned if the user is not authorized for the NWDI server.
   * @throws NwdiServerDown Returned if the NWDI server is down or no connection could be established for any reason.
   * @throws NwdiGenericException Returned if other NWDI related errors appear during getting the information.
   */
  public boolean isCheckedoutFromOtherClient(RepositoryModel dcInfo) throws NwdiAuthenticationFailure, NwdiNotAuthorisedException,
      NwdiServerDown, NwdiGenericException;

  /**
   * Checks whether checked out from other client and other related properties
   * 
   * @param dcInfo RepositoryModel instance
   * @return Properties with information if DC is checked out at all, by which user and from which client
   * @throws NwdiAuthenticationFailure
   * @throws NwdiNotAuthorisedException
   * @throws NwdiServerDown
   * @throws NwdiGenericException
   * @throws NwdiNotChekedoutException
   */
  public Properties getCheckoutFromClientDetails(RepositoryModel dcInfo) throws NwdiAuthenticationFailure,
      NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException, NwdiNotChekedoutException;

  /**
   * Gets the details if a DC is checked out at all, by which user and from which client.
   * 
   * @param dcInfo A repository model instance.
   * @return RepositoryModel instance that represents the details.
   * @throws NwdiAuthenticationFailure Returned if an authentication error appears during getting the information, such as
   *             invalid credentials.
   * @throws NwdiNotAuthorisedException Returned if the user is not authorized for the NWDI server.
   * @throws NwdiServerDown Returned if the NWDI server is down or no connection could be established for any reason.
   * @throws NwdiGenericException Returned if other NWDI related errors appear during getting the information.
   * @throws NwdiNotChekedoutException Returned if the the RepositoryModel is not checked out.
   */
  public RepositoryModel getCheckoutFromClientDetailsExt(RepositoryModel dcInfo) throws NwdiAuthenticationFailure,
      NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException, NwdiNotChekedoutException;

  /**
   * Method to get the project properties that do not exists for a project with a given Id
   * 
   * @param projectName
   * @param activityId
   * @return Properties containing properties(key, value pair) that do not exists in the Eclipse project's .project file
   * @throws NwdiGenericException
   * @throws NwdiServerDown
   * @throws NwdiAuthenticationFailure
   * @throws NwdiNotAuthorisedException
   */
  public Properties forceUpdateProjectProperties(String projectName, String activityId) throws NwdiGenericException,
      NwdiServerDown, NwdiAuthenticationFailure, NwdiNotAuthorisedException;

  /**
   * Method that returns the relative paths of the models <code>checkedoutByUser</code> checked out from repository
   * 
   * @param userName
   * @param swName
   * @param swVendor
   * @param dcPrefix
   * @param dcVendor
   * @return String array of relativePath of the models
   * @throws NwdiGenericException
   * @throws NwdiServerDown
   * @throws NwdiAuthenticationFailure
   * @throws NwdiNotAuthorisedException
   */
  public String[] getAllModelsCheckedOutByUser(String userName, String swName, String swVendor, String dcPrefix, String dcVendor)
      throws NwdiGenericException, NwdiServerDown, NwdiAuthenticationFailure, NwdiNotAuthorisedException;

  /**
   * Method to get the top level folder values(key, value) for a repository model
   * 
   * @param swName
   * @param swVendor
   * @param dcPrefix
   * @param dcName
   * @return ResourceInfo array which contains the top level folder values(name, path) of the model
   * @throws NwdiAuthenticationFailure
   * @throws NwdiNotAuthorisedException
   * @throws NwdiServerDown
   * @throws NwdiGenericException
   */
  public ResourceInfo[] getTopLevelFolders(String swName, String swVendor, String dcPrefix, String dcName)
      throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException;

  /**
   * Method to get the top level folder and its children for a repository model
   * 
   * @param swName
   * @param swVendor
   * @param dcPrefix
   * @param dcName
   * @param folderName(ie, "src" or "res" or "nat")
   * @return ResourceInfo array whcih contains all files(name, path) under each folder(src, res and others), name passed as
   *         argument to this method
   * @throws NwdiAuthenticationFailure
   * @throws NwdiNotAuthorisedException
   * @throws NwdiServerDown
   * @throws NwdiGenericException
   */
  public ResourceInfo[] getTopLevelFolder(String swName, String swVendor, String dcPrefix, String dcName, String folderName)
      throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException;

  /**
   * Method that returns the details of the activation requests
   * 
   * @return ActivationDetails of the activation requests
   * @throws ActivationRequestNotFound
   * @throws NwdiGenericException
   */
  public ActivationDetails[] getActivationDetails() throws ActivationRequestNotFound, NwdiGenericException;

  /**
   * Method that gets the activation detailsa for ALL currently registered activation requests
   * 
   * @throws NwdiGenericException
   */
  public ActivationDetails[] getActivationDetails(String[] requestIDList) throws NwdiGenericException;

  /**
   * Method that registers a callback
   * 
   * @param callback
   * @return ActivationDetails of the activation request
   * @throws RegistrationFailed
   * @throws ActivationRequestNotFound
   * @throws NwdiGenericException
   */
  public ActivationDetails getActivationDetails(IAsyncProcessCallBack callback) throws RegistrationFailed,
      ActivationRequestNotFound, NwdiGenericException;

  /**
   * Method to get refreshed Details of the activation requests
   * 
   * @return ActivationDetails of the activation requests
   * @throws ActivationRequestNotFound
   * @throws NwdiGenericException
   */
  public ActivationDetails[] refreshActivationDetails() throws ActivationRequestNotFound, NwdiGenericException;

  /**
   * Method to get a refreshed set of Details of a activation request
   * 
   * @throws NwdiGenericException
   */
  public ActivationDetails[] refreshActivationDetails(String[] requestIds) throws NwdiGenericException;

  /**
   * Method that returns the details of a activation request
   * 
   * @param activationID
   * @return ActivationDetails of the activation request
   * @throws ActivationRequestNotFound
   * @throws NwdiGenericException
   */
  public ActivationDetails getActivationDetails(String activationID) throws ActivationRequestNotFound, NwdiGenericException;

  /**
   * Method that registers a callback
   * 
   * @param activationID
   * @param callback
   * @return ActivationDetails of the activation request
   * @throws RegistrationFailed
   * @throws ActivationRequestNotFound
   * @throws NwdiGenericException
   */
  public ActivationDetails getActivationDetails(String activationID, IAsyncProcessCallBack callback) throws RegistrationFailed,
      ActivationRequestNotFound, NwdiGenericException;

  /**
   * Method to get a refreshed Details of a activation request
   * 
   * @param activationID
   * @return ActivationDetails of the activation request
   * @throws ActivationRequestNotFound
   * @throws NwdiGenericException
   */
  public ActivationDetails refreshActivationDetails(String activationID) throws ActivationRequestNotFound, NwdiGenericException;

  /**
   * method to get activation details for the latest activation request for a particular repository model
   * 
   * @param repModel
   * @return ActivationDetails of the latest activation request for the repository mode
   * @throws RepositoryModelNotActive
   * @throws NwdiGenericException
   */
  public ActivationDetails getActivationDetails(RepositoryModel repModel) throws RepositoryModelNotActive, NwdiGenericException;

  /**
   * Method that removes an activation request from the md list
   * 
   * @param activationID
   * @throws ActivationRequestNotFound
   */
  public void removeActivationFromMonitorList(String activationID) throws ActivationRequestNotFound;

  /**
   * Unlike removeActivationFromMonitorList, this declares no checked exception. Implementations
   * therefore cannot report an empty list or unknown entries through ActivationRequestNotFound.
   */
  public void removeAllFromMonitoringList();

  /**
   * The returned IDs have the type taken by getActivationDetails(String[]) and
   * refreshActivationDetails(String[]). A bare null passed to getActivationDetails does not
   * compile, because the String, String[], RepositoryModel and IAsyncProcessCallBack overloads all
   * accept it. Cast the null to pick one.
   */
  public String[] getActivationIDs();
}
