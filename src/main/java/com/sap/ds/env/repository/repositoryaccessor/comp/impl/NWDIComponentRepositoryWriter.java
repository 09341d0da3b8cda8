/*
 * Drives writes to an NWDI design-time repository through the DI (sdic) client API. It covers
 * reserving DC names, checking out, syncing DCs and single resources, reserving package names
 * (optionally with public parts), checking in DCs and resources, and deleting or reverting them.
 * Most operations share one pattern: build a Properties bag from the DC or resource info, fire a
 * "...StartEvent" through the development server's event broker, do the DI work (often through the
 * RepositoryHandlerConv singleton), then fire a matching "...CompletedEvent" that carries a
 * success flag, usually from a finally block. A lazily resolved DiManager and SdicHelper, obtained
 * for the current request's user principal, are kept in fields and reused by later calls, and a
 * one-entry cache holds the last development component used for public-part creation. Many
 * interface operations are not supported here: they throw UnsupportedOperationException, return
 * null or do nothing.
 */
package com.sap.ds.env.repository.repositoryaccessor.comp.impl;

import com.sap.di.sdic.DiFactoryProvider;
import com.sap.di.sdic.DiManager;
import com.sap.di.sdic.DiManagerFactory;
import com.sap.di.sdic.DiPropertyFactory;
import com.sap.di.sdic.DiPropertyName;
import com.sap.di.sdic.component.DiComponentProperty;
import com.sap.di.sdic.component.DiDCTypeEnum;
import com.sap.di.sdic.component.DiDevelopmentComponent;
import com.sap.di.sdic.component.DiPublicPart;
import com.sap.di.sdic.component.DiPublicPartPurposeEnum;
import com.sap.di.sdic.component.DiSWComponent;
import com.sap.di.sdic.component.DiTransientDependency;
import com.sap.di.sdic.configuration.DiSourceCompartment;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.exception.DiInvalidNameException;
import com.sap.di.sdic.exception.DiNameAlreadyReservedException;
import com.sap.di.sdic.repository.DiActivity;
import com.sap.di.sdic.repository.DiActivityElement;
import com.sap.di.sdic.repository.DiCheckInCollision;
import com.sap.di.sdic.repository.DiVersionedResource;
import com.sap.di.sdic.repository.DiVersionedResourceIdentifier;
import com.sap.di.sdic.repository.DiVersionedResourceInfoProvider;
import com.sap.ds.core.client.IClient;
import com.sap.ds.core.eventing.IEvent;
import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.EventException;
import com.sap.ds.core.exceptions.InvalidSettingsException;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.index.exceptions.InvalidParameterException;
import com.sap.ds.core.logging.Context;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.monitoring.Monitor;
import com.sap.ds.core.monitoring.MonitoringConstants;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.project.MultipleToSinglePropertyConverter;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.project.ProjectState;
import com.sap.ds.core.project.exportimport.exceptions.ModelExportException;
import com.sap.ds.core.project.exportimport.exceptions.ModelImportException;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.core.workspace.impl.SyncComparatorConvCE;
import com.sap.ds.env.model.ModelManager;
import com.sap.ds.env.model.ModelProvider;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.repository.exceptions.ActivationFailedException;
import com.sap.ds.env.repository.exceptions.CheckInCollisionException;
import com.sap.ds.env.repository.exceptions.NameAlreadyExists;
import com.sap.ds.env.repository.exceptions.NwdiAuthenticationFailure;
import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.env.repository.exceptions.NwdiNotAuthorisedException;
import com.sap.ds.env.repository.exceptions.NwdiServerDown;
import com.sap.ds.env.repository.exceptions.PackageAlreadyExistsException;
import com.sap.ds.env.repository.exceptions.PackageNameReservationFailed;
import com.sap.ds.env.repository.exceptions.TransformationFailedException;
import com.sap.ds.env.repository.repositoryaccessor.RepositoryAccessor;
import com.sap.ds.env.repository.repositoryaccessor.RepositoryManager;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryReader;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter;
import com.sap.ds.env.repository.repositoryaccessor.databinders.Activity;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DependencyInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.PublicPartInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.Resource;
import com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.SCInfo;
import com.sap.ds.env.repository.repositoryaccessor.events.MoveResourcesToLocalEvent;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.ActivityNotFound;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.CheckOutFailedException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.CheckinFailedException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.ComponentCheckedOutException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.DcDefFileAlreadyCheckedOutException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericBrowseException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericConnectionException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericRepositoryException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericWriterException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.InvalidConfigurationSettingException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.NameServerNotConfiguredException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.NoResourceFoundException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.ResourceAlreadyExistsException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.RevertFailedException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.SyncFailureException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.nwdi.NWDIConnectionException;
import com.sap.ds.env.repository.services.Dependency;
import com.sap.ds.env.repository.services.RepositoryDcDefinition;
import com.sap.ds.nwdi.sdic.exceptions.ExceptionMapper;
import com.sap.ds.nwdi.sdic.impl.DevInfManagerFactory;
import com.sap.ds.nwdi.sdic.impl.DsNwdiManagerFactoryImpl;
import com.sap.ds.nwdi.sdic.impl.DsNwdiManagerImpl;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;
import com.sap.ds.nwdi.sdic.impl.repository.DsDCProperty;
import com.sap.ds.nwdi.sdic.impl.repository.ModelMapping;
import com.sap.ds.nwdi.sdic.impl.repository.PackagReservationHandler;
import com.sap.ds.nwdi.sdic.impl.repository.RepositoryHandlerConv;
import com.sap.ds.nwdi.sdic.impl.util.SdicHelper;
import com.sap.ds.nwdi.services.impl.CheckinHelperConv;
import com.sap.ds.nwdi.services.impl.RepositoryUtility;
import com.sap.tc.logging.Location;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.NamingException;

/**
 * This API represents the NWDIComponentRepositoryWriter for 
 * NWDI_Accessor.
 * 
 */
public class NWDIComponentRepositoryWriter implements IComponentRepositoryWriter {
	
	/**
	 * Location passed to Logger.simpleLog/simpleTrace calls and to exceptions built here with an
	 * explicit location; it is keyed by this class's fully qualified name.
	 */
	private static Location location = Location.getLocation(NWDIComponentRepositoryWriter.class.getName());
	
	public static final String SYNC_PATH = "/gen/metadata";
	/**
	 * Prefix for monitor component names in the form "<REPOSITORY>:<this class name>:";
	 * getMonitorMessage appends the operation name, so start and end markers of one operation
	 * share the same string.
	 */
	private static final String componentId = MonitoringConstants.REPOSITORY+":"+NWDIComponentRepositoryWriter.class.getName()+":";
	/**
	 * Null until initializeDiManger finds a manager for the current request's principal; once set
	 * it is kept for the life of this writer and not looked up again.
	 */
	private DiManager _diManager = null;
	/**
	 * Built over the same manager inside initializeDiManger; getActivity depends on it, so
	 * initializeDiManger must run before any activity lookup through the helper.
	 */
	private SdicHelper _sdicHelper=null;
	PackagReservationHandler _packageReservationHandler = null;
	/**
	 * Shared singleton that carries most repository work done here: check-out, revert, sync,
	 * component listing, activity transfer and public-part creation.
	 */
	RepositoryHandlerConv _handler = RepositoryHandlerConv.getInstance();
    /**
     * One-entry cache of the development component last resolved by the
     * reservePackageNameAndCreatePublicPart methods, matched on DC name and development
     * configuration.
     */
    private DiDcCache diDcCached = new DiDcCache();
	/**
	 * Property names for the default localization tree that reserveDcNameInternal attaches when no
	 * model-supplied root property exists; "originalLocale" also marks a model property whose null
	 * value is replaced by the master language.
	 */
	public static final String 	DCPROPERTY_NAME_LOCALIZATION = "localization";
	public static final String	DCPROPERTY_NAME_DOMAIN = "domain";
	public static final String	DCPROPERTY_NAME_ORIGINAL_LOCALE = "originalLocale";
	
	public static final String DEFAULT_PACKAGE_FOLDER = "/src/packages";
	public static final String DEFAULT_PACKAGE_FOLDER_ROOT = "/src";
	
	/**
	 * Logging wrapper used for most debug and error output; its getLocation() also supplies the
	 * location for several exceptions constructed in this class.
	 */
	private static final RepositoryLogger logger = new RepositoryLogger(
			NWDIComponentRepositoryWriter.class.getName());
	/**
	 * Initializes the DiManager
	 * @throws NwdiGenericException 
	 * @throws DiException
	 * @throws NamingException
	 */
	private void initializeDiManger() throws NwdiGenericException, DiException, NamingException {

		// The guard makes the lookup lazy: only calls made while _diManager is still null do any
		// work, and every later call returns at once.
		if (_diManager == null) {
			// The manager is resolved for the principal of the request bound to the current thread
			// by ServiceRequestBinder; the cast to the implementation class is what exposes
			// getDiManager().
			DsNwdiManagerImpl dsNwdiManager = (DsNwdiManagerImpl) DsNwdiManagerFactoryImpl
					.getInstance().getDsNwdiManager(
							ServiceRequestBinder.getCurrentRequest()
									.getUserPrincipal());
			// When the factory yields no manager, _diManager stays null, so the guard above lets
			// the next call try again.
			if (dsNwdiManager != null) {
				_diManager = dsNwdiManager.getDiManager();
			}
			
			// Created inside the guard, so the helper is rebuilt on each attempt until a manager
			// has been set, and not afterwards.
			_sdicHelper = new SdicHelper(_diManager);			
		}
	}
	
	/**
	 * This method returns the message prefixed with the componentId
	 * @param message
	 * @return
	 */
	private String getMonitorMessage(String message) {
		// Example: getMonitorMessage("createDC") yields componentId followed by "createDC"; the
		// same string goes to Monitor.startComponent and Monitor.endComponent so the two can be
		// paired.
		return componentId + message;
	}

	/**
	 * Reserves a new DC in the repository. It checks that a name server URL is configured, fires
	 * ReserveDCNameStartEvent, attaches the model's repository DC definition for non-default
	 * natures, validates the input, and creates the DC through reserveDcNameInternal. Whatever the
	 * outcome, the finally block fires ReserveDCNameCompletedEvent with the result flag. The
	 * returned DCInfo is the one produced by validation.
	 */
	public DCInfo createDC(DCInfo dcInfo) throws ServiceException {
		Monitor.startComponent(getMonitorMessage("createDC"));
		// Read in the finally block to decide the DC state, whether an activity id is published,
		// and the value of IsReservationSuccesfullyDone.
		boolean isSuccessfull = false;
        
        // One Properties bag is reused for both the start and the completed event, so keys set
        // before the start event are still visible to completion listeners.
        Properties properties = new Properties();
        
        logger.simpleDebugT("ENTER: CreateDC for:" + RepositoryUtilConv.getDCName(dcInfo),null);
        RepositoryUtilConv.setEventProperties(dcInfo,dcInfo
                .getDcNature(), properties);
        // Marks the event as coming from this NWDI writer, so listeners shared with other
        // accessors can tell the source apart.
        properties.setProperty("IsNWDIAccessor", "true");
		try {
			// The first try block only prepares the manager and checks the name server; its catch
			// clauses map failures before any event is fired.
			initializeDiManger();
            // A null or empty name server URL stops the reservation with
            // NameServerNotConfiguredException, which is logged before it is thrown.
            String serverURL = this._diManager.getDevConfig().getNameServerURL();
            if(serverURL==null||serverURL.equalsIgnoreCase("")){
                NameServerNotConfiguredException exception= new NameServerNotConfiguredException(Constants.NWDI.MSG_NWDI_NAMESERVER_NOT_CONFIGURED);
                Object[] parameter={
                		Constants.NWDI.MSG_NWDI_NAMESERVER_NOT_CONFIGURED
                };
                logger.simpleLogError(exception,"DS.ds_rep.000014","NameServerNotConfiguredException occurred: Reason: {0}",parameter);
                throw exception;
            }
            // Tells start-event listeners that the name has not been reserved yet at this point.
            properties.setProperty("is dc name already reserved","false");
            
        } catch (NwdiGenericException nwdiGenericException) {
            Object[] parameters={
            		nwdiGenericException.getMessage()
            };
            logger.simpleLogError(nwdiGenericException,"DS.ds_rep.000008","NwdiGenericException occurred: Reason: {0}",parameters);
            // NameAlreadyExists passes through unchanged so callers can tell a duplicate name from
            // other NWDI failures, which are wrapped in GenericWriterException.
            if(nwdiGenericException instanceof NameAlreadyExists){
                throw nwdiGenericException;
            }
            throw new GenericWriterException(nwdiGenericException);
        } catch (DiException diException) {
            Object[] parameters={
            		diException.getMessage()
            };
            logger.simpleLogError(diException,"DS.ds_rep.000011","DiException occurred: Reason: {0}",parameters);
            // An invalid-name DI error is reported as a configuration problem rather than as a
            // generic writer failure.
            if(diException instanceof DiInvalidNameException){
               throw new InvalidConfigurationSettingException(diException);
            }
            throw new GenericWriterException(diException);
        }catch (NamingException naming){
            Object[] parameters={
            		naming.getMessage()
            };
            logger.simpleLogError(naming,"DS.ds_rep.000012","NamingException occurred: Reason: {0}",parameters);
            throw new GenericWriterException(naming);
        }
        // The second try block covers the start event, model lookup, validation and the actual
        // reservation; each failure kind gets its own mapping below.
        try {            
            //Thrown exception is handled in below catch statement
            logger.simpleDebugT("Firing pre-event for createDC:" + RepositoryUtilConv.getDCName(dcInfo),null);
            (DevelopmentServer.getInstance().getRuntime().getEventBroker())
            .fireEvent("ReserveDCNameStartEvent",
                    properties);
            
            // Puts the DC name into the logging context so later log entries of this request carry
            // it.
            Context.setDCName(dcInfo.getName());
            ModelManager modelManager= null;
            ModelProvider modelProvider = null;            
            // Returns immediately here because the manager was already resolved by the first try
            // block.
            initializeDiManger();
            // Only DCs whose nature differs from the default model get a model provider and its
            // repository DC definition; for the default model, modelProvider stays null and
            // reserveDcNameInternal falls back to DEFAULT_MODEL for the DC type.
            if (!dcInfo.getDcNature().equals(ModelType.DEFAULT_MODEL.getType())) {
                modelManager = (ModelManager) DevelopmentServer.getInstance()
                    .getRuntime().getServiceLocator().getService(
                            ModelManager.SERVICE_KEY);
                modelProvider = modelManager.getModelProvider(ModelType
                    .getModelType(dcInfo.getDcNature()));
               
                RepositoryDcDefinition repositoryDcDefinition = null;
               
                    repositoryDcDefinition = modelProvider
                    .getRepositoryDcDefinition();
                    dcInfo.setRepositoryDcDefinition(repositoryDcDefinition);
                    
            }            
            // Validation may return a different DCInfo instance; the reservation, the finally
            // block and the return value all use the validated one.
            dcInfo = RepositoryUtility.validateCreateDCInputs(dcInfo);
            
            // Creates the DC in the repository; isSuccessfull becomes true only when this returns
            // without throwing.
            reserveDcNameInternal(dcInfo, modelProvider);
            isSuccessfull = true;
		

            logger.simpleDebugT("DC name reservation successfully done for:" + RepositoryUtilConv.getDCName(dcInfo),null);
        } catch (DiException diException) {
            Object[] parameters={
            		diException.getMessage()
            };
            logger.simpleLogError(diException,"DS.ds_rep.000011","DiException occurred: Reason: {0}",parameters);
            throw new GenericWriterException(diException);
        } 
        catch (NamingException naming){
            Object[] parameters={
            		naming.getMessage()
            };
            logger.simpleLogError(naming,"DS.ds_rep.000012","NamingException occurred: Reason: {0}",parameters);
            throw new GenericWriterException(naming);
        }
        catch(NameAlreadyExists nwdiNameReservationException){
            Object[] parameter={
            		Constants.NWDI.ERR_NWDI_DC_NAME_ALREADY_EXISTS
            };
            logger.simpleLogError(nwdiNameReservationException,"DS.ds_rep.000015",
                    "NameAlreadyExistsException occurred: Reason: {0}",parameter);
            throw nwdiNameReservationException;
        } catch(ActivityNotFound nwdiActivityNotFound){
            // Logs the activity id of dcInfo, so the DCInfo must carry a non-null activity when
            // this path is taken.
            Logger.simpleLog(500, location,"Activity not found Reason {0}",dcInfo.getActivity().getId(),"DS.ds_rep.000121",
                    nwdiActivityNotFound, new Object[]{nwdiActivityNotFound.getMessage()});
            throw nwdiActivityNotFound;
        }
        
        catch (EventException eventException) {
            // A start-event listener can reject the name by throwing NameAlreadyExists; the broker
            // delivers it wrapped in EventException, and it is unwrapped here so callers see the
            // same exception type as a direct duplicate.
            if(eventException.getCause() instanceof NameAlreadyExists){
                Throwable exception = eventException.getCause(); 
            
                Object[] parameters={
                		exception.getMessage()
                };
                logger.simpleLogError(
                    (NameAlreadyExists)exception,
                    "DS.ds_rep.000012",
                    "NamingException occurred: Reason: {0}",
                    parameters);
                throw (NameAlreadyExists)exception;
            }
            Object[] parameter={
            		eventException.getMessage()
            };
            logger.simpleLogError(eventException,"DS.ds_rep.000016","EventException occurred: Reason: {0}",parameter);
            // Any other event failure is wrapped, with the EventException kept as the cause.
            throw new GenericWriterException(eventException);
        } catch (ServiceException serviceException) {
            Object[] parameters={
            		serviceException.getMessage()
            };
            logger.simpleLogError(serviceException,"DS.ds_rep.000004","ServiceException occurred: Reason: {0}",parameters);
            throw new GenericWriterException(serviceException);
        }
        finally {
            // Runs after success and after every exception above, so ReserveDCNameCompletedEvent
            // is fired either way. If this block throws, its GenericWriterException replaces any
            // exception already propagating, as Java finally semantics require.
            try {
                // The DC is marked ADDED_TO_DTR_DC only after a successful reservation; failed
                // attempts leave the state unchanged.
                if (isSuccessfull){
                    dcInfo.setDCState(ProjectState.ADDED_TO_DTR_DC.toString());
                }
                
                if(isSuccessfull){
                    // The activity id is published only on success, when the activity is known to
                    // exist in the repository.
                    properties.setProperty("activity-id", dcInfo.getActivity().getId());
                }
                properties.setProperty(
                       "IsReservationSuccesfullyDone",
                       (isSuccessfull? "true": "false"));
                // Fills in a missing development configuration from the manager before it is
                // copied into the event.
                setDevelopmentConfiguration(dcInfo);
                // Only a non-empty development configuration is put into the event; the Properties
                // table cannot hold null values.
                if(dcInfo.getDevelopmentConfiguration()!=null && !dcInfo.getDevelopmentConfiguration().equals("")) {
                    properties.setProperty(
                            DCInfo.developmentConfiguration,
                            dcInfo.getDevelopmentConfiguration());
                }
                
                logger.simpleDebugT("Firing post-event for createDC",null);
                (DevelopmentServer.getInstance().getRuntime().getEventBroker())
                .fireEvent("ReserveDCNameCompletedEvent",
                        properties);
            } catch (EventException e) {
                Object[] parameters={
                		e.getMessage()
                };
                logger.simpleLogError(e,"DS.ds_rep.000016","EventException occurred: Reason: {0}",parameters);
                throw new GenericWriterException(e);
            } catch (ServiceException e) {
                Object[] parameters={
                		e.getMessage()
                };
                logger.simpleLogError(e,"DS.ds_rep.000004","ServiceException occurred: Reason: {0}",parameters);
                throw new GenericWriterException(e);
            }
        }
	
        logger.simpleDebugT("EXIT: CreateDC for:" + RepositoryUtilConv.getDCName(dcInfo),null);        
        Monitor.endComponent(getMonitorMessage("createDC"));
        return dcInfo;
	}
	
