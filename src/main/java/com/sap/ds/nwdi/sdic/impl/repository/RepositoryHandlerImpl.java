/*
 * Manages a model kept as a development component in a versioned repository: it creates the
 * component, checks it out for editing, syncs its files into a local folder, reverts, deletes and
 * activates activities, and copies projects. Most public methods follow one path. They resolve the
 * source compartment from the model's properties, take its inactive software component, look up
 * the top-level development component, and then call a private helper; any DiException goes to
 * ExceptionMapper. Checkout and create work through a DiActivity found by id via SdicHelper, and
 * many failure paths undo that activity and record a model state in the state store. Sync helpers
 * bind a RepositoryOperation to the current thread around the sync, then read its success flag to
 * decide whether to throw.
 */
package com.sap.ds.nwdi.sdic.impl.repository;

import com.sap.di.sdic.DiFactoryProvider;
import com.sap.di.sdic.DiManager;
import com.sap.di.sdic.DiManagerFactory;
import com.sap.di.sdic.DiPropertyFactory;
import com.sap.di.sdic.DiPropertyName;
import com.sap.di.sdic.build.DiActivationOptions;
import com.sap.di.sdic.build.DiActivationRequest;
import com.sap.di.sdic.component.DiComponentProperty;
import com.sap.di.sdic.component.DiDCTypeEnum;
import com.sap.di.sdic.component.DiDevelopmentComponent;
import com.sap.di.sdic.component.DiSWComponent;
import com.sap.di.sdic.configuration.DiSourceCompartment;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.exception.DiInvalidNameException;
import com.sap.di.sdic.exception.DiInvalidStateException;
import com.sap.di.sdic.exception.DiNameAlreadyReservedException;
import com.sap.di.sdic.exception.DiRemoteServerException;
import com.sap.di.sdic.repository.DiActivity;
import com.sap.di.sdic.repository.DiRevision;
import com.sap.di.sdic.repository.DiVersionedFile;
import com.sap.di.sdic.repository.DiVersionedFolder;
import com.sap.di.sdic.repository.DiVersionedResource;
import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.InvalidSettingsException;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.monitoring.Monitor;
import com.sap.ds.core.monitoring.MonitoringConstants;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.PersistencyType;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.project.ProjectResource;
import com.sap.ds.core.project.ProjectState;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.env.model.ModelType;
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
import com.sap.ds.env.repository.services.Dependency;
import com.sap.ds.env.repository.services.RepositoryModel;
import com.sap.ds.localization.Messages;
import com.sap.ds.nwdi.DsNwdiManager;
import com.sap.ds.nwdi.repository.IModelCheckinHandler;
import com.sap.ds.nwdi.repository.IRepositoryHandler;
import com.sap.ds.nwdi.repository.IResourceProvider;
import com.sap.ds.nwdi.sdic.exceptions.ExceptionMapper;
import com.sap.ds.nwdi.sdic.impl.DevInfManagerFactory;
import com.sap.ds.nwdi.sdic.impl.DsNwdiManagerFactoryImpl;
import com.sap.ds.nwdi.sdic.impl.browse.util.SearchUtilFactory;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;
import com.sap.ds.nwdi.sdic.impl.repository.sync.RepositoryOperation;
import com.sap.ds.nwdi.sdic.impl.repository.sync.RepositoryOperationBinder;
import com.sap.ds.nwdi.sdic.impl.state.ModelState;
import com.sap.ds.nwdi.sdic.impl.state.StateStoreManagerFactory;
import com.sap.ds.nwdi.sdic.impl.util.SdicHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

import javax.naming.NamingException;

/**
 * Implementation of IRepositoryHandler using DevInf queries. An IRepositoryHandler
 * implementation must be designed such as to be able to do all the necessary
 * operations on a model. This implementation is used to inter-operate with
 * NWDI using devinf (AKA SDIC) APIS.
 */
public class RepositoryHandlerImpl implements IRepositoryHandler {

	// constants used
	public static final String repositoryRoot = "/_comp";
	/**
	 * Local folder under the project whose resources clearProject deletes along with the project's
	 * top-level resources before a versioned sync.
	 */
	public static final String localRoot = "gen/metadata";
	/**
	 * Versioned file at the component root. Its sequence number serves as the model's version
	 * number in forcesyncDC and syncDC, and checkoutMasterFile appends activity-specific content
	 * to it when the model is checked out.
	 */
	public static final String MASTER_FILE = ".vcmodelDef";
	public static final String DCDEF_FILE = ".dcdef";
	/**
	 * File names syncVersionResources uses to report which revision is missing; a missing language
	 * file is tolerated there and in checkoutResource, a missing root file is not.
	 */
	public static final String ROOT_FILE = "_Root_.wsmodel";
	public static final String MASTER_LANGUAGE_FILE = "_Root_.wsmodel.xlf";

	/**
	 * Name of the parent property that create attaches to a new component; domain and
	 * originalLocale are stored as its children and read back by the checkout and sync methods.
	 */
	public static final String DCPROPERTY_NAME_LOCALIZATION = "localization";
	/**
	 * Top-level component property read back into the model's HAS_REUSABLE property; create does
	 * not write it.
	 */
	public static final String DCPROPERTY_NAME_REUSABLE = "reusable";
	public static final String DCPROPERTY_NAME_DOMAIN = "domain";
	public static final String DCPROPERTY_NAME_ORIGINAL_LOCALE = "originalLocale";

	public static final String DEFAULT_PACKAGE_FOLDER = "/src/packages";
	public static final String DEFAULT_PACKAGE_FOLDER_ROOT = "/src";

	// private instance var
	
	/** The DI Manager */
	private DiManager _diManager = null;

	/** SdicHelper class, used to manage different housekeeping*/
	private SdicHelper _sdicHelper = null;

	/** The dependency handler implementation */
	private DependencyHandlerImpl _dependencyHandler = null;

	/** The DS NWDI manager */
	private DsNwdiManager _dsNwdiManager = null;

	/** Private static variables */
	private static boolean massCheckoutEnabled = new Boolean(DsNwdiManagerFactoryImpl.getInstance().getDsNwdiConfiguration().getProperty("mass.checkout.enabled")).booleanValue();
	
	/**
	 * Shared by every instance; it builds error locations and writes the message-keyed error logs
	 * used throughout the catch blocks.
	 */
	private static final RepositoryLogger logger=new RepositoryLogger(RepositoryHandlerImpl.class.getName());
	
	/**
	 * Prefix for Monitor component names, with the operation name appended, e.g. the prefix
	 * followed by "checkoutforedit"; start and end calls must use the same full string to pair up.
	 */
	private static final String componentId = MonitoringConstants.REPOSITORY + ":" + RepositoryHandlerImpl.class.getName()+ ":";	

	/**
	 * Instantiate the repositoryhandler impl with reference to diManager and dsnwdiManage
	 */
	public RepositoryHandlerImpl(DiManager diManager, DsNwdiManager dsNwdiManager) {
		// The SdicHelper and the dependency handler are both built on this same DiManager, so
		// activity lookups, dependency queries and resource lookups all run against one
		// connection.
		_diManager = diManager;
		_sdicHelper = new SdicHelper(_diManager);
		// initialize all required components here
		_dependencyHandler = new DependencyHandlerImpl(_diManager);
		_dsNwdiManager = dsNwdiManager;
		// Called only after every field is set; init has an empty body here.
		init();
	}

