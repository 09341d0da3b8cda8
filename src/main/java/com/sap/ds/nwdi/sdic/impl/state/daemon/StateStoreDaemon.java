package com.sap.ds.nwdi.sdic.impl.state.daemon;

import com.sap.di.sdic.DiManager;
import com.sap.di.sdic.exception.DiException;
import com.sap.ds.core.monitoring.MonitorRequests;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.repository.services.RepositoryModel;
import com.sap.ds.env.repository.services.SwComponent;
import com.sap.ds.nwdi.repository.browse.ISearchCriteria;
import com.sap.ds.nwdi.repository.browse.InformationCriteria;
import com.sap.ds.nwdi.sdic.impl.DevInfManagerFactory;
import com.sap.ds.nwdi.sdic.impl.browse.SearchCriteria;
import com.sap.ds.nwdi.sdic.impl.browse.util.ISearchUtil;
import com.sap.ds.nwdi.sdic.impl.browse.util.SearchUtilFactory;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;
import com.sap.ds.nwdi.sdic.impl.state.ModelState;
import com.sap.ds.nwdi.sdic.impl.state.StateStoreManagerFactory;
import com.sap.engine.services.timeout.TimeoutListener;
import com.sap.engine.services.timeout.TimeoutManager;
import com.sap.security.api.IUser;
import com.sap.security.api.UMException;
import com.sap.security.api.UMFactory;

import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * A daemon code to update the stateStore , periodically. This means at the Engine startup,
 *  a scheduler/timeout listener is launched.
 */
public class StateStoreDaemon implements IDaemon {
 /* 
  * optimal Search utility
  */
   private static ISearchUtil searchUtil = null;
   /* 
    * TIMEOUT Task to execute
    */
   private TimeoutListener stateStoreUpdationTask = null;
   
   /**
    * The user that is used to get the DiManager
    */
   private static String serviceUser = null;
   
   /**
    * Static, so it is shared by all instances; only start writes it, and check() returns it.
    */
   private static boolean shouldRun = false;
   
   /**
    * log and traces
    */
   private final static RepositoryLogger logger = new RepositoryLogger(StateStoreDaemon.class.getName());

   /**
    * Timeout Listener thats executes the daemon process
    * 
    * @see com.sap.engine.services.timeout.TimeoutListener {@link TimeoutListener}
    */
   class StateStoreUpdationTask implements TimeoutListener{

