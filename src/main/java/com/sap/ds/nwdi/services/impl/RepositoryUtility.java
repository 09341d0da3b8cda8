/*
 * Static helpers that carry a development project between the local workspace and the repository
 * reached through the "NWDIRepository" extension. The validate methods fill empty fields of
 * RepositoryModel, DCInfo and ResourceInfo requests from configuration defaults or the project
 * settings, and attach an Activity. The get...Properties methods then write the outcome of create,
 * check-in, check-out, sync, revert or delete into a Properties object, which
 * writeProjectProperties stores on the project. The transform methods run a forward or reverse
 * model transformation, either through the TransformManager service or a dummy transformer. Other
 * helpers read master-file sequence numbers and filter software components. The only shared state
 * is the static logger.
 */
package com.sap.ds.nwdi.services.impl;

import com.sap.di.sdic.DiManager;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiActivity;
import com.sap.di.sdic.repository.DiVersionedResource;
import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.InvalidSettingsException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.ServiceNotFoundException;
import com.sap.ds.core.project.Language;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.project.ProjectProperties;
import com.sap.ds.core.project.ProjectState;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.runtime.extension.IRepositoryExtension;
import com.sap.ds.dummy.transformers.DummyTransformerImpl;
import com.sap.ds.dummy.transformers.conv.DummyTransformerConvImpl;
import com.sap.ds.env.metamodel.MetamodelDependency;
import com.sap.ds.env.metamodel.MetamodelRootManager;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.model.transform.TransformManager;
import com.sap.ds.env.repository.exceptions.NwdiAuthenticationFailure;
import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.env.repository.exceptions.NwdiNotAuthorisedException;
import com.sap.ds.env.repository.exceptions.NwdiServerDown;
import com.sap.ds.env.repository.exceptions.TransformationFailedException;
import com.sap.ds.env.repository.repositoryaccessor.comp.impl.RepositoryUtilConv;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericWriterException;
import com.sap.ds.env.repository.services.Activity;
import com.sap.ds.env.repository.services.Dependency;
import com.sap.ds.env.repository.services.RepositoryModel;
import com.sap.ds.env.repository.services.SwComponent;
import com.sap.ds.nwdi.DsNwdiManager;
import com.sap.ds.nwdi.sdic.impl.DevInfManagerFactory;
import com.sap.ds.nwdi.sdic.impl.DsNwdiManagerFactoryImpl;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;
import com.sap.ds.nwdi.sdic.impl.util.SdicHelper;
import com.sap.tc.logging.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

import javax.naming.NamingException;

/**
 * Every member is static and the class keeps no per-call state, so the same Properties or model
 * object passed in is changed in place and also returned.
 */
public class RepositoryUtility {

	/**
	 * Compared with the FORWARD_REVERSE argument of the transform methods; any other argument
	 * skips both branches and the method returns null.
	 */
	static final String				FORWARD_TRANSFORM							= "forward-transform";
	static final String				REVERSE_TRANSFORM							= "reverse-transform";
	/**
	 * Used on its own as the resource path in getCheckinModelProperties, but getMasterFile puts
	 * the component name in front of it.
	 */
	private static final String		MASTER_FILE_NAME							= ".vcmodelDef";
	private static final RepositoryLogger	logger										= new RepositoryLogger(RepositoryUtility.class.getName());
	private static Location			location									= Location.getLocation(RepositoryUtility.class.getName());