    /**
     * Creates the development component in the repository. It resolves the domain, maps the model
     * type to a DI DC type, finds the inactive software component and the activity, creates the
     * DC, attaches a property tree, and adds the DC to version control under that activity. DI
     * errors are translated into the declared NWDI exceptions.
     */
    private void reserveDcNameInternal(DCInfo dcInfo,ModelProvider modelProvider)
    throws  NameAlreadyExists, PackageNameReservationFailed,
            NwdiAuthenticationFailure, NwdiNotAuthorisedException,
            NwdiServerDown, NwdiGenericException, ActivityNotFound{
        
        String dcName = dcInfo.getName();
        String dcVendor = dcInfo.getDcVendor();
        String activityId = dcInfo.getActivity().getId();
        // The description handed to createDevelopmentComponent is empty.
        String dcDescription = "";
        String masterLanguage = dcInfo.getLanguage();
        // The domain comes from the DC's own property first; when that is null or empty, the
        // "default.domain" entry of the NWDI configuration is used.
        String domain = dcInfo.getProperty(DCInfo.DOMAIN_SAPINTERNALVALUE);
        if(domain==null || domain.equals("")){
            domain = DsNwdiManagerFactoryImpl.getInstance().getDsNwdiConfiguration().getProperty("default.domain");
        }
        // With no model provider (the default nature), the DC type is derived from
        // ModelType.DEFAULT_MODEL; otherwise from the provider's target model type.
        DiDCTypeEnum dcType = ModelMapping.getSdicType(modelProvider != null
                ? modelProvider.getTargetModelType() : ModelType.DEFAULT_MODEL);

        try{
           
            // The software component is the inactive one of the DC's source compartment, which
            // RepositoryHandlerConv resolves from dcInfo and the manager.
            DiSWComponent swComponent = getSoftwareComponent(dcInfo);
            DiActivity activity = null;
      
            try {
                // Any DI failure during activity lookup becomes ActivityNotFound, with the
                // activity id as the message parameter.
                activity = getActivity(activityId, swComponent);
                String activityName = dcInfo.getActivity().getName();
                // A non-empty activity name replaces the repository activity's display name; the
                // name must not be null, since equals is called on it.
                if (!activityName.equals("")) {
                    activity.setDisplayName(activityName);
                }
            } catch (DiException e) {
                Logger.simpleLog(500, location,"Activity not found Reason {0}",dcInfo.getActivity().getId(),"DS.ds_rep.000121",
                        e, new Object[]{e.getMessage()});
                Object[] parameters = { activityId };
                throw new ActivityNotFound(location,
                        Constants.NWDI.ERR_NWDI_ACTIVITY_NOT_FOUND, e, parameters);
            }
        
            /**
             *  Any failure of createDevelopmentComponent is reported as a package reservation failure
             */
            DiDevelopmentComponent developmentComponent = null;
            try {
                // Because the surrounding catch takes every Exception, a name-already-reserved
                // error raised by this call surfaces as PackageNameReservationFailed; the
                // NameAlreadyExists mapping at the end of the method applies only to calls outside
                // this inner block.
                developmentComponent= swComponent.createDevelopmentComponent(
                        dcName, dcVendor, dcType,
                        dcName, dcDescription);
            } catch (Exception e) {
                PackageNameReservationFailed packageNameReservationFailed = new PackageNameReservationFailed(
                        logger.getLocation(),
                        Constants.NWDI.ERR_NWDI_PACKAGE_RESERVED, e);
                Object[] parameter={
                		dcInfo.get_DcName()    
                };
                logger.simpleLogError(packageNameReservationFailed,"DS.ds_rep.000023",
                        Constants.NWDI.ERR_NWDI_PACKAGE_RESERVED,
                        parameter);
                throw packageNameReservationFailed;
            }
            
            DsDCProperty dcProperty =null;
            //creates DC properties from domain model
            /**
             * dcPropertyList creates a list of DsDCProperty
             * propertyName and values are mapped to DsDCProperty properties
             * It has recursive structure (one DsDCProperty may has other DsDCProperty as children)
             * 
             *  
             */
            if(dcInfo.getRepositoryDcDefinition() != null){
                RepositoryDcDefinition dcDefinition = dcInfo.getRepositoryDcDefinition();
                ArrayList dcPropArray = dcDefinition.getRepositoryModelProperties();
                ArrayList dcPropWithNoParent = new ArrayList();
                Object obj[] = dcPropArray.toArray();  
                // Maps each property id to its DsDCProperty, so children can find their parent
                // while the list is walked.
                HashMap propHash = new HashMap();
                
                for (int i=0; i<obj.length;i++){
                    String id = null;                
                    id = dcInfo.getRepositoryDcDefinition().getId(obj[i]);
                                    
                    String PropertyName = null;
                    PropertyName = dcInfo.getRepositoryDcDefinition().getPropertyName(obj[i]);
                                    
                    String PropertyValue = null;
                    PropertyValue = dcInfo.getRepositoryDcDefinition().getPropertyValue(obj[i]);
                    String PropertyNS = null;
                    PropertyNS = dcInfo.getRepositoryDcDefinition().getPropertyNamespace(obj[i]);
                    String Parent = null;                
                    // The parent's id is computed by passing the parent object back through getId;
                    // a null id marks a root property.
                    Parent = dcInfo.getRepositoryDcDefinition().getId(dcInfo.getRepositoryDcDefinition().getParent(obj[i]));
                    String NsUri = null;
                    NsUri = dcInfo.getRepositoryDcDefinition().getNsUri(obj[i]); 
                    
                    // An originalLocale property without a value takes the DC's master language,
                    // so the generated tree always states an original locale when the model
                    // provides that property.
                    if(PropertyName.equals(DCPROPERTY_NAME_ORIGINAL_LOCALE) && PropertyValue ==null){
                        PropertyValue=masterLanguage;
                    }
                    
                    //Adds property to the list of DCProperties
                    DsDCProperty dcProp;
                    if (Parent == null){
                        dcProp = new DsDCProperty(PropertyName, PropertyValue, PropertyNS, null, NsUri);
                        dcPropWithNoParent.add(id);
                    }
                    else {
                        // The parent must already be in propHash, so a parent has to appear
                        // earlier in the list than its children.
                        dcProp = new DsDCProperty(PropertyName, PropertyValue, PropertyNS, (DsDCProperty)propHash.get(Parent), NsUri);
                        ((DsDCProperty)propHash.get(Parent)).addChildProperty(dcProp);
                    }
                    // Ids are assumed unique; a repeated id overwrites the earlier entry in the
                    // map.
                    propHash.put(id,dcProp);
                }
            
             
                // Roots are attached to the DC in the order they were met, each converted together
                // with its whole subtree.
                Object dcPropWithNoParentArray[] = dcPropWithNoParent.toArray();
                if (dcPropWithNoParentArray != null){
                    for(int i=0; i < dcPropWithNoParentArray.length; i++ ) {
                        // After the loop dcProperty holds the last root; the null check below
                        // relies on this to know whether any model property was attached.
                        dcProperty = (DsDCProperty) propHash.get((String)dcPropWithNoParentArray[i]);
                        developmentComponent.addProperty(
                                addPropertiesRecursive(dcProperty)); 
                     
                    }
                }
               
            }         
                //If there is no properties supplied then create a basic property for domain and original language
                if (dcProperty== null){
                    String nsUri = "http://xml.sap.com/2003/06/Localization";
                    String namespace = "pns0";
                    dcProperty = new DsDCProperty(DCPROPERTY_NAME_LOCALIZATION, null, namespace, null, nsUri);
                    dcProperty.addChildProperty(new DsDCProperty(DCPROPERTY_NAME_DOMAIN, domain, null, dcProperty, null));
                    dcProperty.addChildProperty(new DsDCProperty(DCPROPERTY_NAME_ORIGINAL_LOCALE, masterLanguage, null, dcProperty, null));  
                    developmentComponent.addProperty(
                              addPropertiesRecursive(dcProperty));                    
                } 
            
            // Adding the DC to version control under the looked-up activity is the last step, so
            // the DC and all its properties enter the repository within that activity.
            developmentComponent.addToVersionControl(activity);

          
        } catch (DiNameAlreadyReservedException diNameAlreadyReservedException) {

            // A DI name-already-reserved error is translated into NameAlreadyExists, which
            // createDC passes to its caller unchanged.
            NameAlreadyExists nwdiNameReservationException=new NameAlreadyExists(logger.getLocation(),
                    Constants.NWDI.ERR_NWDI_DC_NAME_ALREADY_EXISTS, diNameAlreadyReservedException);
            Object[] parameter={
            		Constants.NWDI.ERR_NWDI_DC_NAME_ALREADY_EXISTS
            };
            logger.simpleLogError(nwdiNameReservationException,"DS.ds_rep.000015",
                    "NameAlreadyExistsException occurred: Reason: {0}",
                    parameter);

            throw nwdiNameReservationException;
        } catch (DiInvalidNameException diInvalidNameException) {

            // An invalid DC name is reported as a package name reservation failure with the DC
            // name as parameter.
            PackageNameReservationFailed packageNameReservationFailed = new PackageNameReservationFailed(
                    logger.getLocation(),
                    Constants.NWDI.ERR_NWDI_PACKAGE_RESERVED, diInvalidNameException);
            Object[] parameter={
            		dcInfo.get_DcName()    
            };
            logger.simpleLogError(packageNameReservationFailed,"DS.ds_rep.000023",
                    Constants.NWDI.ERR_NWDI_PACKAGE_RESERVED,
                    parameter);
            throw packageNameReservationFailed;
        } catch (DiException diException) {
            // Remaining DI errors go to ExceptionMapper.mapExecptions for translation; nothing is
            // thrown here directly, so the method returns if the mapper returns.
            ExceptionMapper.mapExecptions(diException,logger);
        }catch (NamingException naming){

            // NamingException can arise from namespace registration while the property tree is
            // converted; it is reported as a property namespace registration failure.
            NwdiGenericException propertyNameReservationFailed = new NwdiGenericException(
                    logger.getLocation(),
                    Constants.NWDI.ERR_NWDI_PROPERTY_NAMESPACE_REGISTRATION_FAILED, naming);
            Object[] parameters={
            		Constants.NWDI.ERR_NWDI_PROPERTY_NAMESPACE_REGISTRATION_FAILED
            };
            logger.simpleLogError(propertyNameReservationFailed,
                    "DS.ds_rep.000008",
                    "NwdiGenericException occurred: Reason: {0}",
                    parameters);
            throw propertyNameReservationFailed;
        }
    }
	
	
	/**
	 * This creates a transient dependency from Dependency object
	 * @param dependency
	 * @return
	 * @throws DiException
	 */
	private DiTransientDependency makeTransientDependency(Dependency dependency) throws DiException {
		
		// The public part name is used only for PUBLICPART dependencies with a non-blank name; in
		// all other cases it ends up null. Example: a PUBLICPART dependency named "api" gives
		// "api", while a blank name or another dependency type gives null.
		String ppName = "";
		  if(dependency.getDependencyType() == Dependency.PUBLICPART && dependency.getPublicpartName() != null && !dependency.getPublicpartName().trim().equals(""))
		  {
		   ppName = dependency.getPublicpartName();
		  }		
		if(ppName.trim().equals(""))
			ppName = null;
    
		// The dependency is created for the target DC's name and vendor, with the resolved public
		// part name and 0 as the last argument.
		DiTransientDependency transientDependency = DiFactoryProvider.getComponentFactory().createDefaultTransientDependency(dependency.getDcName(),
							dependency.getDcVendor(),
							ppName,
							0);   
		// Each usage flag is set only when it is true; flags that are false are left as the
		// factory created them.
		if(dependency.isBuildTimeDependency())
			transientDependency.setBuildTimeDependency(dependency.isBuildTimeDependency(),
												null);
    
    if(dependency.isDeployTimeDependency())
      transientDependency.setDeployTimeDependency(dependency.isDeployTimeDependency(),
                              null);  
    
    if(dependency.isDesignTimeDependency())
      transientDependency.setDesignTimeDependency(dependency.isDesignTimeDependency(),
                              null);
    
    if(dependency.isRunTimeDependency())
      transientDependency.setRunTimeDependency(dependency.isRunTimeDependency(),
                              null);
					
    return transientDependency;
  }
	
  /**
   * Not supported on NWDI_Accessor; throws UnsupportedOperationException.
   */
	public ResourceInfo reservePackageName(DCInfo dcInfo,String packageName) throws GenericWriterException {
		throw new UnsupportedOperationException("reservePackageName(DCInfo dcInfo, String packageName) is not supported on NWDI Accessor");
	}

	/**
	 * Not supported on NWDI_Accessor; throws UnsupportedOperationException.
	 */
	public ResourceInfo reservePackageName(DCInfo dcInfo,
			String packageName, Project localProject, boolean keepLocal) throws GenericWriterException {
		throw new UnsupportedOperationException("reservePackageName(DCInfo dcInfo, String packageName,Project localProject, boolean keepLocal) is not supported on NWDI Accessor");
	}
		
	/**
	 * Gets the activity corresponding to activityId
	 * @param activityId
	 * @param swComponent
	 * @return
	 * @throws DiException
	 */
	private DiActivity getActivity(String activityId,
			DiSWComponent swComponent) throws DiException  {
		// The activity is found by id within the software component's name and vendor through
		// SdicHelper, so initializeDiManger must have run before this is called.
		DiActivity activity = _sdicHelper.getActivity(activityId, swComponent.getName(), swComponent.getVendorName());	
		return activity;
	}

	/**
	 * Fetches the inactive software component of the DC's source compartment
	 * @param dcInfo
	 * @return
	 * @throws DiException 
	 */
	private DiSWComponent getSoftwareComponent(DCInfo dcInfo) throws DiException {
		RepositoryHandlerConv handler = RepositoryHandlerConv.getInstance();
		// The source compartment is chosen from the DC's details by the handler, and its inactive
		// software component is returned.
		DiSourceCompartment sourceCompartment = handler.getCompartment(dcInfo, _diManager);
		DiSWComponent swComponent = sourceCompartment.getInactiveSoftwareComponent();
		return swComponent;
	}
    
    /**
     * Builds the DiComponentProperty tree for the given property and
     * its child properties recursively.
     *
     * @param dcProperty
     * @return DiComponentProperty
     */
    DiComponentProperty addPropertiesRecursive(DsDCProperty dcProperty)
            throws DiException, NamingException{ 
        // Converts one node and then recurses depth-first into its children, adding each converted
        // child to its parent. Example: the default localization tree gives one root
        // DiComponentProperty with two children, domain and originalLocale.
        DiComponentProperty property = createComponentProperty(dcProperty
                .getPropertyNameSpace(), dcProperty.getPropertyName(), dcProperty
                .getPropertyValue(),dcProperty.getNsUri()); 
        
        // Leaf nodes skip the loop; both branches return the property built above.
        if (dcProperty.hasChildren() == true){
            DsDCProperty[] dcProperties = dcProperty.getChildProperties();              
            for ( int i = 0; i < dcProperties.length; i++ ){   
                property.addChild(addPropertiesRecursive(dcProperties[i])); 
            }           
            return property;
        }        
        else {
            return property;
        }
    }

