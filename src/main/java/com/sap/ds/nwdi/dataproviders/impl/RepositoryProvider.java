/*
 * Exposes Development Infrastructure repository data to the monitoring layer. It lists checked-out
 * composition models for each software component, compares a local project's settings with the
 * repository's view, rewrites those settings on request, and reverts and deletes the activity of
 * an inconsistently checked-out model. Most queries fill a SearchCriteria with named criteria and
 * an InformationCriteria, then pass it with the shared _diManager to the NWDI server search util.
 * Query methods that find _diManager null return null or an empty array without querying. A
 * DiException goes to ExceptionMapper with the class logger, and a NamingException is wrapped in
 * NwdiGenericException.
 */
package com.sap.ds.nwdi.dataproviders.impl;

import com.sap.di.sdic.DiManager;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiActivity;
import com.sap.ds.core.exceptions.InvalidSettingsException;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.project.ProjectState;
import com.sap.ds.core.requests.ServiceRequest;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.service.AbstractService;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.repository.exceptions.NwdiAuthenticationFailure;
import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.env.repository.exceptions.NwdiNotAuthorisedException;
import com.sap.ds.env.repository.exceptions.NwdiServerDown;
import com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo;
import com.sap.ds.env.repository.services.Activity;
import com.sap.ds.env.repository.services.RepositoryModel;
import com.sap.ds.env.repository.services.SwComponent;
import com.sap.ds.localization.Messages;
import com.sap.ds.nwdi.DsNwdiConfiguration;
import com.sap.ds.nwdi.data.ComparisonData;
import com.sap.ds.nwdi.repository.browse.ISearchCriteria;
import com.sap.ds.nwdi.repository.browse.InformationCriteria;
import com.sap.ds.nwdi.sdic.exceptions.ExceptionMapper;
import com.sap.ds.nwdi.sdic.impl.DevInfManagerFactory;
import com.sap.ds.nwdi.sdic.impl.DsNwdiManagerFactoryImpl;
import com.sap.ds.nwdi.sdic.impl.browse.SearchCriteria;
import com.sap.ds.nwdi.sdic.impl.browse.util.ISearchUtil;
import com.sap.ds.nwdi.sdic.impl.browse.util.SearchUtilFactory;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;
import com.sap.ds.nwdi.sdic.impl.state.StateStoreManagerFactory;
import com.sap.ds.nwdi.sdic.impl.util.SdicHelper;
import com.sap.ds.nwdi.services.impl.RepositoryUtility;
import com.sap.tc.logging.Location;
import com.sap.vds.core.monitor.providers.IRepositoryDataProvider;
import com.sap.vds.core.monitor.providers.InspectionProvider;
import com.sap.vds.core.monitor.providers.Inspector;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

import java.security.Principal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.naming.NamingException;

/**
 * Repository data provider backed by the Development Infrastructure.
 */
public class RepositoryProvider extends AbstractService implements IRepositoryDataProvider {

  /**
   * One logger shared by all instances; it is passed to ExceptionMapper and used for the error
   * entries written before an NwdiGenericException is thrown.
   */
  private static RepositoryLogger repositoryLogger             =
    new RepositoryLogger(RepositoryProvider.class.getName());
  /**
   * Connection used by every repository query. It is set by the constructor that takes a manager,
   * or lazily by getCheckedOutModels; while it is null, the search methods skip the server
   * entirely.
   */
  private DiManager               _diManager                  = null;
  /**
   * Leaves _diManager null, so until getCheckedOutModels fills it, fetch and search methods return
   * null or empty arrays.
   */
  public RepositoryProvider() {

  }