	/**
	 * Creates a new development component for the model inside the model's activity and puts it
	 * under version control. Name, vendor, activity id, master language, domain and support
	 * component come from the RepositoryModel. The component also gets a localization property
	 * tree. A name or package reservation problem becomes a specific exception after the activity
	 * is reverted; other DiExceptions are reverted and handed to ExceptionMapper.
	 */
	public void create(RepositoryModel repositoryModel) throws NameAlreadyExists, PackageNameReservationFailed, NwdiAuthenticationFailure,
		NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {
		// get the model name
		String dcName = repositoryModel.getName();

		// the vendor name
		String dcVendor = repositoryModel.getProperty(RepositoryModel.DC_VENDOR);

		// the activity name
		String activityId = repositoryModel.getActivity().getId();

		// The new component is created with an empty description.
		String dcDescription = "";

		// the master language
		String masterLanguage = repositoryModel.getMasterLanguage().getLanguageID();
		
		//the domain Name, uses default domain if not found
		String domain = repositoryModel.getProperty(RepositoryModel.DOMAIN_SAPINTERNALVALUE);
		// The support component is given the same vendor as the component itself; only its name
		// comes from the model.
		String supportComponentName = repositoryModel.getSupportComponentName();
		String supportComponentVendor = dcVendor;
		//in case no domain is found use the Default
		if (domain == null || domain.equals("")){
			// A null or empty domain on the model falls back to the "default.domain" entry of the
			// DS-NWDI configuration.
			domain = DsNwdiManagerFactoryImpl.getInstance().getDsNwdiConfiguration().getProperty("default.domain");
		}

		

		// now get the modeltype
		DiDCTypeEnum dcType = ModelMapping.getSdicType(ModelType.getModelType(repositoryModel.getModelType()));
		// This outer try catches DiExceptions from the compartment and activity lookups, which
		// happen before any activity work could be undone. It also catches those that escape the
		// inner handlers, such as one rethrown by revert.
		try {
			// now get the sc compartment, used to get the inactive sc
			DiSourceCompartment sourceCompartment = getCompartment(repositoryModel);
			// get the default inactive SC
			DiSWComponent swComponent = sourceCompartment.getInactiveSoftwareComponent();

			// now get the activity for this model
			DiActivity activity = _sdicHelper.getActivity(activityId, swComponent.getName(), swComponent.getVendorName());

			// Everything in this block runs after the activity is known, so each catch below can
			// revert it with uncheckout and delete before reporting the failure.
			try {
				if (supportComponentName == null){
					// A null support component name becomes an empty string before it is passed to
					// createDevelopmentComponent.
					supportComponentName = ""; // create the dc with empty support component if no support component is found
				}
				
				// create the required dc
				DiDevelopmentComponent developmentComponent = swComponent.createDevelopmentComponent(dcName, dcVendor, supportComponentName,
					supportComponentVendor, dcType, dcName, dcDescription);
				
				// Builds the property tree: a valueless localization root in its own namespace
				// with a custom namespace URI, and two children, domain and originalLocale, that
				// carry values and point back to the root. For example, domain "X" and master
				// language "de" give localization{domain=X, originalLocale=de}.
				DsDCProperty dcProperty = new DsDCProperty(DCPROPERTY_NAME_LOCALIZATION, null, "pns0",  null, "http://xml.sap.com/2003/06/Localization");
				DsDCProperty domainProperty = new DsDCProperty(DCPROPERTY_NAME_DOMAIN, domain, null,  dcProperty, null);
				DsDCProperty masterLanguageProperty = new DsDCProperty(DCPROPERTY_NAME_ORIGINAL_LOCALE, masterLanguage, null,  dcProperty, null);
				dcProperty.addChildProperty(domainProperty);
				dcProperty.addChildProperty(masterLanguageProperty);
				// Converts the tree depth-first into a DiComponentProperty; the namespace
				// registration for the root happens during this conversion.
				DiComponentProperty compProperty = addPropertiesRecursive(dcProperty);
				developmentComponent.addProperty(compProperty);	
			
				// The component is put under version control only after its property tree is
				// attached, so a failure in building the properties leaves nothing added to the
				// activity.
				developmentComponent.addToVersionControl(activity);
			} catch (DiNameAlreadyReservedException diException) {				
				//revert and throw
				revert(activity, repositoryModel);
				// The reserved-name failure keeps the original DiNameAlreadyReservedException as
				// its cause and logs the component name.
				NameAlreadyExists exception = new NameAlreadyExists(logger.getLocation(), Constants.NWDI.ERR_NWDI_MODELNAME_RESERVED,diException);
				Object[] parameter ={dcName};			
				logger.simpleLogError(exception, "DS.ds_rep.000077", "DiNameAlreadyReservedException occurred while creating a DC. DC Name {0} already reserved", parameter);
				throw exception;
				
			} catch (DiInvalidNameException invalidNameException) {
				// throw exception for reservation failure					
				//revert and throw
				revert(activity, repositoryModel);
				// Both message placeholders receive dcName, because dcName is also passed to
				// createDevelopmentComponent in the argument position after the component type.
				PackageNameReservationFailed exception = new PackageNameReservationFailed(logger.getLocation(), Constants.NWDI.ERR_NWDI_PACKAGE_RESERVED,invalidNameException);
				Object[] parameter ={dcName, dcName};			
				logger.simpleLogError(exception, "DS.ds_rep.000078", "DiInvalidNameException occurred while creating a developmentcomponent by name {0}. Reason: Package name {1} reservation failed.", parameter);
				throw exception;
			} catch (DiException diException) {
							
				//revert and throw
				revert(activity, repositoryModel);
				// map exception to destination server exception
				ExceptionMapper.mapExecptions(diException, logger);
			} catch (NamingException nameException) {
				
				//revert and throw
				revert(activity, repositoryModel);
				// A NamingException can only come from building the property tree, that is, from
				// namespace registration or property creation, so it is reported as a namespace
				// registration failure.
				NwdiGenericException exception = new NwdiGenericException(logger.getLocation(), Constants.NWDI.ERR_NWDI_PROPERTY_NAMESPACE_REGISTRATION_FAILED,nameException);
				logger.simpleLogError(exception, "DS.ds_rep.000079", "Nameing Exception occurred: Reason: Name Space registration for DC Property failed", null);
				throw exception;
			}
		
		} catch (DiException e) {
			
			// Handles DiExceptions raised outside the inner try, including one rethrown by revert
			// while a failure was being handled.
			ExceptionMapper.mapExecptions(e, logger);
		}
	
	}

	/** utility methid to create a  javaidiff component property from recursive dsdcproperty representation 
	 * @throws NamingException 
	 * @throws DiException */
	private DiComponentProperty createComponentProperty(String nameSpace, String propertyName, String propertyValue, String nsUri) throws DiException, NamingException{	
		
		
		// Creates one DiComponentProperty for the given namespace and name. The namespace URI is
		// registered first when one is given; a registration failure is logged and property
		// creation still goes ahead.
		DiPropertyFactory diPropertyFactory = DiFactoryProvider.getPropertyFactory();
		DiManagerFactory managerFactory = DevInfManagerFactory.getDiManagerFactory();
		if (nsUri != null){
			//property has custom namespace
			try {
				managerFactory.registerNamespace(nameSpace, nsUri);
			} catch (DiException e) {
				Object[] parameter ={e.getMessage()};			
				logger.simpleLogError(e, "DS.ds_rep.000080", "DiException occurred while registring namespace. Reason: {0}", parameter);
			}
		}
		
		// Properties are always created as custom names inside the given namespace.
		DiPropertyName diPropertyName = diPropertyFactory.createCustomPropertyName(nameSpace, propertyName);
    	DiComponentProperty diProperty =diPropertyFactory.createComponentProperty(diPropertyName, null, null);
    	// The value is set only when present, so a grouping property such as localization stays
    	// valueless and only holds children.
    	if (propertyValue != null){
    		diProperty.setValue(propertyValue);
    	}
		return diProperty;
	}
	
	/** create dc properties recursively from a DsDCProperty representstion */
	DiComponentProperty addPropertiesRecursive(DsDCProperty dcProperty) throws DiException, NamingException{
			
		// Converts a DsDCProperty and its children depth-first. For localization{domain,
		// originalLocale}, this creates the parent, then each child in array order, adding every
		// child to the parent before returning it.
		DiComponentProperty property = createComponentProperty(dcProperty.getPropertyNameSpace(),dcProperty.getPropertyName(), dcProperty.getPropertyValue(), dcProperty.getNsUri());
		if (dcProperty.hasChildren()){					
			DsDCProperty[] dcProperties = dcProperty.getChildProperties();
			for (int i = 0; i < dcProperties.length; i++) {
				property.addChild(addPropertiesRecursive(dcProperties[i]));
			}
			return property;
		}else {			
			return property;
		}
	}
		