  /**
   * Creates a component property from the supplied parameters
   * @param nameSpace
   * @param propertyName
   * @param propertyValue
   * @param nsUri
   * @return
   * @throws DiException 
   */
    private DiComponentProperty createComponentProperty(String nameSpace,
            String propertyName, String propertyValue, String nsUri) throws DiException, NamingException {
        
        // Property objects come from the DI property factory, while namespace registration goes
        // through the DI manager factory.
        DiPropertyFactory diPropertyFactory = DiFactoryProvider
                .getPropertyFactory(); 
        
        DiManagerFactory managerFactory = DevInfManagerFactory.getDiManagerFactory();
  
        // A namespace is registered only when a URI is given; a registration failure is logged and
        // ignored, so the property is still created.
        if (nsUri != null){
            try {
                managerFactory.registerNamespace(nameSpace, nsUri);
            } catch (DiException e) {
                Object[] parameters = {e.getMessage()};
                logger.simpleLogError(e,"DS.ds_rep.000011","DiException occurred: Reason: {0}",parameters);
            }
        }
        
        // The property name is a custom name made from the namespace prefix and the local property
        // name.
        DiPropertyName diPropertyName = diPropertyFactory
                .createCustomPropertyName(nameSpace, propertyName); 
        
        
        DiComponentProperty diProperty = diPropertyFactory
                .createComponentProperty(diPropertyName, null, null); 
        
        // A null value is never written, so container properties such as the localization root
        // stay without a value.
        if ( propertyValue != null ){
            diProperty.setValue(propertyValue); 
        }
        return diProperty;
            
    }
	
	public Project createResource(Resource resource)
			throws GenericWriterException {
		throw new UnsupportedOperationException("createResource is not supported on NWDI Accessor");
	}

	public void checkInActivity(Activity activity) throws ServiceException {
		throw new UnsupportedOperationException("checkInActivity is not supported on NWDI Accessor");
	}

	/**
	 * Checks a resource out of the repository. Inputs are validated, CheckOutStartEvent is fired,
	 * the manager is initialised, and the activity parameters are validated before the handler
	 * performs the check-out. CheckOutCompletedEvent is then fired with the parameters returned by
	 * the start event.
	 */
	public void checkOutResource(ResourceInfo resourceInfo)
            throws GenericWriterException {
		Monitor.startComponent(getMonitorMessage("checkOutResource"));
        Properties properties = new Properties();
        
        // Validation happens before any event, so invalid input fails without notifying listeners.
        _handler.validateInputs(resourceInfo);
        RepositoryUtilConv.setEventProperties(resourceInfo,resourceInfo.getDcNature(), properties);
        properties.setProperty("package-prefix", resourceInfo.getPackagePrefix());
        properties.setProperty("ComponentName", resourceInfo.getResourceName());
        IEvent preCheckOut = null;
        logger.simpleDebugT("Firing pre event for Check-out of: " + resourceInfo.getResourceName(),null);        
        properties.setProperty("IsNWDIAccessor", "true");
        try {
            // The IEvent returned by the broker is kept because its parameters, possibly changed
            // by listeners, are what the completion event receives.
            preCheckOut = (DevelopmentServer.getInstance().getRuntime().getEventBroker()).fireEvent("CheckOutStartEvent",properties);            
            // The manager is initialised only after the start event succeeded; a failed event
            // leaves it unresolved for this call.
            initializeDiManger();            
        } catch (EventException e) {
            Object[] parameter={
            		e.getMessage()
            };
            logger.simpleLogError(e,"DS.ds_rep.000016","EventException occurred: Reason: {0}",parameter);
            throw new GenericWriterException(e);
        } catch (ServiceException serviceException) {
            Object[] parameters={
            		serviceException.getMessage()
            };
            logger.simpleLogError(serviceException,"DS.ds_rep.000004","ServiceException occurred: Reason: {0}",parameters);
            throw new GenericWriterException(serviceException);
        } catch (DiException diException) {
            Object[] parameters={
            		diException.getMessage()
            };
            logger.simpleLogError(diException,"DS.ds_rep.000011","DiException occurred: Reason: {0}",parameters);
            throw new GenericWriterException(diException);
        }catch (NamingException naming){
            Object[] parameters={
            		naming.getMessage()
            };
            logger.simpleLogError(naming,"DS.ds_rep.000012","NamingException occurred: Reason: {0}",parameters);
            throw new GenericWriterException(naming);
        }

        // The local bag is replaced with the start event's parameters, so values added by
        // listeners reach CheckOutCompletedEvent.
        properties = preCheckOut.getParameters();
        
        // validating the activity params
        _handler.validateActivityParams(resourceInfo);
        
        logger.simpleDebugT("Starting check-out for resource: " + resourceInfo.getResourceName(), null);
        // The check-out itself; it runs only after both the start event and activity validation
        // passed.
        _handler.checkOutComponent(resourceInfo, true, _diManager);
        logger.simpleDebugT("Check-out finished successfully for resource: " + resourceInfo.getResourceName(), null);

        try {
            logger.simpleDebugT("Firing post event for check-out of resource: " + resourceInfo.getResourceName(), null);
            (DevelopmentServer.getInstance().getRuntime().getEventBroker())
			.fireEvent("CheckOutCompletedEvent",
					properties);
        } catch ( Exception eventException) {
            // If the completion event fails for any reason, the check-out is reverted before the
            // error is reported as a transformation failure wrapped in GenericWriterException.
            _handler.revertComponent(resourceInfo);
            TransformationFailedException transformationFailedException =
                    new TransformationFailedException(
                            logger.getLocation(),
                            Constants.NWDI.ERR_NWDI_TRANSFORMATION_FAILED,eventException);
            Object[] parameter={
            		Constants.NWDI.ERR_NWDI_TRANSFORMATION_FAILED
            };
            logger.simpleLogError(transformationFailedException,"DS.ds_rep.000021",
                    "TransformationFailedException occurred: Reason: {0}",
                    parameter);
            throw new GenericWriterException(transformationFailedException);
        }        
        Monitor.endComponent(getMonitorMessage("checkOutResource"));        
	}

	/**
	 * Brings the local copies of a DC's components in line with the repository. It lists the DC's
	 * components in the DTR, compares them with the top-level folders already replicated locally,
	 * and rejects invalid overlaps. It then fires SyncStartEvent, syncs each component not checked
	 * out by the caller, deletes local folders of removed components, and fires
	 * SyncCompletedEvent. Only the components actually synced are returned.
	 */
	public ResourceInfo[] syncDC(DCInfo dcInfo, ModelType targetModelType, boolean isForcedSync)
			throws GenericWriterException {

		Monitor.startComponent(getMonitorMessage("syncDC"));    
		ResourceInfo[] resourceInfosThatAreToBeSynched = null;
        ResourceInfo[] resourceInfosThatAreToBeDeleted = null;
        ResourceInfo[] invalidResourceInfos = null;
        // Collects only the components that were really synced; checked-out ones are skipped and
        // not included.
        ArrayList<ResourceInfo> resourceInfosOfComponentsThatAreToBeSynched = new ArrayList<ResourceInfo>();
        DiVersionedResource children[] = null;
        Hashtable<String, DiVersionedResource> hashtable = new Hashtable<String, DiVersionedResource>();
        
        logger.simpleDebugT("START:SyncDC for: " + RepositoryUtilConv.getDCName(dcInfo),null);
		String dcName = RepositoryUtilConv.getDCName(dcInfo);
		// Base workspace path of the DC, built from the SC vendor, SC name and DC name; deleted
		// components are located under it.
		String dcPath = RepositoryUtilConv.getResourcePath(dcInfo.getScVendor(),dcInfo.getScName(), dcName);
		try {
			initializeDiManger();
		} catch (NwdiGenericException e1) {
			Object[] parameters={
					Constants.NWDI.ERR_NWDI_FAILED_TO_INITIALIZE_DIMANAGER
			};
			logger.simpleLogError(e1,"DS.ds_rep.000008","NwdiGenericException occurred: Reason: {0}",parameters);
			throw new GenericWriterException(location,Constants.NWDI.ERR_NWDI_FAILED_TO_INITIALIZE_DIMANAGER, e1);
		} catch (DiException e1) {
			Object[] parameters={
					Constants.NWDI.ERR_NWDI_FAILED_TO_INITIALIZE_DIMANAGER
			};
			logger.simpleLogError(e1,"DS.ds_rep.000011","DiException occurred: Reason: {0}",parameters);
			throw new GenericWriterException(location,Constants.NWDI.ERR_NWDI_FAILED_TO_INITIALIZE_DIMANAGER, e1);
		} catch (NamingException e1) {
			Object[] parameters={
					Constants.NWDI.ERR_NWDI_FAILED_TO_INITIALIZE_DIMANAGER
			};
			logger.simpleLogError(e1,"DS.ds_rep.000012","NamingException occurred: Reason: {0}",parameters);
			throw new GenericWriterException(location,Constants.NWDI.ERR_NWDI_FAILED_TO_INITIALIZE_DIMANAGER, e1);
		}
		
		//Get all the components of the DC from the DTR
		try {
			// Gets the components of the DC from the repository as versioned resources.
			children = _handler.getComponents(dcInfo);
		} catch (NWDIConnectionException e1) {
			Object[] parameters = { dcInfo.get_DcName() };
			logger.simpleLogError(e1,"DS.ds_rep.000022","Reason : Couldnot get the packages for the give DC {0}", parameters);
			throw new GenericWriterException(
					location, Constants.NWDI.ERR_NWDI_COULD_NOT_GET_CHECKOUT_STATUS_PACKAGES_UNDER_DC, e1, parameters);
		} catch (DiException e1) {
			Object[] parameters = { dcInfo.get_DcName() };
			logger.simpleLogError(e1,"DS.ds_rep.000022","Reason : Couldnot get the packages for the give DC {0}", parameters);
			throw new GenericWriterException(
					location, Constants.NWDI.ERR_NWDI_COULD_NOT_GET_CHECKOUT_STATUS_PACKAGES_UNDER_DC, e1, parameters);
		} catch (NamingException e1) {
			Object[] parameters = { dcInfo.get_DcName() };
			logger.simpleLogError(e1,"DS.ds_rep.000022","Reason : Couldnot get the packages for the give DC {0}", parameters);
			throw new GenericWriterException(
					location, Constants.NWDI.ERR_NWDI_COULD_NOT_GET_CHECKOUT_STATUS_PACKAGES_UNDER_DC, e1, parameters);
		}      
        
        // Each repository name is split at its last dot into package prefix and resource name.
        // Example: "com.acme.Orders" gives prefix "com.acme" and name "Orders". A name without a
        // dot makes substring(0, -1) throw StringIndexOutOfBoundsException.
        ResourceInfo resourceInfosFromDTR[] = new ResourceInfo[children.length];
        
        for(int i = 0; i < children.length; i++){
        	String name = children[i].getName();
        	String prefix = name.substring(0, name.lastIndexOf("."));
        	name = name.substring(name.lastIndexOf(".") + 1);
        	resourceInfosFromDTR[i] = new ResourceInfo(name, prefix, dcInfo);
        	// Keyed by bare resource name, so two components with the same name under different
        	// prefixes share one entry, the later one winning.
        	hashtable.put(resourceInfosFromDTR[i].getResourceName(), children[i]);
        }
        
        SCInfo scInfo = new SCInfo(dcInfo.getScName(), dcInfo.getScVendor());
        IComponentRepositoryReader nwdiReader=null;
        try {
            // The comparison source is the reader of the "NWDI_RA" accessor, looked up through the
            // repository utility.
            nwdiReader= RepositoryUtilConv.getComponentReader("NWDI_RA");
        } catch (GenericBrowseException genericBrowseException) {
            Object[] parameters={
            		Constants.NWDI.ERR_NWDI_FAILED_TO_GET_NWDIREADER
            };
            logger.simpleLogError(genericBrowseException,"DS.ds_rep.000009",
                    "GenericBrowseException occurred: Reason: {0}",parameters);
            throw new GenericWriterException(location,Constants.NWDI.ERR_NWDI_FAILED_TO_GET_NWDIREADER, genericBrowseException);
        } catch (ServiceException serviceException) {
            Object[] parameters={
            		Constants.NWDI.ERR_NWDI_FAILED_TO_GET_NWDIREADER
            };
            logger.simpleLogError(serviceException,"DS.ds_rep.000004","ServiceException occurred: Reason: {0}",parameters);
            throw new GenericWriterException(location,Constants.NWDI.ERR_NWDI_FAILED_TO_GET_NWDIREADER, serviceException);
        }
        ResourceInfo[] resourceInfosFromReplicationLocation;
        try {
            // Top-level folders already replicated locally for this DC, used as the other side of
            // the comparison.
            resourceInfosFromReplicationLocation = nwdiReader.getTopLevelFolders(
                scInfo, dcInfo.getDcName(), dcInfo.getDcVendor(),dcInfo.getPREFIX());
        } catch (GenericBrowseException genericBrowseException) {
            Object[] parameters={
            		Constants.NWDI.ERR_NWDI_FAILED_TO_GET_TOPLEVELFOLDERS
            };
            logger.simpleLogError(genericBrowseException,"DS.ds_rep.000009",
                    "GenericBrowseException occurred: Reason: {0}",parameters);
            throw new GenericWriterException(location,Constants.NWDI.ERR_NWDI_FAILED_TO_GET_TOPLEVELFOLDERS, genericBrowseException);
        } catch (GenericRepositoryException genericRepositoryException) {
            Object[] parameters={
            		Constants.NWDI.ERR_NWDI_FAILED_TO_GET_TOPLEVELFOLDERS
            };
            logger.simpleLogError(genericRepositoryException,"DS.ds_rep.000024",
                    "GenericRepositoryException occurred: Reason: {0}",
                    parameters);
            throw new GenericWriterException(location,Constants.NWDI.ERR_NWDI_FAILED_TO_GET_TOPLEVELFOLDERS, genericRepositoryException);
        } catch (GenericConnectionException genericConnectionException) {
            Object[] parameters={
            		Constants.NWDI.ERR_NWDI_FAILED_TO_GET_TOPLEVELFOLDERS
            };
            logger.simpleLogError(genericConnectionException,"DS.ds_rep.000025",
                    "GenericConnectionException occurred: Reason: {0}",
                    parameters);
            throw new GenericWriterException(location,Constants.NWDI.ERR_NWDI_FAILED_TO_GET_TOPLEVELFOLDERS, genericConnectionException);
        }

		// get the resources that are to be synced, to be deleted and are invalid
        SyncComparatorConvCE compareResourceInfos = new SyncComparatorConvCE(resourceInfosFromDTR,
                                                                    resourceInfosFromReplicationLocation);
        // The comparator splits the components into those to sync, those to delete locally, and
        // invalid ones.
        resourceInfosThatAreToBeSynched = compareResourceInfos.getResourceInfosOfSyncedComponents();
        resourceInfosThatAreToBeDeleted =compareResourceInfos.getResourceInfosOfDeletedComponents();
        invalidResourceInfos = compareResourceInfos.getResourceInfosOfInvalidComponents();
	    // Any invalid component aborts the whole DC sync with ResourceAlreadyExistsException
	    // before any event is fired or any file is touched.
	    if(invalidResourceInfos.length != 0){
            Object[] parameters={
                Constants.NWDI.ERR_NWDI_RESOURCE_ALREADY_EXISTS
            };
            ResourceAlreadyExistsException exception =
                new ResourceAlreadyExistsException(location, Constants.NWDI.ERR_NWDI_RESOURCE_ALREADY_EXISTS);
            logger.simpleLogError(exception, "DS.ds_rep.000123", "ResourceAlreadyExistsException occurred: Reason: {0}",parameters);
            throw exception;
        }
		
		//fire pre-event for sync of the dc
		Properties properties = new Properties();		
		// The event properties use the target model type's type string rather than the DC's
		// nature.
		RepositoryUtilConv.setEventProperties(dcInfo,
				targetModelType.getType(), properties);
		
		properties.setProperty("IsDCSync", "true");
        
        IEvent startSync = null;
        properties.setProperty("IsNWDIAccessor", "true");
        logger.simpleDebugT("Firing pre-event for SyncDC",null);
        try {
            startSync = DevelopmentServer
                    .getInstance()
                    .getRuntime()
                    .getEventBroker()
                    .fireEvent("SyncStartEvent", properties);
        } catch (ServiceException serviceException) {
            logger.simpleDebugT("ERROR: Failed while the syncDC start event is being handled",null);
			Object[] parameters={
					serviceException.getMessage()
			};
			logger.simpleLogError(serviceException,"DS.ds_rep.000004","ServiceException occurred: Reason: {0}",parameters);
            throw new GenericWriterException(serviceException);
        }
     
        //the sync target path is taken from the parameters of the pre-event
        String path = startSync.getParameters().getProperty("SyncToPath");

        logger.simpleDebugT("syncing components one by one...",null);
        
		//one by one sync all the resources
		for (int i = 0; i < resourceInfosThatAreToBeSynched.length; i++) {
			try {
				DiVersionedResource masterFile = RepositoryUtility.getMasterFile(resourceInfosThatAreToBeSynched[i], _diManager);
				boolean isCheckedOut = _handler.isComponentUnderDCCheckedOutByCaller(masterFile, resourceInfosThatAreToBeSynched[i].getResourceName());
				if(!isCheckedOut) {
					logger.simpleDebugT("Started Syncing Component number:" + i + ",Component:" + resourceInfosThatAreToBeSynched[i].getResourceName(),null);
                    // Copies the DC's identity fields into the resource info, because the
                    // comparator's results carry only name and prefix.
                    setProperties(resourceInfosThatAreToBeSynched[i], dcInfo);
					_handler.syncResourceInternal(resourceInfosThatAreToBeSynched[i], targetModelType, "true", _diManager, isForcedSync, masterFile);
					resourceInfosOfComponentsThatAreToBeSynched.add(resourceInfosThatAreToBeSynched[i]);
					logger.simpleDebugT("Completed Syncing Component number:" + i + ",Component:" + resourceInfosThatAreToBeSynched[i].getResourceName(),null);
				}
			} catch (NWDIConnectionException e) {
				Object[] parameters={children[i].getName()};
				logger.simpleLogError(e,"DS.ds_rep.000026", "Sync of a component {0} failed. Hence failing DC Sync",parameters);
				throw new SyncFailureException(location, 
						Constants.NWDI.ERR_NWDI_SYNC_OF_A_COMPONENT_FAILED, e, parameters);
			} catch (DiException e) {
				Object[] parameters={children[i].getName()};
				logger.simpleLogError(e,"DS.ds_rep.000026", "Sync of a component {0} failed. Hence failing DC Sync",parameters);
				throw new SyncFailureException(location, 
						Constants.NWDI.ERR_NWDI_SYNC_OF_A_COMPONENT_FAILED, e, parameters);
			} catch (NamingException e) {
				Object[] parameters={children[i].getName()};
				logger.simpleLogError(e,"DS.ds_rep.000026", "Sync of a component {0} failed. Hence failing DC Sync",parameters);
				throw new SyncFailureException(location, 
						Constants.NWDI.ERR_NWDI_SYNC_OF_A_COMPONENT_FAILED, e, parameters);
			}
		}
		
        //delete the local folders of the resources that are deleted, unless they are only added to the DTR
        IWorkSpace userWorkSpace = RepositoryUtilConv.getClientWorkspace();

        // Removes the local folders of components no longer in the repository, except those whose
        // local project is still in ADDED_TO_DTR_MODEL state.
        for(int i = 0; i<resourceInfosThatAreToBeDeleted.length; i++){
            // this is to set the dc name, vendor, vendor id, PRE FIX, SC name and vendor id, dc nature to a resource info
            setProperties(resourceInfosThatAreToBeDeleted[i], dcInfo);
            String componentName = RepositoryUtilConv.getComponentName(resourceInfosThatAreToBeDeleted[i]);
            String componentPath = dcPath + "/" + componentName;
            // The component's project must exist in the workspace and carry a "state" property;
            // otherwise a NullPointerException follows.
            Project project = userWorkSpace.getProject(componentPath);
            Properties propertiesOfComponent = project.getAllProperties();
            if(propertiesOfComponent.getProperty("state").equals(ProjectState.ADDED_TO_DTR_MODEL.toString()))
                continue;
            try {
                // A folder deletion failure aborts the rest of the sync with a persistency error;
                // folders already deleted stay deleted.
                userWorkSpace.deleteFolder(componentPath);
            } catch (PersistencyException persistencyException) {
                Object[] paramters={
                		persistencyException.getMessage()
                };
                logger.simpleLogError(persistencyException,"DS.ds_rep.000000",
                        "PersistencyException occurred : Reason : {0}",paramters);
                throw new GenericWriterException(location,
                        Constants.Persistency.ERR_PERSISTENCY_DELETEFAILED,
                        persistencyException);
            }
        }

        setDevelopmentConfiguration(dcInfo);
        if(dcInfo.getDevelopmentConfiguration()!=null && !dcInfo.getDevelopmentConfiguration().equals("")) {
            properties.setProperty(
                    DCInfo.developmentConfiguration,
                    dcInfo.getDevelopmentConfiguration());
        }

		// SyncedToPath echoes the path taken from the start event; IsUpdateProperties is added
		// only to the completion event.
		properties.setProperty("SyncedToPath", path);
		properties.setProperty("IsDCSync", "true");
		properties.setProperty("IsUpdateProperties", "true");

		try {
            logger.simpleDebugT("Firing post-event for SyncDC",null);
			(DevelopmentServer.getInstance().getRuntime().getEventBroker())
				.fireEvent("SyncCompletedEvent",
						properties);
            logger.simpleDebugT("EXIT: SyncDC :" + RepositoryUtilConv.getDCName(dcInfo),null);
		} catch (ServiceException serviceException) {
			// A failure of the completion event is reported as a transformation failure.
			TransformationFailedException transformationFailedException =
                        new TransformationFailedException(
                                logger.getLocation(),
                                Constants.NWDI.ERR_NWDI_TRANSFORMATION_FAILED,serviceException);
			Object[] parameter={
					Constants.NWDI.ERR_NWDI_TRANSFORMATION_FAILED
			};
			logger.simpleLogError(transformationFailedException,"DS.ds_rep.000021",
					"TransformationFailedException occurred: Reason: {0}",
					parameter);
			throw new GenericWriterException(
					transformationFailedException);
		}
        Monitor.endComponent(getMonitorMessage("syncDC"));
        return resourceInfosOfComponentsThatAreToBeSynched.toArray(new ResourceInfo[0]);
	}
		
