/*
 * Serves repository browsing requests for one client session by passing them to a browser obtained
 * from the per-user manager factory. Each query first makes sure that browser exists, calling
 * initBrowser lazily if setup during initialize failed. It then fills the browser's search
 * criteria with string keys, optionally adds an InformationCriteria naming the extra details to
 * compute, and hands the criteria back to the browser. Most get methods read from the browser's
 * state store, while the refresh methods call the browser's refresh operations or pass true where
 * the get variant passes false. When a read model shows an exclusive checkout, the model also
 * records whether that checkout came from another client. Session close, expiry and shutdown each
 * release the resources held for the client's principal.
 */
package com.sap.ds.nwdi.services.impl;

import com.sap.ds.core.client.IClient;
import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.service.AbstractStatefulService;
import com.sap.ds.core.workspace.IWorkSpace;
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
import com.sap.ds.env.repository.services.ActivationDetails;
import com.sap.ds.env.repository.services.Activity;
import com.sap.ds.env.repository.services.IRepositoryBrowser;
import com.sap.ds.env.repository.services.RepositoryModel;
import com.sap.ds.env.repository.services.SwComponent;
import com.sap.ds.nwdi.DsNwdiManager;
import com.sap.ds.nwdi.repository.browse.IBrowser;
import com.sap.ds.nwdi.repository.browse.ISearchCriteria;
import com.sap.ds.nwdi.repository.browse.InformationCriteria;
import com.sap.ds.nwdi.sdic.impl.DsNwdiManagerFactoryImpl;
import com.sap.ds.nwdi.sdic.impl.browse.BrowserImpl;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;
import com.sap.ds.nwdi.sdic.impl.state.ModelState;
import com.sap.ds.nwdi.sdic.impl.state.StateStoreManagerFactory;

import java.util.Properties;

/**
 * Per-session stateful service holding the client, its workspace and the browser; a null _browser
 * means setup has not yet succeeded, and most methods test for that before use.
 */
public class RepositoryBrowserService extends AbstractStatefulService implements IRepositoryBrowser {
    
	/**
	 * Client workspace captured by initBrowser from the base service; the browser receives its own
	 * copy of the workspace reference separately.
	 */
	private IWorkSpace _workspace;
	
	private IClient _client;

	/**
	 * Browser shared by all calls of this session; it stays null when initBrowser fails before
	 * assigning it, so later calls retry setup.
	 */
	private IBrowser _browser;
	
	private static final RepositoryLogger logger = new RepositoryLogger(RepositoryBrowserService.class.getName());

	/**
	 * This is called at the service creation, store the client into the service 
	 */
	public void initialize() {
		
		// Setup failure is caught here so service creation still completes; the browser stays
		// unset and the next query retries initBrowser, which then throws to the caller instead.
		try {
			initBrowser();
		} catch(NwdiGenericException e) {
			
			Object[] obj = new Object[1];
			// The current request's user principal name fills the single placeholder of the
			// authentication-failure error.
			obj[0] = ServiceRequestBinder.getCurrentRequest().getUserPrincipal().getName();
			
			NwdiGenericException nwdiGenericException = new NwdiGenericException(logger.getLocation(), Constants.NWDI.ERR_NWDI_AUTHENTIACTION_FAILURE, e, obj);
			
			Object[] parameter = new Object[2];
			parameter[0] = ServiceRequestBinder.getCurrentRequest().getUserPrincipal().getName();
			parameter[1] = e.getMessage();
			
			// Only logs the wrapped error with the user name and the original message; unlike
			// initBrowser, nothing is rethrown.
			logger.simpleLogError(nwdiGenericException, "DS.ds_rep.000106", "NwdiGenericException occurred. Authntication failed for user: {0}. Reason: {1}", parameter);
		}
	}