  /**
   * Creates a repository provider instance with a valid di manager
   * 
   * @param diManager
   *          the instance of dimanager
   * @throws NwdiAuthenticationFailure
   *           when authentication against the server fails
   * @throws NwdiServerDown
   *           when the server is down
   * @throws NwdiGenericException
   *           generally fot developer infrastructure related exceptions
   */
  public RepositoryProvider(DiManager diManager) throws NwdiAuthenticationFailure, NwdiNotAuthorisedException,
      NwdiServerDown, NwdiGenericException {
    // A supplied manager is used as is; only when none is given is the monitoring manager looked
    // up.
    if (diManager != null) {
      _diManager = diManager;
    } else {
      try {
        _diManager = DevInfManagerFactory.getMonitoringDiManager();
      } catch (DiException e) {
        // If the mapper returns instead of throwing, construction completes with _diManager still
        // null.
        ExceptionMapper.mapExecptions(e, repositoryLogger);
      } catch (NamingException e) {
        // A failed naming lookup is wrapped in NwdiGenericException, located at this class.
        throw new NwdiGenericException(Location.getLocation(RepositoryProvider.class.getName()), e);
      }
    }

  }

  /**
   * @see com.sap.vds.core.monitor.providers.IRepositoryDataProvider#getCheckedOutModels()
   */
  public Map<String, RepositoryModel[]> getCheckedOutModels() throws NwdiAuthenticationFailure,
      NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {
    // A TreeMap keeps the entries sorted by the "vendor:name" key; vendor "v1" and component "SC1"
    // give the key "v1:SC1", which sorts ahead of "v2:SC0".
    TreeMap<String, RepositoryModel[]> result = new TreeMap<String, RepositoryModel[]>();
    try {
      // Lazy fetch, so an instance built with the no-arg constructor can still answer this query.
      if (_diManager == null)
        _diManager = DevInfManagerFactory.getMonitoringDiManager();
      SwComponent[] swComponents = getSourceStateSoftwareComponents();
      for (int i = 0; i < swComponents.length; i++) {
        RepositoryModel[] repositoryModels = getRepositoryModels(swComponents[i]);
        // Two components with the same vendor and name give the same key, and the later one
        // overwrites the earlier.
        result.put(swComponents[i].getVendor() + ":" + swComponents[i].getName(), repositoryModels);
      }

    } catch (DiException e) {
     // If the mapper returns, the map is returned with whatever components were added before the
     // failure.
     ExceptionMapper.mapExecptions(e, repositoryLogger);
    } catch (NamingException e) {
      throw new NwdiGenericException(Location.getLocation(RepositoryProvider.class.getName()), e);
    }
    return result;
  }

 
  /**
   * @see com.sap.vds.core.monitor.providers.IRepositoryDataProvider#listLocalAndDTRModelComparisons(Project,
   *      RepositoryModel, String)
   */
  public HashMap<String, ComparisonData> listLocalAndDTRModelComparisons(Project project,
      RepositoryModel repositoryModel, String user) throws NwdiGenericException {
    // A null project yields null rather than an empty map. repositoryModel must be non-null,
    // because getState reads a property from it.
    HashMap<String, ComparisonData> mapToreturn = new HashMap<String, ComparisonData>();
    if (project != null) {
      // The repository-side state is derived only from the CHECKEDOUT_EXCLUSIVELY property, so it
      // is either CHECKEDOUT_MODEL or SYNCED_MODEL.
      ProjectState state = getState(repositoryModel);
      Properties projectSettings = project.getProjectSettings();
      String projState = projectSettings.getProperty("state");     
      String isReadOnly = projectSettings.getProperty("read-only");
      ComparisonData readOnlyData = null;
      // Each ComparisonData pairs the local settings value first with the repository value second;
      // the "state" entry is always present.
      ComparisonData data1 = new ComparisonData(projState, state.toString());
      mapToreturn.put("state", data1);

      // Activity comparisons are added only for a checked-out model, and such a model must carry
      // an activity, or DS.ds_rep.1 is raised.
      if (ProjectState.CHECKEDOUT_MODEL.equals(state)) {
        if (repositoryModel.getActivity() == null) {
          throw new NwdiGenericException(Messages.getString("DS.ds_rep.1"));
        }
        ComparisonData activityIDData = new ComparisonData(projectSettings.getProperty("activity-id"),
            repositoryModel.getActivity().getId());
        mapToreturn.put("activity-id", activityIDData);
        ComparisonData activityNameData = new ComparisonData(projectSettings.getProperty("activity-name"),
            repositoryModel.getActivity().getName());
        mapToreturn.put("activity-name", activityNameData);
        // The expected read-only flag follows the state: "false" when checked out, "true"
        // otherwise. The local "read-only" setting is compared against it.
        readOnlyData = new ComparisonData(isReadOnly, "false");
      } else {
        readOnlyData = new ComparisonData(isReadOnly, "true");
      }
      mapToreturn.put("read-only", readOnlyData);
      return mapToreturn;
    }
    return null;

  }