	/**
	 * Fills in the development configuration only when it is null or empty, using the manager's
	 * current configuration name; when the manager reports null, the field is left as it was. It
	 * reads _diManager directly, so a manager must already have been resolved.
	 */
	private void setDevelopmentConfiguration(DCInfo dcInfo) {
		String devConfig = null;
        if(dcInfo.getDevelopmentConfiguration()==null || dcInfo.getDevelopmentConfiguration().equals("")){
            devConfig = _diManager.getDevConfigName();
            if(devConfig != null)
                dcInfo.setDevelopmentConfiguration(devConfig);
        }
    }

	/**
	 * Syncs one resource. It is refused when the caller already has it checked out, and any
	 * failure while finding that state becomes CheckOutFailedException. The handler then performs
	 * the sync against the master file fetched here.
	 */
	public void syncResource(ResourceInfo resourceInfo,
			ModelType targetModelType, boolean isForceSync) throws GenericWriterException {
		
		Monitor.startComponent(getMonitorMessage("syncResource"));
        logger.simpleDebugT("START:Sync resource:" + resourceInfo.getResourceName(),null);
		DiVersionedResource masterFile = null;
		
		// Sync can not be done if the resource is already checked out.
		try{
			initializeDiManger();

            // The master file fetched here serves both the check-out test and the sync call below.
            masterFile = RepositoryUtility.getMasterFile(resourceInfo, _diManager);
			if(_handler.isComponentCheckedOutByCaller(masterFile)){
	            logger.simpleDebugT("ERROR: Cannot sync resource as it is already checked-out",null);
				throw new ComponentCheckedOutException("the resource is already checked-out");
			}
		} catch(NWDIConnectionException nWDIConnectionException) {
			Object[] parameters={
					nWDIConnectionException.getMessage()
			};
			logger.simpleLogError(nWDIConnectionException,"DS.ds_rep.000013",
            "NWDIConnectionException occurred: Reason: {0}",parameters);
			throw new CheckOutFailedException("failed to find the check-out state of the component");
		} catch (DiException diException) {
			Object[] parameters={
					diException.getMessage()
			};
			logger.simpleLogError(diException,"DS.ds_rep.000011","DiException occurred: Reason: {0}",parameters);
			throw new CheckOutFailedException("failed to find the check-out state of the component");
		}catch (NamingException naming){
			Object[] parameters={
					naming.getMessage()
			};
			logger.simpleLogError(naming,"DS.ds_rep.000012","NamingException occurred: Reason: {0}",parameters);
			throw new CheckOutFailedException("failed to find the check-out state of the component");
		} catch (NwdiGenericException nwdiGenericException) {
			Object[] parameters={
					nwdiGenericException.getMessage()
			};
			logger.simpleLogError(nwdiGenericException,"DS.ds_rep.000008","NwdiGenericException occurred: Reason: {0}",parameters);
			throw new GenericWriterException(nwdiGenericException);
		}
		// ResourceInfo is accepted where a DCInfo is expected, so a missing development
		// configuration is filled from the manager as for a DC.
		setDevelopmentConfiguration(resourceInfo);
		_handler.syncResourceInternal(resourceInfo, targetModelType, "true", _diManager, isForceSync, masterFile);
		Monitor.endComponent(getMonitorMessage("syncResource"));		
	}

	public void deleteResource(Project project) throws ServiceException {
		throw new UnsupportedOperationException("The deleteResource operation not supported for now for SharedWorkspace");
	}
	
	public Project createResource(ResourceInfo resourceInfo)
			throws GenericWriterException {
		throw new UnsupportedOperationException("Creation of a Component directly on Shared workspace is not allowed");
	}

	public void revert(ResourceInfo resourceInfo) throws GenericWriterException{
		Monitor.startComponent(getMonitorMessage("revert"));
        // Delegates to the handler; this writer adds only monitoring around the call.
        _handler.revertComponent(resourceInfo);
        Monitor.endComponent(getMonitorMessage("revert"));
	}
	
	public DependencyInfo addDependency(DCInfo sourceDCinfo, DCInfo targetDCInfo) throws GenericWriterException {
		// No dependency is created here; callers receive null.
		return null;
	}

	public void removeDependency(DCInfo sourceDCinfo, DCInfo targetDCInfo) throws GenericWriterException {
	}
	
	/**
	 * Reserves a package (component) name in an existing DC. The name reservation is carried out
	 * by listeners of ReservePackageNameStartEvent; this method then copies the "activity-id"
	 * those listeners left in the shared properties into the DC's activity.
	 * ReservePackageNameCompletedEvent always follows from the finally block, carrying the result.
	 */
	public ResourceInfo reservePackageName(DCInfo dcInfo, String packageName, String packagePrefix) throws GenericWriterException {
		Monitor.startComponent(getMonitorMessage("reservePackageName"));
        boolean isSuccessfull = false;
        Properties properties = new Properties();
        
        logger.simpleDebugT("START:Reserve package name" + packagePrefix + "." + packageName,null);
        RepositoryUtilConv.validateInputs(dcInfo);
        // An activity is required up front; without one, ActivityNotFound is thrown before any
        // event.
        if (dcInfo.getActivity() == null) {
            ActivityNotFound exception = new ActivityNotFound(location, Constants.NWDI.ERR_NWDI_ACTIVITY_NOT_FOUND);
            throw exception;
        }
        RepositoryUtilConv.setEventProperties(dcInfo,
        		dcInfo.getDcNature(), properties);
        properties.setProperty("package-prefix", packagePrefix);
        properties.setProperty("IsNWDIAccessor", "true");
        properties.setProperty("PackageName", packageName);
        try {
            logger.simpleDebugT("Firing pre event for Component name reservation of: " + packagePrefix + "." + packageName,null);
            (DevelopmentServer.getInstance().getRuntime()
						.getEventBroker()).fireEvent(
					"ReservePackageNameStartEvent",
					properties);
		} catch (EventException eventServiceException) {
			// A listener reporting PackageAlreadyExistsException has it unwrapped and rethrown as
			// is, so callers can react to a duplicate package name specifically.
			if (eventServiceException.getCause() instanceof PackageAlreadyExistsException) {
				Object[] parameter={
						eventServiceException.getCause().getMessage()
				};
				logger.simpleLogError(eventServiceException,"DS.ds_rep.000016","EventException occurred: Reason: {0}",parameter);
				throw (PackageAlreadyExistsException) ((PackageAlreadyExistsException) eventServiceException.getCause());
			}
			Object[] parameter={
					eventServiceException.getMessage()
			};
			logger.simpleLogError(eventServiceException,"DS.ds_rep.000016","EventException occurred: Reason: {0}",parameter);
			throw new GenericWriterException(eventServiceException);
		} catch (ServiceException serviceException) {
			Object[] parameters={
					serviceException.getMessage()
			};
			logger.simpleLogError(serviceException,"DS.ds_rep.000004","ServiceException occurred: Reason: {0}",parameters);
			throw new GenericWriterException(serviceException);
		}
		try {            
            // Initialising the manager after the event lets setDevelopmentConfiguration in the
            // finally block use it.
            initializeDiManger();            
            
            // Nothing in this method sets "activity-id"; the value is whatever the start event's
            // handling left in the bag, or null if none did.
            dcInfo.getActivity().setId(
                    properties.getProperty("activity-id"));
            
            isSuccessfull = true;
            logger.simpleDebugT("successfully reserved Component name of: " + packagePrefix + "." + packageName,null);
		} catch (DiException diException) {
			Object[] parameters={
					diException.getMessage()
			};
			logger.simpleLogError(diException,"DS.ds_rep.000011","DiException occurred: Reason: {0}",parameters);
			if(diException instanceof DiInvalidNameException){
                throw new InvalidConfigurationSettingException(diException);
             }
			throw new GenericWriterException(diException);
		}catch (NamingException naming){
			Object[] parameters={
					naming.getMessage()
			};
			logger.simpleLogError(naming,"DS.ds_rep.000012","NamingException occurred: Reason: {0}",parameters);
			throw new GenericWriterException(naming);
		}catch (NwdiGenericException nwdiGenericException) {
			Object[] parameters={
					nwdiGenericException.getMessage()
			};
			logger.simpleLogError(nwdiGenericException,"DS.ds_rep.000008","NwdiGenericException occurred: Reason: {0}",parameters);
			throw new GenericWriterException(nwdiGenericException);
		} finally {
			try {
                properties.setProperty(
						"IsReservationSuccesfullyDone",
						(isSuccessfull ? "true" : "false"));
				// This overload has no local project, so listeners are told no local copy exists.
				properties.setProperty(
						"IsLocalCopyOfTheComponentExists",
						"false");
                
                setDevelopmentConfiguration(dcInfo);
                // If no development configuration can be found, this passes null to
                // Properties.setProperty, which throws NullPointerException.
                properties.setProperty(DCInfo.developmentConfiguration, dcInfo.getDevelopmentConfiguration());
				// Public parts are not requested by this overload; the
				// reservePackageNameAndCreatePublicPart variants send "true".
				properties.setProperty("ShouldCreatePublicPart","false");
                logger.simpleDebugT("Firing post event for Component name reservation of: " + packagePrefix + "." + packageName,null);
				(DevelopmentServer.getInstance().getRuntime()
							.getEventBroker()).fireEvent(
						"ReservePackageNameCompletedEvent",
						properties);
			} catch (EventException e) {
				Object[] parameter={
						e.getMessage()
				};
				logger.simpleLogError(e,"DS.ds_rep.000016","EventException occurred: Reason: {0}",parameter);
				throw new GenericWriterException(e);
			} catch (ServiceException e) {
				Object[] parameters={
						e.getMessage()
				};
				logger.simpleLogError(e,"DS.ds_rep.000004","ServiceException occurred: Reason: {0}",parameters);
				throw new GenericWriterException(e);
			}
		}
        logger.simpleDebugT("EXIT: package name reservation with status: " + (isSuccessfull? "success" : "failed") + "for package: " + packagePrefix + "." + packageName,null);
        Monitor.endComponent(getMonitorMessage("reservePackageName"));        
        // Reached only after success, since every failure above throws; the result is built from
        // the requested name and prefix.
        return new ResourceInfo(packageName, packagePrefix,dcInfo);
	}
	
