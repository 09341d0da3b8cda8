/*
 * Keeps repository model state, software components, vendor prefixes and activation details in
 * maps that StatePersistenceHandler reads and writes. Three stores exist: a global store under the
 * fixed Nwdi root with one file per software component, keyed by model name and DC vendor; a local
 * store of synced model keys in the calling user's workspace; and a user store of activation
 * details in that same workspace folder. Each public method reads the whole map for a store,
 * changes it in memory and writes the whole map back. Local and user paths come from the principal
 * of the current service request, and without one their reads return null and their writes are
 * skipped.
 */
package com.sap.ds.nwdi.sdic.impl.state;

import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.requests.ServiceRequest;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.core.workspace.IWorkspaceDataArea;
import com.sap.ds.env.repository.services.ActivationDetails;
import com.sap.ds.env.repository.services.RepositoryModel;
import com.sap.ds.env.repository.services.SwComponent;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;
import com.sap.ds.nwdi.sdic.impl.state.persistence.StatePersistenceHandler;
import com.sap.ds.nwdi.sdic.impl.state.persistence.entities.PersistentModelObject;
import com.sap.ds.nwdi.sdic.impl.state.persistence.entities.PersistentSWComponent;
import com.sap.vds.core.monitor.providers.InspectionProvider;
import com.sap.vds.core.monitor.providers.Inspector;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.TreeMap;