  /**
   * Same comparison as the RepositoryModel variant, but the state comes as a string straight from
   * the ResourceInfo, and only the activity id is compared, not the name.
   */
  public HashMap<String, ComparisonData> listLocalAndDTRModelComparisons(Project project,
      ResourceInfo resourceInfo) throws NwdiGenericException {
    HashMap<String, ComparisonData> mapToreturn = new HashMap<String, ComparisonData>();
    if (project != null) {
      Properties projectSettings = project.getProjectSettings();
      String state = resourceInfo.getResourceState();
      String projState = projectSettings.getProperty("state");
      // An empty resource state while the project is locally "synced-model" is treated as
      // matching: state takes the local value, so the "state" entry compares equal. The resource
      // state must be non-null; when it is empty, the local state must be non-null too.
      if(state.equals("") && projState.equals("synced-model")){
          state = projState;
      }
      String isReadOnly = projectSettings.getProperty("read-only");
      ComparisonData readOnlyData = null;
      ComparisonData stateData = new ComparisonData(projState, state);
      mapToreturn.put("state", stateData);

      // The string form of CHECKEDOUT_MODEL is compared because this variant works with raw state
      // strings.
      if (ProjectState.CHECKEDOUT_MODEL.toString().equals(state)) {
        if (resourceInfo.getActivity() == null) {
          throw new NwdiGenericException(Messages.getString("DS.ds_rep.1"));
        }
        ComparisonData activityIDData = new ComparisonData(projectSettings.getProperty("activity-id"),
            resourceInfo.getActivity().getId());
        mapToreturn.put("activity-id", activityIDData);
        readOnlyData = new ComparisonData(isReadOnly, "false");
      } else {
        readOnlyData = new ComparisonData(isReadOnly, "true");
      }
      mapToreturn.put("read-only", readOnlyData);
      return mapToreturn;
    }
    return null;
  }


  /**
   * @see com.sap.vds.core.monitor.providers.IRepositoryDataProvider#forceUpdateProjectProperties(Project,
   *      RepositoryModel)
   */
  public Properties forceUpdateProjectProperties(Project project, RepositoryModel repositoryModel)throws NwdiGenericException,NwdiServerDown,NwdiAuthenticationFailure,NwdiNotAuthorisedException {
    // Set only on the invalid-argument path below; a successful update returns before it is used.
    String exceptionCause = null;
    if (project != null && repositoryModel != null) {
      try {
        // A settings write that is rejected with InvalidSettingsException becomes a logged
        // NwdiGenericException carrying the DS.ds_rep.2 message and the original cause.
        updateProjectSettings(project, repositoryModel);
      } catch (InvalidSettingsException e) {
        NwdiGenericException e1 = new NwdiGenericException(repositoryLogger.getLocation(), Messages.getString("DS.ds_rep.2"), e);
        Object parameters[] = { e1.getMessage() };
        repositoryLogger.simpleLogError(e1, "DS.ds_rep.000008", "NwdiGenericException occurred: Reason: {0}", parameters);
        throw e1;
      }
      // Returns the settings as the project now holds them, after the update has been written
      // back.
      return project.getProjectSettings();
    } else {
      exceptionCause = "Project not specified";
    }
    // Reached when the project or the model is null; the cause reads "Project not specified" even
    // when only the model is missing.
    NwdiGenericException e1 = new NwdiGenericException(repositoryLogger.getLocation(), exceptionCause);
    Object parameters[] = { exceptionCause };
    repositoryLogger.simpleLogError(e1, "DS.ds_rep.000008", "NwdiGenericException occurred: Reason: {0}", parameters);
    throw e1;
  }