	/**
	 * The order matters: vendors come first, then software components, whose stored list drives
	 * the DC step. A DiException in any step skips the remaining steps, and the finally block
	 * still ends the monitoring request.
	 */
	public void run() {
		logger.simpleEnter("entering StateStoreUpdationTask", null);

		// Monitoring
		MonitorRequests.startRequest(1);
		
		SwComponent[] softwareComponents = null;
		try{
			// update the vendors and their prefixes
			updateVendorsAndPrefixes();
			// get all software components
		    softwareComponents = updateSoftwareComponents();
			
		    /*
		     * update the development components: THIS ISNT FOR THE COMPOSITIONS ONLY, but for the DCs too.
		     */
		    updateDevelopmentComponents(softwareComponents);
		}catch(DiException e){
			Object[] parms = {e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000093", "DiException occurred while doing statestoreupdationtask. Reason:{0}", parms);	
			return;
		}finally{
			logger.simpleExit("entering StateStoreUpdationTask", null);
			// Monitoring
			MonitorRequests.endRequest(1);
		}
	}
	/**
	 * enforces the classloader of this class while the task runs
	 */
	public void timeout(){
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		// Classes resolved through the context loader during run come from this class's loader;
		// the caller's loader is set back once run returns.
		Thread.currentThread().setContextClassLoader(StateStoreDaemon.class.getClassLoader());
		run();
		Thread.currentThread().setContextClassLoader(cl);
	}

	public boolean check() {
		return shouldRun;
	} 
	
	/*
	 * get DiManager for the service user, null if it cannot be obtained
	 */
	private DiManager getDiManager() {
		// Every update step looks the service user up again, so one run repeats this up to three
		// times.
		try{
			IUser serviceUserObj = UMFactory.getServiceUserFactory().getServiceUser(serviceUser);
			return DevInfManagerFactory.getDiManager(serviceUserObj);
		}catch(UMException e){
			Object[] parms = {serviceUser, e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000094", "UMException occurred while getting service user for username:  {0}. Reason: {1}", parms);	
		}catch(DiException e){
			Object[] parms = {e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000095", "DiException occurred while getting DiManager. Reason: {0}", parms);	
		}catch(NamingException e){
			Object[] parms = {e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000096", "NamingException occurred while getting DiManager. Reason: {0}", parms);	
		}
		
		// Failures are logged and turned into null; callers then skip their step without an
		// exception.
		return null;
	}
	
	/*
	 * update software components
	 */
	private SwComponent[] updateSoftwareComponents() throws DiException{
		logger.simpleEnter("updateSoftwareComponents", null);
		/*
		 * Step 1: Get all software components
		 */
		DiManager di = getDiManager();
		// Without a DiManager this returns null, which makes the DC step do nothing.
		if(di != null){
			// search for software components without any criteria 
			SwComponent[] softwareComponents = searchUtil.getSoftwareComponents(di);
			// update the components..
			if(softwareComponents != null)
				StateStoreManagerFactory.getStateStoreManager().updateStateStore(softwareComponents);
			/*
			 * return the software components as held by the state store
			 */
			return SearchUtilFactory.getSearchUtil(SearchUtilFactory.STATE_STORE_SEARCH_UTIL).getSoftwareComponents(true, false, di);
		}
		logger.simpleExit("updateSoftwareComponents", null);
		return null;
	}
	
	/*
	 * UPDATE DEVELOPMENT COMPONENTS MEANING COMPOSITIONS
	 */
	private void updateDevelopmentComponents(SwComponent[] swcomps) throws DiException{
		logger.simpleEnter("updateDevelopmentComponents", null);
		
		DiManager di = getDiManager();
		// Nothing is done when either the DiManager or the component list is missing.
		if(di != null && swcomps != null){
			/*
			 * get a search object and try to search for the development components under swcomps.
			 * Step 1: search for DCs under SW components.
			 */
			for(int i=0; i< swcomps.length; i++){
				/*
				 * set the search criteria
				 */
				ISearchCriteria criteria = new SearchCriteria(di);
				
				criteria.setCriteria("scname", swcomps[i].getName());
				criteria.setCriteria("scvendor", swcomps[i].getVendor());
				criteria.setCriteria("name","");
				criteria.setCriteria("dcType", "");

				// The DC search asks only for the DC type; checked-out status is fetched per
				// composition later.
				InformationCriteria infoCrit = new InformationCriteria();
				infoCrit.needDcType(true);
				infoCrit.needCheckedoutStatus(false);
				criteria.setInformationCriteria(infoCrit);
				
				/*
				 *  get DCs under the software components
				 */
				RepositoryModel[] models = searchUtil.getRepositoryModels(criteria, di);
				if(models != null){
					StateStoreManagerFactory.getStateStoreManager().updateStateStore(models);
				}
				/*
				 * read the stored models of the software component
				 */
				models = StateStoreManagerFactory.getStateStoreManager().getModels(swcomps[i].getName(), swcomps[i].getVendor());
				if(models != null){
					for(int j=0; j<models.length; j++){
						if(models[j].getModelType().equals(ModelType.COMPOSITION.getType())){
							/*
							 * finally we check for the checkedoutstatus of the 
							 * the compositions.
							 */
							updateCheckedoutStatus(swcomps[i].getName(), swcomps[i].getVendor(), models[j], di);
						}
					}
				}
			}
		}
		logger.simpleExit("updateDevelopmentComponents", null);
	}
	/*
	 * update the vendor information and the DC prefixes of each vendor
	 */
	private void updateVendorsAndPrefixes() throws DiException{
		logger.simpleEnter("updateVendorsAndPrefixes", null);
		
		DiManager di = getDiManager();
		
		if(di != null){
			String[] vendors = searchUtil.getVendors(di);
			if(vendors != null){
				for(int i=0; i<vendors.length; i++){
					String[] supportedFormats = searchUtil.getDcPrefixes(vendors[i],di);
					// There is one prefix lookup per vendor, and its result is passed on
					// unchecked.
					StateStoreManagerFactory.getStateStoreManager().updateStateStore(vendors[i], supportedFormats);
				}
			}
		}
		logger.simpleExit("updateVendorsAndPrefixes", null);
	}
	
	/*
	 * update the checkedout status. This means whether the models are checked out or not
	 */
	private void updateCheckedoutStatus(String scName, String scVendor, RepositoryModel model, DiManager di )throws DiException{
		if(model.getModelType().equals(ModelType.COMPOSITION.getType())){
			/*
			 * here make a call to the DI and get the status and store in the statestore
			 */
			ISearchCriteria criteria = new SearchCriteria(di);
			criteria.setCriteria("scname", scName);
			criteria.setCriteria("scvendor", scVendor);
			criteria.setCriteria("name", model.getName());
			criteria.setCriteria("vendor", model.getDcVendor());
				
			InformationCriteria infoCrit = new InformationCriteria();
			criteria.setInformationCriteria(infoCrit);
			infoCrit.needDcType(false);
			infoCrit.needCheckedoutStatus(true);
			
			// The passed model is replaced with the fresh result; a null result leaves the stored
			// state unchanged.
			model = searchUtil.getRepositoryModel(criteria, di);
			if(model != null){
			    /*
			     * checked out exclusively by a user, otherwise checked in
			     */
			    String checkedoutExclusive = model.getProperty(RepositoryModel.CHECKEDOUT_EXCLUSIVELY);
			    String user = model.getProperty(RepositoryModel.CHECKEDOUT_BY_USER);
			    // A model counts as exclusive only when both properties are non-blank after
			    // trimming; anything else, including one missing property, marks it checked in.
			    if(checkedoutExclusive != null && !checkedoutExclusive.trim().equals("") && 
				    user != null && !user.trim().equals("")){
				StateStoreManagerFactory.getStateStoreManager().changeState(model, ModelState.CHECKEDOUT_EXCLUSIVELY);
			    }else{
				StateStoreManagerFactory.getStateStoreManager().changeState(model, ModelState.CHECKEDIN);
			    } 
			}
		}
	}	
   }
   /**
    * The only constructor, for this class
    */
   StateStoreDaemon(){
      /*
       * instantiate the optimal version
       */
      searchUtil = SearchUtilFactory.getSearchUtil(SearchUtilFactory.OPTIMAL_SEARCH_UTIL);
      /*
       * the daemon updation task
       */
      stateStoreUpdationTask = new StateStoreUpdationTask();
   }
   
   /**
    * start the daemon
    */
   public void start(final Map parms){
	   	// parms needs at least four entries, or IllegalArgumentException is thrown. The size alone
	   	// does not ensure the keys: a missing or non-numeric starttime or interval throws
	   	// NumberFormatException, while a missing "statestore" reads as false.
	   	logger.simpleEnter("start"+parms, null);
	   	// sanity
		if(parms != null && parms.size() >= 4){
			    /*
			     * start the timeout listener
			     *   Using the timeout resource definition
			     */
				TimeoutManager timeoutManager = null;
			    // the initial duration
				Integer duration= new Integer((String)parms.get("statestore.updation.starttime"));
				// the interval duration
				Integer interval= new Integer((String)parms.get("statestore.updation.interval"));
				// the servicuser
				serviceUser = (String)parms.get("serviceuser");
				// able/disable statestore
				shouldRun = new Boolean((String)parms.get("statestore")).booleanValue();
				
			    // Only the string "true", in any case, enables the task; otherwise nothing is
			    // registered.
			    if(shouldRun){
			    	/*
			    	 * then get a timeout manager factory
			    	 */
			    	try{
						Context ctx = new InitialContext();
						timeoutManager = (TimeoutManager)ctx.lookup("timeout");
						
						/*
						 * create the service user
						 */
						try{
							// A failure here is only logged, so the listener is still registered.
							UMFactory.getServiceUserFactory().createServiceUser(serviceUser);
						}catch(UMException e){
							/*
							 * only log the error, so that the updation task is still started
							 */
							Object[] tmp = {serviceUser, e.getMessage()};
							logger.simpleLogError(e, "DS.ds_rep.000092", "UMException occurred while creating a service user: {0} .Reason: {1}", tmp);
						}
					}catch(NamingException e){
						Object[] tmp = {e.getMessage()};
						logger.simpleLogError(e, "DS.ds_rep.000038", "NamingException occurred: Reason: {0}", tmp);
					}
					// If the lookup failed, timeoutManager stays null, nothing is registered, and
					// start still returns normally.
					logger.simpleDebugT("registering timeoutlistener", null);
					/*
					 * register...
					 */
					if(timeoutManager != null){
						// The parameters are in minutes and the timer takes milliseconds:
						// starttime "5" and interval "60" give 300000 and 3600000. Values above
						// 35791 overflow int.
						timeoutManager.registerTimeoutListener(stateStoreUpdationTask, true, duration.intValue()*60*1000, interval.intValue()*60*1000, false);
					}
				}
				
				logger.simpleExit("start"+parms, null);
				
		}else{
			/*
			 * illegal parameters
			 */
			throw new IllegalArgumentException();
		}
   }  
   
   /**
    * stop the daemon
    */
   public void stop(final Map parms){
	   	TimeoutManager timeoutManager = null;
		try{
			Context ctx = new InitialContext();
			timeoutManager = (TimeoutManager)ctx.lookup("timeout");
			// This unregisters the same listener instance that start registered; shouldRun is left
			// as it was.
			timeoutManager.unregisterTimeoutListener(stateStoreUpdationTask);
		}catch(NamingException e){
			Object[] tmp = {e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000038", "NamingException occurred: Reason: {0}", tmp);
		}
   } 
}