	/**
	 * Reserves the package name for a component that also exists locally in the given project.
	 */
	public ResourceInfo reservePackageName(DCInfo dcInfo,
			String packageName, String packagePrefix, Project localProject,boolean keepLocal) throws GenericWriterException {
		Monitor.startComponent(getMonitorMessage("reservePackageNamewithProject"));
        boolean isSuccessfull = false;
        Properties properties = new Properties();
        
        logger.simpleDebugT("START:Reserve package name for:" + packageName,null);
        RepositoryUtilConv.validateInputs(dcInfo);
        if (dcInfo.getActivity() == null) {
            logger.simpleDebugT("Activity is null in dcInfo",null);
            ActivityNotFound exception = new ActivityNotFound(location, Constants.NWDI.ERR_NWDI_ACTIVITY_NOT_FOUND);
            throw exception;
        }
        // Custom properties are read before any event, so the master key reflects the project as
        // it was before reservation.
        Properties customProps = localProject.getCustomProperties();
        RepositoryUtilConv.setEventProperties(dcInfo,
		dcInfo.getDcNature(), properties);
        properties.setProperty("package-prefix", packagePrefix);
        properties.setProperty("IsNWDIAccessor", "true");
        properties.setProperty("PackageName", packageName);
		properties.setProperty("IsLocalCopyOfTheComponentExists", "true");
		// Adds the local project's DC identity under Local* keys next to the target DC's keys.
		setLocalProperties(localProject, properties);
        try {
            logger.simpleDebugT("Firing pre event for Component name reservation of: " + packagePrefix + "." + packageName,null);
            (DevelopmentServer.getInstance().getRuntime()
						.getEventBroker()).fireEvent(
					"ReservePackageNameStartEvent",
					properties);
		} catch (EventException eventServiceException) {
			if (eventServiceException.getCause() instanceof PackageAlreadyExistsException) {
				Object[] parameter={
						eventServiceException.getCause().getMessage()
				};
				logger.simpleLogError(eventServiceException,"DS.ds_rep.000016","EventException occurred: Reason: {0}",parameter);
				throw (PackageAlreadyExistsException) ((PackageAlreadyExistsException) eventServiceException.getCause());
			}
			Object[] parameter={
					eventServiceException.getMessage()
			};
			logger.simpleLogError(eventServiceException,"DS.ds_rep.000016","EventException occurred: Reason: {0}",parameter);
			throw new GenericWriterException(eventServiceException);
		} catch (ServiceException serviceException) {
			Object[] parameters={
					serviceException.getMessage()
			};
			logger.simpleLogError(serviceException,"DS.ds_rep.000004","ServiceException occurred: Reason: {0}",parameters);
			throw new GenericWriterException(serviceException);
		}
		try {            
            initializeDiManger();            
            
            dcInfo.getActivity().setId(
                    properties.getProperty("activity-id"));
		
            isSuccessfull = true;
            logger.simpleDebugT("Successfully reserved Component name: " + packagePrefix + "." + packageName,null);
		} catch (DiException diException) {
			Object[] parameters={
					diException.getMessage()
			};
			logger.simpleLogError(diException,"DS.ds_rep.000011","DiException occurred: Reason: {0}",parameters);
			if(diException instanceof DiInvalidNameException){
                throw new InvalidConfigurationSettingException(diException);
             }
			throw new GenericWriterException(diException);
		} catch (NamingException naming){
			Object[] parameters={
					naming.getMessage()
			};
			logger.simpleLogError(naming,"DS.ds_rep.000012","NamingException occurred: Reason: {0}",parameters);
			throw new GenericWriterException(naming);
		} catch (NwdiGenericException nwdiGenericException) {
			Object[] parameters={
					nwdiGenericException.getMessage()
			};
			logger.simpleLogError(nwdiGenericException,"DS.ds_rep.000008","NwdiGenericException occurred: Reason: {0}",parameters);
			throw new GenericWriterException(nwdiGenericException);
		} finally {
			try {
				properties.setProperty(
						"IsReservationSuccesfullyDone",
						(isSuccessfull ? "true" : "false"));
				// Lets completion listeners decide whether the local copy is kept, based on the
				// caller's flag.
				properties.setProperty(
						"KeepLocalCopy",
						(keepLocal ? "true" : "false"));
                setDevelopmentConfiguration(dcInfo);
                properties.setProperty(DCInfo.developmentConfiguration, dcInfo.getDevelopmentConfiguration());
				properties.setProperty("ShouldCreatePublicPart","false");
                logger.simpleDebugT("Firing post event for Component name reservation of: " + packagePrefix + "." + packageName,null);
				(DevelopmentServer.getInstance().getRuntime()
							.getEventBroker()).fireEvent(
						"ReservePackageNameCompletedEvent",
						properties);
			} catch (EventException e) {
				Object[] parameter={
						e.getMessage()
				};
				logger.simpleLogError(e,"DS.ds_rep.000016","EventException occurred: Reason: {0}",parameter);
				throw new GenericWriterException(e);
			} catch (ServiceException e) {
				Object[] parameters={
						e.getMessage()
				};
				logger.simpleLogError(e,"DS.ds_rep.000004","ServiceException occurred: Reason: {0}",parameters);
				throw new GenericWriterException(e);
			}
		}
        logger.simpleDebugT("EXIT: packagename reservation with status: " + (isSuccessfull? "success":"failed") + packagePrefix + "." + packageName,null);
		ResourceInfo info = new ResourceInfo(packageName,packagePrefix,dcInfo);
		// Custom properties are merged into single values by the converter, and the MASTER_KEY
		// entry becomes the master property; without custom properties the field is left unset.
		if(customProps !=null){
			customProps = MultipleToSinglePropertyConverter.createSingleProperty(customProps);
			info.setMasterProperty(customProps.getProperty("MASTER_KEY"));
		}
        Monitor.endComponent(getMonitorMessage("reservePackageNamewithProject"));        
		return info;
	}

	/**
	 * This method returns the DI Public part purpose
	 * @param purpose
	 * @return
	 */
	private DiPublicPartPurposeEnum getPurpose(String purpose)
	{
		// Matching is case-insensitive, so "assembly" and "ASSEMBLY" both map to ASSEMBLY. Any
		// other text yields null, and a null purpose throws NullPointerException.
		if(purpose.equalsIgnoreCase("ASSEMBLY"))
			return DiPublicPartPurposeEnum.ASSEMBLY;
		else if(purpose.equalsIgnoreCase("COMPILATION"))
			return DiPublicPartPurposeEnum.COMPILATION;
		else if(purpose.equalsIgnoreCase("INFRASTRUCTURE"))
			return DiPublicPartPurposeEnum.INFRASTRUCTURE;
		return null;
	}
	
	/**
	 * This methods creates the publicPart
	 */
	public boolean createPublicPart(DCInfo dcInfo,
			PublicPartInfo[] publicPartInfos) throws GenericWriterException, ServiceException {
		DiDevelopmentComponent developmentComponent = null;
		try{
			// The DC must already exist in the repository; a null lookup result is reported as not
			// found.
			developmentComponent = _handler.getDiDevelopmentComponent(dcInfo);
			if(developmentComponent == null)
				throw new GenericWriterException("development component could not be found with name : " + dcInfo.getName());
		}
		catch (DiException e) {
			throw new GenericWriterException("development component could not be found with name : " + dcInfo.getName() + "\n" + e.getMessage());
		} catch (ServiceException e) {
			throw new GenericWriterException("development component could not be found with name : " + dcInfo.getName() + "\n" + e.getMessage());
		} catch (NamingException e) {
			throw new GenericWriterException("development component could not be found with name : " + dcInfo.getName() + "\n"  + e.getMessage());
		}
		
		// The activity id is the caller's principal name followed by the current time in
		// milliseconds. Example: principal "u1" at 1700000000000 gives "u11700000000000".
		String activityID = ServiceRequestBinder.getCurrentRequest().getUserPrincipal().getName() + System.currentTimeMillis() + "";
		DiActivity diActivity = null;
		try {
			// The activity is obtained through the manager's location by SC name, SC vendor and
			// the generated id; a null result is treated as failure.
			diActivity = _diManager
					.location().getActivity(
							dcInfo.getScName(),
							dcInfo.getScVendor(),
							activityID);
			if(diActivity == null)
				throw new GenericWriterException("Activity could not be created");
		} catch (DiException e) {
			throw new GenericWriterException("Activity could not be created with activity id " + activityID + "\n" + e.getMessage());
		}
		// Public parts are created and added in order; the first failure stops the loop, and parts
		// already added stay in the activity without being checked in.
		for (int i=0; i < publicPartInfos.length; i++) {
			PublicPartInfo ppi = publicPartInfos[i];
			// An unknown purpose string becomes a null purpose argument for createPublicPart.
			DiPublicPartPurposeEnum purpose = getPurpose(ppi.getPurpose());
			DiPublicPart publicPart;
			try {
				publicPart = developmentComponent.createPublicPart(ppi.getPublicPartName(), purpose, ppi.getCaption(), ppi.getDescription());
			} catch (DiException e) {
				throw new GenericWriterException("Public Part could not be created");
			}
			if(publicPart == null)
				throw new GenericWriterException("Public Part could not be created with name " + ppi.getPublicPartName() + " on DC :" + dcInfo.getDcName());
			try {
				publicPart.addToVersionControl(diActivity);
			} catch (DiException e) {
				throw new GenericWriterException("Public Part could not be added to activity ");
			}
		}
		try {
			// Checking in the activity publishes all parts at once; any reported collision counts
			// as failure.
			DiCheckInCollision[] collisions = diActivity.checkIn();
			if (collisions.length != 0) {
				throw new GenericWriterException("Public Part could not be created");
			}
		} catch (DiException e) {
			throw new GenericWriterException("Public Part could not be checked in");
		}

		return true;
	}

	public void unreserveDCName(DCInfo dcInfo) throws GenericWriterException {
	}

	public void deleteDC(DCInfo dcInfo) throws GenericWriterException {
		throw new UnsupportedOperationException("Delete operation not supported");
	}

	public String exportContent(DCInfo dcInfo) throws ModelExportException {
		throw new UnsupportedOperationException("exportContent is not supported on NWDI Accessor");
	}

	public String exportContent(SCInfo scInfo) throws ModelExportException {
		throw new UnsupportedOperationException("exportContent is not supported on NWDI Accessor");
	}

	public String exportContent(DCInfo dcInfo, String exportSourceFormat, String exportStructureFormat)
			throws ModelExportException {
		throw new UnsupportedOperationException("exportContent is not supported on NWDI Accessor");
	}

	public String exportContent(SCInfo scInfo, String exportSourceFormat, String exportStructureFormat)
			throws ModelExportException {
		throw new UnsupportedOperationException("exportContent is not supported on NWDI Accessor");
	}

	public void importContent(SCInfo scInfo, String importSourceFormat, String contentLocation)
			throws ModelExportException {
		throw new UnsupportedOperationException("importContent is not supported on NWDI Accessor");
	}

	public void importContent(SCInfo scInfo, String contentLocation) throws ModelExportException {
		throw new UnsupportedOperationException("importContent is not supported on NWDI Accessor");
	}

	public void importContent(DCInfo dcInfo, String importSourceFormat, String contentLocation)
			throws ModelExportException {
		throw new UnsupportedOperationException("importContent is not supported on NWDI Accessor");
	}

	public void importContent(DCInfo dcInfo, String contentLocation) throws ModelExportException {
		throw new UnsupportedOperationException("importContent is not supported on NWDI Accessor");
	}

	/**
	 * Delegates the export of the resource to the writer of the UW_RA accessor.
	 */
	public InputStream exportContent(ResourceInfo resourceInfo) throws ModelExportException {
		// Exporting a single resource is delegated to the writer of the "UW_RA" accessor, found
		// through the RepositoryManager service.
		RepositoryManager repositoryMangerService = null;
		try {
			repositoryMangerService = (RepositoryManager) DevelopmentServer.getInstance().getRuntime()
					.getServiceLocator().getService(RepositoryManager.SERVICE_KEY);
		} catch (ServiceException serviceException) {
			Object[] parameters={
					serviceException.getMessage()
			};
			logger.simpleLogError(serviceException,"DS.ds_rep.000004","ServiceException occurred: Reason: {0}",parameters);
			throw new ModelExportException(logger.getLocation(), serviceException);
		}
		RepositoryAccessor repositoryAccessor = repositoryMangerService.getAccessor("UW_RA");
		IComponentRepositoryWriter writer = repositoryAccessor.getComponentRepositoryAccessor()
				.getComponentRepositoryWriter();
		return writer.exportContent(resourceInfo);
	}

	public void importContent(ResourceInfo targetResourceInfo, InputStream stream, Boolean forceImport)
			throws ModelImportException {
		throw new UnsupportedOperationException("Import not supported for NWDI");
	}