  /**
   * ResourceInfo counterpart of the method above, with the same null handling, logging and
   * exception wrapping.
   */
  public Properties forceUpdateProjectProperties(Project project, ResourceInfo resourceInfo)throws NwdiGenericException,NwdiServerDown,NwdiAuthenticationFailure,NwdiNotAuthorisedException {
    String exceptionCause = null;
    if (project != null && resourceInfo != null) {
      try {
        updateProjectSettings(project, resourceInfo);
      } catch (InvalidSettingsException e) {
        NwdiGenericException e1 = new NwdiGenericException(repositoryLogger.getLocation(), Messages.getString("DS.ds_rep.2"), e);
        Object parameters[] = { e1.getMessage() };
        repositoryLogger.simpleLogError(e1, "DS.ds_rep.000008", "NwdiGenericException occurred: Reason: {0}", parameters);
        throw e1;
      }
      return project.getProjectSettings();
    } else {
      exceptionCause = "Project not specified";
    }
    NwdiGenericException e1 = new NwdiGenericException(repositoryLogger.getLocation(), exceptionCause);
    Object parameters[] = { exceptionCause };
    repositoryLogger.simpleLogError(e1, "DS.ds_rep.000008", "NwdiGenericException occurred: Reason: {0}", parameters);
    throw e1;
  }


  /**
   * Edits the project's own Properties object and then writes it back through setProjectSettings,
   * which may throw InvalidSettingsException. Activity keys are written only when an activity
   * exists, so older activity values stay in place otherwise.
   */
  private void updateProjectSettings(Project project, RepositoryModel repositoryModel) throws InvalidSettingsException {
    Properties projectProps = project.getProjectSettings();
    Activity activity = repositoryModel.getActivity();

    ProjectState state = getState(repositoryModel);
    if (activity != null) {
      // A null description is stored as an empty string because Properties refuses null values;
      // the activity id and name are stored unguarded, so they must be non-null.
      projectProps.setProperty("activity-description", (activity.getDescription() == null) ? "" : activity
          .getDescription());
      projectProps.setProperty("activity-id", activity.getId());
      projectProps.setProperty("activity-name", activity.getName());
    }
    // State and read-only are always written; read-only is "false" only for CHECKEDOUT_MODEL.
    projectProps.setProperty("state", state.toString());
    if (ProjectState.CHECKEDOUT_MODEL.equals(state)) {
      projectProps.setProperty("read-only", "false");
    } else {
      projectProps.setProperty("read-only", "true");
    }
    project.setProjectSettings(projectProps);
  }

  /**
   * Same update as the RepositoryModel variant, but the resource state string is stored as is, so
   * it must be non-null for Properties to accept it.
   */
  private void updateProjectSettings(Project project, ResourceInfo resourceInfo)
      throws InvalidSettingsException {
    Properties projectProps = project.getProjectSettings();
    Activity activity = resourceInfo.getActivity();

    String state = resourceInfo.getResourceState();
    if (activity != null) {
      projectProps.setProperty("activity-description", (activity.getDescription() == null) ? "" : activity
          .getDescription());
      projectProps.setProperty("activity-id", activity.getId());
      projectProps.setProperty("activity-name", activity.getName());
    }
    projectProps.setProperty("state", state);
    if (ProjectState.CHECKEDOUT_MODEL.toString().equals(state)) {
      projectProps.setProperty("read-only", "false");
    } else {
      projectProps.setProperty("read-only", "true");
    }
    project.setProjectSettings(projectProps);
  }