	/**
	 * Checks out the model's component for editing in the model's activity. It adds content to the
	 * master file and marks the model as checked out exclusively by the current user. Then it
	 * fills the destination folder, reads the component's localization, domain and reusable
	 * properties back into the model, and checks out the root model file and its language file.
	 * Conflicts with another user's checkout become DCAlreadyCheckedOut; other DiExceptions are
	 * reverted and mapped.
	 */
	public void checkout(RepositoryModel repositoryModel, PersistencyType persistencyType, String destinationPath, Project project) throws NwdiGenericException,NwdiServerDown, PersistencyException, DCAlreadyCheckedOut, NwdiAuthenticationFailure, NwdiNotAuthorisedException {
		
		// The matching endComponent call is in the finally block, so the monitor entry is closed
		// on every exit path, including exceptions.
		Monitor.startComponent(componentId + "checkoutforedit");
		
		try {
			// now get the sc compartment, used to get the inactive sc
			DiSourceCompartment sourceCompartment = getCompartment(repositoryModel);
			// get the default inactive SC
			DiSWComponent swComponent = sourceCompartment.getInactiveSoftwareComponent();

			// get the swc name,vendor id, dc name, 
			String scName = swComponent.getName();
			String scVendor = swComponent.getVendorName();
			String dcName = repositoryModel.getName();
			String dcVendor = repositoryModel.getProperty(RepositoryModel.DC_VENDOR);

			// the activity name
			String activityId = repositoryModel.getActivity().getId();

			// now get the activity for this model
			DiActivity activity = _sdicHelper.getActivity(activityId, scName, scVendor);
			
			try {
				ModelMapping.getVCdcType(); 
				// Throws a DiException if the component cannot be found, which the catch blocks
				// below turn into a revert and a mapped error.
				DiDevelopmentComponent developmentComponent = swComponent.getTopLevelDevelopmentComponent(dcName,dcVendor);
				// The model's type is overwritten with the type mapped back from the component's
				// repository type, so the local model type follows the repository.
				repositoryModel.setProperty(RepositoryModel.MODELTYPE, ModelMapping.getDevServerModelType(developmentComponent.getType()).getType());
				// now we have our dc to checkout, we do the following
				// checkout the master file

				checkoutMasterFile(repositoryModel, activity);
				
				// Records the user of the current service request as the one holding the checkout.
				repositoryModel.setProperty(RepositoryModel.CHECKEDOUT_BY_USER, ServiceRequestBinder.getCurrentRequest().getUserPrincipal().getName());
                // now mark the state of the model as checked out, and move on
				updateModelState(repositoryModel, ModelState.CHECKEDOUT_EXCLUSIVELY);
				
				// An empty destination folder means nothing was synced locally yet, so the full
				// force sync runs and the sync flag is set. A non-empty folder goes through
				// syncDC, which compares version numbers first.
				IFileSystem genFolder=DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(destinationPath);				
				VirtualFile vclModelFiles=(VirtualFile) genFolder.getContents("");
				DiVersionedFolder packageFolderRoot=null;
				if(vclModelFiles.list() != null && vclModelFiles.list().length > 0){
					packageFolderRoot=syncDC(repositoryModel, persistencyType, destinationPath,developmentComponent,project);
				}else{
				packageFolderRoot=forcesyncDC(repositoryModel, persistencyType, destinationPath,developmentComponent);
				repositoryModel.setWasSyncDone(true);
				} 

				// Flattens the component properties into one Properties object. Reusable is taken
				// from the top level, and every child of localization is copied by its own name.
				// For example, localization{domain=X, originalLocale=de} yields domain=X and
				// originalLocale=de.
				DiComponentProperty[] compProperty=developmentComponent.getProperties();
				Properties dcprop = new Properties();
				for(int i=0;i<compProperty.length;i++){
					if(compProperty[i].getName().equals(DCPROPERTY_NAME_REUSABLE)){
						dcprop.put(DCPROPERTY_NAME_REUSABLE, compProperty[i].getValue());
					}
					
					if(compProperty[i].getName().equals(DCPROPERTY_NAME_LOCALIZATION)){
						DiComponentProperty[] childProperties = compProperty[i].getChildren();
						for(int j=0;j<childProperties.length;j++){
							dcprop.put(childProperties[j].getName(), childProperties[j].getValue());
						}
					}
				}
				// Missing original-locale falls back to "en", and missing domain or reusable fall
				// back to an empty string.
				repositoryModel.setLanguageInternal(dcprop.getProperty(DCPROPERTY_NAME_ORIGINAL_LOCALE,"en"));
				repositoryModel.setProperty(RepositoryModel.DOMAIN_SAPINTERNALVALUE, dcprop.getProperty(DCPROPERTY_NAME_DOMAIN,""));
				repositoryModel.setProperty(RepositoryModel.HAS_REUSABLE, dcprop.getProperty(DCPROPERTY_NAME_REUSABLE,""));
				
				// The language file may be absent, which checkoutResource accepts; a missing root
				// model file makes it undo the activity and throw.
				checkoutResource(repositoryModel,activity,"/src/packages/_Root_.wsmodel");
				checkoutResource(repositoryModel,activity,"/src/packages/_Root_.wsmodel.xlf");
				
			} catch (DiInvalidStateException invalidStateException) {
				
				// An invalid-state error from the repository is read as the component already
				// being checked out; the activity is reverted before the exception is thrown.
				Object[] parameter ={invalidStateException.getMessage()};			
				logger.simpleLogError(invalidStateException, "DS.ds_rep.000081", "DiInvalidStateException while checkout. Reason: {0}", parameter);
				// revert the operation, delete the activity and throw
				// exception
				revert(activity, repositoryModel);
				throw new DCAlreadyCheckedOut(logger.getLocation(), Constants.NWDI.ERR_NWDI_MODEL_CHECKEDOUT, invalidStateException);
			} catch (DiRemoteServerException remoteServerException) {
				
				Object[] parameter ={remoteServerException.getMessage()};			
				logger.simpleLogError(remoteServerException, "DS.ds_rep.000082", "DiRemoteServerException occurred while checkout. Reason: {0}", parameter);
				// revert the operation, delete the activity and throw
				// exception
				revert(activity, repositoryModel);
				
				// The message is lowercased with the English locale so the match does not depend
				// on the server's default locale. The pattern is wrapped in [\s\S]* so the
				// conflict text can appear anywhere, including across line breaks.
				String message =remoteServerException.getMessage().toLowerCase(Locale.ENGLISH).trim();
				
				String regex = "[\\s\\S]*conflict \\[\\(pre\\|\\|post\\)-condition failed: x:no-exclusivity-with-existing-checked-out-resources\\][\\s\\S]*";
				
				 if (message.matches(regex))
				 {
					 // Only this specific exclusivity conflict becomes DCAlreadyCheckedOut; any
					 // other remote server error goes to ExceptionMapper.
					 throw new DCAlreadyCheckedOut(logger.getLocation(), Constants.NWDI.ERR_NWDI_MODEL_CHECKEDOUT,remoteServerException);
				 }                          
                 else
                     ExceptionMapper.mapExecptions(remoteServerException, logger); 
                 
			} catch (DiException diException) {			

                // revert the operation, delete the activity and throw
				// exception
				revert(activity, repositoryModel);
				ExceptionMapper.mapExecptions(diException, logger);
			}
		} catch (DiException diException) {
			
			// Catches lookup failures before the activity exists, and a DiException rethrown by
			// revert inside the handlers above.
			ExceptionMapper.mapExecptions(diException, logger);
		}
		finally{
			Monitor.endComponent(componentId + "checkoutforedit");
		}
	}