	/**
	 * Checks in whole DCs. Each DC's local project must be in ADDED_TO_DTR_DC state;
	 * CheckInOfaDCStartEvent is fired with the project's settings and its sub-projects are
	 * gathered. All sub-projects are then checked in through the NWDI writer in the activity of
	 * the first DC. CheckInOfaDCCompletedEvent follows for each DC whose start event was fired,
	 * carrying isDcCheckedIn.
	 */
	public void checkInDCs(DCInfo[] dcInfo, boolean isActivate) throws CheckinFailedException, GenericWriterException,
			ActivationFailedException {
		boolean isSuccessful = false;
		Project[] projects = new Project[dcInfo.length];
		ArrayList<Project> listOfSubProjects = new ArrayList<Project>();
		ArrayList<Properties> listOfProperties = new ArrayList<Properties>();
		// The workspace is that of the client bound to the current request's principal, so project
		// paths resolve in that user's workspace.
		IClient client = DevelopmentServer.getInstance().getRuntime().getClientManager()
				.getClient(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
		IWorkSpace workspace = DevelopmentServer.getInstance().getRuntime().getWorkspaceManager()
				.getClientWorkspace(client);
		try {
			initializeDiManger();
		} catch (NwdiGenericException e1) {
			Object[] parameters={
					Constants.NWDI.ERR_NWDI_FAILED_TO_INITIALIZE_DIMANAGER
			};
			logger.simpleLogError(e1,"DS.ds_rep.000008","NwdiGenericException occurred: Reason: {0}",parameters);
			throw new GenericWriterException(location,Constants.NWDI.ERR_NWDI_FAILED_TO_INITIALIZE_DIMANAGER, e1);
		} catch (DiException e1) {
			Object[] parameters={
					Constants.NWDI.ERR_NWDI_FAILED_TO_INITIALIZE_DIMANAGER
			};
			logger.simpleLogError(e1,"DS.ds_rep.000011","DiException occurred: Reason: {0}",parameters);
			throw new GenericWriterException(location,Constants.NWDI.ERR_NWDI_FAILED_TO_INITIALIZE_DIMANAGER, e1);
		} catch (NamingException e1) {
			Object[] parameters={
					Constants.NWDI.ERR_NWDI_FAILED_TO_INITIALIZE_DIMANAGER
			};
			logger.simpleLogError(e1,"DS.ds_rep.000012","NamingException occurred: Reason: {0}",parameters);
			throw new GenericWriterException(location,Constants.NWDI.ERR_NWDI_FAILED_TO_INITIALIZE_DIMANAGER, e1);
		}
		for (int i = 0; i < dcInfo.length; i++) {
			String dcName = RepositoryUtilConv.getDCName(dcInfo[i]);
			String dcPath = RepositoryUtilConv.getResourcePath(dcInfo[i], dcName);
			projects[i] = workspace.getProject(dcPath);
			Properties properties = projects[i].getProjectSettings();
			String dcState = properties.getProperty("state");
			// A DC in any other state stops the whole call with error ERR_NWDI_015 and the found
			// state; DCs handled earlier have already had their start event fired. The "state"
			// setting must not be null.
			if (!dcState.equals(ProjectState.ADDED_TO_DTR_DC.toString())) {
				Object[] paramters = { dcState };
				throw new GenericWriterException("ERR_NWDI_015", paramters);
			}
			properties.setProperty("IsNWDIAccessor", "true");
			try {
				(DevelopmentServer.getInstance().getRuntime().getEventBroker())
					.fireEvent("CheckInOfaDCStartEvent", properties);
			} catch (EventException eventException) {
				Object[] parameter={
						eventException.getMessage()
				};
				logger.simpleLogError(eventException,"DS.ds_rep.000016","EventException occurred: Reason: {0}",parameter);
				throw new GenericWriterException(eventException);
			} catch (ServiceException serviceException) {
				Object[] parameters={
						serviceException.getMessage()
				};
				logger.simpleLogError(serviceException,"DS.ds_rep.000004","ServiceException occurred: Reason: {0}",parameters);
				throw new GenericWriterException(serviceException);
			}
			// Only DCs whose start event succeeded are recorded, and the finally block sends
			// completion events to exactly these.
			listOfProperties.add(properties);
			listOfSubProjects.addAll(Arrays.asList(projects[i].getSubProjects()));
		}
		try {
			// One activity, read for the first DC, is used for all sub-projects; an empty array
			// makes dcInfo[0] throw ArrayIndexOutOfBoundsException.
			com.sap.ds.env.repository.services.Activity activity = RepositoryUtilConv.getComponentReader("NWDI_RA")
					.getActivity(dcInfo[0]);
			// The writer is obtained through the accessor lookup for "NWDI_RA", not by calling
			// this instance directly.
			IComponentRepositoryWriter nwdiwriter = RepositoryUtilConv.getComponentWriter("NWDI_RA");
			nwdiwriter.checkInResources(listOfSubProjects.toArray(new Project[0]), activity, isActivate);
			isSuccessful = true;
		} catch (NoResourceFoundException noResourceFoundException) {
			Object[] parameter={
					noResourceFoundException.getMessage()
			};
			logger.simpleLogError(noResourceFoundException,"DS.ds_rep.000122","NoResourceFoundException occurred: Reason : {0}",parameter);
			throw noResourceFoundException;
		} catch (DcDefFileAlreadyCheckedOutException dcDefFileAlreadyCheckedOutException) {
			Object[] parameter={
					dcDefFileAlreadyCheckedOutException.getMessage()
			};
			logger.simpleLogError(dcDefFileAlreadyCheckedOutException,"DS.ds_rep.000019","DcDefFileAlreadyCheckedOutException occurred: Reason : {0}",parameter);
			throw dcDefFileAlreadyCheckedOutException;
		} catch (ServiceException serviceException) {
			Object[] parameters={
					serviceException.getMessage()
			};
			logger.simpleLogError(serviceException,"DS.ds_rep.000004","ServiceException occurred: Reason: {0}",parameters);
			throw new GenericWriterException(serviceException);
		} finally {
			// Runs on success and on failure; if a completion event fails, the remaining DCs get
			// no completion event.
			Iterator<Properties> iterator = listOfProperties.iterator();
			while (iterator.hasNext()) {
				Properties properties = iterator.next();
				properties.setProperty("isDcCheckedIn", (isSuccessful ? "true" : "false"));
				try {
					(DevelopmentServer.getInstance().getRuntime().getEventBroker())
						.fireEvent("CheckInOfaDCCompletedEvent", properties);
				} catch (EventException eventException) {
					Object[] parameter={
							eventException.getMessage()
					};
					logger.simpleLogError(eventException,"DS.ds_rep.000016","EventException occurred: Reason: {0}",parameter);
					throw new GenericWriterException(eventException);
				} catch (ServiceException serviceException) {
					Object[] parameters={
							serviceException.getMessage()
					};
					logger.simpleLogError(serviceException,"DS.ds_rep.000004","ServiceException occurred: Reason: {0}",parameters);
					throw new GenericWriterException(serviceException);
				}
			}
		}
	}

	public void renameDC(DCInfo dcInfo, String name) throws GenericWriterException, UnsupportedOperationException,
			NameAlreadyExists {
		throw new UnsupportedOperationException("rename not supported");
	}

	public InputStream exportCoNtent(DCInfo targetDC) throws ModelExportException {
		return null;
	}

	public InputStream exportCoNtent(SCInfo scInfo) throws ModelExportException {
		return null;
	}

	public void importContent(DCInfo targetdcInfo, SCInfo targetScinfo, InputStream stream, Boolean forceImport)
			throws ModelImportException {
	}

	public void importContent(SCInfo targetScInfo, InputStream stream, Boolean forceImport) throws ModelImportException {
	}

	public void createSC(SCInfo scInfo) throws GenericWriterException, NameAlreadyExists {
		throw new UnsupportedOperationException("createSC not supported for NWDI");
	}
	

	public void createPublicPart(DCInfo dcInfo,
			PublicPartInfo publicPartInfo) throws GenericWriterException {		
		throw new UnsupportedOperationException("This API is not supported in NWDI_RA");
	}

	/**
	 * Reserves a package name like reservePackageName and also creates a public part on the DC
	 * within the reservation's activity. The DC is taken from diDcCached, which falls back to
	 * searching the activity when the repository lookup finds nothing. The completion event
	 * carries the public part name and ShouldCreatePublicPart=true.
	 */
	public ResourceInfo reservePackageNameAndCreatePublicPart(DCInfo dcInfo,
			String packageName, String packagePrefix,
			PublicPartInfo publicPartInfo) throws GenericWriterException {
		
		Monitor.startComponent(getMonitorMessage("reservePackageName"));
        boolean isSuccessfull = false;
        Properties properties = new Properties();
        
        logger.simpleDebugT("START:Reserve package name" + packagePrefix + "." + packageName,null);
        RepositoryUtilConv.validateInputs(dcInfo);
        if (dcInfo.getActivity() == null) {
            ActivityNotFound exception = new ActivityNotFound(location, Constants.NWDI.ERR_NWDI_ACTIVITY_NOT_FOUND);
            throw exception;
        }
        RepositoryUtilConv.setEventProperties(dcInfo,
        		dcInfo.getDcNature(), properties);
        properties.setProperty("package-prefix", packagePrefix);
        properties.setProperty("IsNWDIAccessor", "true");
        properties.setProperty("PackageName", packageName);
        try {
            logger.simpleDebugT("Firing pre event for Component name reservation of: " + packagePrefix + "." + packageName,null);
            (DevelopmentServer.getInstance().getRuntime()
						.getEventBroker()).fireEvent(
					"ReservePackageNameStartEvent",
					properties);
		} catch (EventException eventServiceException) {
			if (eventServiceException.getCause() instanceof PackageAlreadyExistsException) {
				Object[] parameter={
						eventServiceException.getCause().getMessage()
				};
				logger.simpleLogError(eventServiceException,"DS.ds_rep.000016","EventException occurred: Reason: {0}",parameter);
				throw (PackageAlreadyExistsException) ((PackageAlreadyExistsException) eventServiceException.getCause());
			}
			Object[] parameter={
					eventServiceException.getMessage()
			};
			logger.simpleLogError(eventServiceException,"DS.ds_rep.000016","EventException occurred: Reason: {0}",parameter);
			throw new GenericWriterException(eventServiceException);
		} catch (ServiceException serviceException) {
			Object[] parameters={
					serviceException.getMessage()
			};
			logger.simpleLogError(serviceException,"DS.ds_rep.000004","ServiceException occurred: Reason: {0}",parameters);
			throw new GenericWriterException(serviceException);
		}
		try {            
            initializeDiManger();            
            
            dcInfo.getActivity().setId(
                    properties.getProperty("activity-id"));

            
            // The activity is looked up by SC name, SC vendor and the id set from the start
            // event's "activity-id".
            DiActivity diActivity = _diManager.location().getActivity(dcInfo.getScName(),dcInfo.getScVendor(),dcInfo.getActivity().getId());
            String activityName = dcInfo.getActivity().getName();
            // A non-empty activity name replaces the display name of the repository activity; a
            // null name throws NullPointerException.
            if(!activityName.equals(""))
            diActivity.setDisplayName(activityName);
            // The cache returns the last DC when both its name and the development configuration
            // match; otherwise it looks the DC up again and remembers the result.
            DiDevelopmentComponent cachedDc = diDcCached.getDiDc(dcInfo,_diManager, diActivity);
            // The handler creates the public part on the resolved DC using the shared manager.
            _handler.createPublicPart(dcInfo, publicPartInfo, _diManager, cachedDc);
            isSuccessfull = true;
            logger.simpleDebugT("successfully reserved Component name of: " + packagePrefix + "." + packageName,null);
		} catch (NWDIConnectionException nwdiConnectionException) {
			Object[] parameters={
					nwdiConnectionException.getMessage()
			};
			logger.simpleLogError(nwdiConnectionException,"DS.ds_rep.000013",
            "NWDIConnectionException occurred: Reason: {0}",parameters);
			throw new GenericWriterException(nwdiConnectionException);
		} catch (DiException diException) {
			Object[] parameters={
					diException.getMessage()
			};
			logger.simpleLogError(diException,"DS.ds_rep.000011","DiException occurred: Reason: {0}",parameters);
			if(diException instanceof DiInvalidNameException){
                throw new InvalidConfigurationSettingException(diException);
             }
			throw new GenericWriterException(diException);
		} catch (NamingException naming){
			Object[] parameters={
					naming.getMessage()
			};
			logger.simpleLogError(naming,"DS.ds_rep.000012","NamingException occurred: Reason: {0}",parameters);
			throw new GenericWriterException(naming);
		} catch (NwdiGenericException nwdiGenericException) {
			Object[] parameters={
					nwdiGenericException.getMessage()
			};
			logger.simpleLogError(nwdiGenericException,"DS.ds_rep.000008","NwdiGenericException occurred: Reason: {0}",parameters);
			throw new GenericWriterException(nwdiGenericException);
		} finally {
			try {
                properties.setProperty(
						"IsReservationSuccesfullyDone",
						(isSuccessfull ? "true" : "false"));
				properties.setProperty(
						"IsLocalCopyOfTheComponentExists",
						"false");
                
                setDevelopmentConfiguration(dcInfo);
                properties.setProperty(DCInfo.developmentConfiguration, dcInfo.getDevelopmentConfiguration());
				// Evaluated in the finally block, so a null publicPartInfo makes the completion
				// step throw NullPointerException and replace any earlier exception.
				properties.setProperty("publicPartName",publicPartInfo.getPublicPartName());
				properties.setProperty("ShouldCreatePublicPart","true");
                logger.simpleDebugT("Firing post event for Component name reservation of: " + packagePrefix + "." + packageName,null);
				(DevelopmentServer.getInstance().getRuntime()
							.getEventBroker()).fireEvent(
						"ReservePackageNameCompletedEvent",
						properties);
			} catch (EventException e) {
				Object[] parameter={
						e.getMessage()
				};
				logger.simpleLogError(e,"DS.ds_rep.000016","EventException occurred: Reason: {0}",parameter);
				throw new GenericWriterException(e);
			} catch (ServiceException e) {
				Object[] parameters={
						e.getMessage()
				};
				logger.simpleLogError(e,"DS.ds_rep.000004","ServiceException occurred: Reason: {0}",parameters);
				throw new GenericWriterException(e);
			}
		}
        logger.simpleDebugT("EXIT: package name reservation with status: " + (isSuccessfull? "success" : "failed") + "for package: " + packagePrefix + "." + packageName,null);
        Monitor.endComponent(getMonitorMessage("reservePackageName"));        
        return new ResourceInfo(packageName, packagePrefix,dcInfo);
	}
	
	public String createActivity(ResourceInfo resourceInfo)
			throws GenericWriterException {
		// No activity is created for a single resource here; callers receive null.
		return null;
	}
	

	/**
	 * Local-project variant of reservePackageNameAndCreatePublicPart. It adds the local project's
	 * Local* keys and the KeepLocalCopy flag as reservePackageName's local overload does. Unlike
	 * the non-local variant, it does not change the activity's display name.
	 */
	public ResourceInfo reservePackageNameAndCreatePublicPart(DCInfo dcInfo,
			String packageName, String packagePrefix, Project localProject,
			boolean keepLocal, PublicPartInfo publicPartInfo) throws GenericWriterException {
		
		Monitor.startComponent(getMonitorMessage("reservePackageNamewithProject"));
        boolean isSuccessfull = false;
        Properties properties = new Properties();
        
        logger.simpleDebugT("START:Reserve package name for:" + packageName,null);
        RepositoryUtilConv.validateInputs(dcInfo);
        if (dcInfo.getActivity() == null) {
            logger.simpleDebugT("Activity is null in dcInfo",null);
            ActivityNotFound exception = new ActivityNotFound(location, Constants.NWDI.ERR_NWDI_ACTIVITY_NOT_FOUND);
            throw exception;
        }
        // Custom properties are read before the events so the returned master property reflects
        // the project before reservation.
        Properties customProps = localProject.getCustomProperties();
        RepositoryUtilConv.setEventProperties(dcInfo,
		dcInfo.getDcNature(), properties);
        properties.setProperty("package-prefix", packagePrefix);
		properties.setProperty("IsLocalCopyOfTheComponentExists", "true");
		setLocalProperties(localProject, properties);
        properties.setProperty("IsNWDIAccessor", "true");
        properties.setProperty("PackageName", packageName);
        try {
            logger.simpleDebugT("Firing pre event for Component name reservation of: " + packagePrefix + "." + packageName,null);
            (DevelopmentServer.getInstance().getRuntime()
						.getEventBroker()).fireEvent(
					"ReservePackageNameStartEvent",
					properties);
		} catch (EventException eventServiceException) {
			if (eventServiceException.getCause() instanceof PackageAlreadyExistsException) {
				Object[] parameter={
						eventServiceException.getCause().getMessage()
				};
				logger.simpleLogError(eventServiceException,"DS.ds_rep.000016","EventException occurred: Reason: {0}",parameter);
				throw (PackageAlreadyExistsException) ((PackageAlreadyExistsException) eventServiceException.getCause());
			}
			Object[] parameter={
					eventServiceException.getMessage()
			};
			logger.simpleLogError(eventServiceException,"DS.ds_rep.000016","EventException occurred: Reason: {0}",parameter);
			throw new GenericWriterException(eventServiceException);
		} catch (ServiceException serviceException) {
			Object[] parameters={
					serviceException.getMessage()
			};
			logger.simpleLogError(serviceException,"DS.ds_rep.000004","ServiceException occurred: Reason: {0}",parameters);
			throw new GenericWriterException(serviceException);
		}
		try {            
            initializeDiManger();            
            
            dcInfo.getActivity().setId(
                    properties.getProperty("activity-id"));

            DiActivity diActivity = _diManager.location().getActivity(dcInfo.getScName(),dcInfo.getScVendor(),dcInfo.getActivity().getId());
            // The same one-entry cache is used as in the non-local variant, so consecutive calls
            // for one DC and configuration share the resolved component.
            DiDevelopmentComponent cachedDc = diDcCached.getDiDc(dcInfo,_diManager, diActivity);
            _handler.createPublicPart(dcInfo, publicPartInfo, _diManager, cachedDc);
		
            isSuccessfull = true;
            logger.simpleDebugT("Successfully reserved Component name: " + packagePrefix + "." + packageName,null);
		}  catch (NWDIConnectionException nwdiConnectionException) {
			Object[] parameters={
					nwdiConnectionException.getMessage()
			};
			logger.simpleLogError(nwdiConnectionException,"DS.ds_rep.000013",
            "NWDIConnectionException occurred: Reason: {0}",parameters);
			throw new GenericWriterException(nwdiConnectionException);
		}catch (DiException diException) {
			Object[] parameters={
					diException.getMessage()
			};
			logger.simpleLogError(diException,"DS.ds_rep.000011","DiException occurred: Reason: {0}",parameters);
			if(diException instanceof DiInvalidNameException){
                throw new InvalidConfigurationSettingException(diException);
             }
			throw new GenericWriterException(diException);
		} catch (NamingException naming){
			Object[] parameters={
					naming.getMessage()
			};
			logger.simpleLogError(naming,"DS.ds_rep.000012","NamingException occurred: Reason: {0}",parameters);
			throw new GenericWriterException(naming);
		} catch (NwdiGenericException nwdiGenericException) {
			Object[] parameters={
					nwdiGenericException.getMessage()
			};
			logger.simpleLogError(nwdiGenericException,"DS.ds_rep.000008","NwdiGenericException occurred: Reason: {0}",parameters);
			throw new GenericWriterException(nwdiGenericException);
		} finally {
			try {
				properties.setProperty(
						"IsReservationSuccesfullyDone",
						(isSuccessfull ? "true" : "false"));
				properties.setProperty(
						"KeepLocalCopy",
						(keepLocal ? "true" : "false"));
                setDevelopmentConfiguration(dcInfo);
                properties.setProperty(DCInfo.developmentConfiguration, dcInfo.getDevelopmentConfiguration());
				properties.setProperty("publicPartName",publicPartInfo.getPublicPartName());
				properties.setProperty("ShouldCreatePublicPart","true");
                logger.simpleDebugT("Firing post event for Component name reservation of: " + packagePrefix + "." + packageName,null);
				(DevelopmentServer.getInstance().getRuntime()
							.getEventBroker()).fireEvent(
						"ReservePackageNameCompletedEvent",
						properties);
			} catch (EventException e) {
				Object[] parameter={
						e.getMessage()
				};
				logger.simpleLogError(e,"DS.ds_rep.000016","EventException occurred: Reason: {0}",parameter);
				throw new GenericWriterException(e);
			} catch (ServiceException e) {
				Object[] parameters={
						e.getMessage()
				};
				logger.simpleLogError(e,"DS.ds_rep.000004","ServiceException occurred: Reason: {0}",parameters);
				throw new GenericWriterException(e);
			}
		}
        logger.simpleDebugT("EXIT: packagename reservation with status: " + (isSuccessfull? "success":"failed") + packagePrefix + "." + packageName,null);
		ResourceInfo info = new ResourceInfo(packageName,packagePrefix,dcInfo);
		if(customProps !=null){
			customProps = MultipleToSinglePropertyConverter.createSingleProperty(customProps);
			info.setMasterProperty(customProps.getProperty("MASTER_KEY"));
		}
        Monitor.endComponent(getMonitorMessage("reservePackageNamewithProject"));
		return info;
	}

	/**
	 * Removes a public part's definition file from the DC's local workspace folder only; nothing
	 * is changed in the repository. Example: public part "api" maps to "def/api.pp" under the DC
	 * path. A missing file is not an error.
	 */
	public void deletePublicPart(DCInfo dcInfo,PublicPartInfo publicPartInfo) throws GenericWriterException{
		IWorkSpace workspace = RepositoryUtilConv.getClientWorkspace();
		String dcName = RepositoryUtilConv.getDCName(dcInfo);
		String path = RepositoryUtilConv.getResourcePath(dcInfo, dcName);
		// The file system is opened at the workspace path joined with the DC's resource path, so
		// the relative "def/..." path resolves inside the DC folder.
		IFileSystem fileSystem = DevelopmentServer.getInstance().getRuntime().getPersistencyManager()
				.getFileSystem(workspace.getPath() + "/" + path);
		String absResPath = "def/" + publicPartInfo.getPublicPartName() + ".pp";
		try {
			if (fileSystem.exists(absResPath)) {
				fileSystem.delete(absResPath);
			}
		} catch (PersistencyException persistencyException) {
			Object[] paramters = { persistencyException.getMessage() };
			logger.simpleLogError(persistencyException, "DS.ds_rep.000000",
					"PersistencyException occurred : Reason : {0}", paramters);
			throw new GenericWriterException(
					location,
					"Persistency Exception occurred while detelting a PublicPart",
					persistencyException);
		}
	}
	
	/**
	 * Copies the local project's DC identity into the event under Local* keys, plus the project's
	 * full path. Example: project path "p" and name "n" give LocalComponentPath "p/n". A missing
	 * setting makes Properties.setProperty throw NullPointerException.
	 */
	private void setLocalProperties(Project project, Properties properties) {
		Properties prjProperties = project.getProjectSettings();
		properties.setProperty("LocalDcName",
				prjProperties.getProperty("dc-name"));
		properties.setProperty("LocalDcVendor",
				prjProperties.getProperty("vendor"));
		properties.setProperty("LocalDcPrefix",
				prjProperties.getProperty("dc-prefix"));
		properties.setProperty("LocalSCName",
				prjProperties.getProperty("sc-name"));
		properties.setProperty("LocalScVendor",
				prjProperties.getProperty("sc-vendor"));
		properties.setProperty("LocalPackage-Prefix", prjProperties
				.getProperty("package-prefix"));
		properties
				.setProperty("LocalComponentPath", project.getProjectPath() + "/" + project.getName());
	}
	
  /**
   * Moves repository resources into a DC of the local "UW_RA" workspace. For each resource it
   * fires a MoveResourcesToLocalEvent with source (NWDI) and target properties, reverts the
   * resource in the repository, and reads the resulting top-level folder from the local reader.
   * The returned array holds those folders in input order.
   */
  public ResourceInfo[] moveResourcesToLocal(ResourceInfo[] resourceInfos,
      DCInfo targetDCInfo, boolean overwrite) throws GenericWriterException,
      RevertFailedException {
    Monitor.startComponent(getMonitorMessage("moveResourcesToLocal"));     
    ArrayList<ResourceInfo> resourceInfosToBeReturned = new ArrayList<ResourceInfo>();    
    ResourceInfo resourceInfoToAdd = null;    
    Properties targetProperties = new Properties();    
    // Target properties are tagged with an empty accessor key, while each source is tagged
    // "NWDI_RA" below.
    RepositoryUtilConv.setEventProperties(targetDCInfo,targetDCInfo
    .getDcNature(), targetProperties, "");

    IComponentRepositoryReader reader = null;
    String[] localPackagePrefix = null;
    try {
      reader = RepositoryUtilConv.getComponentReader("UW_RA");
      // The package prefixes come from the local reader; only the first is used.
      localPackagePrefix = reader.getPackagePrefixes();
    } catch (GenericBrowseException genericBrowseException) {
      Logger.simpleTrace(500, location,
          "GenericBrowseException occurred: Reason: {0}", "Message:"         
              + genericBrowseException.getMessage(), "DS.ds_rep.000009",
          new Object[] { genericBrowseException.getStackTraceString() });
      throw new GenericWriterException(genericBrowseException);
    } catch (GenericConnectionException genericConnectionException) {
      Logger.simpleTrace(500, location,
          "GenericConnectionException occurred: Reason: {0}", "Message:"         
              + genericConnectionException.getMessage(), "DS.ds_rep.000025",
          new Object[] { genericConnectionException.getStackTraceString() });
      throw new GenericWriterException(genericConnectionException);
    } catch (GenericRepositoryException genericRepositoryException) {
      Logger.simpleTrace(500, location,
          "GenericRepositoryException occurred: Reason: {0}", "Message:" 
              + genericRepositoryException.getMessage(), "DS.ds_rep.000024",
          new Object[] { genericRepositoryException.getStackTraceString() });
      throw new GenericWriterException(genericRepositoryException);
    } catch (ServiceException serviceException) {
      Logger.simpleTrace(500, location,
          "GenericWriterException occurred: Reason: {0}", "Message:" 
              + serviceException.getMessage(), "DS.ds_rep.000020",
          new Object[] { serviceException.getStackTraceString() });
        throw new GenericWriterException(serviceException);
    }
    

    // An empty prefix array makes localPackagePrefix[0] throw ArrayIndexOutOfBoundsException.
    targetProperties.setProperty("LocalPackage-Prefix",
        localPackagePrefix[0]);
    for (ResourceInfo resourceInfo : resourceInfos) {

      resourceInfoToAdd = null;
      Properties sourceProperties = new Properties();
      RepositoryUtilConv.setEventProperties(resourceInfo,resourceInfo
          .getDcNature(), sourceProperties, "NWDI_RA");
      sourceProperties.setProperty("package-prefix", resourceInfo
          .getPackagePrefix());
      sourceProperties.setProperty("ComponentName", resourceInfo
          .getResourceName());
      // Passes the caller's overwrite choice to the move listeners.
      sourceProperties.setProperty("shouldOverwrite",((overwrite)? "true" : "false"));      
      try {
      MoveResourcesToLocalEvent moveResourcesToLocal = new MoveResourcesToLocalEvent(sourceProperties, targetProperties);
      DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(moveResourcesToLocal);

      // The repository copy is reverted only after the move event succeeded, so a failed move
      // leaves the repository resource untouched.
      _handler.revertComponent(resourceInfo);
      // The lookup targets the local "UW_RA" repository of the target DC, including its
      // development configuration.
      SCInfo scInfo = new SCInfo(targetDCInfo.getScName(),targetDCInfo.getScVendor(), targetDCInfo.getDevelopmentConfiguration());
      scInfo.setRepositoryKey("UW_RA");

      // this is to create a new RI for resource so that it can be added to the list of resources that would be 
      // returned as output
      resourceInfoToAdd = reader.getTopLevelFolder(scInfo, targetDCInfo
              .get_DcName(), targetDCInfo.getDcVendor(), targetDCInfo.getPREFIX(),
          targetProperties.getProperty("LocalPackage-Prefix"), resourceInfo
              .getResourceName());
      } catch (EventException eventException) {
          Logger.simpleTrace(500, location,
                  "EventException occurred: Reason: {0}", "Message:" + eventException.getMessage(),
                  "DS.ds_rep.000016", new Object[] {eventException.getStackTraceString()} );
        throw new GenericWriterException(eventException);
      } catch (ServiceException serviceException) {
          Logger.simpleTrace(500, location,
                  "ServiceException occurred: Reason: {0}", "Message:" + serviceException.getMessage(),
                  "DS.ds_rep.000004", new Object[] {serviceException.getStackTraceString()} );
        throw new GenericWriterException(serviceException);
      }
      resourceInfosToBeReturned.add(resourceInfoToAdd);        
    }    
    Monitor.endComponent(getMonitorMessage("moveResourcesToLocal"));
    return resourceInfosToBeReturned.toArray(new ResourceInfo[0]);
	}

  /**
   * This method deletes the resources by reverting them; every resource
   * must be in the ADDED_TO_DTR_MODEL state
   *
   */   
  public void deleteResources(ResourceInfo[] resourceInfos)
      throws ServiceException {
    
    // Reverts go through the "NWDI_RA" writer obtained from the accessor lookup.
    IComponentRepositoryWriter writer = RepositoryUtilConv.getComponentWriter("NWDI_RA");
    for (ResourceInfo resourceInfo : resourceInfos) {
      // Every resource must still be in ADDED_TO_DTR_MODEL state; a resource in another state
      // stops the loop, and resources earlier in the array have already been reverted.
      if (!resourceInfo.getResourceState().equals(ProjectState.ADDED_TO_DTR_MODEL.toString())) {
      Object[] paramters = { "Resource" + resourceInfo.getResourceName(),ProjectState.ADDED_TO_DTR_MODEL.toString(), resourceInfo.getResourceState()};
      throw new GenericWriterException(
              location,Constants.NWDI.ERR_NWDI_RESOURCE_IS_NOT_IN_CORRECT_STATE, paramters);
      }
      // Tells the revert that no sync is needed before check-out for this resource.
      resourceInfo.setProperty("IsSyncRequiredBeforeCheck-out", "false");            
      writer.revert(resourceInfo);            
    }
  }

  /**
   * This method deletes the DCs
   *
   */   
  public void deleteDCs(DCInfo[] dcInfos) throws GenericWriterException {
    for (DCInfo dcInfo : dcInfos) {
    // Only DCs in ADDED_TO_DTR_DC state can be deleted; the error names the DC, the required state
    // and the actual state.
    if (!dcInfo.getDCState().equals(ProjectState.ADDED_TO_DTR_DC.toString())) {
    Object[] paramters = { "DC" + dcInfo.get_DcName(),ProjectState.ADDED_TO_DTR_DC.toString(), dcInfo.getDCState()};
    throw new GenericWriterException(
            location,Constants.NWDI.ERR_NWDI_RESOURCE_IS_NOT_IN_CORRECT_STATE, paramters);
    }
    Properties properties = new Properties();
    // Tagged with the "NWDI_RA" accessor key before PreDeleteDCEvent is fired.
    RepositoryUtilConv.setEventProperties(dcInfo,dcInfo
         .getDcNature(), properties, "NWDI_RA");
    
    try {
      DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent("PreDeleteDCEvent",properties);
    } catch (EventException eventException) {
        Logger.simpleTrace(500, location,
                "EventException occurred: Reason: {0}",
               "Message:" + eventException.getMessage(),
               "DS.ds_rep.000016",
                new Object[] { eventException.getStackTraceString() });
      throw new GenericWriterException(eventException);
    } catch (ServiceException serviceException) {
        Logger.simpleTrace(500, location,
                "ServiceException occurred: Reason: {0}",
               "Message:" + serviceException.getMessage(),
                "DS.ds_rep.000004",
                new Object[] { serviceException.getStackTraceString() });
      throw new GenericWriterException(serviceException);
    }
    // Deletion is carried out as a revert of the DC, which happens only when the DC carries an
    // activity.
    revertDC(dcInfo, null, false);
    }
  }
	
	private void setProperties(ResourceInfo resourceInfo, DCInfo dcInfo){
        // Copies the DC's identity, nature, prefix and language into the resource info; syncDC
        // uses it for components that came only with a name and prefix.
        resourceInfo.set_DcName(dcInfo.get_DcName());
        resourceInfo.setDcVendor(dcInfo.getDcVendor());
        resourceInfo.setScName(dcInfo.getScName());
        resourceInfo.setScVendor(dcInfo.getScVendor());
        resourceInfo.setDcNature(dcInfo.getDcNature());
        resourceInfo.setPREFIX(dcInfo.getPREFIX());
        resourceInfo.setLanguage(dcInfo.getLanguage());
	}

	/**
	 * Deletes the local folders of the resources that are not checked out by the caller.
	 */
	public void removeResourcesFromReplication(ResourceInfo[] resourceInfos) throws GenericWriterException {
		// Deletes the local folders of the given resources, skipping any that the caller has
		// checked out. Each folder path is the DC path followed by "prefix.name". Repository
		// errors are reported with the manager-initialisation message, and delete failures with
		// the path that failed.
		IWorkSpace workspace = RepositoryUtilConv.getClientWorkspace();
		String dcPath = null;
		String resourceName = null;
		for (ResourceInfo resourceInfo : resourceInfos) {
			try {
				// Returns immediately after the first successful call, because the manager is kept
				// once resolved.
				initializeDiManger();
				DiVersionedResource masterFile = RepositoryUtility.getMasterFile(resourceInfo, _diManager);
				// Resources checked out by the caller keep their local folder, so local edits are
				// not lost.
				if (!_handler.isComponentCheckedOutByCaller(masterFile)) {
					dcPath = RepositoryUtilConv.getResourcePath(resourceInfo,
							RepositoryUtilConv.getDCName(resourceInfo));
					// Example: prefix "com.acme" and name "Orders" give the folder
					// "com.acme.Orders" under the DC path.
					resourceName = resourceInfo.getPackagePrefix() + "." + resourceInfo.getResourceName();
					if (dcPath != null && resourceName != null) {
						workspace.deleteFolder(dcPath + "/" + resourceName);
					}
				}
			} catch (NWDIConnectionException nWDIConnectionException) {
				Object[] parameters={
						nWDIConnectionException.getMessage()
				};
				logger.simpleLogError(nWDIConnectionException,"DS.ds_rep.000013",
						"NWDIConnectionException occurred: Reason: {0}",parameters);
				throw new GenericWriterException(location, Constants.NWDI.ERR_NWDI_FAILED_TO_INITIALIZE_DIMANAGER, nWDIConnectionException);
			} catch (DiException diException) {
				Object[] parameters={
						diException.getMessage()
				};
				logger.simpleLogError(diException,"DS.ds_rep.000011","DiException occurred: Reason: {0}",parameters);
				throw new GenericWriterException(location, Constants.NWDI.ERR_NWDI_FAILED_TO_INITIALIZE_DIMANAGER, diException);
			} catch (NamingException naming) {
				Object[] parameters={
						naming.getMessage()
				};
				logger.simpleLogError(naming,"DS.ds_rep.000012","NamingException occurred: Reason: {0}",parameters);
				throw new GenericWriterException(location, Constants.NWDI.ERR_NWDI_FAILED_TO_INITIALIZE_DIMANAGER, naming);
			} catch (PersistencyException persistencyException) {
				Object[] paramters = { persistencyException.getMessage() };
				logger.simpleLogError(persistencyException, "DS.ds_rep.000000",
						"PersistencyException occurred : Reason : {0}", paramters);
				Object[] params = { dcPath + "/" + resourceName };
				throw new GenericWriterException(location, Constants.Persistency.ERR_PERSISTENCY_DELETEFAILED,
						persistencyException, params);
			} catch (NwdiGenericException nwdiGenericException) {
				Object[] params = { nwdiGenericException.getMessage() };
				logger.simpleLogError(nwdiGenericException,"DS.ds_rep.000008","NwdiGenericException occurred: Reason: {0}",params);
				throw new GenericWriterException(location, Constants.Persistency.ERR_PERSISTENCY_DELETEFAILED,
						nwdiGenericException, params);
			}
		}
	}

	public DCInfo revertDC(DCInfo srcDcInfo, DCInfo tgtDcInfo, boolean overwrite) throws GenericWriterException,
	RevertFailedException {
		// Reverts srcDcInfo through the handler only when it carries an activity; the method
		// returns null in both cases.
		com.sap.ds.env.repository.services.Activity activity = srcDcInfo.getActivity();
		if(activity != null)
			_handler.revertDC(srcDcInfo);	
		return null;
	}

	/**
	 * Checks in local projects. If their resources are not all in the requested activity, the
	 * handler first moves them there; CheckInStartEvent is fired per project and CheckinHelperConv
	 * performs the check-in. On failure the moved elements are transferred back to their original
	 * activities. On success the new version numbers are fetched, in one batch if possible and
	 * otherwise per file, and CheckInCompletedEvent is fired per project.
	 */
	public void checkInResources(Project[] projects,com.sap.ds.env.repository.services.Activity activityToBeCheckedIn,boolean activate) throws GenericWriterException {		        
        Monitor.startComponent(getMonitorMessage("checkInResources"));
        boolean isCheckinSuccessFull = false;
        boolean availableInTheSameActivity = false;
        // Filled by checkActivities only when resources must be moved; otherwise it keeps null
        // entries and the restore step is skipped.
        ResourceInfo[] resourceInfos = new ResourceInfo[projects.length];        
        ResourceInfo[] sourceResourceInfos = new ResourceInfo[projects.length];
        ArrayList<Properties> arrayOfProperties = new ArrayList<Properties>();
        try {
            initializeDiManger();            
        } catch (NwdiGenericException nwdiGenericException) {
            Object[] parameters={
                    Constants.NWDI.ERR_NWDI_FAILED_TO_INITIALIZE_DIMANAGER
            };
            logger.simpleLogError(nwdiGenericException,"DS.ds_rep.000008",
                    "NwdiGenericException occurred: Reason: {0}",parameters);
                throw new GenericWriterException(location,Constants.NWDI.ERR_NWDI_FAILED_TO_INITIALIZE_DIMANAGER, nwdiGenericException);
        } catch (DiException diException) {
            Object[] parameters={
                    Constants.NWDI.ERR_NWDI_FAILED_TO_INITIALIZE_DIMANAGER
            };
            logger.simpleLogError(diException,"DS.ds_rep.000011","DiException occurred: Reason: {0}",parameters);
            throw new GenericWriterException(location,Constants.NWDI.ERR_NWDI_FAILED_TO_INITIALIZE_DIMANAGER, diException);
        }catch(NamingException naming){
            Object[] parameters={
                    Constants.NWDI.ERR_NWDI_FAILED_TO_INITIALIZE_DIMANAGER
            };
            logger.simpleLogError(naming,"DS.ds_rep.000012","NamingException occurred: Reason: {0}",parameters);
            throw new GenericWriterException(location, Constants.NWDI.ERR_NWDI_FAILED_TO_INITIALIZE_DIMANAGER, naming);
        }
        try {
            logger.simpleDebugT("Starting check-in of the resource: ", null);
            sourceResourceInfos = _handler.getResourceInfos(projects);
            // This flag controls both the move into the target activity and the restore after a
            // failure.
            availableInTheSameActivity = _handler.isAvailableInTheSameActivity(sourceResourceInfos, activityToBeCheckedIn);
            if(!availableInTheSameActivity) {
                resourceInfos = _handler.checkActivities(projects, activityToBeCheckedIn, _diManager);
            }
    
            for (int i = 0; i < projects.length; i++) {
                logger.simpleDebugT("ENTER: Check-in Component : " + (projects[i]).getName(),null);
                Properties properties = new Properties();
                Properties projectProperties = projects[i].getProjectSettings();
                // The event properties start from each project's own settings, so each event
                // carries that project's DC identity.
                RepositoryUtilConv.setEventProperties(projectProperties, properties);
                String packagePrefix = projectProperties.getProperty("package-prefix");
                properties.setProperty("package-prefix",packagePrefix);
                // The package name is derived from the project name and its package prefix.
                properties.setProperty("PackageName",RepositoryUtilConv.splitComponentName(packagePrefix, projects[i].getName()));
                properties.setProperty("IsNWDIAccessor", "true");
                try {
                        logger.simpleDebugT("Firing pre event for Check-In",null);
                        (DevelopmentServer.getInstance().getRuntime().getEventBroker()).fireEvent("CheckInStartEvent",properties);
                        // Recorded only after its start event succeeded; the completion loop fires
                        // for exactly these projects.
                        arrayOfProperties.add(properties);
                } 
                catch (EventException eventException) {
                    Object[] parameter={
                            eventException.getMessage()
                    };
                    logger.simpleLogError(eventException,"DS.ds_rep.000016","EventException occurred: Reason: {0}",parameter);
                    throw new GenericWriterException(eventException);
                } catch (ServiceException serviceException) {
                    Object[] parameters={
                            serviceException.getMessage()
                    };
                    logger.simpleLogError(serviceException,"DS.ds_rep.000004","ServiceException occurred: Reason: {0}",parameters);
                    throw new GenericWriterException(serviceException);
                }
                
            }
            
            // The check-in itself runs only after every project's start event succeeded.
            checkInResourcesInternal(projects, activityToBeCheckedIn, activate);
            isCheckinSuccessFull = true;
            logger.simpleDebugT("Successfully finished check-in of the resource: ", null);
        } catch (DcDefFileAlreadyCheckedOutException dcDefFileAlreadyCheckedOutException) {
            Object[] parameter={
               dcDefFileAlreadyCheckedOutException.getMessage()
            };
            logger.simpleLogError(dcDefFileAlreadyCheckedOutException,"DS.ds_rep.000019","DcDefFileAlreadyCheckedOutException occurred: Reason : {0}",parameter);
            throw dcDefFileAlreadyCheckedOutException;
        } catch (NoResourceFoundException noResourceFoundException) {
            Object[] parameter={
                    noResourceFoundException.getMessage()
            };
            logger.simpleLogError(noResourceFoundException,"DS.ds_rep.000122","NoResourceFoundException occurred: Reason : {0}",parameter);
            throw noResourceFoundException;
        } catch(ResourceAlreadyExistsException resourceAlreadyExistsException){
            Object[] parameter={
                    resourceAlreadyExistsException.getMessage()
            };
            logger.simpleLogError(resourceAlreadyExistsException, "DS.ds_rep.000123", "ResourceAlreadyExistsException occurred: Reason : {0}",parameter);
            throw resourceAlreadyExistsException;
        } catch (NwdiGenericException nwdiGenericException) {
            Object[] parameters={
                    nwdiGenericException.getMessage()
            };
            logger.simpleLogError(nwdiGenericException,"DS.ds_rep.000008",
                    "NwdiGenericException occurred: Reason: {0}",parameters);
            throw new GenericWriterException(nwdiGenericException);
        }catch (TransformationFailedException transformationFailedException) {
            Object[] parameter={
                    transformationFailedException.getMessage()
            };
            logger.simpleLogError(transformationFailedException,"DS.ds_rep.000021",
                    "TransformationFailedException occurred: Reason: {0}",
                    parameter);
            throw new GenericWriterException(transformationFailedException);
        } catch(GenericWriterException genericWriterException){
        	Object[] parameter={
        			genericWriterException.getMessage()
        	};
        	logger.simpleLogError(genericWriterException,"DS.ds_rep.000020","GenericWriterException occurred: Reason: {0}",parameter);
    		// Writer exceptions are logged and rewrapped, so the caller sees the original as the
    		// cause.
    		throw new GenericWriterException(genericWriterException);
        }
        finally{
            // Restores activities only when the check-in failed and resources had been moved;
            // elements whose original activity is the target one are left where they are.
            if(!isCheckinSuccessFull && !availableInTheSameActivity) {
                for (int i = 0; i < projects.length; i++) {
                    com.sap.ds.env.repository.services.Activity targetActivity = new com.sap.ds.env.repository.services.Activity(sourceResourceInfos[i].getActivity().getId(), "", "");
                    if (!(targetActivity.getId()).equals(activityToBeCheckedIn.getId())) {
                        try {
                            _handler.reverseTransferActivityElements(resourceInfos[i], targetActivity, _diManager);
                            Properties projectProperties = (projects[i]).getAllProperties();
                            // Records the original activity id in the project's settings so the
                            // local project points at where its elements now live.
                            projectProperties.setProperty("activity-id", targetActivity.getId());
                            projects[i].setProjectSettings(projectProperties);                        
                        } catch (NWDIConnectionException nWDIConnectionException) {
                            logger.logError(nWDIConnectionException);
                            throw new GenericWriterException(nWDIConnectionException);
                        } catch (DiException diException) {
                            logger.logError(diException);
                            throw new GenericWriterException(diException);
                        } catch (NamingException naming) {
                            logger.logError(naming);
                            throw new GenericWriterException(naming);
                        } catch (InvalidSettingsException invalidSettingsException) {
                        }                             
                    }
                }
            }
        }
        
        // Reached only after checkInResourcesInternal returned, because every exception caught
        // above is rethrown.
        boolean getSequenceNumbersFallBack = false;
        if(isCheckinSuccessFull)
        {
            DiVersionedResourceInfoProvider diVersionProvider = _diManager.location().getDiVersionedResourceInfoProvider();
            List<DiVersionedResourceIdentifier> resourceIdentifierList = new ArrayList<DiVersionedResourceIdentifier>();
            String scName = null, scVendor = null, dcName = null, dcVendor = null;
            
            for(Properties prop : arrayOfProperties)
            {
                // The master file path is "prefix.PackageName.vcmodelDef"; for example "com.acme"
                // and "Orders" give "com.acme.Orders.vcmodelDef".
                String masterFilePath = calculateMasterFilePath(prop);
                scName = prop.getProperty("sc-name");
                scVendor = prop.getProperty("sc-vendor");
                dcName = prop.getProperty("dc-name");
                dcVendor = prop.getProperty("vendor");
                // Each identifier combines the project's SC and DC identity with its master file
                // path.
                resourceIdentifierList.add(new DiVersionedResourceIdentifier(scName, scVendor, dcName, dcVendor, masterFilePath));
            }
            
            Map<DiVersionedResourceIdentifier, Integer> identifierMap = null;
            Map<String, Integer> seqNumbersMap = null;
            String tempPath;
            Integer seqNumInt;
            try 
            {
                // One batch call for all master files; a null or empty result switches every
                // project to the per-file lookup.
                identifierMap = diVersionProvider.getSequenceNumbers(resourceIdentifierList);
                if(null == identifierMap || identifierMap.isEmpty()){
                    logger.debugT("identifierMap is empty or null, Will get the sequence number in the old way");
                    getSequenceNumbersFallBack = true;
                }
                else{
                    // The map is re-keyed by resource path alone. A path with no entry gets no
                    // "version" property, because the per-file fallback runs only when the whole
                    // batch failed or came back empty.
                    seqNumbersMap = convertIdentifierMap(identifierMap);
                    for(Properties prop : arrayOfProperties){
                        tempPath = calculateMasterFilePath(prop);
                        seqNumInt = seqNumbersMap.get(tempPath);
                        if(null != seqNumInt){
                            prop.setProperty("version", seqNumInt.toString());
                        }
                        else{
                            logger.debugT("Sequence Number is null for master file: " + tempPath);
                        }
                    }
                }
            } catch (DiException e) {
                // A failing batch call is logged and answered with the per-file lookup instead of
                // failing the check-in.
                getSequenceNumbersFallBack = true;
                logger.simpleLogError(e, "An error occurred while trying to retrieve all the sequence numbers in one call, during the " +
                								"invocation of NWDIComponentRepositoryWriter.checkInResources(). Will get the sequence number in the " + 
                								"old way", null);
                logger.logError(e);
            }
        }
        
        Iterator<Properties> iterator = arrayOfProperties.iterator();
        while(iterator.hasNext())
        {
            try 
            {
                Properties properties = iterator.next();
                if(isCheckinSuccessFull && getSequenceNumbersFallBack)
                {   
                    // Per-file fallback: the latest sequence number of the "prefix.PackageName"
                    // master file is read from the repository.
                    properties.setProperty("version", RepositoryUtility.getLatestSequenceNumberOfMasterFileFromRepositoiry(
                    		properties,properties.getProperty("package-prefix") + "." + properties.getProperty("PackageName"), false,_diManager));
                }
                (DevelopmentServer.getInstance().getRuntime().getEventBroker()).fireEvent("CheckInCompletedEvent",properties);
            } 
            catch (EventException eventException) {
                Object[] parameter={
                        eventException.getMessage()
                };
                logger.simpleLogError(eventException,"DS.ds_rep.000016","EventException occurred: Reason: {0}",parameter);
                throw new GenericWriterException(eventException);
            } catch (ServiceException serviceException) {
                Object[] parameters={
                        serviceException.getMessage()
                };
                logger.simpleLogError(serviceException,"DS.ds_rep.000004","ServiceException occurred: Reason: {0}",parameters);
                throw new GenericWriterException(serviceException);
            }            
            
        }
        
        Monitor.endComponent(getMonitorMessage("checkInResources"));
	}
    
    private String calculateMasterFilePath(Properties prop)
    {
    	// Concatenates package prefix, package name and the ".vcmodelDef" suffix; a missing
    	// property appears as the text "null" in the path.
    	String masterFilePath = prop.getProperty("package-prefix") + "." + prop.getProperty("PackageName");
        masterFilePath += ".vcmodelDef";
        return masterFilePath;
    }
    
    private Map<String, Integer> convertIdentifierMap(Map<DiVersionedResourceIdentifier, Integer> identifierMap)
    {
        // Rebuilds the batch result keyed by resource path only; if two identifiers share a path,
        // the one iterated last wins.
        Map<String, Integer> returnMap = new HashMap<String, Integer>(identifierMap.size());
        Iterator<Map.Entry<DiVersionedResourceIdentifier, Integer>> eSet = identifierMap.entrySet().iterator();
        Map.Entry<DiVersionedResourceIdentifier, Integer> tempEntry;
        String tempKey;
        Integer tempVal;
        while(eSet.hasNext())
        {
            tempEntry = eSet.next();
            tempKey = tempEntry.getKey().getResourcePath();
            tempVal = tempEntry.getValue();
            returnMap.put(tempKey, tempVal);
        }
        return returnMap;
    }

	private ArrayList checkInResourcesInternal(Project[] projects, com.sap.ds.env.repository.services.Activity activityToBeCheckedIn, boolean activate) throws 
			GenericWriterException, 
			NwdiGenericException, 
			NwdiServerDown, 
			NwdiAuthenticationFailure, 
			NwdiNotAuthorisedException, 
			TransformationFailedException, 
			CheckInCollisionException, 
			PackageNameReservationFailed {
		// Monitor start and end are paired in try/finally, so the "checkIn" component is ended on
		// failure as well.
		Monitor.startComponent(getMonitorMessage("checkIn"));
        try {
            CheckinHelperConv checkinHelperConv = new CheckinHelperConv(projects,activityToBeCheckedIn,activate);
            // All projects are checked in synchronously by CheckinHelperConv with the given
            // activity and activation flag.
            ArrayList listOfProperties = checkinHelperConv.checkinAllProjectSyncronously();
            return listOfProperties;
        } finally {
            Monitor.endComponent(getMonitorMessage("checkIn"));
        }
	}

	public com.sap.ds.env.repository.services.Activity createActivity(DCInfo dcInfo, String activityDescription) throws GenericWriterException {
		// Same as the three-argument form with an empty name, so the activity's name becomes its
		// timestamp id.
		return createActivity(dcInfo,activityDescription,"");
	}
	
	
	public com.sap.ds.env.repository.services.Activity createActivity(DCInfo dcInfo, String activityDescription, String activityName) throws GenericWriterException {
		// The current time in milliseconds serves as the activity id. Example: at 1700000000000
		// with an empty name, id and name are both "1700000000000". A null name throws
		// NullPointerException.
		String timestamp = String.valueOf(System.currentTimeMillis());
		com.sap.ds.env.repository.services.Activity activityToBeReturned;
		if(activityName.equals(""))
			activityToBeReturned = new com.sap.ds.env.repository.services.Activity(timestamp, timestamp, activityDescription);
		else
			activityToBeReturned = new com.sap.ds.env.repository.services.Activity(timestamp, activityName, activityDescription);
		// The activity is checked against the DC and then validated with the NWDI server; each
		// step may return a different Activity, which is what the caller receives.
		activityToBeReturned = RepositoryUtility.validateActivityInput(activityToBeReturned, dcInfo);		
		try {
			activityToBeReturned = RepositoryUtility.validateActivity(activityToBeReturned);
		} catch (NwdiNotAuthorisedException e) {
			logger.logError(e);
			throw new GenericWriterException(location, Constants.NWDI.ERR_NWDI_COULDNOT_CREATE_ACTIVITY, e);
		} catch (NwdiAuthenticationFailure e) {
			logger.logError(e);
			throw new GenericWriterException(location, Constants.NWDI.ERR_NWDI_COULDNOT_CREATE_ACTIVITY, e);
		} catch (NwdiServerDown e) {
			logger.logError(e);
			throw new GenericWriterException(location, Constants.NWDI.ERR_NWDI_COULDNOT_CREATE_ACTIVITY, e);
		} catch (NwdiGenericException e) {
			logger.logError(e);
			throw new GenericWriterException(location, Constants.NWDI.ERR_NWDI_COULDNOT_CREATE_ACTIVITY, e);			
		}
		return activityToBeReturned;
	}

	
	public void checkInResource(Project project, PublicPartInfo publicPartInfo) throws GenericWriterException {
	    throw new UnsupportedOperationException("API is not supported");
	}

	public void checkInResource(Project project) throws GenericWriterException {
	    throw new UnsupportedOperationException("API is not supported");
	}

    /* (non-Javadoc)
     * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter#checkIfDcAlreadyExist(com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo[])
     */
    public boolean checkIfDcAlreadyExist(DCInfo[] dcInfos)
            throws GenericWriterException {
        // A null or empty array is rejected before the manager is touched.
        if (dcInfos == null || dcInfos.length == 0) {
            throw new InvalidParameterException(logger.getLocation(),
                    "dcInfos can't be null or empty");
        }
        
        DCInfo firstDcInfo = dcInfos[0];
        
        try {
            initializeDiManger();
        } catch (NwdiGenericException e) {
            logger.logError(e);
            throw new GenericWriterException(e);
        } catch (DiException e) {
            logger.logError(e);
            throw new GenericWriterException(e);
        } catch (NamingException e) {
            logger.logError(e);
            throw new GenericWriterException(e);
        }
        
        String dcVendor = firstDcInfo.getDcVendor();
        String scName = firstDcInfo.getScName();
        String devConfig = firstDcInfo.getDevelopmentConfiguration();
        
        // Collects the DC names for one batch existence query; all DCs must share the first DC's
        // vendor, SC name and development configuration, while SC vendor is not compared.
        String[] dcNames = new String[dcInfos.length];
        //Validation: Check if all the Vendor, SC Name and devconfig are the same for all DCs 
        for (int i = 0; i < dcInfos.length; i++) {
            DCInfo currentDcInfo = dcInfos[i];
            if (!currentDcInfo.getDcVendor().equals(dcVendor)) {
                throw new InvalidParameterException(logger.getLocation(),
                        "DC Vendor must be the same for all DCs");
            }
            if (!currentDcInfo.getScName().equals(scName)) {
                throw new InvalidParameterException(logger.getLocation(),
                        "SC Name must be the same for all DCs");
            }
            // The current DC's development configuration must not be null, since equals is called
            // on it.
            if (!currentDcInfo.getDevelopmentConfiguration().equals(devConfig)) {
                throw new InvalidParameterException(logger.getLocation(),
                        "Development Configuration must be the same for all DCs");
            }
            dcNames[i] = currentDcInfo.getName();
        }
        boolean isDCReserved = false;
        
        
        try {
            // The software component is resolved from the first DC only; the validation above is
            // what allows it to stand for all of them.
            DiSWComponent swComponent = getSoftwareComponent(firstDcInfo);
            // Returns the names that already exist for the vendor; any hit makes the result true,
            // and the hits are logged separated by " , ".
            String[] alreadyExistsDc = swComponent.existsDevelopmentComponent(dcNames, dcVendor);
            if (alreadyExistsDc.length != 0 ) {
                isDCReserved = true;
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < alreadyExistsDc.length; i++) {
                    sb.append(alreadyExistsDc[i]).append(" , ");
                }
                logger.debugT("The follwoing DCs already exists in the DTR - " + sb);
            }
        } catch (DiException e) {
            logger.logError(e);
            throw new GenericWriterException(e);
        }
        return isDCReserved;
    }
    
