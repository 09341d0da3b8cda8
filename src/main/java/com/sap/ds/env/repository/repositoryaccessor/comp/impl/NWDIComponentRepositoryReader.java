/*
 * Reads software components, development components, top-level resources, package prefixes and
 * public parts from the repository reached through the "RepositoryBrowser" service and the DI
 * manager. Development components and resources are also merged with the lists from the reader
 * that getUWReader obtains from the "UW_RA" accessor. Most repository calls follow one pattern:
 * look up the browser service with getService, call it, then log and translate NWDI failures.
 * Server-down, authentication and authorisation failures become NWDIConnectionException and
 * generic ones become GenericRepositoryException. Merging keys entries by vendor and name or by
 * resource name, copies checkout data from the repository entry onto the local one, and sets state
 * or in-sync markers. The SC array and the UW_RA reader are kept in instance fields once fetched,
 * and validateDevConfig may write a development configuration back into the caller's SCInfo.
 */
package com.sap.ds.env.repository.repositoryaccessor.comp.impl;

import com.sap.di.sdic.DiManager;
import com.sap.di.sdic.component.DiDevelopmentComponent;
import com.sap.di.sdic.component.DiEntity;
import com.sap.di.sdic.component.DiPublicPart;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.landscape.DiNameCategoryEnum;
import com.sap.di.sdic.landscape.DiNameService;
import com.sap.ds.core.client.IClient;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.ServiceNotFoundException;
import com.sap.ds.core.exceptions.ServiceReferenceException;
import com.sap.ds.core.monitoring.Monitor;
import com.sap.ds.core.monitoring.MonitoringConstants;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.project.ProjectState;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.service.IService;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.env.repository.exceptions.NwdiAuthenticationFailure;
import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.env.repository.exceptions.NwdiNotAuthorisedException;
import com.sap.ds.env.repository.exceptions.NwdiServerDown;
import com.sap.ds.env.repository.repositoryaccessor.RepositoryAccessor;
import com.sap.ds.env.repository.repositoryaccessor.RepositoryManager;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryReader;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DependencyInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.PublicPartInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.Resource;
import com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.SCInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.VersionInfo;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericBrowseException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericConnectionException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericRepositoryException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.nwdi.NWDIConnectionException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.sw.InvalidSCException;
import com.sap.ds.env.repository.services.Activity;
import com.sap.ds.env.repository.services.RepositoryModel;
import com.sap.ds.env.repository.services.SwComponent;
import com.sap.ds.nwdi.DsNwdiManager;
import com.sap.ds.nwdi.repository.browse.IBrowser;
import com.sap.ds.nwdi.sdic.impl.DevInfManagerFactory;
import com.sap.ds.nwdi.sdic.impl.DsNwdiManagerFactoryImpl;
import com.sap.ds.nwdi.sdic.impl.browse.BrowserImpl;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;
import com.sap.ds.nwdi.sdic.impl.repository.RepositoryHandlerConv;
import com.sap.ds.nwdi.services.impl.RepositoryBrowserService;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.NamingException;

public class NWDIComponentRepositoryReader implements IComponentRepositoryReader
{
	/**
	 * Cache for the UW_RA component reader. It is null until getUWReader first resolves it and is
	 * then reused. The top-level folder methods also store the getUWReader result here, which is
	 * the same object once it has been resolved.
	 */
	private IComponentRepositoryReader uwRepositoryReader = null;

	/**
	 * Handler singleton that getPublicParts uses to turn a DCInfo into the DI development
	 * component whose public parts are read.
	 */
	RepositoryHandlerConv _handler = RepositoryHandlerConv.getInstance();
	/**
	 * Prefix of every monitor name passed to Monitor: the repository monitoring constant, a colon,
	 * a class name and a trailing colon. getMonitorMessage appends the method name to it.
	 */
	private static final String componentId = MonitoringConstants.REPOSITORY + ":" + NWDIComponentRepositoryWriter.class.getName() + ":";
    /**
     * SC list cached by getSoftwareComponents. Once it holds at least one entry, later calls
     * return it without contacting the service, whatever flags they pass.
     */
    private SCInfo [] scInfo = null;
	
    /**
     * Client, workspace and browser are written by initBrowser from the principal of the current
     * service request.
     */
    private IWorkSpace _workspace;
    private IClient    _client;
    private IBrowser _browser = null;
    
    private static final RepositoryLogger logger = new RepositoryLogger(NWDIComponentRepositoryReader.class.getName());

    /**
     * Builds the monitor name; for example "getVendors" becomes componentId followed directly by
     * "getVendors".
     */
    private String getMonitorMessage(String message)
    {
        return componentId + message;
    }