  /**
   * @see com.sap.vds.core.monitor.providers.IRepositoryDataProvider#fetchReposiotryModel(Project,
   *      String)
   */
  public RepositoryModel fetchReposiotryModel(Project project, String user)throws NwdiAuthenticationFailure,NwdiNotAuthorisedException,NwdiServerDown,NwdiGenericException {
    // The model is located by the software component name and vendor and by the development
    // component name and vendor held in the project settings.
    if (project != null) {
      String scName = project.getProjectSettings().getProperty("sc-name");
      String scVendor = project.getProjectSettings().getProperty("sc-vendor");
      String dcName = project.getProjectSettings().getProperty("dc-name");
      String dcVendor = project.getProjectSettings().getProperty("vendor");
      if (_diManager != null) {
        ISearchUtil searchUtil = SearchUtilFactory.getSearchUtil(SearchUtilFactory.NWDI_SERVER_SEACRH_UTIL);
        ISearchCriteria searchCriteria = new SearchCriteria(_diManager);
        searchCriteria.setCriteria("scname", scName);
        searchCriteria.setCriteria("scvendor", scVendor);
        searchCriteria.setCriteria("name", dcName);
        searchCriteria.setCriteria("vendor", dcVendor);
        // Both checked-out criteria are set to "true", and the information requested includes
        // activity details for the given user and client info.
        searchCriteria.setCriteria("is-checked-out", Boolean.TRUE.toString());
        searchCriteria.setCriteria("is-checked-out-from-other-client", Boolean.TRUE.toString());
        InformationCriteria informationCriteria = new InformationCriteria();
        informationCriteria.needDcType(true);
        informationCriteria.needCheckedoutStatus(true);
        informationCriteria.needActivityDetails(true);
        informationCriteria.setUserForActivity(user);
        informationCriteria.needActivityCheck(true);
        informationCriteria.needClientInfo(true);
        searchCriteria.setInformationCriteria(informationCriteria);
        searchCriteria.setInformationCriteria(informationCriteria);
        try {                   
          // If the search raises DiException and the mapper returns, control falls through to
          // return null.
          return searchUtil.getRepositoryModel(searchCriteria, _diManager);
          
        } catch (DiException e) {
          ExceptionMapper.mapExecptions(e, repositoryLogger);
        }
      }
    }
    return null;
  }

  /**
   * The resource name is the name of the first sub-project whose nature matches the project's,
   * ignoring case. If none matches, it stays null and is still passed as the resourceName
   * criterion. subProject must be non-null when project is non-null.
   */
  public ResourceInfo[] fetchResourceInfo(Project project, Project[] subProject)throws NwdiAuthenticationFailure,NwdiNotAuthorisedException,NwdiServerDown,NwdiGenericException {
      String resName = null;
      if (project != null) {
          for(Project subProj : subProject){
              if(subProj.getProjectNature().equalsIgnoreCase(project.getProjectNature())){
                  resName = subProj.getName();
                  break;
              }
          }
      }
   
      if (project != null) {
          // Same component lookup keys as fetchReposiotryModel, but only DC type and checked-out
          // status are requested.
          String scName = project.getProjectSettings().getProperty("sc-name");
          String scVendor = project.getProjectSettings().getProperty("sc-vendor");
          String dcName = project.getProjectSettings().getProperty("dc-name");
          String dcVendor = project.getProjectSettings().getProperty("vendor");
          if (_diManager != null) {
            ISearchUtil searchUtil = SearchUtilFactory.getSearchUtil(SearchUtilFactory.NWDI_SERVER_SEACRH_UTIL);
            ISearchCriteria searchCriteria = new SearchCriteria(_diManager);
            searchCriteria.setCriteria("scname", scName);
            searchCriteria.setCriteria("scvendor", scVendor);
            searchCriteria.setCriteria("name", dcName);
            searchCriteria.setCriteria("vendor", dcVendor);
            searchCriteria.setCriteria("resourceName", resName);
            InformationCriteria informationCriteria = new InformationCriteria();
            informationCriteria.needDcType(true);
            informationCriteria.needCheckedoutStatus(true);
           
            searchCriteria.setInformationCriteria(informationCriteria);
            
            try {
              // Returns the top-level folders that match the criteria; on a mapped DiException,
              // control falls through to null.
              return searchUtil.getTopLevelFolders(searchCriteria, _diManager);
            } catch (DiException e) {
              ExceptionMapper.mapExecptions(e, repositoryLogger);
            }
          }
        }
        return null;
  }