	/**
	 * Brings the local copy of the model up to date without checking anything out. It looks up the
	 * component, refreshes the model type and the localization, domain and reusable properties,
	 * then syncs. An empty destination folder causes a full sync; otherwise syncDC syncs only when
	 * the version numbers differ.
	 */
	public void sync(RepositoryModel repositoryModel, PersistencyType persistencyType, String destinationPath, Project project) throws NwdiGenericException,PersistencyException, NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown {
		try {
			// now get the sc compartment, used to get the inactive sc
			DiSourceCompartment sourceCompartment = getCompartment(repositoryModel);
			// get the default inactive SC
			DiSWComponent swComponent = sourceCompartment.getInactiveSoftwareComponent();
			// get the dc name, 
			String dcName = repositoryModel.getName();
			String dcVendor = repositoryModel.getProperty(RepositoryModel.DC_VENDOR);
			
			ModelMapping.getVCdcType();
			DiDevelopmentComponent developmentComponent = swComponent.getTopLevelDevelopmentComponent(dcName, dcVendor);
			repositoryModel.setProperty(RepositoryModel.MODELTYPE, ModelMapping.getDevServerModelType(developmentComponent.getType()).getType());
			DiComponentProperty[] compProperty=developmentComponent.getProperties();
			Properties dcprop = new Properties();
			for(int i=0;i<compProperty.length;i++){
				if(compProperty[i].getName().equals(DCPROPERTY_NAME_REUSABLE)){
					dcprop.put(DCPROPERTY_NAME_REUSABLE, compProperty[i].getValue());
				}
				
				if(compProperty[i].getName().equals(DCPROPERTY_NAME_LOCALIZATION)){
					DiComponentProperty[] childProperties = compProperty[i].getChildren();
					for(int j=0;j<childProperties.length;j++){
						dcprop.put(childProperties[j].getName(), childProperties[j].getValue());
					}
				}
			}
			// Unlike checkout, no "en" default is applied here, so a component without an
			// originalLocale child gives the model a null language.
			repositoryModel.setLanguageInternal(dcprop.getProperty(DCPROPERTY_NAME_ORIGINAL_LOCALE));
			repositoryModel.setProperty(RepositoryModel.DOMAIN_SAPINTERNALVALUE, dcprop.getProperty(DCPROPERTY_NAME_DOMAIN,""));
			repositoryModel.setProperty(RepositoryModel.HAS_REUSABLE, dcprop.getProperty(DCPROPERTY_NAME_REUSABLE,""));
			
			// Set from the sync helpers but not read later in this method.
			DiVersionedFolder packageFolderRoot=null;
			
			IFileSystem genFolder=DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(destinationPath);				
			VirtualFile vclModelFiles=(VirtualFile) genFolder.getContents("");
			// Same choice as in checkout: existing local files lead to a version comparison, an
			// empty folder to a full sync.
			if(vclModelFiles.list() != null && vclModelFiles.list().length > 0){
				packageFolderRoot=syncDC(repositoryModel, persistencyType, destinationPath,developmentComponent,project);
			}else{
			packageFolderRoot=forcesyncDC(repositoryModel, persistencyType, destinationPath,developmentComponent);
			repositoryModel.setWasSyncDone(true);
			} 

		} catch (DiException diException) {					
			ExceptionMapper.mapExecptions(diException, logger);
		}
	
	}

	/**
	 * Same lookup and property refresh as sync, but it always runs the full force sync, regardless
	 * of what the destination folder holds or what version it records.
	 */
	public void resync(RepositoryModel repositoryModel, PersistencyType persistencyType, String destinationPath) throws NwdiGenericException,PersistencyException, NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown{
		try {
			// now get the sc compartment, used to get the inactive sc
			DiSourceCompartment sourceCompartment = getCompartment(repositoryModel);
			// get the default inactive SC
			DiSWComponent swComponent = sourceCompartment.getInactiveSoftwareComponent();
			// get the dc name, 
			String dcName = repositoryModel.getName();
			String dcVendor = repositoryModel.getProperty(RepositoryModel.DC_VENDOR);
			
			ModelMapping.getVCdcType();
			DiDevelopmentComponent developmentComponent = swComponent.getTopLevelDevelopmentComponent(dcName, dcVendor);
			repositoryModel.setProperty(RepositoryModel.MODELTYPE, ModelMapping.getDevServerModelType(developmentComponent.getType()).getType());
			DiComponentProperty[] compProperty=developmentComponent.getProperties();
			Properties dcprop = new Properties();
			for(int i=0;i<compProperty.length;i++){
				if(compProperty[i].getName().equals(DCPROPERTY_NAME_REUSABLE)){
					dcprop.put(DCPROPERTY_NAME_REUSABLE, compProperty[i].getValue());
				}
				
				if(compProperty[i].getName().equals(DCPROPERTY_NAME_LOCALIZATION)){
					DiComponentProperty[] childProperties = compProperty[i].getChildren();
					for(int j=0;j<childProperties.length;j++){
						dcprop.put(childProperties[j].getName(), childProperties[j].getValue());
					}
				}
			}
			repositoryModel.setLanguageInternal(dcprop.getProperty(DCPROPERTY_NAME_ORIGINAL_LOCALE));
			repositoryModel.setProperty(RepositoryModel.DOMAIN_SAPINTERNALVALUE, dcprop.getProperty(DCPROPERTY_NAME_DOMAIN,""));
			repositoryModel.setProperty(RepositoryModel.HAS_REUSABLE, dcprop.getProperty(DCPROPERTY_NAME_REUSABLE,""));
			// Unlike sync and checkout, resync does not set the model's sync-done flag after the
			// force sync.
			forcesyncDC(repositoryModel, persistencyType, destinationPath,developmentComponent);
			

		} catch (DiException diException) {					
			ExceptionMapper.mapExecptions(diException, logger);
		}
	}
	
	/**
	 * Finds the model's activity in the inactive software component of its compartment and undoes
	 * it through the private revert. That revert updates the state store and clears the model's
	 * activity id.
	 */
	public void revert(RepositoryModel repositoryModel) throws NwdiGenericException, NwdiServerDown, NwdiAuthenticationFailure, NwdiNotAuthorisedException {
		try {
			// now get the sc compartment, used to get the inactive sc
			DiSourceCompartment sourceCompartment = getCompartment(repositoryModel);
			// get the default inactive SC
			DiSWComponent swComponent = sourceCompartment.getInactiveSoftwareComponent();
			// the activity name
			String activityName = repositoryModel.getActivity().getId();
			// now get the activity for this model
			DiActivity activity = _sdicHelper.getActivity(activityName, swComponent.getName(), swComponent.getVendorName());
			// call private revert
			repositoryModel = revert(activity, repositoryModel);
		} catch (DiException diException) {
			ExceptionMapper.mapExecptions(diException, logger);
		}
	}

	/**
	 * Creates the activity in the compartment resolved from the activity's own compartment,
	 * software component name and vendor, and returns the same Activity object that was passed in.
	 */
	public Activity createActivity(Activity activity) throws NwdiNotAuthorisedException, NwdiAuthenticationFailure, NwdiServerDown,NwdiGenericException {
		Monitor.startComponent(componentId + "createActivity");
		try {			
			DiSourceCompartment sourceCompartment = getCompartment(activity);
			// Only the compartment name is passed to SdicHelper; the compartment object itself is
			// used only to find that name.
			_sdicHelper.createActivity(sourceCompartment.getCompartmentName(), activity);			
		} catch (DiException diException) {
			ExceptionMapper.mapExecptions(diException, logger);
		}finally{
			Monitor.endComponent(componentId + "createActivity");
		}
		return activity;
	}

	/**
	 * Returns without doing anything.
	 */
	public void transport(Activity activity) throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {
		return;
	}

	/**
	 * Undoes the checkouts of the activity and then deletes it. Unlike the private revert, no
	 * model state is changed and no activity id is cleared.
	 */
	public void revert(Activity activity) throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {
		String scName = activity.getScName();
		String scVendor = activity.getScVendor();
		String activityName = activity.getName();
		
		try {
			DiActivity diActivity = _sdicHelper.getActivity(activityName, scName, scVendor);
			// uncheckout must come before delete so the checked-out files are released before the
			// activity is removed.
			diActivity.uncheckout();
			diActivity.delete();
		} catch (DiException e) {
			ExceptionMapper.mapExecptions(e, logger);
		}
	}

	/**
	 * Returns without doing anything.
	 */
	public void upload(Activity activity) throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {

		return;
	}

	/**
	 * Starts activation of one activity. It builds an activation request on the build space, adds
	 * the activity as its propagatable set, runs activate with the chosen options and returns the
	 * request id the server assigned. Any DiException becomes ActivationFailedException, with the
	 * server message inserted into message key DS.ds_rep.6.
	 */
	public long activate(Activity activity) throws ActivationFailedException {
		try {
			
			DiActivity diActivity = _sdicHelper.getActivity(activity.getId(), activity.getScName(), activity.getScVendor());
			DiActivationOptions diActivationOptions = new DiActivationOptions();
			diActivationOptions.setOption((short) 8);
			DiActivationRequest diActivationRequest = _diManager.getDevConfig().getBuildSpace().createActivationRequest();
			diActivationRequest.addPropagatableVSet(diActivity);
			diActivationRequest.activate(diActivationOptions);
			long reqId = diActivationRequest.getRequestID();
			return reqId;

		} catch (DiException diException) {
			throw new ActivationFailedException(logger.getLocation(), Messages.getString("DS.ds_rep.6", new String[] { diException.getMessage() }), diException);
		}
	}

