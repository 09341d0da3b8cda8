/*
 * Carries out the repository write operations of a client session: creating, checking out,
 * syncing, resyncing, reverting, deleting, checking in, copying and activating models held in the
 * design-time repository. Most operations set the model name on the logging Context, open a
 * Monitor component named after the operation, validate the RepositoryModel through
 * RepositoryUtility, and look up the DsNwdiManager for the current request's user principal. They
 * then call that manager's repository manager and return Properties built by RepositoryUtility.
 * Synced or checked-out content lands in a local workspace project under its /gen/metadata folder
 * and is then reverse-transformed, while the state store records whether the model is synced.
 * PersistencyException is wrapped into NwdiGenericException and logged, and the session hooks
 * release the principal's cached manager through cleanup.
 */
package com.sap.ds.nwdi.services.impl;

import com.sap.di.sdic.component.DiDCTypeEnum;
import com.sap.di.sdic.exception.DiException;
import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.InvalidSettingsException;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.logging.Context;
import com.sap.ds.core.monitoring.Monitor;
import com.sap.ds.core.monitoring.MonitoringConstants;
import com.sap.ds.core.persistency.PersistencyType;
import com.sap.ds.core.project.Language;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.project.ProjectState;
import com.sap.ds.core.project.impl.ProjectImpl;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.service.AbstractStatefulService;
import com.sap.ds.core.workspace.IWorkSpace;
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
import com.sap.ds.env.repository.services.Activity;
import com.sap.ds.env.repository.services.IRepositoryWriter;
import com.sap.ds.env.repository.services.RepositoryModel;
import com.sap.ds.nwdi.DsNwdiManager;
import com.sap.ds.nwdi.sdic.impl.DsNwdiManagerFactoryImpl;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;
import com.sap.ds.nwdi.sdic.impl.repository.ModelMapping;
import com.sap.ds.nwdi.sdic.impl.state.ModelState;
import com.sap.ds.nwdi.sdic.impl.state.StateStoreManagerFactory;
import com.sap.ds.nwdi.sdic.impl.util.SdicHelper;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.NamingException;

/**
 * Stateful service bound to one client session; it gets the workspace and principal from
 * AbstractStatefulService and delegates the repository work to the per-principal DsNwdiManager.
 */
public class RepositoryWriterService extends AbstractStatefulService implements IRepositoryWriter {
	/**
	 * Shared by every instance; message keys such as DS.ds_rep.000008 identify each logged
	 * failure.
	 */
	private static final RepositoryLogger logger = new RepositoryLogger(RepositoryWriterService.class.getName());
	/**
	 * Prefix for Monitor component names; each operation appends its own name, such as "create",
	 * and must pass the identical string to startComponent and endComponent so the two calls pair
	 * up.
	 */
	private static final String componentId = MonitoringConstants.REPOSITORY + ":" +RepositoryWriterService.class.getName() + ":";
	
	/**
	 * Appended to a project's folder to form the directory the repository manager writes into, for
	 * example workspace "/ws" and project "m.mdl" give "/ws/m.mdl/gen/metadata".
	 */
	public static final String SYNC_PATH = "/gen/metadata"; 

    /**
     * Service start hook; registerCommands has an empty body, so nothing else is set up here.
     */
    public void initialize() {
    	registerCommands();
    }
    