  /**
   * Defaults to SYNCED_MODEL and switches only when CHECKEDOUT_EXCLUSIVELY equals "true", ignoring
   * case. The property must be present, or equalsIgnoreCase is called on null.
   */
  private ProjectState getState(RepositoryModel repositoryModel) {
    ProjectState state = ProjectState.SYNCED_MODEL;
    if (repositoryModel.getProperty(RepositoryModel.CHECKEDOUT_EXCLUSIVELY).equalsIgnoreCase("true")) {
      state = ProjectState.CHECKEDOUT_MODEL;
    }
    return state;
  }
  /**
   * Reads the properties held by the NWDI configuration of the factory singleton, not any
   * per-instance state.
   */
  public Properties getConfiguration() { 
    DsNwdiConfiguration dsNwdiConfiguration = DsNwdiManagerFactoryImpl.getInstance().getDsNwdiConfiguration();
    return dsNwdiConfiguration.getProperties();
  }

  /**
   * Initialization and shutdown have no work to do; the connection is obtained in the constructor
   * or lazily.
   */
  public void initialize() {
  };

  public void shutdown() {
  };


  /**
   * Returns the list of Software Components in Development state
   */
  public SwComponent[] getSourceStateSoftwareComponents() throws DiException {
    // Results from the search util are passed through RepositoryUtility.applyFilter before being
    // returned. Without a manager the result is an empty array, so getCheckedOutModels then adds
    // no entries.
    if (_diManager != null) {
      ISearchUtil searchUtil = SearchUtilFactory.getSearchUtil(SearchUtilFactory.NWDI_SERVER_SEACRH_UTIL);
      SwComponent[] swComponents = searchUtil.getSoftwareComponents(true, false, _diManager);
      return RepositoryUtility.applyFilter(swComponents);
    }
    return new SwComponent[0];

  }

  /**
   * Returns list of development comps in given software component
   * 
   * @param swComponent
   */
  public RepositoryModel[] getRepositoryModels(SwComponent swComponent) throws DiException {
    // Restricts the search to composition models of the given component and sets the name
    // criterion to an empty string; unlike getRepositoryModel, no DC vendor is set. A null
    // component gives an empty array.
    if (_diManager != null) {
      if (swComponent != null) {
        ISearchUtil searchUtil = SearchUtilFactory.getSearchUtil(SearchUtilFactory.NWDI_SERVER_SEACRH_UTIL);
        ISearchCriteria searchCriteria = new SearchCriteria(_diManager);
        searchCriteria.setCriteria("scname", swComponent.getName());
        searchCriteria.setCriteria("scvendor", swComponent.getVendor());
        searchCriteria.setCriteria("name", "");
        searchCriteria.setCriteria("dcType", ModelType.COMPOSITION.getType());
        InformationCriteria informationCriteria = new InformationCriteria();
        // The DC type is not requested because the dcType criterion already fixes it; checked-out
        // status and client info are what callers read.
        informationCriteria.needDcType(false);
        informationCriteria.needCheckedoutStatus(true);
        informationCriteria.needClientInfo(true);
        searchCriteria.setInformationCriteria(informationCriteria);
        return searchUtil.getRepositoryModels(searchCriteria, _diManager);
      }
    }
    return new RepositoryModel[0];

  }