	/**
	 * Looks up the activity by id through the DsNwdiManager bound to the current request's user,
	 * and creates it in the repository only when the lookup finds nothing. Callers must use the
	 * returned object rather than their argument, because the result is either the repository's
	 * existing activity or the one createActivity returned.
	 */
	public static Activity validateActivity(Activity activity) throws NwdiNotAuthorisedException, NwdiAuthenticationFailure, NwdiServerDown, NwdiGenericException{
		DsNwdiManager dsNwdiManager =  DsNwdiManagerFactoryImpl.getInstance().getDsNwdiManager(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
		Activity tempActivity = dsNwdiManager.getRepositoryManager().getActivity(activity.getId());
		// A null lookup result is the only case that creates a new activity; an existing activity
		// with the same id is reused as is, and its fields replace those of the argument.
		if(tempActivity == null){
			activity  = dsNwdiManager.getRepositoryManager().createActivity(activity);
		}else{
			activity = tempActivity;
		}
		return activity;
	}

	/**
	 * Fills fields that hold the empty string with configuration defaults. Because myassert is
	 * false for null, a null field stays null and is not defaulted. For example, DC_VENDOR "" sets
	 * both the vendor and PREFIX from defaults.dcvendor and defaults.dcprefix, while DC_VENDOR
	 * null leaves both as they are.
	 */
	static RepositoryModel validateCreateModelInputs(RepositoryModel repositoryModel) {
		// PREFIX is replaced only together with an empty vendor; a non-empty vendor keeps whatever
		// PREFIX holds, even an empty one.
		if (myassert(repositoryModel.getProperty(RepositoryModel.DC_VENDOR), "")) {
			repositoryModel.setProperty(RepositoryModel.DC_VENDOR,
					DsNwdiManagerFactoryImpl.getInstance().getDsNwdiConfiguration().getProperty("defaults.dcvendor"));
			repositoryModel.setProperty(RepositoryModel.PREFIX,
					DsNwdiManagerFactoryImpl.getInstance().getDsNwdiConfiguration().getProperty("defaults.dcprefix"));
		}
		// SC_VENDOR follows the same pairing with SC_NAME: it is defaulted only when SC_NAME is
		// empty.
		if (myassert(repositoryModel.getProperty(RepositoryModel.SC_NAME), "")) {
			repositoryModel.setProperty(RepositoryModel.SC_NAME,
					DsNwdiManagerFactoryImpl.getInstance().getDsNwdiConfiguration().getProperty("defaults.scname"));
			repositoryModel.setProperty(RepositoryModel.SC_VENDOR,
					DsNwdiManagerFactoryImpl.getInstance().getDsNwdiConfiguration().getProperty("defaults.scvendor"));
		}
		if (myassert(repositoryModel.getProperty(RepositoryModel.PACKAGE_PREFIX), "")) {
			repositoryModel.setProperty(RepositoryModel.PACKAGE_PREFIX,
					DsNwdiManagerFactoryImpl.getInstance().getDsNwdiConfiguration()
							.getProperty("defaults.packageprefix"));
		}
		// This runs after the software component defaults so that an activity missing its sc name
		// or vendor picks up the defaulted values, not the empty ones.
		repositoryModel.setActivity(validateActivityInput(repositoryModel.getActivity(), repositoryModel));

		if (myassert(repositoryModel.getProperty(RepositoryModel.DOMAIN_SAPINTERNALVALUE), "")) {
			repositoryModel.setProperty(RepositoryModel.DOMAIN_SAPINTERNALVALUE,
					DsNwdiManagerFactoryImpl.getInstance().getDsNwdiConfiguration().getProperty("default.domain"));
		}
		// The master language falls back to American English only when it is the empty string.
		if (myassert(repositoryModel.getProperty(RepositoryModel.MASTER_LANGUAGE), "")) {
			repositoryModel.setProperty(RepositoryModel.MASTER_LANGUAGE, Language.AMERICAN_ENGLISH.getLanguageID());
		}
		
		return repositoryModel;
	}

	
	/**
	 * This method is used to apply default values to DCInfo object 
	 * @param dcInfo
	 * @return
	 */
	
	public static DCInfo validateCreateDCInputs(DCInfo dcInfo) {
		// Mirrors validateCreateModelInputs for a development component, but it sets no package
		// prefix and writes the language under DCInfo.LANGUAGE.
		if (myassert(dcInfo.getProperty(DCInfo.DC_VENDOR), "")) {
			dcInfo.setProperty(DCInfo.DC_VENDOR,
					DsNwdiManagerFactoryImpl.getInstance().getDsNwdiConfiguration().getProperty("defaults.dcvendor"));
			dcInfo.setProperty(DCInfo.PREFIX,
					DsNwdiManagerFactoryImpl.getInstance().getDsNwdiConfiguration().getProperty("defaults.dcprefix"));
		}
		if (myassert(dcInfo.getProperty(DCInfo.SC_NAME), "")) {
			dcInfo.setProperty(DCInfo.SC_NAME,
					DsNwdiManagerFactoryImpl.getInstance().getDsNwdiConfiguration().getProperty("defaults.scname"));
			dcInfo.setProperty(DCInfo.SC_VENDOR,
					DsNwdiManagerFactoryImpl.getInstance().getDsNwdiConfiguration().getProperty("defaults.scvendor"));
		}
	
		// This is placed after the SC defaults for the same reason as in the model variant: the
		// activity copies SC_NAME and SC_VENDOR from this object.
		dcInfo.setActivity(validateActivityInput(dcInfo.getActivity(), dcInfo));
		if (myassert(dcInfo.getProperty(DCInfo.DOMAIN_SAPINTERNALVALUE), "")) {
			dcInfo.setProperty(DCInfo.DOMAIN_SAPINTERNALVALUE,
					DsNwdiManagerFactoryImpl.getInstance().getDsNwdiConfiguration().getProperty("default.domain"));
		}
		if (myassert(dcInfo.getProperty(DCInfo.LANGUAGE), "")) {
			dcInfo.setProperty(DCInfo.LANGUAGE, Language.AMERICAN_ENGLISH.getLanguageID());
		}
		return dcInfo;
	}
	/*return compatible activity object element with given input.*/
	static Activity validateActivityInput(Activity activity, RepositoryModel repositoryModel) {
		// convert to compatible activity object for SDIC-IF.
		if (activity == null) {
			// A missing activity gets a generated name that includes the model name, the current
			// user and a millisecond timestamp. The name is passed for both constructor arguments.
			String activityName = getDefaultActivityName(repositoryModel);
			activity = new Activity(activityName, activityName);
		}
		// Only an empty-string name is regenerated; a null name is kept, because myassert returns
		// false for null.
		if (myassert(activity.getName(), "")) {
			activity.setName(getDefaultActivityName(repositoryModel));
		}
		// The sc name, sc vendor and compartment of the activity are copied from the model one by
		// one, each only when the activity's own value is the empty string.
		if (myassert(activity.getScName(), "")) {
			activity.setScName(repositoryModel.getProperty(RepositoryModel.SC_NAME));
		}
		if (myassert(activity.getScVendor(), "")) {
			activity.setScVendor(repositoryModel.getProperty(RepositoryModel.SC_VENDOR));
		}
		if (myassert(activity.getCompartmentName(), "")) {
			activity.setCompartmentName(repositoryModel.getProperty(RepositoryModel.COMPARTMENT_NAME));
		}
		return activity;
	}
	/*return compatible activity object element with given input.*/
	public static Activity validateActivityInput(Activity activity, DCInfo repositoryModel) {
		// convert to compatible activity object for SDIC-IF.
		if (activity == null) {
			// Same filling as the RepositoryModel overload, but the generated name has no
			// timestamp, so repeated calls for one DC and user produce the same name.
			String activityName = getDefaultActivityName(repositoryModel);
			activity = new Activity(activityName, activityName);
		}
		if (myassert(activity.getName(), "")) {
			activity.setName(getDefaultActivityName(repositoryModel));
		}
		if (myassert(activity.getScName(), "")) {
			activity.setScName(repositoryModel.getProperty(RepositoryModel.SC_NAME));
		}
		if (myassert(activity.getScVendor(), "")) {
			activity.setScVendor(repositoryModel.getProperty(RepositoryModel.SC_VENDOR));
		}
		if (myassert(activity.getCompartmentName(), "")) {
			activity.setCompartmentName(repositoryModel.getProperty(RepositoryModel.COMPARTMENT_NAME));
		}
		return activity;
	}
	
	

	/**
	 * Rebuilds a fresh RepositoryModel from the stored project settings ("vendor", "dc-name",
	 * "sc-name", "sc-vendor", "compartment", "dc-type") rather than trusting a caller-supplied
	 * model, so check-in uses what the last create or checkout stored.
	 */
	static RepositoryModel validateCheckinRepositoryModelInputs(Project project) {
		Properties projectProp = project.getProjectSettings();
		String vendor = projectProp.getProperty("vendor");
		String dcName = projectProp.getProperty("dc-name");
		
		RepositoryModel repositoryModel = new RepositoryModel(dcName, vendor, project.getLanguage());
		repositoryModel.setProperty(RepositoryModel.SC_NAME, project.getProjectSettings().getProperty("sc-name"));
		repositoryModel.setProperty(RepositoryModel.SC_VENDOR, project.getProjectSettings().getProperty("sc-vendor"));
		repositoryModel.setProperty(RepositoryModel.COMPARTMENT_NAME,
				project.getProjectSettings().getProperty("compartment"));
		repositoryModel.setProperty(RepositoryModel.MODELTYPE, project.getProjectSettings().getProperty("dc-type"));
		repositoryModel.setDomain(project.getDomain());
		// The package prefix is defaulted only if the new model reports it as the empty string.
		if (myassert(repositoryModel.getProperty(RepositoryModel.PACKAGE_PREFIX), "")) {
			repositoryModel.setProperty(RepositoryModel.PACKAGE_PREFIX,
					DsNwdiManagerFactoryImpl.getInstance().getDsNwdiConfiguration()
							.getProperty("defaults.packageprefix"));
		}
		String activityID = project.getProjectSettings().getProperty("activity-id");
		String activityName = project.getProjectSettings().getProperty("activity-name");

		// Default values
		if (repositoryModel.getActivity() == null) {
			
			// The activity comes from the stored activity-id and activity-name, and the name is
			// reused as the third constructor argument.
			Activity activity = new Activity(activityID, activityName	, activityName);
			repositoryModel.setActivity(activity);
		}
		// Any field of that activity that is still the empty string is then filled from the
		// model's sc and compartment values.
		repositoryModel.setActivity(validateActivityInput(repositoryModel.getActivity(), repositoryModel));

		return repositoryModel;

	}
		
	/*return compatible ResourceInfo (DC object)with given input.*/
	public static ResourceInfo validateCheckinResourceInputs(Project project) {
		// Builds the ResourceInfo for checking in one resource from the project settings. It falls
		// back to the configured package prefix when the "package-prefix" setting is absent.
		Properties projectProp = project.getProjectSettings();
		String vendor = projectProp.getProperty("vendor");
		String dcName = projectProp.getProperty("dc-name");
		String prefix = projectProp.getProperty("dc-prefix");
		String scName = projectProp.getProperty("sc-name");
		String scVendor = projectProp.getProperty("sc-vendor");
		String sourceCompartment = projectProp.getProperty("compartment");
		String packagePrefix = projectProp.getProperty("package-prefix");
		if (packagePrefix == null) {
			packagePrefix = DsNwdiManagerFactoryImpl.getInstance().getDsNwdiConfiguration()
					.getProperty("defaults.packageprefix");
		}
		String resourceName = project.getName();
		// Drops the package prefix plus one separator character from the project name. For
		// example, name "com.acme.orders" with prefix "com.acme" (8 chars) becomes substring(9) =
		// "orders". A name shorter than the prefix length plus one throws
		// StringIndexOutOfBoundsException.
		resourceName = resourceName.substring(packagePrefix.length() + 1);
		ResourceInfo resourceInfo = new ResourceInfo(resourceName, dcName, vendor, scName, scVendor, project
				.getProjectNature(), prefix, packagePrefix);
		resourceInfo.setLanguage(project.getLanguage().getLanguageID());
		resourceInfo.setCompartmentName(sourceCompartment);
		resourceInfo.setDcNature(project.getProjectNature());
		resourceInfo.setDomain(project.getDomain());
		resourceInfo.setPackagePrefix(packagePrefix);
		// This fallback changes only the stored package prefix; resourceName above was already cut
		// with the value read from settings.
		if (myassert(resourceInfo.getPackagePrefix(), "")) {
			resourceInfo.setPackagePrefix(DsNwdiManagerFactoryImpl.getInstance().getDsNwdiConfiguration()
					.getProperty("defaults.packageprefix"));
		}

		String activityID = project.getProjectSettings().getProperty("activity-id");
		String activityName = project.getProjectSettings().getProperty("activity-name");
		String activityDesc = project.getProjectSettings().getProperty("activity-description");

		// Default values
		if (resourceInfo.getActivity() == null) {
			
			// Unlike the model check-in path, the third activity argument here is the stored
			// activity-description.
			Activity activity = new Activity(activityID, activityName	, activityDesc);
			resourceInfo.setActivity(activity);
		}
		resourceInfo.setActivity(validateActivityInput(resourceInfo.getActivity(), resourceInfo));
		return resourceInfo;
	
		
	}

	/**
	 * Builds only the identity fields needed to revert. No validateActivityInput pass is made, so
	 * the activity and SC fields keep exactly the stored values, empty strings included.
	 */
	static RepositoryModel validateRevertModelInputs(Project project) {
		Properties prop = project.getProjectSettings();
		String vendor = prop.getProperty("vendor");
		String dcName = prop.getProperty("dc-name");
		RepositoryModel repositoryModel = new RepositoryModel(dcName,vendor);

		String activityName = project.getProjectSettings().getProperty("activity-name");
		String activityID = project.getProjectSettings().getProperty("activity-id");
		Activity activity = new Activity(activityID, activityName, activityName);
		repositoryModel.setActivity(activity);
		repositoryModel.setProperty(RepositoryModel.COMPARTMENT_NAME, project.getProjectSettings().getProperty(
				"compartment"));
		repositoryModel.setProperty(RepositoryModel.SC_NAME, project.getProjectSettings().getProperty("sc-name"));
		repositoryModel.setProperty(RepositoryModel.SC_VENDOR, project.getProjectSettings().getProperty("sc-vendor"));
		return repositoryModel;
	}

	/**
	 * Besides completing the activity, it blanks VERSION_SERIAL_NO, which getCheckoutProperties
	 * later copies into the "version" setting.
	 */
	static RepositoryModel validateCheckOutModelInputs(RepositoryModel repositoryModel) {
		repositoryModel.setActivity(validateActivityInput(repositoryModel.getActivity(), repositoryModel));
		repositoryModel.setProperty(RepositoryModel.VERSION_SERIAL_NO, "");
		return repositoryModel;
	}

	/**
	 * Only the version serial is cleared; no activity is attached, which matches
	 * getSyncModelProperties blanking the activity settings.
	 */
	static RepositoryModel validateSyncModelInputs(RepositoryModel repositoryModel) {
		repositoryModel.setProperty(RepositoryModel.VERSION_SERIAL_NO, "");
		return repositoryModel;
	}

	static RepositoryModel validateSyncToVersionModelInputs(RepositoryModel repositoryModel) {
		return repositoryModel;
	}
	
	/**
	 * This internal method is used to get Placeholder properties
	 * 
	 * @param project
	 * @param dcInfo
	 * @return
	 */
	public static Properties getCreateDcProperties(Project project,DCInfo dcInfo) {
		
		// With no project, the defaults from ProjectProperties are filled in; otherwise the
		// project's own settings object is changed. Properties.put rejects null values with
		// NullPointerException, so the activity (guaranteed by validateCreateDCInputs) and every
		// value read here must be non-null.
		Properties prop =null;
		if (project == null) {
			prop = ProjectProperties.getdefaults();
		} else {
			prop = project.getProjectSettings();
		}
		prop.put("activity-name", dcInfo.getActivity().getName());
		prop.put("activity-id", dcInfo.getActivity().getId());
		prop.put("activity-description",dcInfo.getActivity().getDescription());
		prop.put("compartment", dcInfo.getCompartmentName());
		prop.put("sc-name", dcInfo.getScName());
		prop.put("sc-vendor", dcInfo.getScVendor());
		prop.put("vendor", dcInfo.getDcVendor());
		// A freshly created DC is writable and not local, and its state is NEW_REPOSITORYMODEL.
		// The project nature is always the Visual Composer model type, whatever dc-type says.
		prop.put("islocal", "false");
		prop.put("dc-name", dcInfo.getDcName());
		prop.put("dc-prefix", dcInfo.getPREFIX());
		prop.put("read-only", "false");
		prop.put("dc-type", dcInfo.getDcNature());
		prop.put("state", ProjectState.NEW_REPOSITORYMODEL.toString());
		prop.put("project-nature", ModelType.VISUAL_COMPOSER_MODEL.getType());		
		
		return prop;
	}
	
	
	/**
	 * This internal method is used to get Placeholder properties
	 * 
	 * @param project
	 * @param repositoryModel
	 * @return
	 */
	static Properties getCreateModelProperties(Project project, RepositoryModel repositoryModel) {
		
		
		// Same keys and flags as getCreateDcProperties, but the values are read from
		// RepositoryModel properties; the same rule holds that none of them may be null.
		Properties prop =null;
		if (project == null) {
			prop = ProjectProperties.getdefaults();
		} else {
			prop = project.getProjectSettings();
		}
		prop.put("activity-name", repositoryModel.getActivity().getName());
		prop.put("activity-id", repositoryModel.getActivity().getId());
		prop.put("activity-description",repositoryModel.getActivity().getDescription());
		prop.put("compartment", repositoryModel.getProperty(RepositoryModel.COMPARTMENT_NAME));
		prop.put("sc-name", repositoryModel.getProperty(RepositoryModel.SC_NAME));
		prop.put("sc-vendor", repositoryModel.getProperty(RepositoryModel.SC_VENDOR));
		prop.put("vendor", repositoryModel.getProperty(RepositoryModel.DC_VENDOR));
		prop.put("islocal", "false");
		prop.put("dc-name", repositoryModel.getName());
		prop.put("dc-prefix", repositoryModel.getProperty(RepositoryModel.PREFIX));
		prop.put("read-only", "false");
		prop.put("dc-type", repositoryModel.getProperty(RepositoryModel.MODELTYPE));
		prop.put("state", ProjectState.NEW_REPOSITORYMODEL.toString());
		prop.put("project-nature", ModelType.VISUAL_COMPOSER_MODEL.getType());
		
		return prop;
	}

	/**
	 * This method is used to set the properties during the checkin model operation
	 * 
	 * @param repositoryModel
	 * @param project
	 * @return
	 */
	static Properties getCheckinModelProperties(RepositoryModel repositoryModel, Project project) {
		// After check-in the project is read-only and its state is CHECKEDIN_MODEL.
		Properties prop = project.getProjectSettings();
		prop.setProperty("islocal", "false");
		prop.setProperty("read-only", "true");
		prop.setProperty("state", ProjectState.CHECKEDIN_MODEL.toString());


		// the version is the sequence number of the master file in the repository
		String dcName = repositoryModel.getName();
		String dcVendor = repositoryModel.getDcVendor();
		String scName = repositoryModel.getScName();
		String scVendor = repositoryModel.getScVendor();
		String version = "";

		try {
			// The DiManager is resolved for the user of the current request, so this must run
			// inside a bound service request.
			DiManager diManager = DevInfManagerFactory.getDiManager(ServiceRequestBinder.getCurrentRequest()
					.getUserPrincipal());
			DiVersionedResource versionedResource = diManager.location().getVersionedResource(scName, scVendor, dcName,
					dcVendor, MASTER_FILE_NAME);

			// The repository's sequence number of the master file, as a decimal string, becomes
			// the project's "version".
			version = String.valueOf(versionedResource.getSequenceNumber());
		} catch (DiException e) {
			// On DiException an error is logged, and on NamingException an info entry is logged.
			// In both cases version stays "", so check-in still completes and the project gets an
			// empty version.
			Object parameter[] = new Object[1];
			parameter[0] = e.getMessage();
			logger.simpleLogError(e, "DS.ds_rep.000107","DiException occurred while getting masterfile from repository. Reason: {0}", parameter);
			logger.simpleDebugT("The version number was not sucessfully updated in the devserver properties", null);
			
		} catch (NamingException e) {
			Object parameter[] = new Object[1];
			parameter[0] = e.getMessage();
			logger.simpleLogInfo(e, "DS.ds_rep.000096", "NamingException occurred while getting DiManager. Reason: {0}",parameter);

			
		} 

		prop.setProperty("version", version);

		return prop;
	}

	/**
	 * Resource check-in sets the same three flags as model check-in but records no version.
	 */
	static Properties getCheckinResourceProperties(Project project) {
		Properties prop = project.getProjectSettings();
		prop.setProperty("islocal", "false");
		prop.setProperty("read-only", "true");
		prop.setProperty("state", ProjectState.CHECKEDIN_MODEL.toString());

		return prop;
	}

	/**
	 * This method returns the properties for Checkout
	 * 
	 * @param project
	 * @param repositoryModel
	 * @param targetModelToTransform
	 * @return
	 */
	static Properties getCheckoutProperties(Project project, RepositoryModel repositoryModel, ModelType targetModelToTransform) {
		// With no project, defaults are filled in. Otherwise the model's HAS_REUSABLE flag is
		// first written into the project's custom properties, and an InvalidSettingsException from
		// that write is only printed.
		Properties prop = null;
		if (project == null) {
			prop = ProjectProperties.getdefaults();
		} else {
			Properties customProps = project.getCustomProperties();
			if(customProps!=null){
			// Properties.put throws NullPointerException if the model carries no HAS_REUSABLE
			// value.
			customProps.put("has-reusables", repositoryModel.getProperty(RepositoryModel.HAS_REUSABLE));
			try {
				project.setCustomProperties(customProps);
			} catch (InvalidSettingsException e) {
				e.printStackTrace();
			}}
			// The settings are fetched after the custom properties are saved, and this object is
			// the one filled and returned.
			prop = project.getProjectSettings();
		}
		prop.put("activity-name", repositoryModel.getActivity().getName());
		prop.put("activity-id", repositoryModel.getActivity().getId());
		prop.put("activity-description", repositoryModel.getActivity().getDescription());
		prop.put("sc-name", repositoryModel.getProperty(RepositoryModel.SC_NAME));
		prop.put("sc-vendor", repositoryModel.getProperty(RepositoryModel.SC_VENDOR));
		prop.put("compartment", repositoryModel.getProperty(RepositoryModel.COMPARTMENT_NAME));
		prop.put("vendor", repositoryModel.getProperty(RepositoryModel.DC_VENDOR));
		prop.put("islocal", "false");
		prop.put("dc-name", repositoryModel.getName());
		prop.put("dc-prefix", repositoryModel.getProperty(RepositoryModel.PREFIX));
		prop.put("dc-type", repositoryModel.getModelType());
		prop.put("read-only", "false");
		prop.put("project-nature", targetModelToTransform.getType());
		// A checked-out model is writable, is tied to the checkout activity, and has the state
		// CHECKEDOUT_MODEL.
		prop.put("state", ProjectState.CHECKEDOUT_MODEL.toString());
		prop.put("version", repositoryModel.getProperty(RepositoryModel.VERSION_SERIAL_NO));
		// Requires a non-null master language on the model; a null one throws NullPointerException
		// here.
		prop.put("language", repositoryModel.getMasterLanguage().getLanguageID());

		prop.put("domain", repositoryModel.getProperty("domain"));
		return prop;
	}

	static Properties getCheckoutFailedProperties(Project project, RepositoryModel repositoryModel, ModelType targetModelToTransform, String failureReason) {
		// Returns null when the activity id is null or blank; for example, id "  " trims to "".
		// writeProjectProperties ignores null, so nothing is stored.
		if (repositoryModel.getActivity().getId() == null || repositoryModel.getActivity().getId().trim().equals("")) {
			// without an activity id the project properties are not updated
			return null;
		}
		// Records the full checkout settings first and then adds the error marker. A null
		// failureReason makes the put throw NullPointerException.
		Properties prop = getCheckoutProperties(project, repositoryModel, targetModelToTransform);
		prop.put("error", ProjectState.ERROR_CHECKOUT_FAILED.toString());
		prop.put("error-reason", failureReason);
		return prop;
	}

	/**
	 * This method returns the properties for Sync from repository
	 * 
	 * @param project
	 * @param repositoryModel
	 * @param targetModelToTransform
	 * @return
	 */
	static Properties getSyncModelProperties(Project project, RepositoryModel repositoryModel, ModelType targetModelToTransform) {
		// A synced model is read-only, has the state SYNCED_MODEL, and has its activity settings
		// blanked, since no activity was attached in validateSyncModelInputs.
		Properties prop = null;
		if (project == null) {
			prop = ProjectProperties.getdefaults();
		} else {
			Properties customProps = project.getCustomProperties();
			if(customProps!=null){
			customProps.put("has-reusables", repositoryModel.getProperty(RepositoryModel.HAS_REUSABLE));
			try {
				project.setCustomProperties(customProps);
			} catch (InvalidSettingsException e) {
				e.printStackTrace();
			}}			
			prop = project.getProjectSettings();
		}
		prop.put("sc-name", repositoryModel.getProperty(RepositoryModel.SC_NAME));
		prop.put("sc-vendor", repositoryModel.getProperty(RepositoryModel.SC_VENDOR));
		prop.put("compartment", repositoryModel.getProperty(RepositoryModel.COMPARTMENT_NAME));
		prop.put("vendor", repositoryModel.getProperty(RepositoryModel.DC_VENDOR));
		prop.put("islocal", "false");
		prop.put("dc-name", repositoryModel.getName());
		prop.put("dc-prefix", repositoryModel.getProperty(RepositoryModel.PREFIX));
		prop.put("dc-type", repositoryModel.getModelType());
		prop.put("read-only", "true");
		prop.put("project-nature", targetModelToTransform.getType());
		prop.put("state", ProjectState.SYNCED_MODEL.toString());
		prop.put("version", repositoryModel.getProperty(RepositoryModel.VERSION_SERIAL_NO));
		prop.put("activity-id", "");
		prop.put("activity-description", "");
		prop.put("activity-name", "");

		prop.put("language", repositoryModel.getMasterLanguage().getLanguageID());

		prop.put("domain", repositoryModel.getProperty("domain"));
		return prop;
	}

	/**
	 * Same keys as the sync case, but it leaves the custom properties untouched and sets the state
	 * NOT_SYNCED.
	 */
	static Properties getSyncToVersionModelProperties(Project project, RepositoryModel repositoryModel, ModelType targetModelToTransform) {
		Properties prop = null;
		if (project == null) {
			prop = ProjectProperties.getdefaults();
		} else {

			prop = project.getProjectSettings();
		}
		prop.put("sc-name", repositoryModel.getProperty(RepositoryModel.SC_NAME));
		prop.put("sc-vendor", repositoryModel.getProperty(RepositoryModel.SC_VENDOR));
		prop.put("compartment", repositoryModel.getProperty(RepositoryModel.COMPARTMENT_NAME));
		prop.put("vendor", repositoryModel.getProperty(RepositoryModel.DC_VENDOR));
		prop.put("islocal", "false");
		prop.put("dc-name", repositoryModel.getName());
		prop.put("dc-prefix", repositoryModel.getProperty(RepositoryModel.PREFIX));
		prop.put("dc-type", repositoryModel.getModelType());
		prop.put("read-only", "true");
		prop.put("project-nature", targetModelToTransform.getType());
		prop.put("state", ProjectState.NOT_SYNCED.toString());
		prop.put("version", repositoryModel.getProperty(RepositoryModel.VERSION_SERIAL_NO));
		prop.put("activity-id", "");
		prop.put("activity-description", "");
		prop.put("activity-name", "");
		prop.put("language", repositoryModel.getMasterLanguage().getLanguageID());

		prop.put("domain", repositoryModel.getProperty("domain"));
		return prop;

	}

	/**
	 * Clears the repository related project settings after a model revert.
	 * 
	 * @param project
	 * @return
	 */
	static Properties getRevertModelProperties(Project project) {
		// Blanks every repository binding, marks the project local again and empties "state". The
		// project's language, version and nature are kept.
		Properties prop = project.getProjectSettings();
		prop.setProperty("activity-name", "");
		prop.setProperty("activity-id", "");
		prop.setProperty("activity-description", "");
		prop.setProperty("dc-name", "");
		prop.setProperty("vendor", "");
		prop.setProperty("dc-prefix", "");
		prop.setProperty("dc-type", "");
		prop.setProperty("sc-name", "");
		prop.setProperty("sc-vendor", "");
		prop.setProperty("repository-path", "");
		prop.setProperty("default-package", "");
		prop.setProperty("package-prefix", "");
		prop.setProperty("compartment", "");
		prop.setProperty("islocal", "true");
		prop.setProperty("state", "");

		return prop;
	}

	/**
	 * Deletion clears fewer keys than revert: activity-id, activity-description, dc-type, sc-name,
	 * sc-vendor and state keep their values.
	 */
	static Properties getDeleteModelProperties(Project project) {
		Properties prop = project.getProjectSettings();
		prop.setProperty("islocal", "true");
		prop.setProperty("activity-name", "");
		prop.setProperty("dc-name", "");
		prop.setProperty("dc-prefix", "");
		prop.setProperty("repository-path", "");
		prop.setProperty("default-package", "");
		prop.setProperty("package-prefix", "");
		prop.setProperty("compartment", "");
		prop.setProperty("vendor", "");
		return prop;

	}

	/**
	 * True only when both arguments are non-null and equal. For example, ("", "") gives true,
	 * while (null, "") and ("x", "") give false. All the "fill if empty" checks in this class
	 * therefore skip null fields.
	 */
	static boolean myassert(Object source, Object destination) {
		if (source == null || destination == null) {
			return false;

		} else {
			if (source.equals(destination)) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * A null input array gives null, and an empty one gives an empty array. Each entry is passed
	 * through a RepositoryModel built in DC-first order (dc name, dc vendor, sc name, sc vendor),
	 * then turned into a Dependency in SC-first order.
	 */
	static Dependency[] convertMetaModelDependency(MetamodelDependency[] metamodelDependencies) {
		Dependency[] dependencies = null;
		if (metamodelDependencies != null) {
			dependencies = new Dependency[metamodelDependencies.length];
			for (int i = 0; i < metamodelDependencies.length; i++) {
				
					
					RepositoryModel repositoryModel = new RepositoryModel(metamodelDependencies[i]
									.getDevelopmentComponentName(),
							metamodelDependencies[i].getDevelopmentComponentVendor(), metamodelDependencies[i]
									.getSoftwareComponentName(), metamodelDependencies[i].getSoftwareComponentVendor());
					dependencies[i] = new Dependency(repositoryModel.getScName(), repositoryModel.getScVendor(),
							repositoryModel.getName(), repositoryModel.getDcVendor());
				
			}
		}
		return dependencies;
	}

	/**
	 * A null list gives null. Every element must be a String, or toArray throws
	 * ArrayStoreException.
	 */
	static String[] getPackageNames(ArrayList list) {
		if (list != null) {
			String[] packageNames = new String[list.size()];
			list.toArray(packageNames);
			return packageNames;
		} else {
			return null;
		}

	}

	/**
	 * Does nothing when either argument is null. An InvalidSettingsException is printed and not
	 * rethrown, so callers cannot see whether the settings were stored.
	 */
	static void writeProjectProperties(Project project, Properties prop) {
		if (prop != null && project != null) {
			try {
				project.setProjectSettings(prop);
			}
			catch (InvalidSettingsException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Picks the dummy transformer when the "transformer" property is "off" or a test run is
	 * active; otherwise it uses the TransformManager service. Reverse always returns null. Forward
	 * returns the MetamodelRootManager that was produced.
	 */
	static MetamodelRootManager transform(Project project, String FORWARD_REVERSE) throws TransformationFailedException {
		IRepositoryExtension repositoryExtension = DevelopmentServer.getInstance()
				.getRuntime().getRepositoryExtension("NWDIRepository");
		boolean shouldTransform = true;
		// The extension must define "transformer"; a missing property makes equals run on null and
		// throw NullPointerException.
		if ((repositoryExtension.getProperties().getProperty("transformer")).equals("off") || CheckinHelper.isTestRun()) {
			shouldTransform = false;
		}

		try {
			if (FORWARD_REVERSE.equals(REVERSE_TRANSFORM)) {
				if (!shouldTransform) {
					DummyTransformerImpl dummyTransformerImpl = new DummyTransformerImpl();
					// Collapses repeated slashes but keeps a leading one. For example, "/ws/" +
					// "/" + "proj" gives "/ws//proj", which becomes "/ws/proj".
					String projectPath = project.getProjectPath() + "/" + project.getName();
					projectPath = projectPath.replaceAll("/+", "/");
					// In the reverse call the project's model type is the third argument; the
					// forward call below passes it second.
					dummyTransformerImpl.transform(projectPath, null, ModelType.getModelType(project.getProjectNature()),null, null, true);
					return null;
				}
				((TransformManager) DevelopmentServer.getInstance().getRuntime().getServiceLocator()
						.getService(TransformManager.SERVICE_KEY)).reverseTransform(project);
				MetamodelRootManager metamodelRootManager = (MetamodelRootManager) DevelopmentServer.getInstance()
						.getRuntime().getServiceLocator().getService("MetamodelRootManager");
				// After a real reverse transformation, the metamodel root for this project is shut
				// down. It is keyed by the path from normaliseProjectPath, which has no leading
				// slash.
				metamodelRootManager.shutdown(normaliseProjectPath(project));
			} else if (FORWARD_REVERSE.equals(FORWARD_TRANSFORM)) {
				if (!shouldTransform) {


					DummyTransformerImpl dummyTransformerImpl = new DummyTransformerImpl();
					String projectPath = project.getProjectPath() + "/" + project.getName();
					projectPath = projectPath.replaceAll("/+", "/");
					MetamodelRootManager metamodelRootManager = (MetamodelRootManager) dummyTransformerImpl.transform(projectPath,ModelType.getModelType(project.getProjectNature()),null,null, null,true);
					return metamodelRootManager;
				}
				return ((TransformManager) DevelopmentServer.getInstance().getRuntime().getServiceLocator()
						.getService(TransformManager.SERVICE_KEY)).forwardTransform(project,true);
					
				
				
			}

		} catch (ServiceNotFoundException e) {
			// The message joins the error constant, the source nature and the composition type
			// with no separator. The details are also logged before the exception is thrown.
			TransformationFailedException transformationFailedException = new TransformationFailedException(logger
					.getLocation(),Constants.NWDI.ERR_NWDI_TRANSFORMER_NOT_FOUND + project.getProjectNature()
					+ ModelType.COMPOSITION.getType());
			Object parameter[] = new Object[2];
			parameter[0] = project.getProjectNature();
			parameter[1] = ModelType.COMPOSITION.getType();
			logger.simpleLogError(transformationFailedException, "DS.ds_rep.000072","Transformer not found for types source model type {0} and target model type {1}.",parameter);
			throw transformationFailedException;

		} catch (ServiceException e) {
			// Any other service failure is wrapped with its cause kept, logged, and rethrown as
			// TransformationFailedException.
			TransformationFailedException transformationFailedException = new TransformationFailedException(logger
					.getLocation(),Constants.NWDI.ERR_NWDI_TRANSFORMATION_FAILED, e);
			Object parameter[] = new Object[1];
			parameter[0] = transformationFailedException.getMessage();
			logger.simpleLogError(transformationFailedException, "DS.ds_rep.000021","TransformationFailedException occurred: Reason: {0}",parameter);
			
			throw transformationFailedException;
		}
		return null;
	}

	
	/**
	 * Same structure as transform, but it does not check for a test run, and the forward dummy
	 * path uses DummyTransformerConvImpl. Since shouldTransform is then forced to false, every
	 * call takes one of the two dummy branches.
	 */
	static MetamodelRootManager transformConv(Project project, String FORWARD_REVERSE) throws TransformationFailedException {
		IRepositoryExtension repositoryExtension = DevelopmentServer.getInstance()
				.getRuntime().getRepositoryExtension("NWDIRepository");
		boolean shouldTransform = true;
		// The property is still read here, so a missing "transformer" property throws
		// NullPointerException before the override below.
		if ((repositoryExtension.getProperties().getProperty("transformer")).equals("off")) {
			shouldTransform = false;
		}
		// transformation is currently disabled
		shouldTransform = false;
		try {
			if (FORWARD_REVERSE.equals(REVERSE_TRANSFORM)) {
				if (!shouldTransform) {
					DummyTransformerImpl dummyTransformerImpl = new DummyTransformerImpl();
					String projectPath = project.getProjectPath() + "/" + project.getName();
					projectPath = projectPath.replaceAll("/+", "/");
					dummyTransformerImpl.transform(projectPath, null, ModelType.getModelType(project.getProjectNature()),
							null, null, true);
					return null;
				}
				((TransformManager) DevelopmentServer.getInstance().getRuntime().getServiceLocator().getService(
						TransformManager.SERVICE_KEY)).reverseTransform(project);
				MetamodelRootManager metamodelRootManager = (MetamodelRootManager) DevelopmentServer.getInstance()
						.getRuntime().getServiceLocator().getService("MetamodelRootManager");
				metamodelRootManager.shutdown(normaliseProjectPath(project));
			} else if (FORWARD_REVERSE.equals(FORWARD_TRANSFORM)) {
				if (!shouldTransform) {
					DummyTransformerConvImpl dummyTransformerImpl = new DummyTransformerConvImpl();
					String projectPath = project.getProjectPath() + "/" + project.getName();
					projectPath = projectPath.replaceAll("/+", "/");

					MetamodelRootManager metamodelRootManager = (MetamodelRootManager) dummyTransformerImpl.transform(
							projectPath, ModelType.getModelType(project.getProjectNature()), null, null, null, true);
					return metamodelRootManager;
				}

				MetamodelRootManager metamodelRootManager = ((TransformManager) DevelopmentServer.getInstance().getRuntime()
								.getServiceLocator().getService(TransformManager.SERVICE_KEY))
						.forwardTransform(project,true);
				return metamodelRootManager;
			}
		} catch (ServiceNotFoundException e) {
			TransformationFailedException transformationFailedException = new TransformationFailedException(logger
					.getLocation(), Constants.NWDI.ERR_NWDI_TRANSFORMER_NOT_FOUND + project.getProjectNature()
					+ ModelType.COMPOSITION.getType());
			Object parameter[] = new Object[2];
			parameter[0] = project.getProjectNature();
			parameter[1] = ModelType.COMPOSITION.getType();
			logger.simpleLogError(transformationFailedException, "DS.ds_rep.000072","Transformer not found for types source model type {0} and target model type {1}.",parameter);
			
			throw transformationFailedException;

		} catch (ServiceException e) {
			TransformationFailedException transformationFailedException = new TransformationFailedException(logger
					.getLocation(), Constants.NWDI.ERR_NWDI_TRANSFORMATION_FAILED, e);
			Object parameter[] = new Object[1];
			parameter[0] = transformationFailedException.getMessage();
			logger.simpleLogError(transformationFailedException, "DS.ds_rep.000021","TransformationFailedException occurred: Reason: {0}",parameter);
			throw transformationFailedException;
		}
		return null;
	}

	/**
	 * Resolves or creates the activity through validateActivity. If any of its four failures
	 * occurs, it is printed and the activity passed in is kept. The DiActivity is then fetched by
	 * that activity's id and the given sc name and vendor. Only DiException reaches the caller.
	 */
	public static DiActivity createActivity(SdicHelper sdicHelper, Activity targetActivity,String scName,String scVendor) throws DiException {
		try {
			targetActivity = RepositoryUtility.validateActivity(targetActivity);
		} catch (NwdiNotAuthorisedException e) {
			e.printStackTrace();
		} catch (NwdiAuthenticationFailure e) {
			e.printStackTrace();
		} catch (NwdiServerDown e) {
			e.printStackTrace();
		} catch (NwdiGenericException e) {
			e.printStackTrace();
		}
		DiActivity activityToReturn = sdicHelper.getActivity(targetActivity.getId(),scName,scVendor);
		return activityToReturn;

	}

	/**
	 * Identical to transform except that a test run does not force the dummy path; only the
	 * "transformer" property decides.
	 */
	static MetamodelRootManager transformForConv(Project project, String FORWARD_REVERSE) throws TransformationFailedException {
		IRepositoryExtension repositoryExtension = DevelopmentServer.getInstance()
				.getRuntime().getRepositoryExtension("NWDIRepository");
		boolean shouldTransform = true;
		if ((repositoryExtension.getProperties().getProperty("transformer")).equals("off")) {
			shouldTransform = false;
		}

		try {
			if (FORWARD_REVERSE.equals(REVERSE_TRANSFORM)) {
				if (!shouldTransform) {
					DummyTransformerImpl dummyTransformerImpl = new DummyTransformerImpl();
					String projectPath = project.getProjectPath() + "/" + project.getName();
					projectPath = projectPath.replaceAll("/+", "/");
					dummyTransformerImpl.transform(projectPath, null, ModelType.getModelType(project.getProjectNature()), null, null, true);
					return null;
				}
				((TransformManager) DevelopmentServer.getInstance().getRuntime().getServiceLocator()
						.getService(TransformManager.SERVICE_KEY)).reverseTransform(project);
				MetamodelRootManager metamodelRootManager = (MetamodelRootManager) DevelopmentServer.getInstance()
						.getRuntime().getServiceLocator().getService("MetamodelRootManager");
				metamodelRootManager.shutdown(normaliseProjectPath(project));
			} else if (FORWARD_REVERSE.equals(FORWARD_TRANSFORM)) {
				if (!shouldTransform) {
					DummyTransformerImpl dummyTransformerImpl = new DummyTransformerImpl();
					String projectPath = project.getProjectPath() + "/" + project.getName();
					projectPath = projectPath.replaceAll("/+", "/");

					MetamodelRootManager metamodelRootManager = (MetamodelRootManager) dummyTransformerImpl.transform(projectPath, ModelType.getModelType(project.getProjectNature()), null, null, null, true);
					return metamodelRootManager;

				}

				return ((TransformManager) DevelopmentServer.getInstance().getRuntime().getServiceLocator()
						.getService(TransformManager.SERVICE_KEY)).forwardTransform(project,true);

			}

		} catch (ServiceNotFoundException e) {
			TransformationFailedException transformationFailedException = new TransformationFailedException(logger
					.getLocation(),Constants.NWDI.ERR_NWDI_TRANSFORMER_NOT_FOUND + project.getProjectNature()
					+ ModelType.COMPOSITION.getType());
			Object parameter[] = new Object[2];
			parameter[0] = project.getProjectNature();
			parameter[1] = ModelType.COMPOSITION.getType();
			logger.simpleLogError(transformationFailedException, "DS.ds_rep.000072","Transformer not found for types source model type {0} and target model type {1}.",parameter);
			throw transformationFailedException;

		} catch (ServiceException e) {
			TransformationFailedException transformationFailedException = new TransformationFailedException(logger
					.getLocation(),Constants.NWDI.ERR_NWDI_TRANSFORMATION_FAILED, e);
			Object parameter[] = new Object[1];
			parameter[0] = transformationFailedException.getMessage();
			logger.simpleLogError(transformationFailedException, "DS.ds_rep.000021","TransformationFailedException occurred: Reason: {0}",parameter);
			throw transformationFailedException;
		}
		return null;
	}

	/**
	 * Pattern "dc_" + model name + "_user_" + user name + "_t_" + current millis. For example,
	 * model "orders" and user "u1" give "dc_orders_user_u1_t_" followed by the millisecond count.
	 * The timestamp keeps names from repeated calls apart. It requires a bound request with a user
	 * principal.
	 */
	private static String getDefaultActivityName(RepositoryModel repositoryModel) {
		String activityName = "dc_" + repositoryModel.getName() + "_user_"
				+ ServiceRequestBinder.getCurrentRequest().getUserPrincipal().getName() + "_t_"
				+ System.currentTimeMillis();
		return activityName;
	}
	/**
	 * Same pattern without the timestamp part.
	 */
	private static String getDefaultActivityName(DCInfo dcInfo) {
		String activityName = "dc_" + dcInfo.getName() + "_user_"
		+ ServiceRequestBinder.getCurrentRequest().getUserPrincipal().getName();
		return activityName;
	}

	/**
	 * Keeps only the components listed in the extension's "sc.filter" property. Names are matched
	 * case-insensitively using upper case in the English locale. A null input is returned as is.
	 */
	public static SwComponent[] applyFilter(SwComponent[] swComponents) {
		if (swComponents != null) {
			HashMap actualSet = new HashMap();
			for (int i = 0; i < swComponents.length; i++) {
				// Components whose names differ only in case collide, and the later one replaces
				// the earlier one in the map.
				actualSet.put(swComponents[i].getName().toUpperCase(Locale.ENGLISH), swComponents[i]);

			}
			IRepositoryExtension repositoryExtension = DevelopmentServer.getInstance()
					.getRuntime().getRepositoryExtension("NWDIRepository");

			String scList = repositoryExtension.getProperties().getProperty("sc.filter");
			ArrayList result = new ArrayList();
			boolean all = false;
			// An absent or blank filter means no filtering: the input array is returned unchanged.
			if (scList == null || scList.trim().equals("")) {
				all = true;

			} else {
				// Entries are separated by semicolons and trimmed. With components A, B and C,
				// filter "b; a" gives [B, A] in filter order. Filter "b;x" gives all three,
				// because one unknown name cancels the whole filter. An empty middle entry such as
				// "a;;b" also counts as unknown.
				String scs[] = scList.split(";");
				if (scs != null && scs.length > 0) {
					for (int i = 0; i < scs.length; i++) {
						if (!actualSet.containsKey(scs[i].trim().toUpperCase(Locale.ENGLISH))) {
							all = true;
							break;
						} else {
							// A name listed twice in the filter is added twice to the result.
							result.add(actualSet.get(scs[i].trim().toUpperCase(Locale.ENGLISH)));
							// n.b.. filter returns SW Components
						}

					}

				}

			}
			if (all) {
				return swComponents;
			} else {

				// The result follows the filter's order, not the input order.
				return (SwComponent[]) (SwComponent[]) result.toArray(new SwComponent[0]);
			}

		}
		return swComponents;
	}

	/**
	 * Joins path and name, collapses slash runs, trims, and removes one leading slash. For
	 * example, "/ws/" and "proj" give "/ws//proj", then "/ws/proj", then "ws/proj". This form keys
	 * the metamodel shutdown in the transform methods.
	 */
	public static  String normaliseProjectPath(Project project) {
		String projectPath = project.getProjectPath() + "/" + project.getName();
		projectPath = projectPath.replaceAll("/+", "/").trim();
		if (projectPath.startsWith("/")) {
			projectPath = projectPath.replaceFirst("/", "");
		}
		return projectPath;
	}
	
	public static DiVersionedResource getMasterFile(ResourceInfo resourceInfo,DiManager diManager) throws DiException{
		DiVersionedResource resource = null;
		
		String dcName = resourceInfo.getDcName();
		// The master file path is the component name from RepositoryUtilConv followed by
		// ".vcmodelDef"; a DiException from the lookup propagates.
		String resourcePath = RepositoryUtilConv.getComponentName(resourceInfo)+ RepositoryUtility.MASTER_FILE_NAME;	
		resource = diManager.location().getVersionedResource(resourceInfo.getScName(), resourceInfo.getScVendor(), dcName, resourceInfo.getDcVendor(), resourcePath);
		return resource;		
	}
	
	
	/**
	 * Returns the sequence number of the latest version of the master file in the repository.
	 * 
	 * @param prjProperties
	 * @param packageName
	 * @param isDC
	 *            true reads the DC metadata file, false the model master file of the package
	 * @param diManager
	 * @return
	 * @throws GenericWriterException
	 */
	public static String getLatestSequenceNumberOfMasterFileFromRepositoiry(Properties prjProperties,String packageName,boolean isDC,DiManager diManager) throws GenericWriterException {

		
		// For a model (isDC false) it reads packageName + ".vcmodelDef", so package "p" gives
		// "p.vcmodelDef". For a DC it reads ".dcdef" and ignores packageName. The SC and DC
		// coordinates come from the keys that the get...Properties methods store.
		String versionNumber = null;
		try {
			String scName = prjProperties.getProperty("sc-name");
			String scVendor = prjProperties.getProperty("sc-vendor");
			String dcName = prjProperties.getProperty("dc-name");
			String dcVendor = prjProperties.getProperty("vendor");
			
			DiVersionedResource versionedResource = null;
			if (!isDC) {
				String pathOfMasterFile = packageName + ".vcmodelDef";
				versionedResource = diManager.location().getVersionedResource(scName, scVendor, dcName, dcVendor,
						pathOfMasterFile);
			} else {
				String pathOfMasterFile = ".dcdef";
				versionedResource = diManager.location().getVersionedResource(scName, scVendor, dcName, dcVendor,
						pathOfMasterFile);
			}
			versionNumber = String.valueOf(versionedResource.getSequenceNumber());
		} catch (DiException e) {
			Object parameters[] = new Object[1];
			parameters[0] = e.getMessage();
			logger.simpleLogError(e, "DS.ds_rep.000011", "DiException occurred: Reason: {0}", parameters);
			throw new GenericWriterException(e);
		}

		return versionNumber;
	}


}