    /**
     * Looks up the client through the runtime's client manager for the principal of the current
     * service request, so each calling user gets their own client.
     */
    private final IClient getClient()
    {
        return DevelopmentServer.getInstance().getRuntime().getClientManager()
        		.getClient(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
    }
    
    
    /**
     * Same lookup as getClient, but through the workspace manager and keyed by the same principal.
     */
    private final IWorkSpace getClientWorkspace()
    {
        return DevelopmentServer.getInstance().getRuntime().getWorkspaceManager()
        		.getClientWorkspace(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
    }
    
    /**
     * Opens the persistency file system rooted at "ClientWorkspaces/" plus the current client's
     * ID; for example, client ID "c7" gives "ClientWorkspaces/c7". Both getSoftwareComponent
     * overloads read SC folders from it before falling back to the repository.
     */
    private final IFileSystem getFileSystem()

    {
		IClient userClient = DevelopmentServer.getInstance().getRuntime().getClientManager()
				.getClient(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());	
		String SYS_PATH = "ClientWorkspaces/";
		IFileSystem clFS = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(SYS_PATH + userClient.getID());		
    	return clFS;
    }

    
    /**
     * Prepares the NWDI browser for the current principal. It stores the client and workspace
     * first, then asks the DsNwdiManager for its browser and writes the client and workspace onto
     * it. The cast requires that browser to be a BrowserImpl. A NwdiGenericException from the
     * manager is wrapped in a new one carrying the logger location, logged with its message and
     * rethrown.
     */
    private void initBrowser() throws NwdiGenericException {
		// These are set before the try block, so the two fields hold the current values even when
		// the manager lookup fails.
		_client = this.getClient();
        _workspace = this.getClientWorkspace();
        try
		{
			DsNwdiManager dsNwdiManager = DsNwdiManagerFactoryImpl.getInstance().
											   getDsNwdiManager(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
			_browser = dsNwdiManager.getBrowser();
			((BrowserImpl)_browser).client = this.getClient();
			((BrowserImpl)_browser).workspace = this.getClientWorkspace();
		}
		catch (NwdiGenericException e)
		{
			NwdiGenericException nwdiGenericException = new NwdiGenericException(logger.getLocation(), e);
			final Object[] parameters = new Object[]{nwdiGenericException.getMessage()};
			logger.simpleLogError(nwdiGenericException, "DS.ds_rep.000001", "NWDIGenericException occurred : Reason : {0}", parameters);
			throw nwdiGenericException;
		}
    }
    
    /**
     * Looks up a service by name in the runtime's service locator. Each of the three lookup
     * failures is logged under its own message id and rethrown as GenericBrowseException, so
     * callers deal with one exception type. Callers cast the result, so the named service must
     * have the type they expect.
     */
    private IService getService(String serviceName) throws GenericBrowseException {
    	IService serviceToBeReturned = null;
    	try
		{
			serviceToBeReturned = DevelopmentServer.getInstance().getRuntime().getServiceLocator().getService(serviceName);
		}
		catch (ServiceReferenceException e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000002", "ServiceReferenceException occurred. Reason : {0}", parameters);
			throw new GenericBrowseException(e);
		}
		catch (ServiceNotFoundException e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000003", "ServiceNotFoundException occurred: Reason: {0}", parameters);
			throw new GenericBrowseException(e);
		}
		catch (ServiceException e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000004", "ServiceException occurred: Reason: {0}", parameters);
			throw new GenericBrowseException(e);
		}
    	return serviceToBeReturned;
    }
    
    /**
     * Returns the SCs from the browser service, converted by getSCInfo and cached in scInfo.
     * Server-down, authentication and authorisation failures become NWDIConnectionException, and a
     * generic NWDI failure becomes GenericRepositoryException. A failed service lookup passes
     * through as GenericBrowseException.
     */
    public SCInfo [] getSoftwareComponents (boolean withSourceStateCompartment, boolean withArchiveStateCompartment) throws GenericRepositoryException, GenericConnectionException, GenericBrowseException {	
		Monitor.startComponent(getMonitorMessage("getSoftwareComponents"));
    	try
		{	
    		// Refetches when nothing is cached or the cached array is empty, so an empty answer is
    		// requested again on the next call instead of being kept.
    		if (scInfo == null || scInfo.length == 0) {
	    		RepositoryBrowserService rbs = (RepositoryBrowserService)getService("RepositoryBrowser");
	    		SwComponent [] swComponents = rbs.getSwComponents(withSourceStateCompartment, withArchiveStateCompartment);
	    		scInfo = getSCInfo(swComponents);
    		}
    		Monitor.endComponent(getMonitorMessage("getSoftwareComponents"));
    		return scInfo;
		}
		catch (NwdiServerDown e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000005", "NwdiServerDown Exception occurred. Reason: {0}", parameters);
			throw new NWDIConnectionException(e);
		}
		catch (NwdiAuthenticationFailure e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000006", "NWDIAuthenticationFailure Exception occurred: Reason: {0}", parameters);
			throw new NWDIConnectionException(e);
		}
		catch (NwdiNotAuthorisedException e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000007", "NwdiNotAuthorizedException occurred: Reason: {0}", parameters);
			throw new NWDIConnectionException(e);
		}
		catch (NwdiGenericException e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000008", "NwdiGenericException occurred: Reason: {0}", parameters);
			throw new GenericRepositoryException(e);
		}  	
    }
    
    /**
     * Finds one SC for a given development configuration. It first looks for the SC folder in the
     * client file system; a match there yields a locally built SCInfo keyed "NWDI_RA". Otherwise
     * it asks the browser service, but only when devConfigName equals the service's default
     * "development-configuration" setting; any other name ends in GenericRepositoryException. A
     * null devConfigName never matches either check, so it ends there too. Returns null when the
     * service knows no such SC.
     */
    public SCInfo getSoftwareComponent (String scName, String scVendor, String devConfigName) throws GenericRepositoryException, GenericConnectionException {
		Monitor.startComponent(getMonitorMessage("getSoftwareComponent"));
		SCInfo scInfoToBeReturned = null;
		IFileSystem fileSystem = getFileSystem();
		// The folder name is derived from SC name and vendor by the same helper the two-argument
		// overload uses, so both overloads look in the same place.
		String scFolderName = RepositoryUtilConv.getSCFolderName(scName, scVendor);
		try{
			if(fileSystem.exists(scFolderName)) {
				Properties properties = fileSystem.getFolderProperties(scFolderName);
				if(properties != null) {
					// The folder's configuration must equal devConfigName exactly. A folder for
					// the same SC under another configuration is ignored, and the repository is
					// tried instead.
					String devConfig = properties.getProperty("development-configuration-name");
					if(devConfig != null){
						if(devConfig.equals(devConfigName))
						{
							scInfoToBeReturned = new SCInfo(scName, scVendor, devConfigName);
							scInfoToBeReturned.setRepositoryKey("NWDI_RA");
						}
					}
				}
			}
		} catch(PersistencyException e){
			// A persistency failure while reading the folder is only traced at debug level.
			// scInfoToBeReturned stays null, so the repository lookup below runs.
			logger.simpleDebugT("Persistency exception occured while fetching the SC folder. Fetching from DTR", null);
		}

   		// Reached when the folder is missing, has no properties, has no matching configuration, or
   		// could not be read.
   		if(scInfoToBeReturned == null) {
			RepositoryBrowserService rbs;
	   		try {
				rbs = (RepositoryBrowserService)getService("RepositoryBrowser");
			} catch (GenericBrowseException e1) {
				final Object[] parameters = new Object[]{e1.getMessage()};
				logger.simpleLogError(e1, "DS.ds_rep.000009", "GenericBrowseException occurred: Reason: {0}", parameters);
				throw new GenericRepositoryException(e1);
			}
    		String defaultDevConfig = rbs.getDefaultSettings().getProperty("development-configuration");
    		// Only the service's default configuration can be served from the repository by this
    		// overload; any other configuration found nowhere locally is reported as nonexistent.
    		if(defaultDevConfig.equals(devConfigName)) {
	    		// A one-element array lets getSCInfo do the conversion. The null check below is
	    		// needed because getSCInfo dereferences every element.
	    		SwComponent [] swComponents = new SwComponent[1];
	    		try {
					swComponents[0] = rbs.getSwComponent(scName, scVendor);
				} catch (NwdiGenericException e) {
					final Object[] parameters = new Object[]{e.getMessage()};
					logger.simpleLogError(e, "DS.ds_rep.000001", "NWDIGenericException occurred : Reason : {0}", parameters);
					throw new GenericRepositoryException(e);
				}
	    		// A null answer from the service leaves the result null, which the caller receives
	    		// as "not found".
	    		if (swComponents[0] != null)
	    		{
	    			SCInfo [] temp = getSCInfo(swComponents);
	    			scInfoToBeReturned = temp [0];
	    		}
    		}
    		else throw new GenericRepositoryException("devconfig: " + devConfigName + " doesnot exist");
    	}
		Monitor.endComponent(getMonitorMessage("getSoftwareComponent"));
		return scInfoToBeReturned;
    }

    /**
     * Finds an SC by vendor and name without filtering on development configuration. The argument
     * order is vendor first, unlike the three-argument overload, while the helpers below are
     * called name first. A local folder counts only if its "development-configuration-name" is
     * non-empty, and that value is copied into the result. Otherwise the browser service is asked
     * directly, with no check against its default setting. Null comes back if the service knows no
     * such SC.
     */
    public SCInfo getSoftwareComponent (String scVendor, String scName) throws GenericRepositoryException, GenericConnectionException, GenericBrowseException {
		Monitor.startComponent(getMonitorMessage("getSoftwareComponent"));
		SCInfo scInfoToBeReturned = null;
   		IFileSystem fileSystem = getFileSystem();
		String scFolderName = RepositoryUtilConv.getSCFolderName(scName, scVendor);
		try{
			if(fileSystem.exists(scFolderName)) {
				Properties properties = fileSystem.getFolderProperties(scFolderName);
				if(properties != null) {
					String developmentConfiguration = properties.getProperty("development-configuration-name");
					// Unlike the three-argument overload, any non-empty configuration is accepted
					// and carried onto the result.
					if(developmentConfiguration != null && !developmentConfiguration.equals(""))
					{
						scInfoToBeReturned = new SCInfo(scName, scVendor);
						scInfoToBeReturned.setDevelopmentConfiguration(developmentConfiguration);
						scInfoToBeReturned.setRepositoryKey("NWDI_RA");
					}
				}
			}
		} catch(PersistencyException e){
			logger.simpleDebugT("Persistency exception occured while fetching the SC folder. Fetching from DTR", null);
		}
		if(scInfoToBeReturned == null) {
			// A lookup failure here propagates as GenericBrowseException, which this overload
			// declares.
			RepositoryBrowserService rbs = (RepositoryBrowserService)getService("RepositoryBrowser");
    		SwComponent [] swComponents = new SwComponent[1];
    		try {
				swComponents[0] = rbs.getSwComponent(scName, scVendor);
			} catch (NwdiGenericException e) {
				final Object[] parameters = new Object[]{e.getMessage()};
				logger.simpleLogError(e, "DS.ds_rep.000001", "NWDIGenericException occurred : Reason : {0}", parameters);
				throw new GenericRepositoryException(e);
			}
    		
    		if (swComponents[0] != null)
    		{
    			SCInfo [] temp = getSCInfo(swComponents);
    			scInfoToBeReturned = temp [0];
    		}
    	}
		Monitor.endComponent(getMonitorMessage("getSoftwareComponent"));
		return scInfoToBeReturned;
    }
    
    /**
     * Converts components to SCInfo one for one, keeping index order, so an empty input gives an
     * empty array. Each result takes name, vendor, the archive and source flags, the component's
     * properties and their "development-configuration-name", and is keyed "NWDI_RA". Every element
     * and its properties must be non-null, since they are dereferenced without checks.
     */
    private SCInfo [] getSCInfo(SwComponent [] swComponent) {
    	int length = swComponent.length;
    	SCInfo [] arrayToBeReturned = new SCInfo [length];
    	SwComponent component = null;
		String name = "", vendor = "";
		String devConfig = null;
		Properties swProperties = null;
		boolean isArchiveState = false, isSourceState = false;
		SCInfo scInfoToBeAdded = null;
    	
    	for(int i = 0; i < length; i++)
    	{
    		component = swComponent [i];
    		name = component.getName();
    		vendor = component.getVendor();
    		swProperties = component.getSwProperties();
    		isArchiveState = component.isArchiveState();
    		isSourceState = component.isSourceState();
            devConfig = swProperties.getProperty("development-configuration-name");
            
    		scInfoToBeAdded = new SCInfo(name, vendor, devConfig);
    		scInfoToBeAdded.setArchiveState(isArchiveState);
    		scInfoToBeAdded.setSourceState(isSourceState);
    		scInfoToBeAdded.setSwProperties(swProperties);
    		scInfoToBeAdded.setRepositoryKey("NWDI_RA");
    		arrayToBeReturned [i] = scInfoToBeAdded;
 		}
    	
    	return arrayToBeReturned;
    }

	/**
	 * Lists the DCs of an SC for a nature by merging repository models with the UW_RA reader's
	 * list. Repository DCs start as NOT_SYNCED and are keyed "vendor/name". Each UW_RA DC then
	 * replaces the entry under its key. If the repository has that key, a null state becomes
	 * NOT_SYNCED and an empty state becomes SYNCED_DC; otherwise any state but ADDED_TO_DTR_DC
	 * becomes DELETED_DC. Example: repository "v/a" and "v/b", plus UW_RA "v/b" with state "" and
	 * "v/c" with null state, give "v/a" NOT_SYNCED, "v/b" SYNCED_DC and "v/c" DELETED_DC.
	 */
	public DCInfo[] getDevelopmentComponents (SCInfo scInfo , String nature) throws GenericRepositoryException, GenericConnectionException, GenericBrowseException{
		Monitor.startComponent(getMonitorMessage("getDevelopmentComponents"));
        String inSCName = scInfo.getName();
        String inSCVendor = scInfo.getVendor();
        // getModels receives an empty name expression here, while isDcExist passes a DC name in
        // the same position.
        String dcNameRegExpr = "";
        
        Hashtable<String, DCInfo> dcInfoHashTable = new Hashtable <String, DCInfo>();
        RepositoryBrowserService rbs = (RepositoryBrowserService)getService("RepositoryBrowser");
        DCInfo [] dcInfos = null;
        RepositoryModel [] repositoryModel = null;
    
		
		try
		{
			repositoryModel = rbs.getModels(inSCName, inSCVendor, dcNameRegExpr, nature, "");
		}
		catch (NwdiServerDown e)
		{
			throw new NWDIConnectionException(e);
		}
		catch (NwdiAuthenticationFailure e)
		{
			throw new NWDIConnectionException(e);
		}
		catch (NwdiNotAuthorisedException e)
		{
			throw new NWDIConnectionException(e);
		}
		catch (NwdiGenericException e)
		{
			throw new GenericRepositoryException(e);
		}
        
        if (repositoryModel != null)
        {
	        if (repositoryModel.length > 0)
	        {
	        	try
				{
					// Only the first model's configuration is checked. If scInfo has none, it
					// adopts that one, and the loop below copies it onto every DC. If scInfo has a
					// different one, the whole call fails.
					validateDevConfig(scInfo, repositoryModel[0].getProperty("development-configuration-name"));
				}
				catch (InvalidSCException e)
				{
					final Object[] parameters = new Object[]{e.getMessage()};
					logger.simpleLogError(e, "DS.ds_rep.000010", "InvalidSCException occurred: Reason: {0}", parameters);
		        	throw new GenericRepositoryException(e);
				}
	        }
	        
	        // One DCInfo per model, in model order. SC name, vendor, configuration and repository
	        // key come from scInfo, not from the model.
	        dcInfos = new DCInfo [repositoryModel.length];
	        
	        for(int i = 0; i < dcInfos.length; i++)
	    	{
	    		RepositoryModel tempDC = repositoryModel [i];
	    		String fullDcName = tempDC.getName();
	    		dcInfos [i] = new DCInfo(fullDcName, tempDC.getModelType(), tempDC.getDcVendor(),
	    								"", scInfo.getName(), scInfo.getVendor(), tempDC.getMasterLanguage());
	    		Activity activity = tempDC.getActivity();
	    		dcInfos [i].setActivity(activity);
	    		dcInfos [i].setDCState(ProjectState.NOT_SYNCED.toString());
	    		dcInfos[i].setSynched(tempDC.getProperty(RepositoryModel.SYNCED));
	    		dcInfos [i].setDevelopmentConfiguration(scInfo.getDevelopmentConfiguration());
	    		dcInfos [i].setRepositoryKey(scInfo.getRepositoryKey());
	    		// The "vendor/name" key must be built the same way as for the UW_RA entries below;
	    		// otherwise no local DC would be recognised as present in the repository.
	    		dcInfoHashTable.put(dcInfos [i].getDcVendor() + "/" + dcInfos [i].get_DcName(), dcInfos [i]);
	    	}
        }
        /***** Checking whether there are any additional development components present in the user workspace****/
        IComponentRepositoryReader uwReader = getUWReader();
        // Asked for the same SC and nature as the repository. Its entries are added even when the
        // repository returned no models.
        DCInfo [] userWorkSpaceDCInfos = uwReader.getDevelopmentComponents(scInfo, nature);

		try
		{
			// The DI manager for the current principal is fetched without being kept. Failing to
			// obtain it aborts the listing with a logged GenericRepositoryException.
			DevInfManagerFactory.getDiManager(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
		}
		catch (DiException e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000011", "DiException occurred: Reason: {0}", parameters);
			throw new GenericRepositoryException(e);
		}
		catch (NamingException e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000012", "NamingException occurred: Reason: {0}", parameters);
			throw new GenericRepositoryException(e);
		}
		
        for(int i=0; i<userWorkSpaceDCInfos.length; i++){
        	String state = userWorkSpaceDCInfos[i].getDCState();
        	// UW_RA entries take over the SC's repository key, so every returned DC carries the
        	// same key.
        	userWorkSpaceDCInfos[i].setRepositoryKey(scInfo.getRepositoryKey());
        	if(dcInfoHashTable.containsKey(userWorkSpaceDCInfos[i].getDcVendor() + "/" + userWorkSpaceDCInfos[i].get_DcName())){
        		// A non-null, non-empty state on an entry the repository also has is left as it
        		// is.
        		if(state == null){
        			userWorkSpaceDCInfos[i].setDCState(ProjectState.NOT_SYNCED.toString());	
        		} else if("".equals(state)){
        			userWorkSpaceDCInfos[i].setDCState(ProjectState.SYNCED_DC.toString());
        		}
        	}else{
        		// Entries marked ADDED_TO_DTR_DC keep that state even though the repository lacks
        		// them; all others are marked deleted.
        		if(!ProjectState.ADDED_TO_DTR_DC.toString().equals(state)){
        			userWorkSpaceDCInfos[i].setDCState(ProjectState.DELETED_DC.toString());
        		}
        	}
        	// The put happens after the state fix-up. For a shared key, the UW_RA object replaces
        	// the repository one, so that repository entry's activity and synced values do not
        	// appear in the result.
        	dcInfoHashTable.put(userWorkSpaceDCInfos[i].getDcVendor() + "/" + userWorkSpaceDCInfos[i].get_DcName(), userWorkSpaceDCInfos[i]);
        }
         
        // The result follows Hashtable enumeration order, not repository or UW_RA order, and holds
        // one entry per distinct key.
        DCInfo [] dcInfosToBeReturned = null;
        dcInfosToBeReturned = new DCInfo[dcInfoHashTable.size()];
        Enumeration <DCInfo> enumeration = dcInfoHashTable.elements();
        int count = 0 ;
        while(enumeration.hasMoreElements()){
        	dcInfosToBeReturned[count] = enumeration.nextElement();
        	count++;
        }
		Monitor.endComponent(getMonitorMessage("getDevelopmentComponents"));
		return dcInfosToBeReturned;
	}

	/**
	 * Returns one DC, preferring the UW_RA reader's answer. Only when that is null is the
	 * repository model fetched by SC, formatted name and DC vendor. A repository model is checked
	 * with validateDevConfig, starts NOT_SYNCED and takes the SC's configuration. Either way the
	 * result gets the SC's repository key. The nature argument reaches only the UW_RA reader. NWDI
	 * failures are logged and translated as in getSoftwareComponents.
	 */
	public DCInfo getDevelopmentComponent(SCInfo scInfo, String dcName, String nature, String dcVendor, String dcPrefix) throws GenericRepositoryException, GenericConnectionException, GenericBrowseException {
		Monitor.startComponent(getMonitorMessage("getDevelopmentComponents"));
		String inSCName = scInfo.getName();
		String inSCVendor = scInfo.getVendor();
		String dcNameRegExpr = DCInfo.formatDCName(dcName, dcPrefix);
		// replaceAll takes a regular expression, but "//" has no special characters, so a double
		// slash from formatting collapses; for example "x//y" becomes "x/y".
		dcNameRegExpr = dcNameRegExpr.replaceAll("//", "/");
		RepositoryBrowserService rbs = (RepositoryBrowserService) getService("RepositoryBrowser");
		DCInfo dcInfoToBeReturned = null;
		try
		{
			dcInfoToBeReturned = getUWReader().getDevelopmentComponent(scInfo, dcName, nature, dcVendor, dcPrefix);
			if (dcInfoToBeReturned == null)
			{
				RepositoryModel tempDC = rbs.getModel(inSCName,	inSCVendor, dcNameRegExpr, dcVendor);
				try
				{
					validateDevConfig(scInfo, tempDC.getProperty("development-configuration-name"));
				}
				catch (InvalidSCException e)
				{
					final Object[] parameters = new Object[] { e.getMessage() };
					logger.simpleLogError(e, "DS.ds_rep.000010", "InvalidSCException occurred: Reason: {0}", parameters);
					throw new GenericRepositoryException(e);
				}
				String fullDcName = tempDC.getName();
				dcInfoToBeReturned = new DCInfo(fullDcName, tempDC
						.getModelType(), tempDC.getDcVendor(), "", scInfo
						.getName(), scInfo.getVendor(), tempDC
						.getMasterLanguage());
				Activity activity = tempDC.getActivity();
				dcInfoToBeReturned.setActivity(activity);
				dcInfoToBeReturned.setDCState(ProjectState.NOT_SYNCED.toString());
				dcInfoToBeReturned.setDevelopmentConfiguration(scInfo.getDevelopmentConfiguration());
			}
			dcInfoToBeReturned.setRepositoryKey(scInfo.getRepositoryKey());
		}
		
		catch (NwdiServerDown e)
		{
			final Object[] parameters = new Object[] { e.getMessage() };
			logger.simpleLogError(e, "DS.ds_rep.000005", "NwdiServerDown Exception occurred. Reason: {0}", parameters);
			throw new NWDIConnectionException(e);
		}
		catch (NwdiAuthenticationFailure e)
		{
			final Object[] parameters = new Object[] { e.getMessage() };
			logger.simpleLogError(e, "DS.ds_rep.000006", "NwdiAuthenticationFailure Exception occurred. Reason: {0}", parameters);
			throw new NWDIConnectionException(e);
		}
		catch (NwdiNotAuthorisedException e)
		{
			final Object[] parameters = new Object[] { e.getMessage() };
			logger.simpleLogError(e, "DS.ds_rep.000007", "NwdiNotAuthorizedException occurred: Reason: {0}", parameters);
			throw new NWDIConnectionException(e);
		}
		catch (NwdiGenericException e)
		{
			final Object[] parameters = new Object[] { e.getMessage() };
			logger.simpleLogError(e, "DS.ds_rep.000008", "NwdiGenericException occurred: Reason: {0}", parameters);
			throw new GenericRepositoryException(e);
		}
		Monitor.endComponent(getMonitorMessage("getDevelopmentComponents"));
		return dcInfoToBeReturned;
	}

    /**
     * Returns the vendor list from refreshVendors. Server-down and authentication failures become
     * NWDIConnectionException, and generic NWDI failures become GenericRepositoryException.
     */
    public String [] getVendors() throws GenericBrowseException, GenericConnectionException, GenericRepositoryException {
    	Monitor.startComponent(getMonitorMessage("getVendors"));
    	RepositoryBrowserService rbs = (RepositoryBrowserService)getService("RepositoryBrowser");
    	String [] vendors = null;
		try
		{
			vendors = rbs.refreshVendors();
			Monitor.endComponent(getMonitorMessage("getVendors"));
			return vendors;
		}
		catch (NwdiServerDown e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000005", "NwdiServerDown Exception occurred. Reason: {0}", parameters);
			throw new NWDIConnectionException(e);
		}
		catch (NwdiAuthenticationFailure e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000006", "NwdiAuthenticationFailure Exception occurred. Reason: {0}", parameters);
			throw new NWDIConnectionException(e);
		}
		catch (NwdiGenericException e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000008", "NwdiGenericException occurred: Reason: {0}", parameters);
			throw new GenericRepositoryException(e);
		}
    }

	/**
	 * Follows the same pattern as getVendors, returning the DC prefixes the service reports for
	 * dcVendor.
	 */
	public String [] getPrefixes(String dcVendor) throws GenericBrowseException, GenericConnectionException, GenericRepositoryException {
		Monitor.startComponent(getMonitorMessage("getPrefixes"));
		RepositoryBrowserService rbs = (RepositoryBrowserService)getService("RepositoryBrowser");
    	String [] prefixes = null;
		try 
		{
			prefixes = rbs.refreshModelPrefixes(dcVendor);
			Monitor.endComponent(getMonitorMessage("getPrefixes"));
			return prefixes;
		}
		catch (NwdiServerDown e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000005", "NwdiServerDown Exception occurred. Reason: {0}", parameters);
			throw new NWDIConnectionException(e);
		}
		catch (NwdiAuthenticationFailure e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000006", "NwdiAuthenticationFailure Exception occurred. Reason: {0}", parameters);
			throw new NWDIConnectionException(e);
		}
		catch (NwdiGenericException e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000008", "NwdiGenericException occurred: Reason: {0}", parameters);
			throw new GenericRepositoryException(e);
		}
    }

	/**
	 * Asks the repository for models of the SC matching dcName and the given nature, and answers
	 * true only when exactly one comes back. A null array, zero results or several matches (for
	 * example two DCs matched by the expression) give false. The UW_RA reader is not consulted, so
	 * a DC present only locally counts as absent.
	 */
	public boolean isDcExist(SCInfo scInfo, String dcName, String nature) throws GenericBrowseException, GenericConnectionException, GenericRepositoryException {
		Monitor.startComponent(getMonitorMessage("isDcExist"));
		String inSCName = scInfo.getName();
        String inSCVendor = scInfo.getVendor();
		boolean refresh = true;
        RepositoryBrowserService rbs = (RepositoryBrowserService)getService("RepositoryBrowser");
        DCInfo [] dcInfos = null;
        RepositoryModel [] repositoryModel = null;
        try
		{
        	repositoryModel = rbs.getModels(inSCName, inSCVendor, dcName, nature, "");
		}
		catch (NwdiServerDown e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000005", "NwdiServerDown Exception occurred. Reason: {0}", parameters);
			throw new NWDIConnectionException(e);
		}
		catch (NwdiAuthenticationFailure e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000006", "NwdiAuthenticationFailure Exception occurred. Reason: {0}", parameters);
			throw new NWDIConnectionException(e);
		}
		catch (NwdiNotAuthorisedException e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000007", "NwdiNotAuthorizedException occurred: Reason: {0}", parameters);
			throw new NWDIConnectionException(e);
		}
		catch (NwdiGenericException e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000008", "NwdiGenericException occurred: Reason: {0}", parameters);
			throw new GenericRepositoryException(e);
		}
		
		if (repositoryModel != null)
		{
	        if (repositoryModel.length == 1)
	        {
	        	Monitor.endComponent(getMonitorMessage("isDcExist"));
	        	return true;
	        }
		}
        
		Monitor.endComponent(getMonitorMessage("isDcExist"));
		return false;
	}

	/**
	 * Always throws UnsupportedOperationException.
	 */
	public boolean isResourceExist (SCInfo scInfo, String dcName, String resourceName) {
		throw new UnsupportedOperationException("isResourceExist is not supported on NWDI Accessor");		
	}

	/**
	 * Always throws UnsupportedOperationException.
	 */
	public Resource getResource (String scName, String dcName, String vendor, String prefixes, String resourceName, VersionInfo version) {
		throw new UnsupportedOperationException("getResource is not supported on NWDI Accessor");
	}
	
	/**
	 * Fetches the top-level resources of a DC from the repository and splits each full name into
	 * package prefix and resource name. Prefixes come first from the cached list. On the first
	 * entry with no match, the list is loaded again without cache, kept for all remaining entries,
	 * and tried once more. An entry still without a match gets its prefix from guessPrefix.
	 * Example: "com.x.Model" with cached ["com.y"] misses, then the uncached list ["com.x"]
	 * matches, leaving prefix "com.x" and name "Model".
	 */
	private ResourceInfo[] getTopLevelFolders(SCInfo scInfo, String dcName, String dcVendor) throws GenericRepositoryException,
	GenericConnectionException, GenericBrowseException {
		RepositoryBrowserService rbs = (RepositoryBrowserService) getService("RepositoryBrowser");
		try 
		{
			ResourceInfo[] tempResourceInfos = rbs.getTopLevelFolders(scInfo
					.getName(), scInfo.getVendor(), dcName, dcVendor);
			
			// Loaded before the emptiness check, so a prefix lookup failure surfaces even when the
			// repository returned nothing. Such failures are not caught below and reach the caller
			// unchanged.
			String[] packagePrefixes = getPackagePrefixes(true);
			
			if (tempResourceInfos != null && tempResourceInfos.length > 0)
			{
				// Validate DevelopmentConfiguration
				validateDevConfig(scInfo, tempResourceInfos[0].getDevelopmentConfiguration());
				
				ResourceInfo temp = null;
				boolean retrievedFromSld = false;
				for (int i = 0; i < tempResourceInfos.length; i++)
				{
					temp = tempResourceInfos[i];
					
					// A null entry aborts the whole list with NWDIConnectionException instead of
					// being skipped.
					if (temp == null) throw new NWDIConnectionException("ResourceInfo is Null");

					boolean prefixFound = findResourcePrefix(temp, packagePrefixes);
					if (prefixFound == false && retrievedFromSld == false)
					{
						// retrieve package prefixes directly from sld
						packagePrefixes = getPackagePrefixes(false);
						retrievedFromSld = true;
						
						// check again for package prefix
						prefixFound = findResourcePrefix(temp, packagePrefixes);
					}
					if (prefixFound == false)
					{
						// Guess the prefix
						guessPrefix(temp);
					}
				}
			}
			return tempResourceInfos;
		}
		catch (NwdiServerDown e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000005", "NwdiServerDown Exception occurred. Reason: {0}", parameters);
			throw new NWDIConnectionException(e);
		}
		catch (NwdiAuthenticationFailure e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000006", "NwdiAuthenticationFailure Exception occurred. Reason: {0}", parameters);
			throw new NWDIConnectionException(e);
		}
		catch (NwdiNotAuthorisedException e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000007", "NwdiNotAuthorizedException occurred: Reason: {0}", parameters);
			throw new NWDIConnectionException(e);
		}
		catch (NwdiGenericException e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000008", "NwdiGenericException occurred: Reason: {0}", parameters);
			throw new GenericRepositoryException(e);
		} catch (InvalidSCException e) {
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000010", "InvalidSCException occurred: Reason: {0}", parameters);
			throw new GenericRepositoryException(e);
		}
	}
	
	/**
	 * Works like the three-argument getTopLevelFolders, but asks the service only for the resource
	 * named fullResourceName. Prefixes are loaded only after the result is known to be non-empty.
	 */
	private ResourceInfo[] getTopLevelFolder(SCInfo scInfo, String dcName, String dcVendor, String fullResourceName) throws GenericRepositoryException,
	GenericConnectionException, GenericBrowseException {
		RepositoryBrowserService rbs = (RepositoryBrowserService) getService("RepositoryBrowser");
		try 
		{
			ResourceInfo[] tempResourceInfos = rbs.getTopLevelFolder(scInfo
					.getName(), scInfo.getVendor(), dcName, dcVendor,
					fullResourceName);
			
			if (tempResourceInfos != null && tempResourceInfos.length > 0)
			{
				// Validate DevelopmentConfiguration
				validateDevConfig(scInfo, tempResourceInfos[0].getDevelopmentConfiguration());
				
				String[] packagePrefixes = getPackagePrefixes(true);
				
				ResourceInfo temp = null;
				boolean retrievedFromSld = false;
				for (int i = 0; i < tempResourceInfos.length; i++)
				{
					temp = tempResourceInfos[i];
					
					if (temp == null) throw new NWDIConnectionException("ResourceInfo is Null");

					boolean prefixFound = findResourcePrefix(temp, packagePrefixes);
					if (prefixFound == false && retrievedFromSld == false)
					{
						// retrieve package prefixes directly from sld
						packagePrefixes = getPackagePrefixes(false);
						retrievedFromSld = true;
						
						// check again for package prefix
						prefixFound = findResourcePrefix(temp, packagePrefixes);
					}
					if (prefixFound == false)
					{
						// Guess the prefix
						guessPrefix(temp);
					}
				}
			}
			
			return tempResourceInfos;			
		}
		catch (NwdiServerDown e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000005", "NwdiServerDown Exception occurred. Reason: {0}", parameters);
			throw new NWDIConnectionException(e);
		}
		catch (NwdiAuthenticationFailure e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000006", "NwdiAuthenticationFailure Exception occurred. Reason: {0}", parameters);
			throw new NWDIConnectionException(e);
		}
		catch (NwdiNotAuthorisedException e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000007", "NwdiNotAuthorizedException occurred: Reason: {0}", parameters);
			throw new NWDIConnectionException(e);
		}
		catch (NwdiGenericException e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000008", "NwdiGenericException occurred: Reason: {0}", parameters);
			throw new GenericRepositoryException(e);
		} catch (InvalidSCException e) {
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000010", "InvalidSCException occurred: Reason: {0}", parameters);
			throw new GenericRepositoryException(e);
		}
	}
	
	/**
	 * Strips the first prefix, in array order, for which the name starts with that prefix plus a
	 * dot, and stores both parts on resourceInfo. Example: name "com.a.b.M" with ["com.a",
	 * "com.a.b"] matches "com.a" first, giving prefix "com.a" and name "b.M". The added dot keeps
	 * "com.ab.M" from matching "com.a". An empty prefix array returns false without changes.
	 */
	private boolean findResourcePrefix(ResourceInfo resourceInfo, String[] packagePrefixes)
	{		
		for (int prefixCount = 0; prefixCount < packagePrefixes.length; prefixCount ++)
		{
			String currentPackagePrefix = packagePrefixes[prefixCount];
			String resourceName = resourceInfo.getResourceName();
			if (resourceName.startsWith(currentPackagePrefix + "."))
			{
				resourceName = resourceName.substring(currentPackagePrefix.length() + 1);
				resourceInfo.setResourceName(resourceName);
				resourceInfo.setPackagePrefix(currentPackagePrefix);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Used when no known prefix matched. If the resource has no prefix yet, everything before the
	 * last dot becomes the prefix and the rest the name; for example "com.x.Model" gives "com.x"
	 * and "Model". The name must contain a dot, since lastIndexOf returns -1 otherwise and
	 * substring throws. A resource that already has a prefix is left unchanged.
	 */
	private void guessPrefix(ResourceInfo resourceInfo)
	{
		String packagePrefix = resourceInfo.getPackagePrefix();
		if (packagePrefix == null || packagePrefix.length() == 0)
		{
			String resourceName = resourceInfo.getResourceName();
			String missingPackagePref = resourceName.substring(0, resourceName.lastIndexOf('.'));
			resourceName = resourceName.substring(missingPackagePref.length() + 1);
			resourceInfo.setResourceName(resourceName);
			resourceInfo.setPackagePrefix(missingPackagePref);
			
			// The debug message carries the guessed prefix and the name left after stripping it.
			String message = "Package prefix '" + missingPackagePref + "' is not supported by the system landscape. Model GUID: " + resourceName + " , Method: getTopLevelFolders(SCInfo, String, String)";
			logger.debugT(message);
		}
	}
	
	/**
	 * Returns the UW_RA reader's top-level resources for a DC, annotated against the repository. A
	 * local entry marked ADDED_TO_DTR_MODEL is in sync, and one missing from the repository is
	 * not. Otherwise, checkout data is copied when the repository entry is checked out. The entry
	 * is in sync only when its version serial number is non-empty and equal to the repository's:
	 * "5" with "5" gives "true", while "5" with "6" or an empty local value gives "false". Any
	 * GenericRepositoryException yields an empty array.
	 */
	public ResourceInfo[] getTopLevelFolders(SCInfo scInfo, String dcName, String dcVendor, String dcPrefix) throws GenericBrowseException,
			GenericRepositoryException, GenericConnectionException 
	{
		Monitor.startComponent(getMonitorMessage("getTopLevelFolders"));
		// dcPrefix must be non-null. All slashes are removed, so "pre/" becomes "pre" before it
		// reaches the UW_RA reader.
		dcPrefix = dcPrefix.replace("/", "");
		String fullDcName = DCInfo.formatDCName(dcName, dcPrefix);
		fullDcName = fullDcName.replace("//", "/");
		
		try 
		{
			uwRepositoryReader = getUWReader();

			ResourceInfo[] resourceInfosOfUserWorkspace = uwRepositoryReader.getTopLevelFolders(scInfo, dcName, dcVendor, dcPrefix);
			
			// Repository entries come back with their package prefixes already split off, so the
			// keys below are names without prefix.
			ResourceInfo[]  resourceInfosFromDTR = getTopLevelFolders(scInfo, dcName, dcVendor);
			Hashtable<String,ResourceInfo> hashTable = new Hashtable<String,ResourceInfo>();
			
			if (resourceInfosFromDTR != null && resourceInfosFromDTR.length > 0)
			{
				for(ResourceInfo resourceInfo : resourceInfosFromDTR){
	        		// A repeated resource name keeps the last repository entry.
	        		hashTable.put(resourceInfo.getResourceName(), resourceInfo);
				}
			}
			
			for(ResourceInfo resourceInfo : resourceInfosOfUserWorkspace){
				if (!	resourceInfo.getResourceState().equals(ProjectState.ADDED_TO_DTR_MODEL.toString())){
	        		ResourceInfo repositoryResourceInfo = hashTable.get(resourceInfo.getResourceName());
					if (repositoryResourceInfo == null) {
						resourceInfo.setInSync("false");
						continue;
					}
					// Only a checked-out repository entry passes its exclusivity, user, state and
					// checkout server and cluster IDs to the local entry. The other-client and
					// Eclipse flags below are copied in every case.
					if(repositoryResourceInfo.getResourceState().equals(ProjectState.CHECKEDOUT_MODEL.toString())){
						resourceInfo.setCheckedOutExclusively(repositoryResourceInfo.getCheckedOutExclusively());
						resourceInfo.setCheckedOutbyUser(repositoryResourceInfo.getCheckedOutbyUser());
						resourceInfo.setResourceState(repositoryResourceInfo.getResourceState());
						resourceInfo.setProperty(ResourceInfo.CHECKOUTER_SERVERID, repositoryResourceInfo.getProperty(ResourceInfo.CHECKOUTER_SERVERID));
						resourceInfo.setProperty(ResourceInfo.CHECKOUTER_CLUSTERID, repositoryResourceInfo.getProperty(ResourceInfo.CHECKOUTER_CLUSTERID));
					}
					resourceInfo.setCheckedOutFromOtherClient(repositoryResourceInfo.getCheckedOutFromOtherClient());
					resourceInfo.setCheckedOutFromEclipse(repositoryResourceInfo.getCheckedOutFromEclipse());
					// find out componente is not in sync if local resource Version is != repository resource Version
					resourceInfo.setInSync("false");
					
					if (resourceInfo != null) {
						String localVersion = resourceInfo.getVersionSerialNo();
						if(localVersion == null || localVersion.equals("")) {
							resourceInfo.setInSync("false");
						}
						else {
							String sharedVersion = repositoryResourceInfo.getVersionSerialNo();
							if (localVersion.equals(sharedVersion)) {
								// For Regenerated Models where both are same, they will be in sync
								resourceInfo.setInSync("true");
							}
						}
					}
				}	else {
					resourceInfo.setInSync("true");
				}
	        	
			}
			// The local array is returned with its objects changed in place; resources that exist
			// only in the repository are not added.
			return resourceInfosOfUserWorkspace;
		} catch (GenericRepositoryException e) {
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleDebugT("No resources in userworkspace", parameters);
			return new ResourceInfo[0];
		}
	}
	


	/**
	 * Returns one top-level resource, looked up first through the UW_RA reader and then compared
	 * with the repository. With no local entry, the first repository match is returned as not in
	 * sync, or null if there is none. A local ADDED_TO_DTR_MODEL entry is in sync without asking
	 * the repository. Otherwise, a missing repository entry means not in sync; an existing one
	 * passes on checkout data and is in sync only when both version serial numbers are equal. A
	 * GenericRepositoryException gives an empty ResourceInfo, not null.
	 */
	public ResourceInfo getTopLevelFolder(SCInfo scInfo, String dcName, String dcVendor,
								String dcPrefix, String packagePrefix, String resourcePattern) throws GenericBrowseException,
																						GenericRepositoryException, GenericConnectionException 
	{
		Monitor.startComponent(getMonitorMessage("getTopLevelFolders"));
		dcPrefix = dcPrefix.replace("/", "");
		String fullDcName = DCInfo.formatDCName(dcName, dcPrefix);
		fullDcName = fullDcName.replace("//", "/");

		packagePrefix = packagePrefix.replace("/", "");
		// The repository is asked for the resource name with its package prefix, built by
		// RepositoryUtilConv.getComponentName, while the UW_RA reader gets the prefix and pattern
		// separately.
		String resourcePatternWithPrefix = RepositoryUtilConv.getComponentName(packagePrefix, resourcePattern);
		resourcePatternWithPrefix = resourcePatternWithPrefix.replace("//", "/");
		try{
		// get the resource info from the local repository
		
			uwRepositoryReader = getUWReader();
		
			// The DC name passed here already includes the DC prefix, and the prefix argument is
			// empty.
			ResourceInfo localResource = uwRepositoryReader.getTopLevelFolder(scInfo, fullDcName, dcVendor, "",packagePrefix, resourcePattern);
			if (localResource == null) {
				// Component exists only in the repository
				ResourceInfo[] repositoryInfos = getTopLevelFolder(scInfo, fullDcName, dcVendor, resourcePatternWithPrefix);
				Monitor.endComponent(getMonitorMessage("getTopLevelFolders"));
				if (repositoryInfos == null || repositoryInfos.length == 0) {
					return null;
				}
				repositoryInfos[0].setInSync("false");
				return repositoryInfos[0];
			}
			if (!localResource.getResourceState().equals(ProjectState.ADDED_TO_DTR_MODEL.toString())){
				ResourceInfo[] resourceInfos = getTopLevelFolder(scInfo, fullDcName, dcVendor, resourcePatternWithPrefix);
				if (resourceInfos == null || resourceInfos.length == 0) {
					localResource.setInSync("false");
					Monitor.endComponent(getMonitorMessage("getTopLevelFolders"));
					return localResource;
				}
			
				if(resourceInfos[0].getResourceState().equals(ProjectState.CHECKEDOUT_MODEL.toString())){
					// Unlike the list variant, a checked-out repository entry marks the local one
					// exclusively checked out as "true" instead of copying the repository's value.
					localResource.setCheckedOutExclusively(Boolean.TRUE.toString());
					localResource.setCheckedOutbyUser(resourceInfos[0].getCheckedOutbyUser());
					localResource.setResourceState(ProjectState.CHECKEDOUT_MODEL.toString());
					localResource.setProperty(ResourceInfo.CHECKOUTER_SERVERID, resourceInfos[0].getProperty(ResourceInfo.CHECKOUTER_SERVERID));
					localResource.setProperty(ResourceInfo.CHECKOUTER_CLUSTERID, resourceInfos[0].getProperty(ResourceInfo.CHECKOUTER_CLUSTERID));
				}
				localResource.setCheckedOutFromOtherClient(resourceInfos[0].getCheckedOutFromOtherClient());
				localResource.setCheckedOutFromEclipse(resourceInfos[0].getCheckedOutFromEclipse());
				
				// find out componente is not in sync if local resource Version is != repository resource Version
						
				if (localResource != null) {
					localResource.setInSync("false");
					if (resourceInfos != null && resourceInfos.length > 0) {
						String localVersion = localResource.getVersionSerialNo();
						String sharedVersion = resourceInfos[0].getVersionSerialNo();
						if (localVersion.equals(sharedVersion)) {
							// For Regenerated Models where both are same, they will be in sync
							localResource.setInSync("true");
						}
					}
				}
			
			
			}
			else{
				localResource.setInSync("true");
			}
		
			Monitor.endComponent(getMonitorMessage("getTopLevelFolders"));
			return localResource;
		}
		catch(GenericRepositoryException e){
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleDebugT("No resources in userworkspace", parameters);
			// An empty ResourceInfo tells callers the lookup failed, while null means the resource
			// was found neither locally nor in the repository.
			return new ResourceInfo();
		}
	}
	
	/**
	 * Always throws UnsupportedOperationException; the DCInfo overload below is the one that
	 * returns resources.
	 */
	public Resource [] getResources(String scName, String dcName, String vendor, String prefixes) {
		throw new UnsupportedOperationException("getResources is not supported on NWDI Accessor");
	}

	/**
	 * Resources of a DC come only from the UW_RA reader. A GenericBrowseException, whether from
	 * resolving that reader or from the reader itself, is logged and rethrown as
	 * GenericRepositoryException with the logger location.
	 */
	public Project[] getResources(DCInfo dcInfo) throws GenericRepositoryException {
		try {
			return getUWReader().getResources(dcInfo);
		} catch (GenericBrowseException e) {
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000009", "GenericBrowseException occurred: Reason: {0}", parameters);
			throw new GenericRepositoryException(logger.getLocation(), e);
		}
	}


	/**
	 * Delegates to the UW_RA reader; a failure to resolve it propagates as GenericBrowseException.
	 */
	public Project getResource(ResourceInfo resourceInfo) throws GenericBrowseException {
		return getUWReader().getResource(resourceInfo);
	}	
	
	/**
	 * Resolves the UW_RA component reader once. It looks up the RepositoryManager service by its
	 * SERVICE_KEY, takes the accessor registered as "UW_RA", and keeps that accessor's component
	 * reader in uwRepositoryReader for later calls. A service lookup failure is logged and
	 * rethrown as GenericBrowseException with the logger location.
	 */
	private IComponentRepositoryReader getUWReader() throws GenericBrowseException 
	{
		if(uwRepositoryReader == null){
			RepositoryManager repositoryMangerService;
			try 
			{
				repositoryMangerService = (RepositoryManager)DevelopmentServer.getInstance().getRuntime().getServiceLocator().getService(RepositoryManager.SERVICE_KEY);
			}
			catch (ServiceException e)
			{
				final Object[] parameters = new Object[]{e.getMessage()};
				logger.simpleLogError(e, "DS.ds_rep.000004", "ServiceException occurred: Reason: {0}", parameters);
				throw new GenericBrowseException(logger.getLocation(), e);
			}
			RepositoryAccessor repositoryAccessor = repositoryMangerService.getAccessor("UW_RA");
			uwRepositoryReader = repositoryAccessor.getComponentRepositoryAccessor().getComponentRepositoryReader();
		}
		return uwRepositoryReader;

	}
	
	/**
	 * Always throws UnsupportedOperationException; the SCInfo-based isDcExist above is the
	 * existence check this reader answers.
	 */
	public boolean isDcExist(DCInfo dcInfo) throws GenericBrowseException, GenericConnectionException, GenericRepositoryException {
		throw new UnsupportedOperationException("isDcExist API is not supported on NWDI Accessor");
	}

	/**
	 * Always throws UnsupportedOperationException.
	 */
	public boolean isResourceExist(ResourceInfo resourceInfo) throws GenericBrowseException, GenericConnectionException, GenericRepositoryException {
		throw new UnsupportedOperationException("isResourceExist API is not supported on NWDI Accessor");
	}

	/**
	 * Always throws UnsupportedOperationException; the overload taking a DC prefix is the one
	 * implemented here.
	 */
	public DCInfo getDevelopmentComponent(SCInfo scInfo, String dcName,	String dcType, String dcVendor) throws GenericRepositoryException, 
																				GenericConnectionException, GenericBrowseException {
		throw new UnsupportedOperationException("getDevelopmentComponent API is not supported on NWDI Accessor");
	}	
	
	/**
	 * Always throws UnsupportedOperationException.
	 */
	public DependencyInfo[] getDcDependencies(SCInfo scInfo, String dcName, String dcType, String dcVendor) throws GenericRepositoryException, 
																										   GenericConnectionException, GenericBrowseException
{
		throw new UnsupportedOperationException("getDcDependencies API is currently not supported on NWDI Accessor");
	}
	
	
	/**
	 * Reads the prefixes allowed for design-time packages, passing useCache on to the name
	 * service. getTopLevelFolders uses the cached form first and the uncached form as its retry.
	 * Connection and naming failures become GenericConnectionException, and a DI failure becomes
	 * GenericBrowseException.
	 */
	public String[] getPackagePrefixes(boolean useCache) throws GenericBrowseException, GenericConnectionException,
			GenericRepositoryException {
		Monitor.startComponent(getMonitorMessage("getPackagePrefixes"));
		RepositoryHandlerConv handler = RepositoryHandlerConv.getInstance();
		
		try 
		{
			// The name service is reached through the handler's DI manager and its development
			// configuration.
			DiNameService nameService = handler.getDiManager().getDevConfig().getNameService();
			
			String[] packagePrefixes = nameService.getAllowedPrefixes(DiNameCategoryEnum.DESIGN_TIME_PACKAGE, useCache);
			Monitor.endComponent(getMonitorMessage("getPackagePrefixes"));
			return packagePrefixes;
		}
		catch (NWDIConnectionException e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000013", "NWDIConnectionException occurred: Reason: {0}", parameters);
			throw new GenericConnectionException(e);
		}
		catch (DiException e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000011", "DiException occurred: Reason: {0}", parameters);
			throw new GenericBrowseException(e);
		}
		catch (NamingException e)
		{
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000012", "NamingException occurred: Reason: {0}", parameters);
			throw new GenericConnectionException(e);
		}
	}
	
	/**
	 * Defaults to the uncached lookup, the same list getTopLevelFolders falls back to after a
	 * miss.
	 */
	public String[] getPackagePrefixes() throws GenericBrowseException,
			GenericConnectionException, GenericRepositoryException{
		return this.getPackagePrefixes(false);

	}

	/**
	 * Returns the runtime property chosen by getDefaultPropertyName; for example "defaultscname"
	 * reads "ds.env.nwdi.defaultscname". A missing value is traced at debug level and reported as
	 * GenericRepositoryException, so callers never receive null.
	 */
	public String getDefaultValue(String param) throws GenericRepositoryException {
		String property = null;
		property = getDefaultPropertyName(param);
		String propertyVal = DevelopmentServer.getInstance().getRuntime().getRuntimeProperties().getProperty(property);
		if(propertyVal== null){
			logger.simpleDebugT("default property is not set/cannot be accessed"+property, null);
			throw new GenericRepositoryException("default property is not set/cannot be accessed");
		}
		return propertyVal;
	}
	
	/**
	 * Matches five parameter names exactly and case-sensitively. Any other value, including null,
	 * yields null.
	 */
	private String getDefaultPropertyName(String param){
		if("defaultdcprefix".equals(param))
			return ("ds.env.nwdi.defaultdcprefix");
		if("defaultdcvendor".equals(param))
			return ("ds.env.nwdi.defaultdcvendor");
		if("defaultpackageprefix".equals(param))
			return ("ds.env.nwdi.defaultpackageprefix");
		if("defaultscname".equals(param))
			return ("ds.env.nwdi.defaultscname");
		if("defaultscvendor".equals(param))
			return ("ds.env.nwdi.defaultscvendor");
		return null;
	}
	
	/**
	 * Always throws UnsupportedOperationException.
	 */
	public Project getProject(DCInfo dcInfo) throws GenericBrowseException {
		throw new UnsupportedOperationException("isResourceExist API is not supported on NWDI Accessor");
	}
	
	/**
	 * Lists a DC's public parts from the DI model. The DC is resolved through _handler; lookup
	 * failures or a null DC become GenericBrowseException carrying the DC name. Each public part
	 * becomes a PublicPartInfo with name, purpose name, caption and description, plus one entry
	 * per entity. Index order is kept, and a DI failure on any part aborts the call, so no partial
	 * list is returned.
	 */
	public PublicPartInfo[] getPublicParts(DCInfo dcInfo) throws GenericRepositoryException, GenericConnectionException, GenericBrowseException {
		Monitor.startComponent(getMonitorMessage("getPublicParts"));
		DiDevelopmentComponent developmentComponent;
		try {
			developmentComponent = _handler.getDiDevelopmentComponent(dcInfo);
		} catch (DiException e1) {
			final Object[] parameters = new Object[]{e1.getMessage()};
			logger.simpleLogError(e1, "DS.ds_rep.000011", "DiException occurred: Reason: {0}", parameters);
			throw new GenericBrowseException("development component could not be found with name : " + dcInfo.getName() + "\n" + e1.getMessage());
		} catch (ServiceException e1) {
			final Object[] parameters = new Object[]{e1.getMessage()};
			logger.simpleLogError(e1, "DS.ds_rep.000004", "ServiceException occurred: Reason: {0}", parameters);
			throw new GenericBrowseException("development component could not be found with name : " + dcInfo.getName() + "\n" + e1.getMessage());
		} catch (NamingException e1) {
			final Object[] parameters = new Object[]{e1.getMessage()};
			logger.simpleLogError(e1, "DS.ds_rep.000012", "NamingException occurred: Reason: {0}", parameters);
			throw new GenericBrowseException("development component could not be found with name : " + dcInfo.getName() + "\n" + e1.getMessage());
		}
		if (developmentComponent == null) throw new GenericBrowseException("development component could not be found with name : " + dcInfo.getName());
		DiPublicPart [] publicPartsFromRepository = null;
		try {
			publicPartsFromRepository = developmentComponent.getPublicParts();
			// Thrown inside the try but not a DiException, so it passes the catch below and
			// reaches the caller with this message.
			if(publicPartsFromRepository == null) throw new GenericBrowseException("Public parts could not be fetched from : " + dcInfo.getName());
		} catch (DiException e) {
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000011", "DiException occurred: Reason: {0}", parameters);
			throw new GenericBrowseException("Public parts could not be fetched from : " + dcInfo.getName());
		}
		
		// One PublicPartInfo per DI public part, at the same index.
		PublicPartInfo [] publicPartsToBeReturned = new PublicPartInfo [publicPartsFromRepository.length];
		
		for(int i = 0; i < publicPartsFromRepository.length; i++){
			DiPublicPart tempPP = publicPartsFromRepository [i];
			try {
				PublicPartInfo publicPartToBeAdded = new PublicPartInfo(tempPP.getName(), tempPP.getPurpose().getName(), tempPP.getCaption(), tempPP.getDescription());
				DiEntity [] entitiesForTempPP = tempPP.getEntities();
				
				for(int count = 0; count < entitiesForTempPP.length; count++){
					DiEntity tempEntity = entitiesForTempPP [count];
					String subType = "";
					// An entity without a subtype is recorded with an empty subtype name instead
					// of null.
					if(tempEntity.getSubType() != null)
						subType = tempEntity.getSubType().getName();
					publicPartToBeAdded.addEntityToPublicPart(tempEntity.getName(), tempEntity.getType().getName(), subType, tempEntity.getCaption(), tempEntity.getDescription());
				}
				publicPartsToBeReturned [i] = publicPartToBeAdded;
			} catch (DiException e) {
				final Object[] parameters = new Object[]{e.getMessage()};
				logger.simpleLogError(e, "DS.ds_rep.000011", "DiException occurred: Reason: {0}", parameters);
				throw new GenericBrowseException(e);
			}
		}
		Monitor.endComponent(getMonitorMessage("getPublicParts"));
		return publicPartsToBeReturned;
	}
	
	/**
	 * Checks a development configuration reported by the repository against the SC. If scInfo
	 * already names a non-empty one, the two must be equal, otherwise InvalidSCException is
	 * thrown; for example "DC1" against "DC2" fails. If scInfo has none or an empty one, it adopts
	 * the reported value. This changes the caller's SCInfo object, so later checks and the DCs
	 * built from it use that value.
	 */
	private void validateDevConfig(SCInfo scInfo, String devConfig) throws InvalidSCException {
		if(scInfo.getDevelopmentConfiguration() != null && !scInfo.getDevelopmentConfiguration().equals("") )
		{
			if(!scInfo.getDevelopmentConfiguration().equals(devConfig))
				throw new InvalidSCException("Invalid DevConfig for DC");
		}
		else
			scInfo.setDevelopmentConfiguration(devConfig);
	}

	/**
	 * Performs the same lookup as the six-argument getTopLevelFolder, with fromRepository
	 * controlling the comparison. When it is false, a local resource is returned as in sync
	 * without asking the repository. A resource missing locally is still looked up in the
	 * repository in both cases, and null comes back when neither has it. A
	 * GenericRepositoryException gives an empty ResourceInfo.
	 */
	public ResourceInfo getTopLevelFolder(SCInfo scInfo, String dcName, String dcVendor,
			String dcPrefix, String packagePrefix, String resourcePattern, boolean fromRepository) throws GenericBrowseException,
																									GenericRepositoryException, GenericConnectionException 
	{
		Monitor.startComponent(getMonitorMessage("getTopLevelFolders"));
		dcPrefix = dcPrefix.replace("/", "");
		String fullDcName = DCInfo.formatDCName(dcName, dcPrefix);
		fullDcName = fullDcName.replace("//", "/");

		packagePrefix = packagePrefix.replace("/", "");
		String resourcePatternWithPrefix = RepositoryUtilConv.getComponentName(packagePrefix, resourcePattern);
		resourcePatternWithPrefix = resourcePatternWithPrefix.replace("//", "/");
		try
		{
			// get the resource info from the local repository

			uwRepositoryReader = getUWReader();

			ResourceInfo localResource = uwRepositoryReader.getTopLevelFolder(
					scInfo, fullDcName, dcVendor, "", packagePrefix,
					resourcePattern);

			if (localResource == null)
			{
				// Component exists only in the repository
				ResourceInfo resourceInfoToBeReturned = null;

				ResourceInfo[] resourceInfos = getTopLevelFolder(scInfo,
						fullDcName, dcVendor, resourcePatternWithPrefix);
				
				if ((resourceInfos != null) && (resourceInfos.length > 0))
				{
					resourceInfos[0].setInSync("false");
					resourceInfoToBeReturned = resourceInfos[0];
				}
				return resourceInfoToBeReturned;
			} else
			{
				if (fromRepository == true)
				{
					// Resources only added locally are not compared with the repository
					if (!localResource.getResourceState().equals(
							ProjectState.ADDED_TO_DTR_MODEL.toString()))
					{
						ResourceInfo[] resourceInfos = getTopLevelFolder(
								scInfo, fullDcName, dcVendor,
								resourcePatternWithPrefix);
						if (resourceInfos == null || resourceInfos.length == 0) {
							localResource.setInSync("false");
							Monitor.endComponent(getMonitorMessage("getTopLevelFolders"));
							return localResource;
						}

						if (resourceInfos[0].getResourceState().equals(
								ProjectState.CHECKEDOUT_MODEL.toString()))
						{
							localResource.setCheckedOutExclusively(Boolean.TRUE.toString());
							localResource.setCheckedOutbyUser(resourceInfos[0].getCheckedOutbyUser());
							localResource.setResourceState(ProjectState.CHECKEDOUT_MODEL.toString());
							localResource.setProperty(ResourceInfo.CHECKOUTER_SERVERID,
													  resourceInfos[0].getProperty(ResourceInfo.CHECKOUTER_SERVERID));
							localResource.setProperty(ResourceInfo.CHECKOUTER_CLUSTERID,
													  resourceInfos[0].getProperty(ResourceInfo.CHECKOUTER_CLUSTERID));
						}
						localResource.setCheckedOutFromOtherClient(resourceInfos[0].getCheckedOutFromOtherClient());
						localResource.setCheckedOutFromEclipse(resourceInfos[0].getCheckedOutFromEclipse());

						// find out component is not in sync if local resource
						// Version is != repository resource Version
						if (localResource != null)
						{
							localResource.setInSync("false");
							if (resourceInfos != null && resourceInfos.length > 0)
							{
								String localVersion = localResource.getVersionSerialNo();
								String sharedVersion = resourceInfos[0].getVersionSerialNo();
								if (localVersion.equals(sharedVersion))
								{
									// For Regenerated Models where both are same, they will be in sync
									localResource.setInSync("true");
								}
							}
						}

					} else
					{
						localResource.setInSync("true");
					}
				} else
					localResource.setInSync("true");

				Monitor.endComponent(getMonitorMessage("getTopLevelFolders"));
				return localResource;
			}
		} catch (GenericRepositoryException e) {
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleDebugT("No resources in userworkspace", parameters);
			return new ResourceInfo();
		}

	}	
	
	/**
	 * Behaves like the four-argument getTopLevelFolders when fromRepository is true. When it is
	 * false, the repository is not read. A GenericRepositoryException yields an empty array in
	 * both modes.
	 */
	public ResourceInfo[] getTopLevelFolders(SCInfo scInfo, String dcName, String dcVendor, String dcPrefix, boolean fromRepository) 
	throws GenericBrowseException,
	GenericRepositoryException, GenericConnectionException 
	{
		Monitor.startComponent(getMonitorMessage("getTopLevelFolders"));
		dcPrefix = dcPrefix.replace("/", "");
		String fullDcName = DCInfo.formatDCName(dcName, dcPrefix);
		fullDcName = fullDcName.replace("//", "/");
		try {
			uwRepositoryReader = getUWReader();
			ResourceInfo[] resourceInfosOfUserWorkspace = uwRepositoryReader
					.getTopLevelFolders(scInfo, dcName, dcVendor, dcPrefix);
			if (fromRepository == true) {

				ResourceInfo[] resourceInfoFromDTR = getTopLevelFolders(
						scInfo, dcName, dcVendor);

				Hashtable<String, ResourceInfo> hashTable = new Hashtable<String, ResourceInfo>();

				if (resourceInfoFromDTR != null
						&& resourceInfoFromDTR.length > 0) {
					for (ResourceInfo resourceInfo : resourceInfoFromDTR) {
						hashTable.put(resourceInfo.getResourceName(),
								resourceInfo);
					}
				}

				for (ResourceInfo resourceInfo : resourceInfosOfUserWorkspace) {
					if (!resourceInfo.getResourceState().equals(
							ProjectState.ADDED_TO_DTR_MODEL.toString())) {
						ResourceInfo repositoryResourceInfo = hashTable
								.get(resourceInfo.getResourceName());
						if (repositoryResourceInfo == null) {
							resourceInfo.setInSync("false");
							continue;
						}
						if (repositoryResourceInfo.getResourceState().equals(
								ProjectState.CHECKEDOUT_MODEL.toString())) {
							resourceInfo
									.setCheckedOutExclusively(repositoryResourceInfo
											.getCheckedOutExclusively());
							resourceInfo
									.setCheckedOutbyUser(repositoryResourceInfo
											.getCheckedOutbyUser());
							resourceInfo
									.setResourceState(repositoryResourceInfo
											.getResourceState());
							resourceInfo.setProperty(
									ResourceInfo.CHECKOUTER_SERVERID,
									repositoryResourceInfo
											.getProperty(ResourceInfo.CHECKOUTER_SERVERID));
							resourceInfo.setProperty(
									ResourceInfo.CHECKOUTER_CLUSTERID,
									repositoryResourceInfo
											.getProperty(ResourceInfo.CHECKOUTER_CLUSTERID));

						}
						resourceInfo
								.setCheckedOutFromOtherClient(repositoryResourceInfo
										.getCheckedOutFromOtherClient());
						resourceInfo
								.setCheckedOutFromEclipse(repositoryResourceInfo
										.getCheckedOutFromEclipse());
						// find out componente is not in sync if local resource
						// Version is != repository resource Version
						resourceInfo.setInSync("false");

						if (resourceInfo != null) {
							String localVersion = resourceInfo
									.getVersionSerialNo();
							if (localVersion == null
									|| localVersion.equals("")) {
								resourceInfo.setInSync("false");
							} else {
								String sharedVersion = repositoryResourceInfo
										.getVersionSerialNo();
								if (localVersion.equals(sharedVersion)) {
									// For Regenerated Models where both are
									// same, they will be in sync
									resourceInfo.setInSync("true");
								}
							}
						}

					} else {
						resourceInfo.setInSync("true");
					}
				}
			} else {
				// Without a repository lookup, all local resources count as in sync
				for (ResourceInfo resourceInfo : resourceInfosOfUserWorkspace) {
					resourceInfo.setInSync("true");

				}
			}
			return resourceInfosOfUserWorkspace;
		} catch (GenericRepositoryException e) {
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleDebugT("No resources in userworkspace", parameters);
			return new ResourceInfo[0];
		}
	}	

	/**
	 * Builds the DC's resource path from SC vendor, SC name and DC name through
	 * RepositoryUtilConv, and returns the activity recorded for that project path.
	 */
	public Activity getActivity(DCInfo dcInfo) throws GenericBrowseException,
			PersistencyException 
	{
		
		String dcName = RepositoryUtilConv.getDCName(dcInfo);
		String path = RepositoryUtilConv.getResourcePath(dcInfo.getScVendor(),dcInfo.getScName(), dcName);
		return RepositoryUtilConv.getActivityForProject(dcInfo, path);		
		
	}

	
	/**
	 * Rebuilds the full component path by joining the DC path, package prefix and resource name,
	 * reversing the split done by findResourcePrefix or guessPrefix. For example, DC path "p",
	 * prefix "com.x" and name "Model" give "p/com.x.Model".
	 */
	public Activity getActivity(ResourceInfo resourceInfo) 
	throws GenericBrowseException, PersistencyException {
		
		String dcName = RepositoryUtilConv.getDCName(resourceInfo);			
		String dcPath = RepositoryUtilConv.getResourcePath(resourceInfo.getScVendor(),
												 resourceInfo.getScName(),
												 dcName);
		
		String componentPath = dcPath + "/" + resourceInfo.getPackagePrefix() + "." + resourceInfo.getResourceName();
		
		return RepositoryUtilConv.getActivityForProject(resourceInfo, componentPath);		
	}	
		
	/**
	 * Returns only the repository's top-level resources, with prefixes split but no in-sync marks
	 * and no UW_RA merge. A GenericRepositoryException gives an empty array.
	 */
	public ResourceInfo [] getTopLevelFoldersFromRepository(SCInfo scInfo, String dcName, String dcVendor,
			String dcPrefix) 
	throws GenericBrowseException , GenericRepositoryException, GenericConnectionException 
	{
		Monitor.startComponent(getMonitorMessage("getTopLevelFolders"));
		dcPrefix = dcPrefix.replace("/", "");
		String fullDcName = DCInfo.formatDCName(dcName, dcPrefix);
		fullDcName = fullDcName.replace("//", "/");
		try 
		{
			ResourceInfo [] resourceInfosFromDTR  = getTopLevelFolders(scInfo, dcName, dcVendor);
			return resourceInfosFromDTR;
		} catch (GenericRepositoryException e) {
			final Object[] parameters = new Object[]{e.getMessage()};
			logger.simpleDebugT("No resources in userworkspace", parameters);
			return new ResourceInfo[0];
		}
	}

    /**
     * Switches activity caching on the handler's DI manager on or off. Any exception while
     * obtaining the manager is logged and rethrown as GenericRepositoryException. A null manager
     * is only traced at debug level, and nothing is changed.
     */
    public void setActivityReportCache(boolean activityReportCache) throws GenericRepositoryException, GenericBrowseException 
	{
		DiManager diManager = null;
		try
		{
			diManager = RepositoryHandlerConv.getInstance().getDiManager();
		} catch (Exception e)
		{
			logger.logError(e);
			throw new GenericRepositoryException(e);
		}
		if (null != diManager) 
		{
		  diManager.setActivitiesCached(activityReportCache);
		}
		else
		{
		  logger.debugT("diManager can't be null");
		}
	}
    
}