  /**
   * @param scName
   * @param scVendor
   * @param dcName
   * @param dcVendor
   */
  public RepositoryModel getModelInfo(String scName, String scVendor, String dcName, String dcVendor) throws NwdiGenericException {
    try {
      // Delegates to the private search; a DiException is mapped and, if the mapper returns, null
      // is the result.
      return getRepositoryModel(scName, scVendor, dcName, dcVendor);
    } catch (DiException e) {
      ExceptionMapper.mapExecptions(e, repositoryLogger);
      return null;
    }
  }

  /**
   * The model counts as checked out from another client unless the current server's cluster id is
   * non-null and equals the model's checkouter cluster id. Ids "c1" and "c1" give false; "c1" and
   * "c2" give true, as does a missing current id.
   */
  public boolean isCheckedOutFromOtherClient(RepositoryModel model) {
    String _currentServerID =
        ((IDevelopmentServerRuntimeExtension) DevelopmentServer.getInstance().getRuntime())
            .getRuntimeProperties().getProperty("com.sap.ds.core.vds.clusterid");
    String checkOuterServerID = model.getProperty(RepositoryModel.CHECKOUTER_CLUSTERID);
    if (_currentServerID != null && _currentServerID.equals(checkOuterServerID)) {
      return false;
    }
    return true;
  }

  /**
   * Single-model form of getRepositoryModels: it also fixes the DC name and vendor and returns one
   * composition model, or null when there is no manager.
   */
  private RepositoryModel getRepositoryModel(String scName, String scVendor, String devCompName, String vendor)
      throws DiException {
    if (_diManager != null) {
      ISearchUtil searchUtil = SearchUtilFactory.getSearchUtil(SearchUtilFactory.NWDI_SERVER_SEACRH_UTIL);
      ISearchCriteria searchCriteria = new SearchCriteria(_diManager);
      searchCriteria.setCriteria("scname", scName);
      searchCriteria.setCriteria("scvendor", scVendor);
      searchCriteria.setCriteria("name", devCompName);
      searchCriteria.setCriteria("vendor", vendor);
      searchCriteria.setCriteria("dcType", ModelType.COMPOSITION.getType());
      InformationCriteria informationCriteria = new InformationCriteria();
      informationCriteria.needDcType(false);
      informationCriteria.needCheckedoutStatus(true);
      informationCriteria.needClientInfo(true);
      searchCriteria.setInformationCriteria(informationCriteria);
      return searchUtil.getRepositoryModel(searchCriteria, _diManager);
    }
    return null;
  }

  /**
   * Returns the repository models from the local state store
   * 
   * @param userName
   */
  public RepositoryModel[] getLocalStateStoreContent(final String userName) {
    // The state-store manager must also implement InspectionProvider; the inspector collects its
    // content as an attachment.
    InspectionProvider inspectionProvider = (InspectionProvider)StateStoreManagerFactory.getStateStoreManager();    
    Inspector inspector = new Inspector();    
    // the local state store is the one of the user of the current request
    ServiceRequest request = ServiceRequestBinder.getCurrentRequest();
    // Temporarily binds a request whose principal carries userName, so the inspection sees that
    // user's store. The finally block restores the previous request even if inspect throws.
    ServiceRequestBinder.bindRequestToThread(new ServiceRequest(null, null, new Principal() {
      public String getName() {
        return userName;
      }
    }));
    try {
      inspectionProvider.inspect(inspector);
    } finally {
      ServiceRequestBinder.bindRequestToThread(request);
    }
    // The first element of the attachment that is an ArrayList is taken as the model list. It must
    // hold RepositoryModel objects for toArray to succeed; when no such list exists, the result is
    // an empty array.
    Object attachement = inspector.getAttachment();
    ArrayList models = new ArrayList();
    if(attachement != null && attachement instanceof ArrayList){
        ArrayList list = (ArrayList)attachement;
        for(int i=0; i< list.size();i++){
            if(list.get(i) instanceof ArrayList){
                models  = (ArrayList) list.get(i);
                break;
            }
        }      
    }  
    return (RepositoryModel[]) models.toArray(new RepositoryModel[0]);
  }
  