	/**
	 * Empty; it holds nothing that needs releasing.
	 */
	public void cleanup() {
	}

	public DsNwdiManager getNwdiManager() {
		return _dsNwdiManager;
	}

	/**
	 * Empty; the constructor calls it after all fields are set.
	 */
	public void init() {
	}

	/**
	 * Returns the dependencies of the model's top-level component as computed by
	 * DependencyHandlerImpl. If ExceptionMapper returns instead of throwing, the method returns
	 * null.
	 */
	public Dependency[] getDependencies(RepositoryModel repositoryModel) throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {
		Dependency dependency[] = null;
		Monitor.startComponent(componentId + "getDependencies");
		try {			
			// now get the sc compartment, used to get the inactive sc
			DiSourceCompartment sourceCompartment = getCompartment(repositoryModel);
			// get the default inactive SC
			DiSWComponent swComponent = sourceCompartment.getInactiveSoftwareComponent();	
			ModelMapping.getVCdcType();
			// The vendor comes from getDcVendor here, whereas checkout and sync read the DC_VENDOR
			// property.
			DiDevelopmentComponent developmentComponent = swComponent.getTopLevelDevelopmentComponent(repositoryModel.getName(), repositoryModel.getDcVendor());			
			dependency = _dependencyHandler.getDependncies(developmentComponent);
			return dependency;
		} catch (DiException e) {			
			ExceptionMapper.mapExecptions(e, logger);
		}finally{
			Monitor.endComponent(componentId + "getDependencies");
		}	
		return dependency;
	}
	
	/**
	 * Always returns null.
	 */
	public Activity getActivity(String activityId) throws NwdiNotAuthorisedException, NwdiAuthenticationFailure, NwdiServerDown, NwdiGenericException {
		return null;
	}

	
	/**
	 * Deletes the activity by id within the software component named on the activity; there is no
	 * uncheckout step before the delete here.
	 */
	public void deleteActivity(Activity activity) throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {
		try {
			_sdicHelper.deleteActivity(activity.getId(), activity.getScName(), activity.getScVendor());
		} catch (DiException e) {
			ExceptionMapper.mapExecptions(e, logger);
		}
	}
	
	/**
	 * Chooses the compartment from the model's properties. A null, empty or whitespace-only
	 * compartment name, e.g. "  ", selects the default compartment of the model's software
	 * component; otherwise the compartment is looked up by name and the SC name and vendor are not
	 * used.
	 */
	private DiSourceCompartment getCompartment(RepositoryModel repositoryModel) throws DiException {
		String scName = repositoryModel.getProperty(RepositoryModel.SC_NAME);
		String scVendor = repositoryModel.getProperty(RepositoryModel.SC_VENDOR);
		String compartmentName = repositoryModel.getProperty(RepositoryModel.COMPARTMENT_NAME);

		DiSourceCompartment sourceCompartment = null;
		// if the compartment name is null or empty get the default compartment
		if (compartmentName == null || compartmentName.trim().equals("")) {
			sourceCompartment = (DiSourceCompartment) _diManager.getDevConfig().getDefaultCompartmentForSC(scName, scVendor);
		} else {
			// get the compartment using the compartment name
			sourceCompartment = (DiSourceCompartment) _diManager.getDevConfig().getCompartmentByName(compartmentName);
		}
		return sourceCompartment;
	}

	
	/**
	 * Same rule as the model variant, with the compartment, software component name and vendor
	 * taken from the activity.
	 */
	private DiSourceCompartment getCompartment(Activity activity) throws DiException {
		String scName = activity.getScName();
		String scVendor = activity.getScVendor();
		String compartmentName = activity.getCompartmentName();

		DiSourceCompartment sourceCompartment = null;
		// if the compartment name is null or empty get the default compartment
		if (compartmentName == null || compartmentName.trim().equals("")) {
			sourceCompartment = (DiSourceCompartment) _diManager.getDevConfig().getDefaultCompartmentForSC(scName, scVendor);
			compartmentName = sourceCompartment.getCompartmentName();
		} else {
			// get the compartment using the compartment name
			sourceCompartment = (DiSourceCompartment) _diManager.getDevConfig().getCompartmentByName(compartmentName);
		}
		return sourceCompartment;
	}
	

	/**
	 * Syncs the component's entire /src folder into destinationPath without any version
	 * comparison, then stores the master file's sequence number in the model as VERSION_SERIAL_NO.
	 * It returns the synced folder.
	 */
	private DiVersionedFolder forcesyncDC(RepositoryModel repositoryModel,PersistencyType persistencyType, String destinationPath, DiDevelopmentComponent developmentComponent) throws DiException,PersistencyException,NwdiGenericException{
			
		Monitor.startComponent(componentId + "syncDc");
			// The operation records the destination, persistency type and component for this sync.
			// It stays bound to the current thread until the finally block, and its success flag
			// is read once the folder sync returns.
			RepositoryOperation repositoryOperation = new RepositoryOperation(	destinationPath,persistencyType,"SYNC", developmentComponent);
	
		 // Binding happens before the try, so the finally block's unbind is always paired with it.
		 // Nested calls on the same thread would replace this binding.
		 RepositoryOperationBinder.bindOperationToThread(repositoryOperation);
		 try{					
	
				//root folder for all the packages of the model
				DiVersionedResource versionedResource = _diManager.location().getVersionedResource(repositoryModel.getScName(), repositoryModel.getScVendor(),repositoryModel.getName(), repositoryModel.getDcVendor(),	"/src");
				
				// The master file is read before the sync, but its sequence number is read only
				// after a successful sync, so the stored version matches what was synced.
				DiVersionedResource masterResource = _diManager.location().getVersionedResource(repositoryModel.getScName(), repositoryModel.getScVendor(),repositoryModel.getName(), repositoryModel.getDcVendor(),
						MASTER_FILE);			
				
				
				// The /src resource must be a folder; anything else is reported with message key
				// DS.ds_rep.15.
				if(!(versionedResource instanceof DiVersionedFolder)){
					throw new NwdiGenericException(logger.getLocation(),Messages.getString("DS.ds_rep.15",new String[]{"/src"}));
				}
				DiVersionedFolder packageFolderRoot=(DiVersionedFolder)versionedResource;
				
				if (packageFolderRoot != null){
					packageFolderRoot.sync();
				}
				// A sync failure is reported through the bound operation rather than thrown from
				// sync, so its captured exception is rethrown here.
				if(repositoryOperation.isSuccess()== false){
					throw new NwdiGenericException(repositoryOperation.getCapturedException());
				}
				repositoryModel.setProperty(RepositoryModel.VERSION_SERIAL_NO, String.valueOf(masterResource.getSequenceNumber()));
		 
		 return packageFolderRoot;
		 }finally{
			 Monitor.endComponent(componentId + "syncDc");
			 RepositoryOperationBinder.unbindOperationFromThread();
		 }
	}
	/**
	 * Syncs /src only when the project's stored "version" differs from the master file's sequence
	 * number. For example, local "5" and server 7 syncs and sets VERSION_SERIAL_NO to 7; local 7
	 * and server 7 skips and sets the sync flag false. A missing or empty local version falls back
	 * to forcesyncDC. A non-numeric value makes parseInt throw NumberFormatException. Every path
	 * returns null except the one that actually syncs.
	 */
	private DiVersionedFolder syncDC(RepositoryModel repositoryModel,PersistencyType persistencyType, String destinationPath, DiDevelopmentComponent developmentComponent, Project project) throws DiException,PersistencyException,NwdiGenericException{
		
		Monitor.startComponent(componentId + "syncDc");
			RepositoryOperation repositoryOperation = new RepositoryOperation(	destinationPath,persistencyType,"SYNC", developmentComponent);
	
		 RepositoryOperationBinder.bindOperationToThread(repositoryOperation);
		 
		 
		 	// The local version is read from the project settings, the value that
		 	// syncVersionResources stores under "version".
		 	String localVersionNo = project.getProjectSettings().getProperty("version");
			int localVersion = -1;
			// The server's sequence number is read before the comparison and, on the sync path, is
			// stored as VERSION_SERIAL_NO after the sync succeeds.
			DiVersionedResource masterResource = _diManager.location().getVersionedResource(repositoryModel.getScName(), repositoryModel.getScVendor(),
					repositoryModel.getName(), repositoryModel.getDcVendor(), MASTER_FILE);
			int nwdiResourceVersionNumber = masterResource.getSequenceNumber();
			
			// if we get local version number as null do force sync the model
			if(localVersionNo != null && !"".equals(localVersionNo)){
				localVersion = Integer.parseInt(localVersionNo);
			}else{
				// check out the whole model and return
				forcesyncDC(repositoryModel,persistencyType,destinationPath,developmentComponent);
				repositoryModel.setWasSyncDone(true);
				return null;
			}
			
			// compare the version numbers of local and NWDI resources (model)
			
			if(nwdiResourceVersionNumber != localVersion){
				
				 // Only this branch has a finally block, so it unbinds the operation and closes
				 // the monitor entry for the sync path.
				 try{					
				
						//root folder for all the packages of the model
						DiVersionedResource versionedResource = _diManager.location().getVersionedResource(repositoryModel.getScName(), repositoryModel.getScVendor(),repositoryModel.getName(), repositoryModel.getDcVendor(),	"/src");
						
						if(!(versionedResource instanceof DiVersionedFolder)){
							throw new NwdiGenericException(logger.getLocation(),Messages.getString("DS.ds_rep.15",new String[]{"/src"}));
						}
						DiVersionedFolder packageFolderRoot=(DiVersionedFolder)versionedResource;
						
						if (packageFolderRoot != null){
							// The sync-done flag is set right after the folder sync, before the
							// operation's success check, so it is already true if that check then
							// throws.
							packageFolderRoot.sync();
							// Sync is done so set sucessful.
							repositoryModel.setWasSyncDone(true);
						}
						if(repositoryOperation.isSuccess()== false){
							throw new NwdiGenericException(repositoryOperation.getCapturedException());
						}
						repositoryModel.setProperty(RepositoryModel.VERSION_SERIAL_NO, String.valueOf(nwdiResourceVersionNumber));
						
						
				 
				 // The synced folder is returned only when versions differed and the sync
				 // succeeded.
				 return packageFolderRoot;
				 }finally{
					 Monitor.endComponent(componentId + "syncDc");
					 RepositoryOperationBinder.unbindOperationFromThread();
				 }
			}else{
				// if version numbers are same print log and return null
				logger.simpleDebugT("Version number of LocalModel is :: "+localVersion +"Version number of NWDIModel :: "+nwdiResourceVersionNumber+
						"are same " + "No Sync Operation Performed..." , null);
				
				// Equal versions still refresh VERSION_SERIAL_NO and mark that no sync took place.
				// Because this branch has no finally, it ends the monitor entry and unbinds the
				// operation itself.
				repositoryModel.setProperty(RepositoryModel.VERSION_SERIAL_NO, String.valueOf(nwdiResourceVersionNumber));
				repositoryModel.setWasSyncDone(false);
				Monitor.endComponent(componentId + "syncDc");
				RepositoryOperationBinder.unbindOperationFromThread();

			}
		
		
		return null;
	}
	/*
	 * private methods
	 */