    /**
     * Holds one development component together with the development configuration it was resolved
     * for; a lookup for a different DC name or configuration replaces the entry.
     */
    private static class DiDcCache {
        private DiDevelopmentComponent cachedDc = null;
        private String devconfig = null;
        
        protected DiDcCache() {
        }
        
        private void setCachedDiDc(DiDevelopmentComponent diDc,
                String devConf) {
            cachedDc = diDc;
            devconfig = devConf;
        }
        
        public DiDevelopmentComponent getCachedDiDc() {
            return cachedDc;
        }
        
        public boolean isDcCached(DCInfo dcInfo) throws DiException {
            // An empty cache, or a cached object that is not a DiActivityElement, never matches,
            // since the DC name is read through that interface.
            if(isEmpty() || (!(cachedDc instanceof DiActivityElement))) {
                return false;
            } else {
                // A hit needs both the DC name and the development configuration to match the
                // request.
                return dcInfo.getDcName().equals(((DiActivityElement)cachedDc).getDevComponentName()) &&
                devconfig.equals(dcInfo.getDevelopmentConfiguration());
            }
        }
        
        private boolean isEmpty() {
            return ((null == cachedDc) || (null == devconfig));
        }
        
        private DiDevelopmentComponent getDiDc(DCInfo dcInfo,DiManager diManager, DiActivity diActivity) throws DiException {
            if(isDcCached(dcInfo)) {
                return getCachedDiDc();
            } else {                
                // Asks the repository first; when it returns nothing, the activity's elements are
                // scanned for a development component with the same DC name.
                DiDevelopmentComponent cachedDc = RepositoryHandlerConv.getInstance()
                    .getDiDevelopmentComponent(dcInfo, diManager);
                if (null == cachedDc) {
                    String dcName = dcInfo.getDcName();
                    DiActivityElement[] elements = diActivity.getElements();
                    for (int i = 0; i < elements.length; i++) {
                        if (elements[i] instanceof DiDevelopmentComponent &&
                            dcName.equals(elements[i].getDevComponentName())) {
                            cachedDc = (DiDevelopmentComponent) elements[i];
                            break;
                        }
                    }
                }                
                // A null result is stored as well; isEmpty then reports the cache as empty, so the
                // next call looks the DC up again.
                setCachedDiDc(cachedDc, dcInfo.getDevelopmentConfiguration());
                return getCachedDiDc();
            }
        }
    }
	
}