  /**
   * This method will take in the incorrectly checked out repository model, revert the checkout and then delete the activity.
   * @param repositoryModel
   * @throws NwdiAuthenticationFailure
   * @throws NwdiNotAuthorisedException
   * @throws NwdiServerDown
   * @throws NwdiGenericException
   */
  public void correctInconsistentCheckedOutModel(RepositoryModel repositoryModel)throws NwdiAuthenticationFailure,NwdiNotAuthorisedException,NwdiServerDown,NwdiGenericException {
      // The model must have an activity with its component name and vendor set; the DI activity is
      // looked up by the activity id.
      SdicHelper sdicHelper = new SdicHelper(_diManager);
      Activity activity = repositoryModel.getActivity();
      String scName = activity.getScName();
      String scVendor = activity.getScVendor();
      String activityName = activity.getId();
      try {
          DiActivity diActivity = sdicHelper.getActivity(activityName, scName, scVendor);              
          // The checkout is reverted before the activity is deleted; any DiException from lookup,
          // uncheckout or delete is mapped, and the later steps are skipped.
          diActivity.uncheckout();               
          diActivity.delete();               
        } catch (DiException e) {
          ExceptionMapper.mapExecptions(e, repositoryLogger);         
        }
  }

  /**
   * This method will take in the incorrectly checked out resource Info and then delete the activities.
   * @param resourceInfo
   * @throws NwdiAuthenticationFailure
   * @throws NwdiNotAuthorisedException
   * @throws NwdiServerDown
   * @throws NwdiGenericException
   */
  public void correctInconsistentCheckedOutModel(ResourceInfo resourceInfo)throws NwdiAuthenticationFailure,NwdiNotAuthorisedException,NwdiServerDown,NwdiGenericException {
      // Same revert-then-delete sequence as the RepositoryModel variant, but the DI activity is
      // looked up by the activity's name instead of its id.
      SdicHelper sdicHelper = new SdicHelper(_diManager);
      Activity activity = resourceInfo.getActivity();
      String scName = activity.getScName();
      String scVendor = activity.getScVendor();
      String activityName = activity.getName();
      try {
          DiActivity diActivity = sdicHelper.getActivity(activityName, scName, scVendor);              
          diActivity.uncheckout();               
          diActivity.delete();               
        } catch (DiException e) {
          ExceptionMapper.mapExecptions(e, repositoryLogger);         
        }
  }

  /**
   * Returns the content of the global state store, or null if none is found
   */
  public Map getGlobalStateStoreContent() {
    // No user is bound here, so the inspection runs under whatever request is current on the
    // thread. The first Map found in the attachment is returned; otherwise the result is null.
    InspectionProvider inspectionProvider = (InspectionProvider)StateStoreManagerFactory.getStateStoreManager();    
    Inspector inspector = new Inspector();    
    inspectionProvider.inspect(inspector);    
    Object attachement = inspector.getAttachment();  
    Map global = null;
    if(attachement != null && attachement instanceof ArrayList){
        ArrayList list = (ArrayList)attachement;
        for(int i=0; i< list.size();i++){
            if(list.get(i) instanceof Map){
                global  = (Map) list.get(i);
                break;
            }
        }      
    }    
    return global;
  }

  /**
   * Checks if nwdi server is available or not
   */
  public boolean isNwdiServerAvailable() {
      // Availability means a non-null monitoring manager can be obtained. The manager is not kept
      // in _diManager, and any DiException or naming failure reports false.
      try {
          DiManager diManager = DevInfManagerFactory.getMonitoringDiManager();
          if(diManager == null) {
              return false;
          } else {
              return true;
          }
      } catch (DiException e) {          
          return false;
      } catch (NamingException e) {
          return false;
      }
      
      }

  /**
   * Fixed key under which this service is registered.
   */
  public String getRegistrationKey() {
    return "RepositoryProvider";
  }

}