	/**
	 * updates the state
	 * 
	 * @param repositoryModel
	 */
	private void updateModelState(RepositoryModel repositoryModel, ModelState state) {
		// Every model state change in this class goes through the shared state store manager,
		// keyed by the RepositoryModel.
		StateStoreManagerFactory.getStateStoreManager().changeState(repositoryModel, state);
	}

	/**
	 * Undoes the activity: uncheckout, state REVERTED, delete, then the model's activity id is set
	 * to an empty string. If any step throws, the state becomes ERROR, the error is logged and the
	 * same DiException is rethrown. So a delete failure after uncheckout leaves the state at ERROR
	 * rather than REVERTED.
	 */
	private RepositoryModel revert(DiActivity activity, RepositoryModel repositoryModel) throws DiException {
		try {
			// delete the activity and return
			activity.uncheckout();
			// update the state in the state store
			updateModelState(repositoryModel, ModelState.REVERTED);

			activity.delete();
			// Clearing the id means later calls that read the model's activity id no longer point
			// at the deleted activity.
			repositoryModel.getActivity().setId("");

			return repositoryModel;
		} catch (DiException e) {
			// update state
			updateModelState(repositoryModel, ModelState.ERROR);
			Object[] parameter ={e.getMessage()};			
			logger.simpleLogError(e, "DS.ds_rep.000083", "DiException occurred while reverting. Reason: {0}", parameter);
			throw e;
		}
	}

	/**
	 * Each call creates a new checkin handler bound to this repository handler, the shared
	 * DiManager, the model and the activity.
	 */
	public IModelCheckinHandler getModelCheckinHandler(RepositoryModel repositoryModel, Activity activity) {
		IModelCheckinHandler modelCheckinHandler = new ModelCheckinHandler(this,_diManager, repositoryModel, activity);
		return modelCheckinHandler;
	}