public class StateStoreManager
  implements IStateStoreManager, InspectionProvider
{
  /**
   * Store selectors compared with equals in readFromStore, writeToStore and getFileName; any other
   * value reads null, writes nothing and yields an empty file name.
   */
  private static final String GLOBAL_STORE = "global";
  private static final String LOCAL_STORE = "local";
  private static final String USER_STORE = "user";
  /**
   * Used as the global root itself and also as a subfolder created under the user's local
   * workspace data area.
   */
  private static final String STATE_STORE_ROOT = "Nwdi";
  /**
   * Global model files are named vendor_name plus this suffix, so vendor v and component sc give
   * v_sc.modelstate.
   */
  private static final String MODEL_FILE_EXT = ".modelstate";
  private static final String SYNCED_MODELS_FILE = "syncedmodels";
  /**
   * Passed as a whole file name under the global root, not appended to anything.
   */
  private static final String SC_FILE_EXT = ".softwareComponents";
  private static final String VENDOR_PREFIX_FILE = ".vendorPrefixes";
  private static final String ACTIVATION_REQUESTS_FILE = "activationRequests";

  private static final RepositoryLogger logger = new RepositoryLogger(StateStoreManager.class.getName());

  /**
   * One handler serves every store and every call on this instance.
   */
  private StatePersistenceHandler modelStatePersistenceHandler = new StatePersistenceHandler();

  public StateStoreManager()
  {
  }

  /**
   * Sets SYNCED from local store membership first, then merges any global entry. SYNCED stays
   * unset when the local store cannot be read, for example without a principal.
   */
  public RepositoryModel getModelState(RepositoryModel model)
  {
    logger.simpleEnter("getModelState", null);
    
    // Both stores key entries as "name:dcVendor", built by getKey.
    HashMap localmodels = readFromStore(model.getScName(),model.getScVendor(), LOCAL_STORE);
    if(localmodels != null)
    {
    	if(localmodels.containsKey(getKey(model)))
    	{
    		model.setProperty(RepositoryModel.SYNCED,Boolean.toString(true));
    	}
        else
        {
        	model.setProperty(RepositoryModel.SYNCED,Boolean.toString(false));
        }
    }
    	
    HashMap models = readFromStore(model.getScName(),model.getScVendor(), GLOBAL_STORE);
    if (models != null)
    {
      if (models.containsKey(getKey(model)))
      {
        PersistentModelObject pmo = (PersistentModelObject)models.get(getKey(model));
        // The merge result replaces the local reference, so callers must use the returned model
        // rather than the argument.
        model = pmo.getRepositoryModel(model);
      }
    }
    logger.simpleExit("getModelState", null);
    return model;
  }

  public RepositoryModel[] getModelsState(RepositoryModel[] models)
  {
    logger.simpleEnter("getModelsState", null);

    // A null or empty array is returned unchanged without touching any store.
    if ((models != null) && (models.length > 0))
    {

    	logger.simpleDebugT("From global store", null);
      // Only the first model's component and vendor choose the file, so all models are expected to
      // belong to that one software component.
      HashMap storemap = readFromStore(models[0].getScName(), models[0].getScVendor(), GLOBAL_STORE);
      if (storemap != null)
      {
        for (int i = 0; i < models.length; i++)
        {
          if (storemap.containsKey(getKey(models[i])))
          {
            PersistentModelObject pmo = (PersistentModelObject)storemap.get(getKey(models[i]));
            // Entries are replaced in place, so the caller's array is changed as well as returned.
            models[i] = pmo.getRepositoryModel(models[i]);
          }
        }
      }
      // The local pass runs after the global merge so that SYNCED is set on the objects now held
      // in the array.
      logger.simpleDebugT("From local store", null);
      storemap = readFromStore(models[0].getScName(), models[0].getScVendor(), LOCAL_STORE);
      if (storemap != null)
      {
          for (int i = 0; i < models.length; i++)
          {
            if (storemap.containsKey(getKey(models[i])))
            {
            	models[i].setProperty(RepositoryModel.SYNCED,Boolean.toString(true));
            }
            else
            {
            	models[i].setProperty(RepositoryModel.SYNCED,Boolean.toString(false));
            }
          }
      }
    }
    logger.simpleExit("getModelsState", null);
    return models;
  }

  /**
   * @return array of activation details
   */
  public ActivationDetails[] getActivationDetails()
  {
    logger.simpleEnter("getActivationDetails", null);
    // Get the map of activation details
    HashMap activations = readFromStore("", "", USER_STORE);
    // With no principal or no file the map is empty, so an empty array is returned rather than
    // null.
    if (activations == null) activations = new HashMap();
    // Order follows HashMap iteration, not creation order or timestamp.
    ActivationDetails[] details = (ActivationDetails[])(ActivationDetails[])activations.values().toArray(new ActivationDetails[activations.size()]);
    logger.simpleExit("getActivationDetails", null);
    return details;
  }

  public String[] getActivationRequestIDs()
  {
    logger.simpleEnter("getActivationDetails", null);
    // Get the map of activation details
    HashMap activations = readFromStore("", "", USER_STORE);
    if (activations == null) activations = new HashMap();
    String[] activationids;
    // Keys are the activation IDs under which updateActivationDetails stored each entry; an empty
    // map yields an empty array.
    if(activations.size()<=0)
    {
    	activationids = new String[0];
    }
    else
    {
      activationids = (String[])(String[])activations.keySet().toArray(new String[activations.size()]);
    }	
    logger.simpleExit("getActivationDetails", null);
    return activationids;
  }

  public ActivationDetails getActivationDetails(String activationid)
  {
    HashMap activations = readFromStore("", "", USER_STORE);
    if (activations == null) activations = new HashMap();
    // Null when the ID is unknown or the user store cannot be read.
    ActivationDetails details = (ActivationDetails)activations.get(activationid);
    logger.simpleExit("getActivationDetails", null);
    return details;
  }

  public void updateActivationDetails(ActivationDetails details)
  {
    // Get the map of activation details
    HashMap activations = readFromStore("", "", USER_STORE);
    if (activations == null) activations = new HashMap();
    // Lookup is by activation ID, so one ID holds at most one entry.
    ActivationDetails actDetails = (ActivationDetails)activations.get(details.getActivationID());

    // For an existing entry only status and log URL are copied over, and only when either differs;
    // other fields of details are ignored and nothing is written when both match. Both values must
    // be non-null here because equals is called on them.
    if (actDetails != null)
    {
      String currStatus = details.getStatus();
      String currLogUrl = details.getLogUrl();

      if ( (!currStatus.equals(actDetails.getStatus())) || (!currLogUrl.equals(actDetails.getLogUrl())))
      {
        actDetails.setStatus(currStatus);
        actDetails.setLogUrl(currLogUrl);
        actDetails.setLastChangedTimeStamp(System.currentTimeMillis());
        activations.put(actDetails.getActivationID(), actDetails);
        writeToStore(activations, "", "", USER_STORE);
      }
    }
    else
    {
      // A new ID stores the passed object itself, stamped with the current time.
      details.setLastChangedTimeStamp(System.currentTimeMillis());
      activations.put(details.getActivationID(), details);
      writeToStore(activations, "", "", USER_STORE);
    }
  }

  public boolean removeActivationDetailsFromStore(String activationid)
  {
    HashMap activations = readFromStore("", "", USER_STORE);
    if (activations == null) activations = new HashMap();
    // Returns false both for an unknown ID and when no user store path exists.
    if (activations.containsKey(activationid))
    {
      activations.remove(activationid);
      writeToStore(activations, "", "", USER_STORE);
      return true;
    }
    return false;
  }

  /**
   * Synchronized on this instance. SYNCED and NOT_SYNCED go to the local store; every other state
   * goes to the global file of the model's software component.
   */
  public synchronized void changeState(RepositoryModel model, ModelState state)
  {
    logger.simpleEnter("changeState", null);
    if (isGlobalStore(state))
    {
      logger.simpleDebugT("updating state " + state.getState() + " for model " + model.getName() + " in global store", null);
      HashMap models = modelStatePersistenceHandler.readMap(getGlobalStateStoreRootPath(), getFileName(model.getScName(),model.getScVendor(), GLOBAL_STORE));

      if (models == null)
      {
        models = new HashMap();
      }
      // An existing entry delegates the transition to PersistentModelObject.changeState and is
      // always written back.
      if (models.containsKey(getKey(model)))
      {
        PersistentModelObject pm = (PersistentModelObject)models.get(getKey(model));
        pm.changeState(state, model);
        writeToStore(models, model.getScName(),model.getScVendor(), GLOBAL_STORE);
      }
      else
      {
        // An unknown model is added only for CHECKEDOUT_EXCLUSIVELY, with the state applied, or
        // CHECKEDIN, created from the model without a state call; any other state for an unknown
        // model writes nothing.
        if (state.getState().equals(ModelState.CHECKEDOUT_EXCLUSIVELY.getState()))
        {
          PersistentModelObject pm = new PersistentModelObject(model);
          pm.changeState(state, model);
          models.put(pm.getKey(), pm);
          writeToStore(models,model.getScName(),model.getScVendor(), GLOBAL_STORE);
        }
        if (state.getState().equals(ModelState.CHECKEDIN.getState()))
        {
          PersistentModelObject pm = new PersistentModelObject(model);
          models.put(pm.getKey(), pm);
          writeToStore(models,model.getScName(),model.getScVendor(), GLOBAL_STORE);
        }
      }
    }
    else if (isLocalStore(state))
    {
      logger.simpleDebugT("updating state " + state.getState() + " for model " + model.getName() + " in local store", null);
      HashMap models = modelStatePersistenceHandler.readMap(getLocalStateStoreRootPath(), getFileName(model.getScName(),model.getScVendor(), LOCAL_STORE));
      if (models == null)
      {
        models = new HashMap();
      }
      // The local map is used as a set of keys with null values: SYNCED adds the key, NOT_SYNCED
      // removes it.
      if (state.getState().equals(ModelState.SYNCED.getState()))
        models.put(getKey(model), null);
      else if (state.getState().equals(ModelState.NOT_SYNCED.getState()))
      {
        if (models.containsKey(getKey(model))) {
          models.remove(getKey(model));
        }
      }
      // Written on every call, even when the key set did not change.
      writeToStore(models,model.getScName(),model.getScVendor(), LOCAL_STORE);
    }
    logger.simpleExit("changeState", null);
  }

  public synchronized void changeState(RepositoryModel[] models, ModelState state)
  {
    if (models == null) {
      return;
    }
    // Each model is handled separately, so n models cost n reads and n writes; re-entering the
    // synchronized method is allowed because the lock is already held.
    for (int i = 0; i < models.length; i++)
      changeState(models[i], state);
  }

  public synchronized void updateStateStore(RepositoryModel[] models)
  {
    logger.simpleEnter("updateStateStore", null);
    // Adds global entries only for models not yet stored and leaves existing entries and their
    // state untouched; all models are taken to share models[0]'s component.
    if ((models != null) && (models.length > 0))
    {
      HashMap temp = readFromStore(models[0].getScName(),models[0].getScVendor(), GLOBAL_STORE);
      if (temp == null)
      {
        temp = new HashMap();
      }
      boolean isDirty = false;
      for (int i = 0; i < models.length; i++)
      {
        if (!temp.containsKey(getKey(models[i])))
        {
          isDirty = true;
          PersistentModelObject pm = new PersistentModelObject(models[i]);
          temp.put(pm.getKey(), pm);
        }
      }
      // The file is rewritten only when at least one entry was added.
      if (isDirty)
      {
        writeToStore(temp,models[0].getScName(),models[0].getScVendor(), GLOBAL_STORE);
      }
    }
    logger.simpleExit("updateStateStore", null);
  }

  public RepositoryModel[] getModels(String scName, String scVendor)
  {
    logger.simpleEnter("getModels", null);
    // Stays null when the component's global file is missing, so callers must handle null rather
    // than an empty array.
    RepositoryModel[] models = null;
    PersistentModelObject[] pms = new PersistentModelObject[0];
    HashMap temp = readFromStore(scName,scVendor, GLOBAL_STORE);

    if (temp != null)
    {
      Collection c = temp.values();
      if (c != null)
      {
        pms = (PersistentModelObject[])(PersistentModelObject[])c.toArray(pms);
        models = new RepositoryModel[pms.length];
        for (int i = 0; i < pms.length; i++)
        {
          models[i] = pms[i].getRepositoryModel();
          // Component name and vendor come from the arguments, not from the stored entry.
          models[i].setScName(scName);
          models[i].setScVendor(scVendor);
        }
      }
    }
    
    //update synced models property
    HashMap localmodels = readFromStore(scName,scVendor, LOCAL_STORE);
     // SYNCED is left unset on every model when the local store cannot be read.
     if(localmodels != null && models != null)
     {
    	 	for (int i = 0; i < models.length; i++)
			{
				if(localmodels.containsKey(getKey(models[i])))
				{
					models[i].setProperty(RepositoryModel.SYNCED,Boolean.toString(true));
				}
		        else
		        {
		        	models[i].setProperty(RepositoryModel.SYNCED,Boolean.toString(false));
		        }
			}
     }
    logger.simpleExit("getModels", null);
    return models;
  }

  public void updateStateStore(SwComponent[] swComponents)
  {
    logger.simpleEnter("updateStateStore with SCs", null);
    if ((swComponents != null) && (swComponents.length > 0))
    {
      // Built from scratch, so the written file holds exactly the given components and drops any
      // stored earlier; a null or empty array leaves the file untouched.
      HashMap temp = new HashMap();
      for (int i = 0; i < swComponents.length; i++)
      {
        PersistentSWComponent pswc = new PersistentSWComponent(swComponents[i]);
        temp.put(pswc.getKey(), pswc);
      }
      modelStatePersistenceHandler.writeMap(temp, getGlobalStateStoreRootPath(), SC_FILE_EXT);
    }
    logger.simpleExit("updateStateStore with SCs", null);
  }

  //update the dcprefixes
  public void updateStateStore(String vendor, String []dcprefixes)
  {
    // The vendor prefix file maps each vendor to a map whose keys form a prefix set. Prefixes are
    // only added, never removed, and the vendor is recorded even when dcprefixes is null or empty.
    logger.simpleEnter("updateStateStore  vendor "+vendor, null);
    HashMap temp = modelStatePersistenceHandler.readMap(getGlobalStateStoreRootPath(), VENDOR_PREFIX_FILE);
    if (temp == null) temp = new HashMap();
    
    HashMap dcPrefixesMap;
    if(!temp.containsKey(vendor))
    {
    	dcPrefixesMap = new HashMap();
        temp.put(vendor,dcPrefixesMap);
    }
    else
    {
    	dcPrefixesMap = (HashMap)temp.get(vendor);
    }
    
    if(dcprefixes != null)
    {
        for (int j = 0; j < dcprefixes.length; j++)
        	dcPrefixesMap.put(dcprefixes[j], null);
    }
    
    modelStatePersistenceHandler.writeMap(temp, getGlobalStateStoreRootPath(), VENDOR_PREFIX_FILE);
    
    logger.simpleExit("updateStateStore  vendor "+vendor, null);
  }

  public SwComponent[] getSoftwareComponents()
  {
    logger.simpleEnter("getSoftwareComponents", null);
    // Null when the component file does not exist.
    SwComponent[] swComponents = null;
    HashMap map = modelStatePersistenceHandler.readMap(getGlobalStateStoreRootPath(), SC_FILE_EXT);
    if (map != null)
    {
      Collection c = map.values();
      if (c != null)
      {
        PersistentSWComponent[] persistentSWComponent = (PersistentSWComponent[])(PersistentSWComponent[])c.toArray(new PersistentSWComponent[0]);
        swComponents = new SwComponent[persistentSWComponent.length];
        for (int i = 0; i < swComponents.length; i++)
          swComponents[i] = persistentSWComponent[i].getSwComponent();
      }
    }
    logger.simpleExit("getSoftwareComponents", null);
    return swComponents;
  }

  public String []getVendors()
  {
	  logger.simpleEnter("getVendors", null);
	  HashMap temp = modelStatePersistenceHandler.readMap(getGlobalStateStoreRootPath(), VENDOR_PREFIX_FILE);
	  if (temp == null) temp = new HashMap();
	  logger.simpleExit("getVendors", null);	  
      // An empty array when no vendor file exists.
      return (String [])(String [])temp.keySet().toArray(new String [0]);
  }

  public String []getDcPrefixes(String vendor)
  {
	  logger.simpleEnter("getDcPrefixes", null);
	  HashMap temp = modelStatePersistenceHandler.readMap(getGlobalStateStoreRootPath(), VENDOR_PREFIX_FILE);
	  if (temp == null) temp = new HashMap();
	  // Null is returned for an unknown vendor, and on that path simpleExit is logged.
	  if(temp.containsKey(vendor))
	  {
		  HashMap dcprefixes = (HashMap)temp.get(vendor);
		  return (String [])(String [])dcprefixes.keySet().toArray(new String [0]);
	  }
      logger.simpleExit("getDcPrefixes", null);
      return null;
  }

  
  /**
   * Principal of the current service request, or null when there is none.
   */
  private Principal getPrincipal()
  {
    ServiceRequest serviceRequest = ServiceRequestBinder.getCurrentRequest();
    if (serviceRequest != null)
    {
      Principal principal = serviceRequest.getUserPrincipal();
      return principal;
    }
    return null;
  }
 
  /**
   * Creates the Nwdi folder in the user's local data area on first use. Returns that folder's
   * path, or null when there is no principal or the data area throws PersistencyException.
   */
  private String getLocalStateStoreRootPath()
  {
    Principal principal = getPrincipal();
    if (principal != null)
    {
      IWorkSpace workspace = DevelopmentServer.getInstance().getRuntime().getWorkspaceManager().getClientWorkspace(principal);
      IWorkspaceDataArea ida = workspace.getLocalDataArea();
      try
      {
        if (!ida.exists(STATE_STORE_ROOT))
        {
          ida.mkdir(STATE_STORE_ROOT);
        }
        return ida.getPath() + "/" + STATE_STORE_ROOT;
      }
      catch (PersistencyException e)
      {
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * A relative name handed to the persistence handler as is.
   */
  private String getGlobalStateStoreRootPath()
  {
    return STATE_STORE_ROOT;
  }

  /**
   * Local and user writes are silently dropped when no user path can be resolved.
   */
  private void writeToStore(HashMap map, String scName, String scVendor, String store)
  {
	if(store.equals(GLOBAL_STORE))
		modelStatePersistenceHandler.writeMap(map, getGlobalStateStoreRootPath(), getFileName(scName,scVendor, GLOBAL_STORE));
    else if(store.equals(LOCAL_STORE))
    {
    	String localStoreRootPath = getLocalStateStoreRootPath();
	    if(localStoreRootPath != null)
	    {
	   		modelStatePersistenceHandler.writeMap(map, localStoreRootPath, getFileName(scName,scVendor, LOCAL_STORE));
	 	}
    }
    else if(store.equals(USER_STORE))
    {
    	String userStoreRootPath = getUserStateStoreRootPath();
	    if(userStoreRootPath != null)
	    {
	   		modelStatePersistenceHandler.writeMap(map, userStoreRootPath, getFileName(scName,scVendor, USER_STORE));
	 	}
    }
  }

  private HashMap readFromStore(String scName, String scVendor, String store)
  {
  	String storeRootPath = null;
  	// The global branch needs no principal, unlike the other two.
  	if(store.equals(GLOBAL_STORE))
  	{
       return modelStatePersistenceHandler.readMap(getGlobalStateStoreRootPath(), getFileName(scName, scVendor, GLOBAL_STORE));
    }
    else if(store.equals(LOCAL_STORE))
    {
	    storeRootPath = getLocalStateStoreRootPath();
	    if(storeRootPath != null)
	    {
	   		return  modelStatePersistenceHandler.readMap(getLocalStateStoreRootPath(), getFileName(scName,scVendor, LOCAL_STORE));
	 	}
    }
    else if(store.equals(USER_STORE))
    {
	    storeRootPath = getUserStateStoreRootPath();
	    if(storeRootPath != null)
	    {
	   		return  modelStatePersistenceHandler.readMap(storeRootPath, getFileName(scName,scVendor, USER_STORE));
	 	}
    }
    return null;
  }

  /**
   * Resolves to the same folder as the local store, so synced models and activation requests sit
   * side by side and differ only by file name.
   */
  private String getUserStateStoreRootPath()
  {
    Principal principal = getPrincipal();
    if (principal != null)
    {
      IWorkSpace workspace = DevelopmentServer.getInstance().getRuntime().getWorkspaceManager().getClientWorkspace(principal);
      IWorkspaceDataArea ida = workspace.getLocalDataArea();
      try
      {
          if (!ida.exists(STATE_STORE_ROOT))
          {
            	ida.mkdir(STATE_STORE_ROOT);
          }
          return ida.getPath() + "/" + STATE_STORE_ROOT;
        
      }
      catch (PersistencyException e)
      {
        e.printStackTrace();
      }
    }
    return null;
  }


    /**
     * Only the global name depends on component and vendor; local and user stores each use one
     * fixed file per user, whatever names are passed.
     */
    private String getFileName(String scName, String scVendor, String store)
    {
    	String fileName = "";
	  	if(store.equals(GLOBAL_STORE))
	    {
    		fileName = scVendor + "_" + scName + MODEL_FILE_EXT;
	    }
	    else if(store.equals(LOCAL_STORE))
	    {
	   		fileName = SYNCED_MODELS_FILE;
	    }
	    else if(store.equals(USER_STORE))
	    {
	    	fileName = ACTIVATION_REQUESTS_FILE;
	    }
	    return fileName;
    }

  private boolean isGlobalStore(ModelState state)
  {
    // Any state other than SYNCED or NOT_SYNCED counts as global, including states unknown here.
    return (!(isLocalStore(state)));
  }

  private boolean isLocalStore(ModelState state)
  {
    return ((state.getState().equals(ModelState.SYNCED.getState())) || (state.getState().equals(ModelState.NOT_SYNCED.getState())));
  }

  /**
   * Joins model name and DC vendor with a colon, so name a and vendor b give "a:b"; the component
   * is not part of the key.
   */
  private String getKey(RepositoryModel repositoryModel)
  {
    return new StringBuilder().append(repositoryModel.getName()).append(":").append(repositoryModel.getDcVendor()).toString();
  }

  private String getKey(SwComponent swComponent)
  {
    // Same name:vendor pattern, built from the component's own name and vendor.
    return new StringBuilder().append(swComponent.getName()).append(":").append(swComponent.getVendor()).toString();
  }

	public RepositoryModel getModel(String scName, String scVendor, String dcName, String dcVendor) 
	{
	    logger.simpleEnter("getModels", null);
	    RepositoryModel model = null;
	    HashMap temp = readFromStore(scName,scVendor, GLOBAL_STORE);
	    if (temp != null)
	    {
	    	// The key is built from dcName and dcVendor in the getKey format, so it matches
	    	// entries stored through getKey.
	    	if(temp.containsKey(dcName + ":" + dcVendor))
	    	{
				PersistentModelObject pm = (PersistentModelObject)temp.get(dcName + ":" + dcVendor);
				model = pm.getRepositoryModel();
	
	    	}
	    }

	    if(model != null)
	    {
	    	HashMap localmodels = readFromStore(scName,scVendor, LOCAL_STORE);
	    	// Membership is checked with the stored model's name and DC vendor, and SYNCED is
	    	// false when the local store cannot be read.
	    	if(localmodels != null && localmodels.containsKey(getKey(model)))
	    	{
	    		model.setProperty(RepositoryModel.SYNCED,Boolean.toString(true));
	    	}
	    	else
	    	{
	    		model.setProperty(RepositoryModel.SYNCED,Boolean.toString(false));
	    	}
	    }
	    logger.simpleExit("getModels", null);
	    return model;
	}

	/**
	 * Attaches a two-element list. The first element is a TreeMap from "vendor:name" to that
	 * component's models, sorted by key and skipping components with no file. The second element
	 * is the list of synced models rebuilt from the local store.
	 */
	public void inspect(Inspector inspector) 
	{
		ArrayList result = new ArrayList();
        TreeMap global = new TreeMap();
        SwComponent[] swComponents = getSoftwareComponents();
        
        for (int i = 0; (swComponents != null) && (i < swComponents.length); i++)
        {
	        RepositoryModel[] models = null;
	        PersistentModelObject[] pms = new PersistentModelObject[0];
	        HashMap temp = readFromStore(swComponents[i].getName(),swComponents[i].getVendor(), GLOBAL_STORE);

	        if (temp != null)
	        {
	          Collection c = temp.values();
	          if (c != null)
	          {
	            pms = (PersistentModelObject[])(PersistentModelObject[])c.toArray(pms);
	            models = new RepositoryModel[pms.length];
	            for (int j = 0; j < pms.length; j++)
	            {
	              models[j] = pms[j].getRepositoryModel();
	              models[j].setScName(swComponents[i].getName());
	              models[j].setScVendor(swComponents[i].getVendor());
	            }
	          }
	        }
	        
	        if(models != null)
	        	global.put(swComponents[i].getVendor() + ":" + swComponents[i].getName(), models);                
        }
        result.add(global);
        
        // The local file name ignores component and vendor, so empty names still read the user's
        // single synced-models file.
        HashMap localmodels = readFromStore("", "", LOCAL_STORE);
        ArrayList syncedModels = new ArrayList();
	     if(localmodels != null)
		 {
	    	 String [] dcs = (String [])(String [])localmodels.keySet().toArray(new String [0]);
	    	 for (int i = 0; (dcs != null) && (i < dcs.length); i++)
	    	 {
	    		 if(dcs[i].indexOf(":") != -1)
	    		 {
	    			 // Each "name:dcVendor" key is split back into its two parts, so "a:b" gives a
	    			 // model built from "a" and "b".
	    			 String [] temp = dcs[i].split(":");
	    			 RepositoryModel model = new RepositoryModel(temp[0],temp[1]);
	    			 syncedModels.add(model);
	    		 }
	    	 }
		 }
	     result.add(syncedModels);
	     
	     inspector.attach(result);
	}
	
    public void removeAllActivationDetailsFromStore()
    {
      // Remove all the persisted data by writing an empty list.
      writeToStore(new HashMap(), "", "", USER_STORE);
    }
}