	private void initBrowser() throws NwdiGenericException {
		
		// Client and workspace fields are stored before the manager lookup, so they are set even
		// when the lookup fails.
		_client    =  getClient();
		_workspace =  getClientWorkspace();
		
		try {
    		// The manager is resolved for the principal of the request currently bound to this
    		// thread, so the browser belongs to the calling user.
    		DsNwdiManager dsNwdiManager = DsNwdiManagerFactoryImpl.getInstance().getDsNwdiManager(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
			// The next two statements cast the browser to BrowserImpl to inject the client and
			// workspace; a browser of any other class would raise ClassCastException here.
			_browser = dsNwdiManager.getBrowser();
			((BrowserImpl)_browser).client    = getClient();
			((BrowserImpl)_browser).workspace = getClientWorkspace();
		
		}catch(NwdiGenericException e){
			
			Object[] obj = new Object[1];
			obj[0] = ServiceRequestBinder.getCurrentRequest().getUserPrincipal().getName();
			
			// Any failure of the manager lookup is reported as an authentication failure for the
			// user, with the original exception as its cause.
			NwdiGenericException nwdiGenericException = new NwdiGenericException(logger.getLocation(), Constants.NWDI.ERR_NWDI_AUTHENTIACTION_FAILURE, e, obj);
			
			Object[] parameter = new Object[2];
			parameter[0] = ServiceRequestBinder.getCurrentRequest().getUserPrincipal().getName();
			parameter[1] = e.getMessage();
			
			logger.simpleLogError(nwdiGenericException, "DS.ds_rep.000106", "NwdiGenericException occurred. Authntication failed for user: {0}. Reason: {1}", parameter);
			
			// Rethrown so the lazy callers of initBrowser propagate the failure rather than
			// continuing with a null browser.
			throw nwdiGenericException;
		}
	}

	public RepositoryModel[] getActiveModels(String sourceCompartmentName,
			String dcNameRegExpr, String modelType) throws NwdiAuthenticationFailure,
			NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {

		// Lazy setup: if initialize could not create the browser, this retries and throws
		// NwdiGenericException on renewed failure.
		if(_browser == null)
			initBrowser();
		ISearchCriteria searchCriteria = _browser.getSearchCriteria();
		searchCriteria.setCriteria("compartmentName", sourceCompartmentName);
		searchCriteria.setCriteria("name", dcNameRegExpr);
		searchCriteria.setCriteria("dcType", modelType);
		// The criterion stored under the key "false" is "true" here and "false" in
		// getInActiveModels; it is the only difference between the two queries.
		searchCriteria.setCriteria("false", "true");
		
		return _browser.getRepositoryModelsFromStateStore(searchCriteria);
	}
	
	public RepositoryModel[] getInActiveModels(String sourceCompartmentName,
			String dcNameRegExpr, String modelType) throws NwdiAuthenticationFailure,
			NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {

		if(_browser == null)
			initBrowser();
		ISearchCriteria searchCriteria = _browser.getSearchCriteria();
		searchCriteria.setCriteria("compartmentName", sourceCompartmentName);
		searchCriteria.setCriteria("name", dcNameRegExpr);
		searchCriteria.setCriteria("dcType", modelType);
		// Same compartment, name and type criteria as getActiveModels, with the "false" key set to
		// "false" to select the other set of models.
		searchCriteria.setCriteria("false", "false");
		
		return _browser.getRepositoryModelsFromStateStore(searchCriteria);
	}
	
	public String[] getVendors() throws NwdiAuthenticationFailure,
	                                    NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {

		// Vendors are always fetched through the refresh path; there is no separate cached read.
		return refreshVendors();
	}
	
	public String[] getModelPrefixes(String vendor)
			throws NwdiAuthenticationFailure, NwdiNotAuthorisedException,
			NwdiServerDown, NwdiGenericException {

		// Like getVendors, prefixes are always taken from the refresh path for the given vendor.
		return refreshModelPrefixes(vendor);
	}
	
	public Activity[] getUserActivities(String scName, String scVendor,	String activityState) {

		return null;
	}
	
	public SwComponent[] getSwComponents(boolean withSourceStateCompartment, boolean withArchiveStateCompartment)
			throws NwdiGenericException, NwdiServerDown,
			NwdiAuthenticationFailure, NwdiNotAuthorisedException {

		if(_browser == null)
			initBrowser();
		SwComponent [] swComponents = _browser.getSoftwareComponentsFromStateStore(withSourceStateCompartment, withArchiveStateCompartment);
		// The state-store result is passed through RepositoryUtility.applyFilter, so callers only
		// see components that survive that filter.
		return RepositoryUtility.applyFilter(swComponents);
	}

			
	public RepositoryModel[] getModels(String scName, String scVendor,
			String dcNameRegExpr, String modelType, String dcPatternName)
			throws NwdiAuthenticationFailure, NwdiNotAuthorisedException,
			NwdiServerDown, NwdiGenericException {

		if(_browser == null)
			initBrowser();
		ISearchCriteria searchCriteria = _browser.getSearchCriteria();
		searchCriteria.setCriteria("scname", scName);
		searchCriteria.setCriteria("scvendor", scVendor);
		searchCriteria.setCriteria("name", dcNameRegExpr);
		searchCriteria.setCriteria("dcType", modelType);
		// The design-component pattern criterion is set only by this query, not by refreshModels.
		searchCriteria.setCriteria("dcPattern", dcPatternName);
		InformationCriteria informationCriteria = new InformationCriteria();
		// The type detail is requested only for a non-empty type: modelType "" or null gives
		// needDcType(false), any other value gives needDcType(true); checkout status is never
		// requested here.
		if(modelType != null && !(modelType.equals(""))){
		    informationCriteria.needDcType(true);
		}else{
			informationCriteria.needDcType(false);
		}
		informationCriteria.needCheckedoutStatus(false);
		searchCriteria.setInformationCriteria(informationCriteria);
		RepositoryModel[] repositoryModels = _browser.getRepositoryModelsFromStateStore(searchCriteria);
		return repositoryModels;
	}

	public RepositoryModel[] getModelsFromActivity(String activityId) {

		return null;
	}

	public Properties getDefaultSettings() {

		// Reads the factory's configuration properties directly, so it needs no browser and works
		// even if setup failed.
		return DsNwdiManagerFactoryImpl.getInstance().getDsNwdiConfiguration().getProperties();
	}
	
	/**
	 * This method is called from the container when a session is to be closed.
	 * Free resources here.
	 */
	public void beforeSessionClose() {
		
		// Cleanup is keyed by the client's principal; sessionExpired and shutdown run the same
		// call, so any of the three ending paths releases that user's resources.
		DsNwdiManagerFactoryImpl.getInstance().cleanup(getClient().getPrincipal());
	}

	/**
	 * This method is called from the container when a session has expired.
	 * Free resources here.
	 */
	public void sessionExpired() {

		DsNwdiManagerFactoryImpl.getInstance().cleanup(getClient().getPrincipal());
	}

	/**
	 * This method is called from the container to destroy the stateful service instance.
	 * Free resources here.
	 */
	public void shutdown() {

		DsNwdiManagerFactoryImpl.getInstance().cleanup(getClient().getPrincipal());
	
	}

	//  ********************************************************************
	//  Start: Refresh Methods
	//  ********************************************************************
	
	public SwComponent[] refreshSwComponents(boolean withSourceStateCompartment, boolean withArchiveStateCompartment)
			throws NwdiGenericException, NwdiServerDown,
			NwdiAuthenticationFailure, NwdiNotAuthorisedException {

		if(_browser == null)
			initBrowser();
		
		// Same filtering as getSwComponents, but the component list comes from the browser's
		// refresh operation.
		return RepositoryUtility.applyFilter(_browser.refreshSoftwareComponents(withSourceStateCompartment, withArchiveStateCompartment));
    }

	public String[] refreshVendors() throws NwdiGenericException, NwdiServerDown, NwdiAuthenticationFailure {

		if(_browser == null)
			initBrowser();
		
		return _browser.refreshVendors();
	}
	
	public String[] refreshModelPrefixes(String vendor) throws NwdiGenericException, NwdiServerDown, NwdiAuthenticationFailure {

		if(_browser == null)
			initBrowser();
		
		// Prefixes are resolved per vendor through the browser's refreshDCPrefixes.
		return _browser.refreshDCPrefixes(vendor);
	}

	public RepositoryModel[] refreshModels(String scName, String scVendor,
			String dcNameRegExpr, String modelType)
			throws NwdiGenericException, NwdiServerDown,
			NwdiAuthenticationFailure, NwdiNotAuthorisedException {
		
		if(_browser == null)
			initBrowser();
		ISearchCriteria searchCriteria = _browser.getSearchCriteria();
		searchCriteria.setCriteria("scname", scName);
		searchCriteria.setCriteria("scvendor", scVendor);
		searchCriteria.setCriteria("name", dcNameRegExpr);
		searchCriteria.setCriteria("dcType", modelType);
		InformationCriteria informationCriteria = new InformationCriteria();
		// Unlike getModels, the type detail is always requested here, whatever modelType holds,
		// and the result comes from refreshRepositoryModels rather than the state store.
		informationCriteria.needDcType(true);
		informationCriteria.needCheckedoutStatus(false);
		searchCriteria.setInformationCriteria(informationCriteria);
		RepositoryModel[] repositoryModels = _browser.refreshRepositoryModels(searchCriteria);
		return repositoryModels;
	}
	
	//  ********************************************************************
	//  End : Refresh Methods
	//  ********************************************************************
	
	//  ********************************************************************
	//  Start: Methods related to Models
	//  ********************************************************************

	public RepositoryModel getModel(String scName, String scVendor, String dcName, String dcVendor)
			throws NwdiAuthenticationFailure, NwdiNotAuthorisedException,
			NwdiServerDown, NwdiGenericException {
		
			if(_browser == null)
				initBrowser();
			ISearchCriteria searchCriteria = _browser.getSearchCriteria();
			searchCriteria.setCriteria("scname", scName);
			searchCriteria.setCriteria("scvendor", scVendor);
			searchCriteria.setCriteria("name", dcName);
			// "vendor" holds the design-component vendor, while "scvendor" holds the
			// software-component vendor.
			searchCriteria.setCriteria("vendor", dcVendor);
			InformationCriteria informationCriteria = new InformationCriteria();
			informationCriteria.needDcType(true);
			informationCriteria.needCheckedoutStatus(false);
			searchCriteria.setInformationCriteria(informationCriteria);
			// Returns a single model read from the state store; the result may be null, which the
			// check below allows for.
			RepositoryModel repModel = _browser.getRepositoryModelFromStateStore(searchCriteria);

			// new Boolean(String) is true only for "true" in any letter case, so a missing or
			// other value skips the remote checkout check; for example "TRUE" triggers it, null
			// does not.
			if (repModel != null && new Boolean(repModel
				    .getProperty(RepositoryModel.CHECKEDOUT_EXCLUSIVELY)).booleanValue()) {
			        // The public overload is used, so the other-client check may also update the
			        // state store.
			        boolean isCheckedoutFromOtherCLient = isCheckedoutFromOtherClient(repModel);
					String isCheckedOutFOC = new Boolean(isCheckedoutFromOtherCLient).toString();
					// The flag is stored as the string "true" or "false" under the other-client
					// property.
					repModel.setProperty(RepositoryModel.CHECKEDOUT_FROM_OTHER_CLIENT, isCheckedOutFOC);
				    }
			return repModel;
	}
	
	public RepositoryModel refreshModel(String scName, String scVendor,
			String dcName, String dcVendor) throws NwdiAuthenticationFailure,
			NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {
		
		// Looks the browser up again through the manager for the current request's principal
		// instead of using the _browser field, so no lazy setup or client injection happens on
		// this path.
		DsNwdiManager dsNwdiManager = DsNwdiManagerFactoryImpl.getInstance().getDsNwdiManager(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
		IBrowser browser = dsNwdiManager.getBrowser();
		ISearchCriteria searchCriteria = browser.getSearchCriteria();
		searchCriteria.setCriteria("scname", scName);
		searchCriteria.setCriteria("scvendor", scVendor);
		searchCriteria.setCriteria("name", dcName);
		searchCriteria.setCriteria("vendor", dcVendor);
		// Both checked-out criteria are set to "true", and the information criteria below ask for
		// checkout status and client details but not the type.
		searchCriteria.setCriteria("is-checked-out", Boolean.TRUE.toString());
		searchCriteria.setCriteria("is-checked-out-from-other-client", Boolean.TRUE.toString());
		InformationCriteria informationCriteria = new InformationCriteria();
		informationCriteria.needDcType(false);
		informationCriteria.needCheckedoutStatus(true);
		informationCriteria.needClientInfo(true);
		searchCriteria.setInformationCriteria(informationCriteria);
		RepositoryModel repositoryModel = browser.refreshRepositoryModel(searchCriteria);
		// When the refreshed model is exclusively checked out, the other-client check runs with
		// updateStateStore false; the state change is then made explicitly below.
		if (new Boolean(repositoryModel
				    .getProperty(RepositoryModel.CHECKEDOUT_EXCLUSIVELY)).booleanValue()) {
				      boolean isCheckedoutFromOtherCLient = isCheckedoutFromOtherClient(
				       repositoryModel, false);
				      
				      repositoryModel.setProperty(
				      RepositoryModel.CHECKEDOUT_FROM_OTHER_CLIENT,
				      new Boolean(isCheckedoutFromOtherCLient)
				      .toString());
				      
				      // After the flag is set, the model is marked SYNCED in the state store.
				      StateStoreManagerFactory.getStateStoreManager().changeState(
				      repositoryModel, ModelState.SYNCED);
			  }
		
		return repositoryModel;
	}

	public RepositoryModel[] getVersionHistory(RepositoryModel repositoryModel)
			throws NwdiAuthenticationFailure, NwdiNotAuthorisedException,
			NwdiServerDown, NwdiGenericException {

		if(_browser == null)
			initBrowser();
		
		// The version history is resolved by the browser for the given model.
		return _browser.getVersionHistory(repositoryModel);
	}

	public boolean isCheckedoutFromOtherClient(RepositoryModel repositoryModel)
			throws NwdiAuthenticationFailure, NwdiNotAuthorisedException,
			NwdiServerDown, NwdiGenericException {
		
		// Public entry point; it always asks the browser to update the state store as part of the
		// check.
		return isCheckedoutFromOtherClient(repositoryModel, true);
	}
	
	public Properties getCheckoutFromClientDetails(
			RepositoryModel repositoryModel)
			throws NwdiAuthenticationFailure, NwdiNotAuthorisedException,
			NwdiServerDown, NwdiGenericException, NwdiNotChekedoutException {

		// The checkout details come from getCheckoutFromClientDetailsExt, which may throw
		// NwdiNotChekedoutException before any property is copied.
		RepositoryModel rmWithCheckouterDetails = getCheckoutFromClientDetailsExt(repositoryModel);
		Properties prop = new Properties();
		// Properties.setProperty rejects null values with NullPointerException, so each copied
		// checkout property must be present on the returned model.
		prop.setProperty(RepositoryModel.CHECKEDOUT_BY_USER, rmWithCheckouterDetails.getProperty(RepositoryModel.CHECKEDOUT_BY_USER));
		prop.setProperty(RepositoryModel.CHECKEDOUT_FROM_OTHER_CLIENT, rmWithCheckouterDetails.getProperty(RepositoryModel.CHECKEDOUT_FROM_OTHER_CLIENT));
		prop.setProperty(RepositoryModel.CHECKOUTER_CLUSTERID, rmWithCheckouterDetails.getProperty(RepositoryModel.CHECKOUTER_CLUSTERID));
		prop.setProperty(RepositoryModel.CHECKOUTER_SERVERID, rmWithCheckouterDetails.getProperty(RepositoryModel.CHECKOUTER_SERVERID));
		// The activity description is stored under the literal key "activity-description"; the
		// returned model must carry an activity for this call to succeed.
		prop.setProperty("activity-description", rmWithCheckouterDetails.getActivity().getDescription());
		return prop;
	}

	public RepositoryModel getCheckoutFromClientDetailsExt(RepositoryModel repositoryModel)
            throws NwdiAuthenticationFailure, NwdiNotAuthorisedException,
            NwdiServerDown, NwdiGenericException, NwdiNotChekedoutException {

		if(_browser == null)
			initBrowser();
		
		// The browser returns a model enriched with the checkouter's details.
		return _browser.getCheckoutFromClientDetails(repositoryModel);
	}
	
	private boolean isCheckedoutFromOtherClient(RepositoryModel repositoryModel, boolean updateStateStore)
			throws NwdiAuthenticationFailure, NwdiNotAuthorisedException,
			NwdiServerDown, NwdiGenericException {

		if(_browser == null)
			initBrowser();
		
		// Only an exclusive checkout by the current client's user needs the remote check
		String status = repositoryModel.getProperty(RepositoryModel.CHECKEDOUT_EXCLUSIVELY);
		// The checkout user is compared case-insensitively with the client's name, for example
		// "USER1" matches a client named "user1".
		String chekcouter = repositoryModel.getProperty(RepositoryModel.CHECKEDOUT_BY_USER);
		
		// The remote check runs only when both properties are present, the exclusive flag equals
		// "true" in any case and the checkout user is this client; any other combination returns
		// false without asking the browser.
		if (status != null && chekcouter != null && status.equalsIgnoreCase("true") &&
				chekcouter.equalsIgnoreCase(getClient().getName())) {
			
				// updateStateStore is passed through: true from the public overload, false from
				// refreshModel.
				return _browser.isCheckedoutFromOtherClient(repositoryModel, updateStateStore);
		}
		
		return false;	
	}
	
	public String[] getAllModelsCheckedOutByUser(String scName,
			String scVendor, String dcNameRegExpr, String modelType,
			String user) throws NwdiGenericException, NwdiServerDown,
			NwdiAuthenticationFailure, NwdiNotAuthorisedException {

		return null;
	}

	public ResourceInfo[] getTopLevelFolders(String scName, String scVendor,
			String dcName, String dcVendor) throws NwdiAuthenticationFailure,
			NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {

		if(_browser == null)
			initBrowser();
		// The model is identified by component name, component vendor, design-component name and
		// design-component vendor; the type detail is requested without checkout status.
		ISearchCriteria searchCriteria = _browser.getSearchCriteria();
		searchCriteria.setCriteria("scname", scName);
		searchCriteria.setCriteria("scvendor", scVendor);
		searchCriteria.setCriteria("name", dcName);
		searchCriteria.setCriteria("vendor", dcVendor);
		InformationCriteria informationCriteria = new InformationCriteria();
		informationCriteria.needDcType(true);
		informationCriteria.needCheckedoutStatus(false);
		searchCriteria.setInformationCriteria(informationCriteria);
		return _browser.getTopLevelFolders(searchCriteria);
	}
	
	public ResourceInfo[] getTopLevelFolder(String scName, String scVendor,
			String dcName, String dcVendor, String fullResourceName)
			throws NwdiAuthenticationFailure, NwdiNotAuthorisedException,
			NwdiServerDown, NwdiGenericException {

		if(_browser == null)
			initBrowser();
		ISearchCriteria searchCriteria = _browser.getSearchCriteria();
		searchCriteria.setCriteria("scname", scName);
		searchCriteria.setCriteria("scvendor", scVendor);
		searchCriteria.setCriteria("name", dcName);
		searchCriteria.setCriteria("vendor", dcVendor);
		// The extra resourceName criterion narrows the same getTopLevelFolders call to the
		// resource with that full name.
		searchCriteria.setCriteria("resourceName", fullResourceName);
		InformationCriteria informationCriteria = new InformationCriteria();
		informationCriteria.needDcType(true);
		informationCriteria.needCheckedoutStatus(false);
		searchCriteria.setInformationCriteria(informationCriteria);
		return _browser.getTopLevelFolders(searchCriteria);
	}
	
	//  ********************************************************************
	//  End: Methods related to Models
	//  ********************************************************************
	
	//  ********************************************************************
	//  Start: Methods related to Activations
	//  ********************************************************************
	
	public ActivationDetails[] getActivationDetails() throws ActivationRequestNotFound,
			NwdiGenericException {

		if(_browser == null)
			initBrowser();
		
		// Passes false, while refreshActivationDetails makes the same call with true.
		return _browser.getActivationDetails(false);
	}

	public ActivationDetails getActivationDetails(String activationID)
			throws ActivationRequestNotFound, NwdiGenericException {

		if(_browser == null)
			initBrowser();
		
		// Single-ID variant, again with false against the refresh variant's true.
		return _browser.getActivationDetail(activationID, false);
	}

	public ActivationDetails getActivationDetails(IAsyncProcessCallBack checkinProcessCallback)
			throws RegistrationFailed, ActivationRequestNotFound,
			NwdiGenericException {

		return null;
	}
	
	public ActivationDetails getActivationDetails(String activationID, IAsyncProcessCallBack checkinProcessCallback)
			throws RegistrationFailed, ActivationRequestNotFound,
			NwdiGenericException {

		return null;
	}
	
	public String[] getActivationIDs() {

		// Unlike the query methods, this one and the two monitoring-list methods below do no lazy
		// setup, so the browser must already exist from initialize or an earlier call.
		return _browser.getActivationRequests();
	}
	
	public void removeActivationFromMonitorList(String ActivationID) throws ActivationRequestNotFound {

		// Removing an ID that is not monitored surfaces as ActivationRequestNotFound from the
		// browser.
		_browser.removeActivationFromMonitoringList(ActivationID);
	}
	
	public void removeAllFromMonitoringList() {

		_browser.removeAllFromMonitoringList();
	}
	
	//  ********************************************************************
	//  Start: Refresh Activation
	//  ********************************************************************
	public ActivationDetails[] refreshActivationDetails() throws ActivationRequestNotFound,
			NwdiGenericException {

		if(_browser == null)
			initBrowser();
		
		// The true argument selects the refresh behaviour of the browser's activation lookup.
		return _browser.getActivationDetails(true);
	}
	

	public ActivationDetails refreshActivationDetails(String activationID) throws ActivationRequestNotFound, NwdiGenericException {

		if(_browser == null)
			initBrowser();
		
		// Refresh counterpart of the single-ID getActivationDetails, passing true.
		return _browser.getActivationDetail(activationID, true);
	}

	/**
     * This method is used to get activation details for given model  
     * 
     * @param repModel
     * @return ActivationDetails - Activation details of given model
     * @throws RepositoryModelNotActive
     * @throws NwdiGenericException
     */
	public ActivationDetails getActivationDetails(RepositoryModel repModel) throws RepositoryModelNotActive, NwdiGenericException {

		if(_browser == null)
			initBrowser();
		
		// Activation details are looked up from the model itself; RepositoryModelNotActive is
		// declared for models without one.
		return _browser.getActivationDetails(repModel);
	}

	public ActivationDetails[] getActivationDetails(String[] activationIDs)	throws NwdiGenericException {

		if(_browser == null)
			initBrowser();
		
		// Batch lookup for the given IDs with false, matching the single-ID get variant.
		return _browser.getActivationDetails(false, activationIDs);
	}

    public ActivationDetails[] refreshActivationDetails(String[] activationIDs) throws NwdiGenericException {

    	if(_browser == null)
			initBrowser();
    	
    	// Batch refresh counterpart, passing true for the same list of IDs.
    	return _browser.getActivationDetails(true, activationIDs);
    }
	
    /**
     * Not supported by this service.
     * 
     * @param projectPath - Project path.
     * @param user - User name.
     * @return always null
     */
	public Properties forceUpdateProjectProperties(String projectPath, String user) throws NwdiGenericException, NwdiServerDown, NwdiAuthenticationFailure, NwdiNotAuthorisedException {
		
		return null;
	}
	
	public SwComponent getSwComponent(String scName, String scVendor)
			throws NwdiGenericException {

		if(_browser == null)
			initBrowser();
		
		ISearchCriteria searchCriteria = _browser.getSearchCriteria();
		searchCriteria.setCriteria("scname", scName);
		searchCriteria.setCriteria("scvendor", scVendor);
		// Only the component name and vendor are set; no information criteria are attached for
		// this lookup.
		return _browser.getSoftwareComponent(searchCriteria);

	}
	
}