	/**
	 * Checks out the master file for edit, writing back its current content followed by
	 * SdicHelper's content for the activity. For example, 100 existing bytes plus 20 new bytes
	 * gives a 120-byte content. A missing master file, or a conflict with another user's exclusive
	 * checkout, undoes the activity and throws. In the conflict case, the first checkout holder is
	 * first recorded on the model.
	 */
	private void checkoutMasterFile(RepositoryModel repositoryModel, DiActivity activity) throws DiException,NwdiGenericException, DCAlreadyCheckedOut{
		
		DiVersionedFile masterFile = (DiVersionedFile) _diManager.location().getVersionedResource(repositoryModel.getScName(), repositoryModel.getScVendor(),
					repositoryModel.getName(), repositoryModel.getDcVendor(), MASTER_FILE);
			// The activity is undone here because the caller's checkout cannot continue without
			// the master file.
			if(masterFile == null){
				//revert
				activity.uncheckout();
				activity.delete();
				throw new NwdiGenericException(logger.getLocation(),Messages.getString("DS.ds_rep.6",new String[]{Constants.NWDI.ERR_NWDI_CHECKOUT_FAILED}));
			}
			// The combined content is assembled in memory before checkoutForEdit, so reading and
			// appending happen before the file is locked in the activity.
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] contents = SdicHelper.getContentsAsByteArray(masterFile.getContent());
			try {
				os.write(contents);
				os.write(SdicHelper.getMasterFileContent(activity));
				// generate new stream for contents
				
				
				ByteArrayInputStream in = new ByteArrayInputStream(os.toByteArray());
				// checkout for edit and get data
				masterFile.checkoutForEdit(activity, true);
				// set the new contents back to the master file and it is done
				masterFile.setContent(in, "", os.toByteArray().length);
			} catch (DiException diException) {
				
				// Same locale-independent, line-spanning match as in checkout, used to tell the
				// exclusivity conflict apart from other errors.
				String message = diException.getMessage().toLowerCase(Locale.ENGLISH).trim();
			     
                 String regex = "[\\s\\S]*conflict \\[\\(pre\\|\\|post\\)-condition failed: x:no-exclusivity-with-existing-checked-out-resources\\][\\s\\S]*";			
                 
				if (message.matches(regex))
				{
					// Only the first checkout holder is recorded, and the model is marked
					// exclusively checked out so callers can show who holds it. When no holder is
					// found, the model is left unchanged, but the activity is still undone and the
					// exception still thrown.
					String[] checkouters =SearchUtilFactory.getSearchUtil(SearchUtilFactory.NWDI_SERVER_SEACRH_UTIL).getCheckouters(masterFile, _diManager);
					if (checkouters != null && checkouters.length > 0) {              		
		        		repositoryModel.setProperty(RepositoryModel.CHECKEDOUT_EXCLUSIVELY, Boolean.TRUE.toString());
		        		repositoryModel.setProperty(RepositoryModel.CHECKEDOUT_BY_USER, checkouters[0]);
		        		StateStoreManagerFactory.getStateStoreManager().changeState(repositoryModel, ModelState.CHECKEDOUT_EXCLUSIVELY);
		        	}
	                //revert
	                activity.uncheckout();
	                activity.delete();					
					throw new DCAlreadyCheckedOut(logger.getLocation(), Messages.getString("DS.ds_rep.6",new String[]{Constants.NWDI.ERR_NWDI_MODEL_CHECKEDOUT}),diException);
				}else{
					ExceptionMapper.mapExecptions(diException, logger);					
				}
				
				
			} catch (IOException ioException) {				
				Object[] parameter ={ioException.getMessage()};			
				// An IOException is only logged; the method then returns normally.
				logger.simpleLogError(ioException, "DS.ds_rep.000073", "IOException occurred while writing contents into the master file. Reason: {0}", parameter);
				
			} 	
	}
	
	/**
	 * Copy To local workspace. does the exact copy of whole metadata structure into local work folder.
	 */
	public Properties copy(Project sourceProject, Project destinationProject, IWorkSpace workspace) throws PersistencyException{
		// Copies a project in the workspace and gives the copy the source project's settings, with
		// repository, sync, state, activity and default-package fields blanked. The copy is also
		// marked local, visible and not read-only. It returns the destination project's settings
		// as read back after they are applied.
		Properties prop = sourceProject.getProjectSettings();

		prop.setProperty("repository-path", "");
		prop.setProperty("islocal", "true");
		prop.setProperty("last-sync-date", "");
		prop.setProperty("last-sync-time", "");
		prop.setProperty("state", "");
		prop.setProperty("visible", "true");
		prop.setProperty("activity-id", "");
		prop.setProperty("activity-description", "");
		prop.setProperty("activity-name", "");
		prop.setProperty("last-sync-date", "");
		prop.setProperty("default-package","");
		prop.setProperty("read-only","false");
		
		//copy the project to local from DTR
		
		String sourcePath = getProjectPathWithFolder(sourceProject.getName(), sourceProject.getProjectPath());
		String destinationPath= getProjectPathWithFolder(destinationProject.getName(), destinationProject.getProjectPath());
		// Source and destination paths are built as projectPath plus "/" plus name before the copy
		// is requested.
		workspace.copyProject(sourcePath, destinationPath, true);
		
		try {
			// now set the properties
			destinationProject.setProjectSettings(prop);
			
		} catch (InvalidSettingsException e) {
			Object[] parameter ={e.getMessage()};			
			logger.simpleLogError(e, "DS.ds_rep.000028", "InvalidSettingsException Occured: Reason: {0}", parameter);
		}
		return destinationProject.getProjectSettings();
		
	}

	/** This Operation copies a local project to DTR. */
	public Properties copyToDTR(Project sourceProject, Project destinationDTRProject, IWorkSpace workspace) throws PersistencyException{

		//new dtr project, we take its properties and apply these to the new copied local project.
		Properties properties = destinationDTRProject.getProjectSettings();
		
		//copy the local project to DTR
		String sourcePath = getProjectPathWithFolder(sourceProject.getName(), sourceProject.getProjectPath());
		// The destination project's settings are read before the copy and applied again after it,
		// and that pre-copy object is what the method returns.
		String destinationPath= getProjectPathWithFolder(destinationDTRProject.getName(), destinationDTRProject.getProjectPath());
		workspace.copyProject(sourcePath, destinationPath, true);
		try {
			// now set the properties
			destinationDTRProject.setProjectSettings(properties);
		} catch (InvalidSettingsException e) {
			Object[] parameter ={e.getMessage()};			
			logger.simpleLogError(e, "DS.ds_rep.000028", "InvalidSettingsException Occured: Reason: {0}", parameter);
		}
		return properties;
		
	}
	
	/**
	 * Sync's the Model to the given version
	 */
	public void syncToVersion(RepositoryModel repositoryModel, String version,PersistencyType persistencyType, String destinationPath, Project project) throws PersistencyException, NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException{
		
		try{
			// now get the sc compartment, used to get the inactive sc
			DiSourceCompartment sourceCompartment = getCompartment(repositoryModel);
			// get the default inactive SC
			DiSWComponent swComponent = sourceCompartment.getInactiveSoftwareComponent();
			// get the dc name and
			String dcName = repositoryModel.getName();
			String dcVendor = repositoryModel.getProperty(RepositoryModel.DC_VENDOR);

			ModelMapping.getVCdcType();			
			DiDevelopmentComponent developmentComponent = swComponent.getTopLevelDevelopmentComponent(dcName, dcVendor);
			repositoryModel.setProperty(RepositoryModel.MODELTYPE, ModelMapping.getDevServerModelType(developmentComponent.getType()).getType());

			DiComponentProperty[] compProperty=developmentComponent.getProperties();
			Properties dcprop = new Properties();
			for(int i=0;i<compProperty.length;i++){
				// Only the first localization property is read; the loop stops after copying its
				// children.
				if(compProperty[i].getName().equals(DCPROPERTY_NAME_LOCALIZATION)){
					DiComponentProperty[] childProperties = compProperty[i].getChildren();
					for(int j=0;j<childProperties.length;j++){
						dcprop.put(childProperties[j].getName(), childProperties[j].getValue());
					}
					break;
				}
			}
			// The original locale falls back to "en" and the domain to an empty string when the
			// localization children lack them.
			repositoryModel.setLanguageInternal(dcprop.getProperty(DCPROPERTY_NAME_ORIGINAL_LOCALE,"en"));
			repositoryModel.setProperty(RepositoryModel.DOMAIN_SAPINTERNALVALUE, dcprop.getProperty(DCPROPERTY_NAME_DOMAIN,""));
			
			//Now sync the version proper
			syncVersionResources(repositoryModel,persistencyType, destinationPath,developmentComponent,version,project);

			
		}catch(DiException diException){
			ExceptionMapper.mapExecptions(diException, logger);
		}
		
	}
	
	/**
	 * Deletes the project's top-level resources and its gen/metadata folder. It then syncs
	 * revision version-1 of the root model file and its language file, for example version "3"
	 * selects array index 2. On success it stores state NOT_SYNCED and the version in the project
	 * settings and the state store. A non-numeric version throws NumberFormatException, and a
	 * version beyond the history throws ArrayIndexOutOfBoundsException.
	 */
	private void syncVersionResources(RepositoryModel repositoryModel,
			PersistencyType persistencyType, String destinationPath,
			DiDevelopmentComponent devComp,String version, Project project) throws DiException, PersistencyException, NwdiGenericException {
		
		RepositoryOperation repositoryOperation = new RepositoryOperation(	destinationPath,persistencyType,"SYNC", devComp);
		
		RepositoryOperationBinder.bindOperationToThread(repositoryOperation);
		// The settings are read before the project is cleared, and the updated settings are
		// written back at the end of this method.
		Properties destProjectProps = project.getProjectSettings();
		
		//clear the project: root resources and the gen/metadata folder
		clearProject(project);
		
		try {
			//revisions of the root model file and its master language file
			DiRevision[] versionedResource = new DiRevision[2];
			
			// revision numbers start from 1, the revisions array from 0
			int sequenceNo = new Integer(version).intValue() - 1;
			
			versionedResource[0] = _diManager.location().getVersionedResource(repositoryModel.getScName(), repositoryModel.getScVendor(),
					repositoryModel.getName(), repositoryModel.getDcVendor(), "/src/packages/_Root_.wsmodel").getVersionHistory().getRevisions()[sequenceNo];
			
			versionedResource[1] = _diManager.location().getVersionedResource(repositoryModel.getScName(), repositoryModel.getScVendor(),
					repositoryModel.getName(), repositoryModel.getDcVendor(), "/src/packages/_Root_.wsmodel.xlf").getVersionHistory().getRevisions()[sequenceNo];
			
			//sync the resources, they get sync'ed to default local compartment of repositorymodel
			for (int i = 0; i < versionedResource.length; i++) {
				// sync only those resources which have a version present in the DTR
				if(versionedResource[i] != null){
					versionedResource[i].sync();
					
				}else{
					String resourceName = (i == 0) ? ROOT_FILE : MASTER_LANGUAGE_FILE;
					if(!resourceName.equals(MASTER_LANGUAGE_FILE)){
						//There is no version associated to this resource, error for whole operation is set
						
						NwdiGenericException diException = new NwdiGenericException(logger.getLocation(), resourceName + " Not found on DTR");
						Object[] parameter ={resourceName};			
						logger.simpleLogError(diException, "DS.ds_rep.000084", "Couldnot find master file: {0} in DTR", parameter);
						destProjectProps.setProperty("state",ProjectState.ERROR_SYNC_FAILED.toString()); 
					}
				}
			}
			
			//check status of the operation
			if(repositoryOperation.isSuccess()== false){
				destProjectProps.setProperty("state",ProjectState.ERROR_SYNC_FAILED.toString()); 
				throw new NwdiGenericException(repositoryOperation.getCapturedException());
			}
			// The settings state and version are set only after every present revision synced, so
			// "version" later lets syncDC compare against the server's sequence number.
			destProjectProps.setProperty("state",ProjectState.NOT_SYNCED.toString());
			// store the version number
			destProjectProps.setProperty("version", version);
			// put state in state Store
			StateStoreManagerFactory.getStateStoreManager().changeState(repositoryModel,ModelState.NOT_SYNCED);
			try {
				// update the properties
				project.setProjectSettings(destProjectProps);
			} catch (InvalidSettingsException e) {
				// A failure to store the settings is logged and not rethrown, so the state store
				// may already say NOT_SYNCED while the project settings are unchanged.
				Object[] parameter ={e.getMessage()};			
				logger.simpleLogError(e, "DS.ds_rep.000028", "InvalidSettingsException Occured: Reason: {0}", parameter);
			}
		} finally {
			// Always releases the thread binding made at the start of this method, even when the
			// revision lookup or the sync throws.
			RepositoryOperationBinder.unbindOperationFromThread();
		}
	}

	/**
	 * Checks out one file of the component for edit in the activity. A missing file undoes the
	 * activity and throws, unless its path ends with the language file name, which may be missing.
	 * A conflict with another user's exclusive checkout records the first holder on the model,
	 * undoes the activity and throws DCAlreadyCheckedOut; any other DiException goes to
	 * ExceptionMapper.
	 */
	private void checkoutResource(RepositoryModel repositoryModel,DiActivity activity, String filePath) throws DiException, NwdiGenericException,DCAlreadyCheckedOut{
		
		DiVersionedFile versionedFile = (DiVersionedFile) _diManager.location().getVersionedResource(repositoryModel.getScName(), repositoryModel.getScVendor(),
					repositoryModel.getName(), repositoryModel.getDcVendor(), filePath);
			if(versionedFile == null && !filePath.endsWith("_Root_.wsmodel.xlf")){
				//revert
				activity.uncheckout();
				activity.delete();
				throw new NwdiGenericException(logger.getLocation(),Messages.getString("DS.ds_rep.6",new String[]{Constants.NWDI.ERR_NWDI_MODEL_CHECKEDOUT}));
			}
			// Reached with a null file only for the language file, which is then skipped without a
			// checkout.
			if(versionedFile !=null){
				try{
				versionedFile.checkoutForEdit(activity, true);
				} catch (DiException diException) {
					
					String message = diException.getMessage().toLowerCase(Locale.ENGLISH).trim();
				     
	                 String regex = "[\\s\\S]*conflict \\[\\(pre\\|\\|post\\)-condition failed: x:no-exclusivity-with-existing-checked-out-resources\\][\\s\\S]*";			
	                 
					if (message.matches(regex))
					{
						String[] checkouters =SearchUtilFactory.getSearchUtil(SearchUtilFactory.NWDI_SERVER_SEACRH_UTIL).getCheckouters(versionedFile, _diManager);
						if (checkouters != null && checkouters.length > 0) {              		
			        		repositoryModel.setProperty(RepositoryModel.CHECKEDOUT_EXCLUSIVELY, Boolean.TRUE.toString());
			        		repositoryModel.setProperty(RepositoryModel.CHECKEDOUT_BY_USER, checkouters[0]);
			        		StateStoreManagerFactory.getStateStoreManager().changeState(repositoryModel, ModelState.CHECKEDOUT_EXCLUSIVELY);
			        	}
		                //revert
		                activity.uncheckout();
		                activity.delete();					
						throw new DCAlreadyCheckedOut(logger.getLocation(), Messages.getString("DS.ds_rep.6",new String[]{Constants.NWDI.ERR_NWDI_MODEL_CHECKEDOUT}),diException);
					}else{
						ExceptionMapper.mapExecptions(diException, logger);					
					}					
				}
			}
	}
	
	/** 
	 * Gets the full project path with folder. */
	private String getProjectPathWithFolder(String projectName, String projectPath) {
		// Joins path and name with one slash. For example, "ws/projects" and "A" give
		// "ws/projects/A", "ws/" and "A" give "ws/A", and an empty path gives just "A".
		String projectPathWithFolder = projectPath;
		if (projectPathWithFolder != null && !projectPathWithFolder.endsWith("/")) {
			if (!projectPathWithFolder.equals("")){
				projectPathWithFolder += "/";
			}
		}
		projectPathWithFolder += projectName;
		projectPathWithFolder.replaceAll("//", "/");
		return projectPathWithFolder;
	}
	
	/** Clears the project before syncing verions to local */
	private void clearProject(Project project) {
		// Deletes each resource returned for a null folder, meaning the project's top level, then
		// each resource under gen/metadata. A NullPointerException from either listing is treated
		// as the project having no resources.
		ProjectResource[] gmlResources;
		try {
			gmlResources = project.getResources(null);
			for (int i = 0; i < gmlResources.length; i++) {
				project.deleteResource(gmlResources[i].getResourcePath());
			}
			ProjectResource[] vclResources = project.getResources(localRoot);
			for (int i = 0; i < vclResources.length; i++) {
				project.deleteResource(vclResources[i].getResourcePath());
			}
		} catch (NullPointerException e) {
			//no resources present for the project
			logger.simpleDebugT("Resources not found for project: " + project.getName(), null);
		}
	}
	
	/**
	 * Returns the checkin handler for a shared resource on NWDI,
	 * which can be used for creating the shared resource on DTR
	 */	
	public IModelCheckinHandler getResourceCheckinHandler(ResourceInfo resourceInfo, Activity activity){	
	
		// Builds a new handler for checking a shared resource into the repository within one
		// activity.
		IModelCheckinHandler modelCheckinHandler = new ResourceCheckinHandler(this,_diManager, resourceInfo, activity);
		return modelCheckinHandler;
	}
	
	
	public IModelCheckinHandler getResourceCheckinHandler(ResourceInfo resourceInfo,Activity sourceActivity,	Activity targetActivity) {
		// Builds a handler that uses separate source and target activities for the same resource.
		IModelCheckinHandler modelCheckinHandler = new ResourceCheckinHandler(this,_diManager, resourceInfo, sourceActivity,targetActivity);
		return modelCheckinHandler;
	}
	
	public IModelCheckinHandler getResourceCheckinHandler(ResourceInfo resourceInfo, Activity sourceActivity, Activity targetActivity, IResourceProvider repositoryProvider) {
		// Builds a handler like the one above that also takes a resource provider supplying the
		// resource.
		IModelCheckinHandler modelCheckinHandler = new ResourceCheckinHandler(this,_diManager, resourceInfo, sourceActivity, targetActivity, repositoryProvider);
		return modelCheckinHandler;
	}
	
	
	@SuppressWarnings("unused")
	private DsDCProperty getDCProperty(DiDevelopmentComponent developmentComponent, String propertyName) throws DiException {
		// Returns the first top-level property whose name matches ignoring case, converted with
		// all its children; returns null and logs a debug message when none matches.
		DiComponentProperty[] dcProperties = developmentComponent.getProperties();
		for (int i = 0; i < dcProperties.length; i++) {
			if(dcProperties[i].getName().equalsIgnoreCase(propertyName)){
				return createDsDCPropertyRecursive(dcProperties[i]);
			}
		}
		logger.simpleDebugT("No DC property with name : " + propertyName + " found", null);
		return null;
	}
	
	private DsDCProperty createDsDCPropertyRecursive(DiComponentProperty diDCProperty) throws DiException{

		// Reverses addPropertiesRecursive: each repository property becomes a DsDCProperty with
		// its name, value, namespace and namespace URL. Each child is converted the same way and
		// added, with its own parent reference left null.
		DsDCProperty newProperty =  new DsDCProperty(diDCProperty.getPropertyName().getName(),diDCProperty.getValue(),diDCProperty.getNamespace(),null, diDCProperty.getNamespaceURL() );

		DiComponentProperty [] compProp = diDCProperty.getChildren();
		for (int i = 0; i < compProp.length; i++) {
			
				newProperty.addChildProperty(createDsDCPropertyRecursive(compProp[i]));
				
		}

		return newProperty;
		
	}

}