    /**
     * Releases the manager cached for this client's principal, as the session close and expiry
     * hooks do too.
     */
    public void shutdown() {
    	DsNwdiManagerFactoryImpl.getInstance().cleanup(getClient().getPrincipal()); 
    }
    
    
    /**
     * Checks a DC name against the regular expression in the runtime property "ds.dcNamePolicy",
     * compiled case-insensitively. Any exception returns true and so accepts the name, including a
     * missing property (Pattern.compile rejects null) or a pattern that does not compile.
     */
    private boolean checkForNamePolicy(String dcName) {
    	String patternStr = null;
    	Pattern pattern = null;
    	
    	try {
    		//  get the regular expression pattern from runtime-config
        	patternStr = DevelopmentServer.getInstance().getRuntime().getRuntimeProperties().getProperty("ds.dcNamePolicy");
        	
        	// Compile pattern
        	pattern = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE);
        	// matches() requires the whole name to fit the pattern, not just a substring; with
        	// policy "abc.*" the name "ABCdef" passes because of CASE_INSENSITIVE, while "xabc"
        	// fails.
        	Matcher matcher = pattern.matcher(dcName);
        	return matcher.matches();
    	} catch(Exception ex) {
    		// by default return true in case of exception
    		return true;
    	}
    }
    
    /**
     * Creates a new model in the repository for the current user, after an optional naming-policy
     * check, then marks the model SYNCED in the state store and returns its create properties.
     */
    public Properties create(RepositoryModel repositoryModel)	throws PackageNameReservationFailed, 
    																	  NameAlreadyExists,
                                                                          NwdiAuthenticationFailure,
                                                                          NwdiNotAuthorisedException,
                                                                          NwdiServerDown,
                                                                          NwdiGenericException,
                                                                          InvalidDCNameException {
    	// Off unless the runtime configuration turns it on, and also off whenever reading the
    	// configuration fails.
    	boolean dcNameCheckRequired = false;
    	
        try {
            // The Boolean(String) constructor yields true only for "true" in any letter case; null
            // or any other text, such as "yes", leaves the check disabled.
            String p = DevelopmentServer.getInstance().getRuntime().getRuntimeProperties().getProperty("ds.dcNameCheckRequired");
            dcNameCheckRequired = new Boolean(p).booleanValue();
        }
        catch (Exception e) {
            dcNameCheckRequired = false;
        }
        
        // The name check runs before Context and Monitor are touched, so a rejected name leaves no
        // monitor entry open.
        if (dcNameCheckRequired) {
        	boolean nameAlrightFlag = checkForNamePolicy(repositoryModel.getName());
        	
        	if (!nameAlrightFlag) {
        		InvalidDCNameException invalidDcNameException = new InvalidDCNameException("Invalid DC Name, Follow DC naming convention");
        		throw invalidDcNameException;
        	}
        }
    	
		// Tags later log entries in this request with the model name.
		Context.setModelName(repositoryModel.getName());
		Monitor.startComponent(componentId + "create");		
		try {       	
			// validate the repositoryModel object
			repositoryModel = RepositoryUtility.validateCreateModelInputs(repositoryModel);
			repositoryModel.setActivity(RepositoryUtility.validateActivity(repositoryModel.getActivity()));	
			// Managers are kept per user principal, so each user works through their own
			// repository connection.
			DsNwdiManager manager = DsNwdiManagerFactoryImpl.getInstance().getDsNwdiManager(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());			    		    	
			manager.getRepositoryManager().create(repositoryModel);
			// Reached only if the repository create did not throw, so a failed create never marks
			// the model SYNCED.
			StateStoreManagerFactory.getStateStoreManager().changeState(repositoryModel,ModelState.SYNCED);
			// A null project is passed because no local project exists for a model that has only
			// just been created.
			return RepositoryUtility.getCreateModelProperties(null,repositoryModel);
		} 
		finally {
			// Closes the monitor component on both success and exception.
			Monitor.endComponent(componentId + "create");
		}
    }

    /**
     * Synchronous check-in of a local project; CheckinHelper does the work, and this method only
     * adds the model name to the log context and the monitor bracket.
     */
    public Properties checkIn(Project project) 
            throws TransformationFailedException, 
            PackageNameReservationFailed,
            CheckInCollisionException,      
            NwdiNotAuthorisedException,
            NwdiAuthenticationFailure,
            NwdiServerDown,            
            NwdiGenericException{
    		
		Context.setModelName(project.getName());
		Monitor.startComponent(componentId + "checkIn");
		try { 		
    	 CheckinHelper checkinHelper = new CheckinHelper(project);
    	 Properties prop = checkinHelper.checkinSyncronous();    	    	 
    	 return prop;
		} 
		finally {
			Monitor.endComponent(componentId + "checkIn");
		}
    }

    /**
     * Drops a model from the local synced set, choosing by the project's "state" setting, which
     * must be present. Checked-out or newly created models first have their repository activity
     * reverted. Synced or checked-in models only change their local state. Any other state changes
     * nothing and returns null.
     */
    public Properties delete(Project project) 
                        throws NwdiAuthenticationFailure,
                        NwdiNotAuthorisedException,
                        NwdiServerDown,
                        NwdiGenericException {
		Context.setModelName(project.getName());
		Monitor.startComponent(componentId + "delete");
		try {
			Properties result = null;
			RepositoryModel repositoryModel = RepositoryUtility.validateRevertModelInputs(project);		
			String projectState = project.getProjectSettings().getProperty("state");
			
			// CHECKEDOUT_MODEL and NEW_REPOSITORYMODEL still hold open repository changes, so the
			// activity must be reverted before the model is marked NOT_SYNCED.
			if (projectState.equals(ProjectState.CHECKEDOUT_MODEL.toString()) || projectState.equals(ProjectState.NEW_REPOSITORYMODEL.toString())) {
				DsNwdiManager manager = DsNwdiManagerFactoryImpl.getInstance().getDsNwdiManager(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());			    		    	
				manager.getRepositoryManager().revert(repositoryModel);		
				StateStoreManagerFactory.getStateStoreManager().changeState(repositoryModel, ModelState.NOT_SYNCED);
				result = RepositoryUtility.getDeleteModelProperties(project);
			} else if (projectState.equals(ProjectState.SYNCED_MODEL.toString()) || projectState.equals(ProjectState.CHECKEDIN_MODEL.toString())) {
				StateStoreManagerFactory.getStateStoreManager().changeState(repositoryModel, ModelState.NOT_SYNCED);
				result = RepositoryUtility.getDeleteModelProperties(project);
			}		
			// Null when the state matched none of the four handled values.
			return result;
		} 
		finally {
			Monitor.endComponent(componentId + "delete");
		}		
	}

    /**
     * Discards the user's pending repository changes for a project, writes the revert properties
     * into the project settings and, unless the model was never checked in, resyncs the local copy
     * from the repository.
     */
    public Properties revert (Project project) 
								        throws NwdiAuthenticationFailure,
								        NwdiNotAuthorisedException,
								        NwdiServerDown,
								        NwdiGenericException,
								        TransformationFailedException {
		Context.setModelName(project.getName());
		Monitor.startComponent(componentId + "revert");
		try {
			// Starts true and is cleared only for a model that exists solely as a new local
			// repository model.
			boolean isSyncRequired = true;
			RepositoryModel repositoryModel = RepositoryUtility.validateRevertModelInputs(project);
			// A model without an activity has nothing open in the repository, so the repository
			// revert is skipped and only the local reset and resync run.
			if (repositoryModel.getActivity() != null) {
				// revert the activity
				DsNwdiManager manager = DsNwdiManagerFactoryImpl.getInstance().getDsNwdiManager(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
				manager.getRepositoryManager().revert(repositoryModel);
			}
			
			// Sync is not required for newly created DC which is not checked in yet.
			if  (project.getProjectSettings().getProperty("state").equals(ProjectState.NEW_REPOSITORYMODEL.toString())) {
				isSyncRequired = false; 
			}
			// The revert properties become the return value when no resync follows.
			Properties prop = RepositoryUtility.getRevertModelProperties(project);
			
	        // Set these properties to the model
            try {
                // A failure to store the settings is logged and the revert still continues to the
                // resync.
                project.setProjectSettings(prop);
            } catch (InvalidSettingsException e) {
            	Object[] parameter = new Object[] { e.getMessage()};
            	logger.simpleLogError(e, "DS.ds_rep.000028","InvalidSettingsException Occured: Reason: {0}", parameter);
            }   			
			
			if (isSyncRequired) {
				// Determine the target local model type to transform the data
				ModelType targetModelToTransform = ModelType.getModelType(project.getProjectSettings().getProperty("project-nature"));
				// resync opens its own "sync" monitor component nested inside "revert", and its
				// returned properties are not used; the result is rebuilt on the next line.
				resync(project, repositoryModel, targetModelToTransform);
				prop = RepositoryUtility.getSyncModelProperties(null,repositoryModel, targetModelToTransform);
			}		
			return prop;
		} 
		finally {
			Monitor.endComponent(componentId + "revert");
		}	
	}


    /**
     * Checks a model out into a project named after the model in the client workspace, creating
     * that project if needed. It then fills the project's /gen/metadata folder from the repository
     * and reverse-transforms the local copy. This overload does not record a state change in the
     * state store.
     */
    public Properties checkout(RepositoryModel repositoryModel, ModelType targetModelToTransform) 
	                                                    throws DCAlreadyCheckedOut, 
                                                              NwdiAuthenticationFailure,
                                                              NwdiNotAuthorisedException,
                                                              NwdiServerDown,
                                                              NwdiGenericException,
                                                              TransformationFailedException {						
		// Context and monitor are set before validation, and validation and the manager lookup
		// happen before the try, so their exceptions skip the revert path below.
		Context.setModelName(repositoryModel.getName());
    	
		Monitor.startComponent(componentId + "checkout");
		// validate the repositoryModel object
		repositoryModel = RepositoryUtility.validateCheckOutModelInputs(repositoryModel);
		DsNwdiManager manager = DsNwdiManagerFactoryImpl.getInstance().getDsNwdiManager(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
		repositoryModel.setActivity(RepositoryUtility.validateActivity(repositoryModel.getActivity()));
	    try { 	
	    	// find or create the local project that receives the checked out content
		    String projectName = repositoryModel.getName();
            // Only the part after the last '/' names the local project; for example "a/b/model1"
            // becomes "model1".
            if (projectName.indexOf('/') != -1) {
                projectName = projectName.substring(projectName.lastIndexOf('/')+1,
                                                    projectName.length());
            }
            // The ".mdl" suffix gives the local project name, so "model1" becomes "model1.mdl".
            projectName = projectName + ".mdl";
            // An existing project of that name is reused and overwritten by the checkout, so no
            // duplicate is created.
            Project proj = getClientWorkspace().getProject(projectName);
            if(proj == null){
                // New projects get the "vc-model" nature.
                proj = getClientWorkspace().createNewProject(projectName,"vc-model");
            }	    	
	    	
            // The path is the workspace path, the project name and SYNC_PATH joined with '/', with
            // no collapsing of repeated slashes as the project-based overloads do.
            String path = getClientWorkspace().getPath() + "/"  + projectName + SYNC_PATH;		
			manager.getRepositoryManager().checkout(repositoryModel, PersistencyType.CONFIG_MANAGER, path, proj );
			// The properties are built before the transform, so they describe the checked-out
			// data, not the transform's outcome.
			Properties prop = RepositoryUtility.getCheckoutProperties(null,repositoryModel, targetModelToTransform);
        	
        	// Transform the local copy of the model
        	RepositoryUtility.transform(proj ,"reverse-transform");
        	// Returned only after the reverse transform finished without throwing.
        	return prop;
			

		} catch(PersistencyException e) {
			// revert the activity
			manager.getRepositoryManager().revert(repositoryModel);
			// The wrapped exception carries the logger's location plus the original
			// PersistencyException.
			NwdiGenericException nwdiGenericException = new NwdiGenericException(logger.getLocation(), e);
			Object[] parameters = new Object[] {nwdiGenericException.getMessage()};
			logger.simpleLogError(nwdiGenericException, "DS.ds_rep.000008", "NwdiGenericException Occured: Reason: {0}", parameters);
			throw nwdiGenericException;  				
	     } 		
		finally {
			// Runs on every exit from the try, including the rethrown wrapper.
			Monitor.endComponent(componentId + "checkout");
		} 
    }
    
    /**
     * Fetches the repository content of a model into the same ".mdl" workspace project that
     * checkout uses, creating it if absent, then reverse-transforms the local copy. Unlike
     * checkout, nothing is reverted on failure and no state change is recorded.
     */
    public Properties sync (RepositoryModel repositoryModel, ModelType targetModelToTransform) 
                                                        throws NwdiAuthenticationFailure,
                                                        NwdiNotAuthorisedException,
                                                        NwdiServerDown,
                                                        NwdiGenericException,
                                                        TransformationFailedException {
		Context.setModelName(repositoryModel.getName());
		Monitor.startComponent(componentId + "sync");
		try {
			// The validated model replaces the caller's reference before the manager lookup.
			repositoryModel = RepositoryUtility.validateSyncModelInputs(repositoryModel);
			DsNwdiManager manager = DsNwdiManagerFactoryImpl.getInstance().getDsNwdiManager(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());

			String projectName = repositoryModel.getName();
			// The naming follows checkout, so "a/b/model1" syncs into "model1.mdl".
			if (projectName.indexOf('/') != -1) {
				projectName = projectName.substring(projectName.lastIndexOf('/')+1,
						projectName.length());
			}
			projectName = projectName + ".mdl";
			Project proj = getClientWorkspace().getProject(projectName);
			if(proj == null){
				proj = getClientWorkspace().createNewProject(projectName,"vc-model");
			}	    	
			// The target folder matches what checkout writes for the same model, so a sync
			// refreshes a checked-out copy in place.
			String path = getClientWorkspace().getPath() + "/"  + projectName + SYNC_PATH;
			manager.getRepositoryManager().sync(repositoryModel, PersistencyType.CONFIG_MANAGER, path, proj );
			// Built before the transform, as in checkout.
			Properties prop = RepositoryUtility.getSyncModelProperties(null, repositoryModel, targetModelToTransform);
			// Transform the local copy of the model
			RepositoryUtility.transform(proj ,"reverse-transform");
			return prop;

		} 
            catch(PersistencyException e) {
			// Only PersistencyException is wrapped; the declared NWDI exceptions pass through
			// unchanged.
			NwdiGenericException nwdiGenericException = new NwdiGenericException(logger.getLocation(), e); 
    		Object[] parameters = new Object[] {nwdiGenericException.getMessage()};
    		logger.simpleLogError(nwdiGenericException, "DS.ds_rep.000008", "NwdiGenericException Occured: Reason: {0}", parameters);
    		throw nwdiGenericException;  				
		}  finally {
		    Monitor.endComponent(componentId + "sync");
		}
    }

    /**
     * Checks a model out into a caller-supplied project, and only when the repository reports the
     * DC as the type that ModelMapping assigns to "composition". On success the state store is set
     * to SYNCED and the project language is taken over. Different failures take different cleanup:
     * runtime errors, Errors, persistency and transformation failures revert the activity, while a
     * server-down failure writes checkout-failed properties into the project.
     */
    public Properties checkout (Project project, RepositoryModel repositoryModel, ModelType targetLocalModelToTransform) 
                                                    throws DCAlreadyCheckedOut,
                                                    TransformationFailedException,
                                                    NwdiAuthenticationFailure,
                                                    NwdiNotAuthorisedException,
                                                    NwdiServerDown,
                                                    NwdiGenericException,
                                                    TransformationFailedException {
		Context.setModelName(repositoryModel.getName());		
		Monitor.startComponent(componentId + "checkout");
		
        // Stays null unless the checkout completes.
        Properties prop = null;
        DiDCTypeEnum dctype = null;

        try {
            // Failures to read the DC type are only logged here; dctype then stays null and the
            // type check below rejects the request.
            dctype = RepositoryWriterUtil.getDCType(repositoryModel, getUserPrincipal());
        }   catch(DiException e1) {
            Object[] parameter = new Object[] { e1.getMessage() };
            logger.simpleLogError(e1,"DS.ds_rep.000108","DiException occurred while getting DCType. Reason: {0}", parameter);
        }
        catch(NamingException e1) {
            Object[] parameter = new Object[] { e1.getMessage() };
            logger.simpleLogError(e1,"DS.ds_rep.000109","NamingException occurred while getting DCType. Reason: {0}", parameter);
        }
        try {
            // The expected type is the one ModelMapping assigns to the "composition" model type.
            DiDCTypeEnum sdicType = ModelMapping.getSdicType(ModelType.getModelType("composition"));
        		// A null dctype and a mismatched type are handled the same way;
        		// NwdiGenericException has no catch below, so this rejection happens with no
        		// revert.
        		if (dctype == null || !SdicHelper.isDCTypeSame(dctype, sdicType)) {
        			NwdiGenericException e = new NwdiGenericException(logger.getLocation(), Constants.NWDI.MSG_NWDI_DC_TYPE_INCOMPATABLE);
        			logger.simpleLogError(e,"DS.ds_rep.000110","DC not of type Visual Composer.", null);
        			throw e;
        		}

        		// Continue with checkout
        		// validate the repositoryModel object
        		repositoryModel = RepositoryUtility.validateCheckOutModelInputs(repositoryModel);
        		// The activity is validated after the type check, so a DC of the wrong type never
        		// reaches activity handling.
        		repositoryModel.setActivity(RepositoryUtility.validateActivity(repositoryModel.getActivity()));

        		// The path is built from the workspace path, the project's own path and its name,
        		// so it can contain repeated slashes before the next line.
        		String path = getClientWorkspace().getPath() + "/"  + project.getProjectPath() + "/" +project.getName()+ SYNC_PATH;
        		// Collapses any run of slashes to one; workspace "/ws/", project path "/p" and
        		// name "m.mdl" give "/ws///p/m.mdl/gen/metadata", which becomes
        		// "/ws/p/m.mdl/gen/metadata".
        		path = path.replaceAll("/+", "/");
        		DsNwdiManager manager = DsNwdiManagerFactoryImpl.getInstance().getDsNwdiManager(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
        		manager.getRepositoryManager().checkout(repositoryModel, PersistencyType.CONFIG_MANAGER, path, project );					
        		// The state store is updated before the properties and transform, so a later
        		// transform failure reaches the revert catch with the store already saying SYNCED.
        		StateStoreManagerFactory.getStateStoreManager().changeState(repositoryModel,ModelState.SYNCED);

        		// The project is passed in so the checkout properties can draw on it.
        		prop = RepositoryUtility.getCheckoutProperties(project, repositoryModel, targetLocalModelToTransform);

        		// take over the language from the checked out properties
				((ProjectImpl) project).setLanguageInternal(prop.getProperty("language"));

        		// The reverse transform runs only when the repository manager reports it actually
        		// synced data during the checkout.
        		if (repositoryModel.isWasSyncDone()) {
        			// Transform the local copy of the model
        			RepositoryUtility.transform(project ,"reverse-transform");
        		}	

        		// Properties go back to the caller; this overload does not write them into the
        		// project here.
        		return prop;
        }
        catch(RuntimeException e) {
                DsNwdiManager manager = null;
                manager = DsNwdiManagerFactoryImpl.getInstance().getDsNwdiManager(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
                manager.getRepositoryManager().revert(repositoryModel);   
                Object[] parameter = new Object[] { e.getMessage() };
                logger.simpleLogError(e,"DS.ds_rep.000111","RuntimeException occurred. Reason: {0}" , parameter);               
                throw e;           
        }
        catch(Error e) {
            DsNwdiManager manager = null;
            manager = DsNwdiManagerFactoryImpl.getInstance().getDsNwdiManager(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
            manager.getRepositoryManager().revert(repositoryModel);   
            Object[] parameter = new Object[] { e.getMessage() };
            logger.simpleLogFatal(e,"DS.ds_rep.000112", parameter);    
            throw e;
            
        }        
        catch(PersistencyException e) {
            // revert the activity
            DsNwdiManager manager = null;
            manager = DsNwdiManagerFactoryImpl.getInstance().getDsNwdiManager(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
            manager.getRepositoryManager().revert(repositoryModel);   
            NwdiGenericException nwdiGenericException = new NwdiGenericException(logger.getLocation(), e); 
            Object[] parameters = new Object[] {nwdiGenericException.getMessage()};
            logger.simpleLogError(nwdiGenericException, "DS.ds_rep.000008", "NwdiGenericException Occured: Reason: {0}", parameters);
            throw nwdiGenericException;  				
         }             
        catch(TransformationFailedException e) {
            // revert the activity
            DsNwdiManager manager = null;
            manager = DsNwdiManagerFactoryImpl.getInstance().getDsNwdiManager(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
            manager.getRepositoryManager().revert(repositoryModel);
            Object[] parameter = new Object[] { e.getMessage() };
            logger.simpleLogError(e, "DS.ds_rep.000021", "TransformationFailedException occurred: Reason: {0}", parameter);
            throw e;
        }
        catch(NwdiServerDown e) {          
            Object[] parameter = new Object[] { e.getMessage() };
            logger.simpleLogError(e,"DS.ds_rep.000113","NwdiServerDownException occurred while checkout. Reason: {0}", parameter);
            RepositoryUtility.writeProjectProperties(project, RepositoryUtility.getCheckoutFailedProperties(project, repositoryModel, targetLocalModelToTransform,e.getMessage()));
            throw e;
        }
        finally {
            // The monitor closes on every exit, including rethrown Errors.
            Monitor.endComponent(componentId + "checkout");
        } 

    }
    
    /**
     * Syncs the repository content of a Visual Composer type DC into a caller-supplied project. On
     * success it takes over the language, transforms the local copy when data was synced, and
     * marks the model synced both in the state store and in the project's "state" setting.
     */
    public Properties sync(Project project, RepositoryModel repositoryModel, ModelType targetLocalModelToTransform) 
                                                    throws NwdiAuthenticationFailure,
                                                    NwdiNotAuthorisedException,
                                                    NwdiServerDown,
                                                    NwdiGenericException,
                                                    TransformationFailedException {
		Context.setModelName(repositoryModel.getName());
		Monitor.startComponent(componentId + "sync");
		
        DiDCTypeEnum dctype = null;
        try {
            // Lookup failures are logged only; a null dctype is then rejected by the type check.
            dctype = RepositoryWriterUtil.getDCType(repositoryModel, getUserPrincipal());
        }   catch(DiException e1) {
            Object[] parameter = new Object[] { e1.getMessage() };
            logger.simpleLogError(e1,"DS.ds_rep.000108","DiException occurred while getting DCType. Reason: {0}", parameter);
        }
        catch(NamingException e1) {
            Object[] parameter = new Object[] { e1.getMessage() };
            logger.simpleLogError(e1,"DS.ds_rep.000109","NamingException occurred while getting DCType. Reason: {0}", parameter);
        }
		try {	
			DiDCTypeEnum sdicType = ModelMapping.getSdicType(ModelType.getModelType("composition"));
			// This initial empty value is replaced by the sync properties before it is returned.
			Properties prop = new Properties();			
			// Only DCs of the Visual Composer type can be synced
			if (dctype == null || !SdicHelper.isDCTypeSame(dctype, sdicType)) {
				NwdiGenericException e = new NwdiGenericException(logger.getLocation(), Constants.NWDI.MSG_NWDI_DC_TYPE_INCOMPATABLE);
				logger.simpleLogError(e,"DS.ds_rep.000110","DC not of type Visual Composer.", null);
				throw e;
			}			
			// Continue with sync
			logger.simpleDebugT("Trying to Sync the model....................", null);

			repositoryModel = RepositoryUtility.validateSyncModelInputs(repositoryModel);
			// Same path rule as the project-based checkout, so both write into the same folder of
			// a project.
			String path = getClientWorkspace().getPath() + "/"  + project.getProjectPath() + "/" +project.getName() + SYNC_PATH;
			// Collapses repeated slashes, as in checkout.
			path = path.replaceAll("/+", "/");
			DsNwdiManager manager = DsNwdiManagerFactoryImpl.getInstance().getDsNwdiManager(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
			// Unlike resync, sync also receives the project.
			manager.getRepositoryManager().sync(repositoryModel, PersistencyType.CONFIG_MANAGER, path, project);			
			prop = RepositoryUtility.getSyncModelProperties(project, repositoryModel, targetLocalModelToTransform);
			
			// take over the language from the synced properties
			((ProjectImpl) project).setLanguageInternal(prop.getProperty("language"));
			
			// Skips the transform when the manager reports that nothing was synced.
			if (repositoryModel.isWasSyncDone()) {
				RepositoryUtility.transform(project ,"reverse-transform");
			}
			
			// Update the model state
			StateStoreManagerFactory.getStateStoreManager().changeState(repositoryModel,ModelState.SYNCED);
			
			// The settings object is modified and written back; if writing fails, the error is
			// logged and the sync still returns its properties.
			Properties projProp = project.getProjectSettings();
			projProp.setProperty("state", ProjectState.SYNCED_MODEL.toString());
            try {
            	project.setProjectSettings(projProp);
            } catch (InvalidSettingsException e) {
                Object[] parameter = new Object[] { e.getMessage()};
                logger.simpleLogError(e, "DS.ds_rep.000028","InvalidSettingsException Occured: Reason: {0}", parameter);
            }

			return prop;
        }
        catch(PersistencyException e) {
            NwdiGenericException nwdiGenericException = new NwdiGenericException(logger.getLocation(), e); 
            Object[] parameters = new Object[] {nwdiGenericException.getMessage()};
            logger.simpleLogError(nwdiGenericException, "DS.ds_rep.000008", "NwdiGenericException Occured: Reason: {0}", parameters);
            throw nwdiGenericException;
         }             
        catch(TransformationFailedException e) {
            // The new exception carries the NWDI transformation-failed message with the original
            // as its cause, while the log records the original's message.
            TransformationFailedException transformationFailedException = new TransformationFailedException(logger.getLocation(),
                    Constants.NWDI.ERR_NWDI_TRANSFORMATION_FAILED, e);
            Object[] parameter = new Object[] { e.getMessage() };
            logger.simpleLogError(e, "DS.ds_rep.000021", "TransformationFailedException occurred: Reason: {0}", parameter);
            throw transformationFailedException;
        }
        finally {
            Monitor.endComponent(componentId + "sync");
        }	
    } 
    
    /**
     * Forces a fresh copy of the repository content into a project, with the same DC type gate as
     * sync. Unlike sync, it calls the manager's resync without the project and transforms the
     * local copy unconditionally. It also shares the "sync" monitor name, so its timings are
     * recorded under sync.
     */
    public Properties resync(Project project, RepositoryModel repositoryModel, ModelType targetLocalModelToTransform) 
                                                    throws NwdiAuthenticationFailure,
                                                    NwdiNotAuthorisedException,
                                                    NwdiServerDown,
                                                    NwdiGenericException,
                                                    TransformationFailedException {
        Context.setModelName(repositoryModel.getName());
        Monitor.startComponent(componentId + "sync");

        DiDCTypeEnum dctype = null;
        try {
            // Failures are logged and leave dctype null, which the type check rejects.
            dctype = RepositoryWriterUtil.getDCType(repositoryModel, getUserPrincipal());
        }   catch(DiException e1) {
            Object[] parameter = new Object[] { e1.getMessage() };
            logger.simpleLogError(e1,"DS.ds_rep.000108","DiException occurred while getting DCType. Reason: {0}", parameter);
        }
        catch(NamingException e1) {
            Object[] parameter = new Object[] { e1.getMessage() };
            logger.simpleLogError(e1,"DS.ds_rep.000109","NamingException occurred while getting DCType. Reason: {0}", parameter);
        }
        try {
			DiDCTypeEnum sdicType = ModelMapping.getSdicType(ModelType.getModelType("composition"));
			// Replaced by the sync properties before return.
			Properties prop = new Properties();			
			// Only DCs of the Visual Composer type can be synced
			if (dctype == null || !SdicHelper.isDCTypeSame(dctype, sdicType)) {
				NwdiGenericException e = new NwdiGenericException(logger.getLocation(), Constants.NWDI.MSG_NWDI_DC_TYPE_INCOMPATABLE);
				logger.simpleLogError(e,"DS.ds_rep.000110","DC not of type Visual Composer.", null);
				throw e;
			}		
			// Continue with sync
			logger.simpleDebugT("Trying to Sync the model....................", null);

            // Uses the same validation as sync, so any model accepted by sync is also accepted
            // here.
            repositoryModel = RepositoryUtility.validateSyncModelInputs(repositoryModel);
            String path = getClientWorkspace().getPath() + "/"  + project.getProjectPath() + "/" +project.getName() + SYNC_PATH;
            // Same slash collapsing as sync and checkout.
            path = path.replaceAll("/+", "/");
            DsNwdiManager manager = DsNwdiManagerFactoryImpl.getInstance().getDsNwdiManager(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());           
            // The manager's resync is passed the model and target path only.
            manager.getRepositoryManager().resync(repositoryModel, PersistencyType.CONFIG_MANAGER, path);
            
            // The properties are built from the project and model after the resync has filled the
            // folder.
            prop = RepositoryUtility.getSyncModelProperties(project, repositoryModel, targetLocalModelToTransform);         

            // take over the language from the synced properties
            ((ProjectImpl) project).setLanguageInternal(prop.getProperty("language"));
            
            // Transform the local copy of the model
            RepositoryUtility.transform(project ,"reverse-transform");
            
            // Update the model state
            StateStoreManagerFactory.getStateStoreManager().changeState(repositoryModel,ModelState.SYNCED);
            
            // Marks the project settings SYNCED_MODEL, matching the state store update above; a
            // write failure is only logged.
            Properties projProp = project.getProjectSettings();
            projProp.setProperty("state", ProjectState.SYNCED_MODEL.toString());
            try {
                project.setProjectSettings(projProp);
            } catch (InvalidSettingsException e) {
                Object[] parameter = new Object[] { e.getMessage()};
                logger.simpleLogError(e, "DS.ds_rep.000028","InvalidSettingsException Occured: Reason: {0}", parameter);
            }

            return prop;
            
        }
        catch(PersistencyException e) {
            // Persistency failures are wrapped as in sync.
            NwdiGenericException nwdiGenericException = new NwdiGenericException(logger.getLocation(), e); 
            Object[] parameters = new Object[] {nwdiGenericException.getMessage()};
            logger.simpleLogError(nwdiGenericException, "DS.ds_rep.000008", "NwdiGenericException Occured: Reason: {0}", parameters);
            throw nwdiGenericException;
         }             
        catch(TransformationFailedException e) {
            // Transformation failures are rewrapped with the NWDI message and the original as
            // cause, as in sync.
            TransformationFailedException transformationFailedException = new TransformationFailedException(logger.getLocation(),
                    Constants.NWDI.ERR_NWDI_TRANSFORMATION_FAILED, e);
            Object[] parameter = new Object[] { e.getMessage() };
            logger.simpleLogError(e, "DS.ds_rep.000021", "TransformationFailedException occurred: Reason: {0}", parameter);
            throw transformationFailedException;
        }
        finally {
            Monitor.endComponent(componentId + "sync");
        } 
    }

    /**
     * Reverts the activity through forceRevert and always returns null.
     */
    public Properties revert(Activity activity) 
                                                        throws NwdiAuthenticationFailure,
                                                        NwdiNotAuthorisedException,
                                                        NwdiServerDown,
                                                        NwdiGenericException{
                                        forceRevert(activity);
                                         
                                        return null;
    }

    /**
     * Reverts an activity directly through the current user's repository manager, with no Context,
     * monitor or state-store update.
     */
    public void forceRevert(Activity activity) 
                                            throws NwdiAuthenticationFailure,
                                            NwdiNotAuthorisedException,
                                            NwdiServerDown,
                                            NwdiGenericException {		
            DsNwdiManager manager = DsNwdiManagerFactoryImpl.getInstance().getDsNwdiManager(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
            manager.getRepositoryManager().revert(activity);
    }

    /**
     * Takes no action for an activity and returns null.
     */
    public Properties checkIn(Activity activity){
        return null;
    }
    
	/**
	 * Session close and expiry release the same per-principal resources as shutdown.
	 */
	public void beforeSessionClose() {
        DsNwdiManagerFactoryImpl.getInstance().cleanup(getClient().getPrincipal());
		
	}

	/**
	 * Expiry triggers the same cleanup as an orderly close.
	 */
	public void sessionExpired() {
        DsNwdiManagerFactoryImpl.getInstance().cleanup(getClient().getPrincipal());
		
	}

	/**
	 * Registers the project for an asynchronous check-in and returns the process key from
	 * CheckinHelper; the callback is passed on and hears the outcome.
	 */
	public String checkInAsyncronous(Project project, IAsyncProcessCallBack asyncProcessCallBack)	throws	RegistrationFailed,
																						NwdiGenericException {
	// Here the monitor is not in a finally block, so endComponent runs only when registration
	// returns normally.
	Monitor.startComponent(componentId + "checkInAsyncronous");	 
	  
		 // register Project for checkin
		CheckinHelper checkinHelper = new CheckinHelper(project);
		// The key identifies the registered check-in process.
		String processKey = checkinHelper.checkinAsyncronous(asyncProcessCallBack);
		Monitor.endComponent(componentId + "checkInAsyncronous");
		
		return processKey;	
}

	/**
	 * @see com.sap.ds.env.repository.services.IRepositoryWriter#syncToVersion(RepositoryModel, ModelType)
	 */
    public Properties syncToVersion(RepositoryModel repositoryModel, ModelType modelType) 
												throws  NwdiAuthenticationFailure,
												NwdiNotAuthorisedException,
												NwdiServerDown,
												NwdiGenericException,
												TransformationFailedException,
                                                                                                NwdiModelCheckedoutException {
	// Resolves or creates the local project for the model, then delegates to the project-based
	// overload; that overload validates the model and checks the version.
	Context.setModelName(repositoryModel.getName());	
      try {			        	
      	// The path follows getDTRProjectPath, which encodes vendor, component and prefix for names
      	// that contain '/'.
      	String projectPath = getDTRProjectPath(repositoryModel);
	  	Project proj = getProject(repositoryModel);
	  	
		// A missing project is created with the "vc-model" nature under the derived path.
		if (proj == null) {  
			proj = getClientWorkspace().createNewProject(projectPath,"vc-model");
		}	    	    	
		// PersistencyException raised while finding or creating the project is wrapped below; the
		// delegate handles its own.
		return syncToVersion(proj, repositoryModel, modelType);
	} catch(PersistencyException e) {
		NwdiGenericException nwdiGenericException = new NwdiGenericException(logger.getLocation(), e); 
		Object[] paramters = new Object[] {e.getMessage()};
		logger.simpleLogError(e,"DS.ds_rep.000000", "PersistencyException Occured : Reason : {0}", paramters);
		throw nwdiGenericException;
	}
}
    
	/**
	 * @see com.sap.ds.env.repository.services.IRepositoryWriter#syncToVersion(Project, RepositoryModel, ModelType)
	 */		
    public Properties syncToVersion( Project project, RepositoryModel repositoryModel, ModelType modelType) 
                                                    throws NwdiAuthenticationFailure,
                                                    NwdiNotAuthorisedException,
                                                    NwdiServerDown,
                                                    NwdiGenericException,
                                                    TransformationFailedException,
                                                    NwdiModelCheckedoutException {

        // Brings a project to the repository version named in the model. It refuses checked-out
        // projects and models without a version number. It syncs only when the local "version"
        // setting is absent or differs, and otherwise returns the project settings unchanged.
        try {
			repositoryModel = RepositoryUtility.validateSyncToVersionModelInputs(repositoryModel);
			DsNwdiManager manager = DsNwdiManagerFactoryImpl.getInstance().getDsNwdiManager(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());           
                        // Unlike the other overloads, the path uses only the project name, not its
                        // project path, and no repeated slashes are collapsed.
                        String projectName = project.getName();
            String path = getClientWorkspace().getPath() + "/"  + projectName  + "/gen/metadata";	
                        String state = project.getProjectSettings().getProperty("state");
                        // The comparison ignores letter case; a null or empty state passes through
                        // to the sync.
                        if( state != null && !state.equals("") && state.equalsIgnoreCase(ProjectState.CHECKEDOUT_MODEL.toString())) {
                            NwdiModelCheckedoutException e = new NwdiModelCheckedoutException(logger.getLocation(),
                            "RepositoryModel: " + repositoryModel.getName() + " is checked out. Can't proceed with sync to version");
                            Object[] parameter = new Object[] {repositoryModel.getName()};
                            logger.simpleLogError(e,"DS.ds_rep.000114","NwdiModelCheckoutException occurred during syncToVersion. Repository Model: {0} is checked out. Can'tproceed with sync.", parameter);
                            throw e;
                        }
			// The target version is the model's VERSION_SERIAL_NO property.
			String version = repositoryModel.getProperty(RepositoryModel.VERSION_SERIAL_NO);
            Properties prop = null;
            String localversion = null;
            // A null or empty version number is rejected before any repository call.
            if(version == null || version.equals("")){
            	NwdiGenericException e = new NwdiGenericException(logger.getLocation(), "RepositoryModel: " +repositoryModel.getName() +" does not has the version number set");
        		Object[] parameter = new Object[] {repositoryModel.getName()};
        		logger.simpleLogError(e,"DS.ds_rep.000115","NwdiGenericException occurred during syncToVersion. Reason: Repository Model {0} does not have the version number set", parameter);
        		throw e;
                  
            }
            if (project == null) {
            	return prop;
            }
            // The project's "version" setting is compared with the target version below.
            localversion = project.getProjectSettings().getProperty("version");
            // If the Local Model is not having the version , just sync it
            if( localversion == null || localversion.equals("")) {
    			manager.getRepositoryManager().syncToVersion(repositoryModel, version, PersistencyType.CONFIG_MANAGER, path, project);
    	       	prop = RepositoryUtility.getSyncToVersionModelProperties(project, repositoryModel, modelType);
            ((ProjectImpl) project).setLanguageInternal(prop.getProperty("language"));
    			// The transform is unconditional here, unlike sync, which checks isWasSyncDone.
    			RepositoryUtility.transform(project ,"reverse-transform");
    			return prop;
            }
            // Text comparison: target "5" with local "4" syncs again, while local "5" skips the
            // repository and returns the current settings.
            if( !localversion.equals(version)) {
            	  manager.getRepositoryManager().syncToVersion(repositoryModel, version, PersistencyType.CONFIG_MANAGER, path, project);
      	          prop = RepositoryUtility.getSyncToVersionModelProperties(project, repositoryModel, modelType);
            ((ProjectImpl) project).setLanguageInternal(prop.getProperty("language"));
      			RepositoryUtility.transform(project ,"reverse-transform");
      			return prop;
                    
            } else {
            	// return the local copy
            	return project.getProjectSettings();
            }

		} 
         catch(PersistencyException e) {
        // Persistency failures are logged with their own message and rethrown as
        // NwdiGenericException.
        NwdiGenericException nwdiGenericException = new NwdiGenericException(logger.getLocation(), e); 
        Object[] paramters = new Object[] {e.getMessage()};
        logger.simpleLogError(e,"DS.ds_rep.000000", "PersistencyException occurred : Reason : {0}", paramters);
        throw nwdiGenericException;
    } 
    
   }
     
        
	/**
	 * @see com.sap.ds.env.repository.services.IRepositoryWriter#copyModelToDTRModel(String, com.sap.ds.env.repository.services.RepositoryModel)
	 */    
    public Properties copyModelToDTRModel(String sourcePath, RepositoryModel repositoryModelDTR) throws NwdiNotChekedoutException,
    																							 PersistencyException {
	  // Copies a local workspace project into the local project of a repository model, which must
	  // exist and be checked out. The source must exist, or a PersistencyException is thrown. If
	  // the copy fails, the destination's "state" setting is set to ERROR_SYNC_FAILED and null is
	  // returned.
	  Project sourceProject = getClientWorkspace().getProject(sourcePath);	
      if(sourceProject == null){
  		// The message joins the path and "not found" with no space between them.
  		PersistencyException e = new PersistencyException(logger.getLocation(), "Local Project: " +sourcePath+ "not found"); 
        Object[] parameter = new Object[] {sourcePath};
        logger.simpleLogError(e,"DS.ds_rep.000116","PersistencyException occurred. Reason: Local Project: {0} not found.",parameter);
        throw e;
      }
      // Get Destination Project
      Project destProject = getProject(repositoryModelDTR);
      // Empty by default, so the check below sees a non-null value when the destination is
      // missing.
      String destProjectState = "";
      if(destProject != null) {
    	  destProjectState = destProject.getProjectSettings().getProperty("state");
      }
      
      // Both a missing destination and one in any state other than CHECKEDOUT_MODEL fall to the
      // NwdiNotChekedoutException branch.
      if(destProject != null && destProjectState.equals(ProjectState.CHECKEDOUT_MODEL.toString())) {
    	  Properties prop = null;
    	  // Get the Work space
    	  IWorkSpace workspace = getClientWorkspace();
    	  try {
    		  // Source, destination and workspace go to the repository manager's copyToDTR, whose
    		  // properties become the result.
    		  prop = DsNwdiManagerFactoryImpl.getInstance().getDsNwdiManager(ServiceRequestBinder.getCurrentRequest().getUserPrincipal()).getRepositoryManager().copyToDTR(sourceProject, destProject, workspace);
    	  } catch(NwdiGenericException e) {
    		   // The error state is set on the settings object returned by getProjectSettings; it
    		   // is not written back through setProjectSettings here.
    		   destProject.getProjectSettings().setProperty("state", ProjectState.ERROR_SYNC_FAILED.toString());
    		   logger.simpleLogError(e, "DS.ds_rep.000118","NwdiGenericException occurred while getting DsNwdiManager in copyModelToDTRModel.", null);
    	  }
    	  // Null if the copy failed.
    	  return prop;
      } else {
        NwdiNotChekedoutException e = new NwdiNotChekedoutException(logger.getLocation(), "RepositoryModel: " +repositoryModelDTR.getName() +" not checked out."); 
    	Object[] parameter = new Object[] {repositoryModelDTR.getName()};
    	logger.simpleLogError(e,"DS.ds_rep.000117","NwdiNotCheckedoutException occurred during copyModelToDTRModel. Reason: Repository Model {0} not checkedout.", parameter);
    	throw e;
      }	
    }
    

	/**
	 * @see com.sap.ds.env.repository.services.IRepositoryWriter#copy(RepositoryModel, String)
	 */
    public Properties copy(RepositoryModel repositoryModelSource, String destinationPath) throws PersistencyException,
    																						     NwdiNotSyncedException {
    	  // Copies the local copy of a repository model into a workspace project at the
    	  // destination path. The source must already be synced locally, or NwdiNotSyncedException
    	  // is thrown. A missing destination is created with the source's language, and a failed
    	  // copy is logged and returns null.
    	  Project sourceProject = getProject(repositoryModelSource);	
          if(sourceProject == null){
        	NwdiNotSyncedException e = new NwdiNotSyncedException(logger.getLocation(), "DTR model: " +repositoryModelSource.getName()+ " not synced");
        	Object[] parameter = new Object[] {repositoryModelSource.getName()};
        	logger.simpleLogError(e,"DS.ds_rep.000119", "NwdiNotSynchedException occurred during copy. Reason: DTR model {0} is not synched.", parameter);
        	throw e;
          }
          // Get Destination Project 
          Project destProject = getClientWorkspace().getProject(destinationPath);	
          Language masterLanguage = sourceProject.getLanguage();
          if( destProject == null )
          {
         	 // A new destination takes the source's master language, so translations line up with
         	 // the source.
         	 destProject = getClientWorkspace().createNewProject(destinationPath,"vc-model",masterLanguage);
          }
          Properties properties = null;
          // Get the Work Space
          IWorkSpace workspace = getClientWorkspace();
          try{
      	    // The repository manager's copy results become the return value.
      	    properties = DsNwdiManagerFactoryImpl.getInstance().getDsNwdiManager(ServiceRequestBinder.getCurrentRequest().getUserPrincipal()).getRepositoryManager().copy(sourceProject, destProject, workspace);
          } catch(NwdiGenericException e) {
          	Object[] parameter = new Object[] {e.getMessage()};
        	// The failure is logged and swallowed, so callers see only a null result.
        	logger.simpleLogError(e,"DS.ds_rep.000120", "NwdiGenericException occurred while getting DsNwdiManager in copy. Reason: {0}", parameter);
          }
    	  return properties;    	
    }
   
	/**
	 * Has an empty body; initialize calls it and nothing is registered.
	 */
	private void registerCommands() {
	}

	/**
	 * @see com.sap.ds.env.repository.services.IRepositoryWriter#activate(Activity)
	 */
	public long activate(Activity activity) throws ActivationFailedException, NwdiGenericException {
        // Returns the long the repository manager's activate yields for the activity;
        // ActivationFailedException passes through.
        return DsNwdiManagerFactoryImpl.getInstance().getDsNwdiManager(ServiceRequestBinder.getCurrentRequest().getUserPrincipal()).getRepositoryManager().activate(activity);
	}
	
	/**
	 * Maps a repository model to the local project name. A name without '/' is returned as is,
	 * without ".mdl". With vendor "v", component "s", DC vendor "d", prefix "p_" and name "x/m",
	 * the name becomes "v_s/d/p_m.mdl" and is then encoded to "v_s0x2fd0x2fp_m.mdl".
	 */
	private String getDTRProjectPath(RepositoryModel repositoryModel) {	     	
   		String projectName = repositoryModel.getName();
		if (projectName.indexOf('/') != -1) {
			// Keeps only the last name segment and adds ".mdl", so "x/m" becomes "m.mdl".
			projectName = projectName.substring(projectName.lastIndexOf('/')+1,projectName.length()) + ".mdl";
			projectName = repositoryModel.getScVendor() + "_" + repositoryModel.getScName() + "/" 
						+ repositoryModel.getDcVendor() + "/" + repositoryModel.getProperty(RepositoryModel.PREFIX) + projectName;		  

			// Encoding turns the nested path into a single flat project name.
			projectName = parseDTRProjectName(projectName);
		}  	  		  	   
		return projectName;
  }  
  
     /**
      * Returns null when the workspace has no project under the derived name; callers treat null
      * as not synced or create the project.
      */
     private Project getProject(RepositoryModel repositoryModel){
        String projectName = getDTRProjectPath(repositoryModel);    	    
          Project proj = getClientWorkspace().getProject(projectName);
          return proj;
     }

  // encodes '/' and '.' in the name, keeping a trailing ".mdl" extension
  private String parseDTRProjectName(String projectName) {
		// Uses the last ".mdl" in the name; everything from there on is cut off and ".mdl" is
		// added back after encoding, so its dot is never encoded.
		int index = projectName.lastIndexOf(".mdl");
		if (index > -1){
			projectName = projectName.substring(0, index);
		}
		// String.replace works on literal text, not regular expressions, so "." matches only a
		// real dot; "com.x/m.mdl" becomes "com0x2ex0x2fm.mdl".
		projectName = projectName.replace("/" , "0x2f");
		projectName = projectName.replace("." , "0x2e");
		// Names without ".mdl" are encoded and returned with no suffix.
		if (index > -1){
			projectName = projectName + ".mdl";
		}	
		return projectName;
	}

}
