/*
 * Answers repository browse queries for a DiManager's development configuration and turns SDIC
 * objects into SwComponent, RepositoryModel and ResourceInfo beans. The public entry points read
 * their parameters from an ISearchCriteria's Properties. They resolve a software component through
 * its default compartment, which gives either the inactive source workspace or the active one.
 * They then walk its development components, or the model folders inside one DC. Model search
 * tries the bulk getDCInfoFromDTR call first and falls back to reading each DC when that call
 * fails or returns nothing. Folder listing prefers one depth-1 property lookup plus a bulk
 * sequence-number call, and falls back to reading each .vcmodelDef master file. The only shared
 * state is the static logger and the componentId prefix, which several methods use to open a
 * Monitor span and close it in finally.
 */
package com.sap.ds.nwdi.sdic.impl.browse.util;

import com.sap.di.sdic.DiLocation;
import com.sap.di.sdic.DiManager;
import com.sap.di.sdic.DiProperty;
import com.sap.di.sdic.DiPropertyNameList;
import com.sap.di.sdic.component.DCInfo;
import com.sap.di.sdic.component.DiComponentProperty;
import com.sap.di.sdic.component.DiDCTypeEnum;
import com.sap.di.sdic.component.DiDependency;
import com.sap.di.sdic.component.DiDevelopmentComponent;
import com.sap.di.sdic.component.DiSWComponent;
import com.sap.di.sdic.configuration.DiCompartment;
import com.sap.di.sdic.configuration.DiSourceCompartment;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.exception.DiRemoteServerException;
import com.sap.di.sdic.repository.DiActivity;
import com.sap.di.sdic.repository.DiObjectStateEnum;
import com.sap.di.sdic.repository.DiPropertyFinder;
import com.sap.di.sdic.repository.DiPropfindDepthEnum;
import com.sap.di.sdic.repository.DiVersionedFile;
import com.sap.di.sdic.repository.DiVersionedFolder;
import com.sap.di.sdic.repository.DiVersionedResource;
import com.sap.di.sdic.repository.DiVersionedResourceIdentifier;
import com.sap.di.sdic.repository.DiVersionedResourceInfoProvider;
import com.sap.ds.core.monitoring.Monitor;
import com.sap.ds.core.monitoring.MonitoringConstants;
import com.sap.ds.core.project.ProjectState;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DependencyInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo;
import com.sap.ds.env.repository.services.Activity;
import com.sap.ds.env.repository.services.RepositoryModel;
import com.sap.ds.env.repository.services.SwComponent;
import com.sap.ds.nwdi.repository.browse.ISearchCriteria;
import com.sap.ds.nwdi.repository.browse.InformationCriteria;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;
import com.sap.ds.nwdi.sdic.impl.repository.ModelMapping;
import com.sap.ds.nwdi.sdic.impl.repository.RepositoryHandlerConv;
import com.sap.ds.nwdi.sdic.impl.util.SdicHelper;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

/**
 * Implementation of ISearchUtil whose only fields are static constants, so each result depends
 * only on the arguments and on what the given DiManager's repository returns.
 */
class SearchUtil implements ISearchUtil {

	/**
	 * Shared logger for enter/exit tracing, debug messages and error reports of the methods below.
	 */
	private static final RepositoryLogger logger = new RepositoryLogger(SearchUtil.class.getName());

	/**
	 * Prefix for Monitor component names; each monitored method appends its own name and passes
	 * the same string to startComponent and to endComponent in its finally block.
	 */
	private static final String componentId = MonitoringConstants.REPOSITORY + ":" + SearchUtil.class.getName() + ":";

	/**
	 * Converts the SCs whose compartment source and archive flags both equal the requested values
	 * into SwComponent beans. A null manager yields the initial empty array, not null. The span is
	 * ended in finally, so it closes even when the repository throws.
	 */
	public SwComponent[] getSoftwareComponents(boolean isSourceState, boolean isArchiveState, DiManager diManager) throws DiException {
		Monitor.startComponent(componentId + "getSoftwareComponents");
		try {
			logger.simpleEnter("getSoftwareComponents : parms : isSourceState " + isSourceState + " isArchiveState: " + isArchiveState, null);
			SwComponent[] swComponents = new SwComponent[0];
			if (diManager != null) {
				Map<String, DiSWComponent> componentMap = new HashMap<String, DiSWComponent>();
				// Filtering by compartment state and de-duplication by SC name happen in the
				// protected overload below.
				DiSWComponent[] diSWComponents = getSoftwareComponents(diManager, isSourceState, isArchiveState);
				if (diSWComponents != null) {
					// The output keeps the helper's array order, which comes from HashMap values
					// and so has no defined order.
					swComponents = new SwComponent[diSWComponents.length];
					for (int i = 0; i < diSWComponents.length; i++) {
						swComponents[i] = makeSwComponetObject(diSWComponents[i]);
					}
				}
			}
			logger.simpleExit("getSoftwareComponents", null);
			return swComponents;
		} finally {
			Monitor.endComponent(componentId + "getSoftwareComponents");
		}
	}

	/**
	 * Per-DC search used when the bulk DCInfo lookup throws, returns nothing, or when an exact DC
	 * name and vendor are requested. It asks the resolved SC for DiDevelopmentComponent objects
	 * and builds one model per DC, optionally keeping only the DCs of the type mapped from
	 * devservertype.
	 */
	private RepositoryModel[] getRepositoryModelsInternalFallBack(InformationCriteria informationCriteria, String scName, String scVendor, String dcNameRegExpr, String dcVendor, String devservertype, String dcPatttern, boolean activeWorkspace,
			DiManager diManager) throws DiException {
		Monitor.startComponent(componentId + "getRepositoryModelsInternalFallBack");
		try {
			logger.simpleEnter("getRepositoryModelsInternalFallBack", null);

			ArrayList list = new ArrayList();

			RepositoryModel[] repModels = new RepositoryModel[0];
			if (diManager != null) {
				// The SC must resolve from the default compartment for scName/scVendor, because
				// the lookups below call methods on it directly.
				DiSWComponent diSWComponent = getSoftwareComponent(scName, scVendor, activeWorkspace, diManager);

				DiDevelopmentComponent[] temp = new DiDevelopmentComponent[0];

				// Selection order: an exact name plus vendor pair comes first, then a single
				// filter pattern, otherwise all top-level DCs. Null and empty strings both count
				// as absent.
				if (dcNameRegExpr != null && !dcNameRegExpr.equals("") && dcVendor != null && !dcVendor.equals("")) {
					DiDCTypeEnum type = ModelMapping.getVCdcType();
					// At most one DC comes back here; when it is null, temp stays empty and the
					// method returns an empty array.
					DiDevelopmentComponent developmentComponent = diSWComponent.getTopLevelDevelopmentComponent(dcNameRegExpr, dcVendor);
					if (developmentComponent != null) {
						temp = new DiDevelopmentComponent[] { developmentComponent };
					}
				} else if (dcPatttern != null && !dcPatttern.equals("")) {
					// The pattern goes to SDIC as a one-element filter array, so its syntax is
					// whatever getTopLevelDevelopmentComponents accepts.
					String[] filter = { dcPatttern };
					temp = diSWComponent.getTopLevelDevelopmentComponents(filter);
				} else {
					DiDCTypeEnum type = ModelMapping.getVCdcType();
					temp = diSWComponent.getTopLevelDevelopmentComponents();
				}
				// Maps the server model type name to an SDIC DC type. When there is no type name
				// or no mapping, no type filtering is done.
				DiDCTypeEnum sdicType = ModelMapping.getSdicType(ModelType.getModelType(devservertype));
				if (devservertype == null || devservertype.equals("") || sdicType == null) {
					// Unfiltered case: every DC found becomes a model, and a DiException from any
					// one DC propagates instead of being logged as in the loop below.
					return makeRepositoryModels(scName, scVendor, temp, informationCriteria, diManager);
				}

				for (int j = 0; j < temp.length; j++) {
					// Errors are isolated per DC. A DiException while reading one DC's type or
					// building its model is logged, that DC is skipped, and the others still
					// appear.
					try {
						DiDCTypeEnum dctype = temp[j].getType();
						// DCs without a type are dropped, and the type match is decided by
						// SdicHelper.isDCTypeSame rather than by equals.
						if (dctype != null && SdicHelper.isDCTypeSame(dctype, sdicType)) {
							list.add(makeRepositoryModel(scName, scVendor, temp[j], informationCriteria, diManager));
						}
					} catch (DiException e) {
						Object[] parameters = new Object[1];
						parameters[0] = e.getMessage();
						logger.simpleLogError(e, "DS.ds_rep.000011", "DiException occurred: Reason: {0}", parameters);
					}
				}

				// toArray with the zero-length array allocates a RepositoryModel[] of the list's
				// size; with no matches the same empty array is returned.
				repModels = (RepositoryModel[]) (RepositoryModel[]) list.toArray(repModels);

			}
			logger.simpleExit("getRepositoryModelsInternalFallBack", null);
			return repModels;
		} finally {
			Monitor.endComponent(componentId + "getRepositoryModelsInternalFallBack");
		}

	}

	/**
	 * Main model search. A null manager gives an empty array. Otherwise one getDCInfoFromDTR call
	 * lists the DC descriptors and models are built from the DCInfo records. The per-DC method
	 * takes over when an exact DC name and vendor are given, when the bulk call throws a
	 * DiException, or when it returns null or an empty array.
	 */
	private RepositoryModel[] getRepositoryModelsInternal(InformationCriteria informationCriteria, String scName, String scVendor, String dcNameRegExpr, String dcVendor, String devservertype, String dcPatttern, boolean activeWorkspace,
			DiManager diManager) throws DiException {
		Monitor.startComponent(componentId + "getRepositoryModelsInternal");
		try {
			logger.simpleEnter("getRepositoryModelsInternal", null);
			List<RepositoryModel> list = new ArrayList<RepositoryModel>();
			RepositoryModel[] repModels = new RepositoryModel[0];
			if (diManager == null) {
				logger.simpleExit("getRepositoryModelsInternal", null);
				return repModels;
			}
			DiSWComponent diSWComponent = getSoftwareComponent(scName, scVendor, activeWorkspace, diManager);
			DiDevelopmentComponent[] temp = new DiDevelopmentComponent[0];
			// A request that names both the DC and its vendor is always answered by
			// getRepositoryModelsInternalFallBack.
			if (dcNameRegExpr != null && !dcNameRegExpr.equals("") && dcVendor != null && !dcVendor.equals("")) {
				DiDCTypeEnum type = ModelMapping.getVCdcType();
				DiDevelopmentComponent developmentComponent = diSWComponent.getTopLevelDevelopmentComponent(dcNameRegExpr, dcVendor);
				if (developmentComponent != null) {
					temp = new DiDevelopmentComponent[] { developmentComponent };
				}
				return getRepositoryModelsInternalFallBack(informationCriteria, scName, scVendor, dcNameRegExpr, dcVendor, devservertype, dcPatttern, activeWorkspace, diManager);
			}
			DCInfo[] allDCs = null;

			try {
				DiDCTypeEnum type = ModelMapping.getVCdcType();
				// A non-blank dcPatttern narrows the DTR lookup; otherwise every DC of the SC is
				// listed.
				if (dcPatttern != null && !dcPatttern.equals("")) {
					allDCs = diSWComponent.getDCInfoFromDTR(dcPatttern, true);
				} else {
					allDCs = diSWComponent.getDCInfoFromDTR(true);
				}
			} catch (DiException e) {
				logger.logError(e);
				logger.simpleLogError(e, "An error occurred during the call to DiSWComponent.getDCInfoFromDTR() method. Calling the getRepositoryModelsInternalFallBack() method instead.", null);
				return getRepositoryModelsInternalFallBack(informationCriteria, scName, scVendor, dcNameRegExpr, dcVendor, devservertype, dcPatttern, activeWorkspace, diManager);
			}

			// Null and empty results both mean the bulk lookup gave nothing, so the per-DC path
			// gets a chance to find DCs the other way.
			if (allDCs == null || allDCs.length == 0) {
				logger.simpleDebugT("The DiSWComponent.getDCInfoFromDTR() method returns an empty array, calling the getRepositoryModelsInternalFallBack() method instead.", null);
				return getRepositoryModelsInternalFallBack(informationCriteria, scName, scVendor, dcNameRegExpr, dcVendor, devservertype, dcPatttern, activeWorkspace, diManager);
			}

			DiDCTypeEnum sdicType = ModelMapping.getSdicType(ModelType.getModelType(devservertype));

			// Without a usable type filter, all records become models through
			// makeRepositoryModelsImproved, where a DiException for one DC is not caught per DC.
			if (devservertype == null || devservertype.equals("") || sdicType == null) {
				return makeRepositoryModelsImproved(scName, scVendor, allDCs, informationCriteria, diManager);
			} else {

				for (int j = 0; j < allDCs.length; j++) {
					try {
						// Null entries in the DTR result are logged and skipped instead of ending
						// the search.
						if (allDCs[j] == null) {
							logger.simpleDebugT("The DiSWComponent.getDCInfoFromDTR() method returns a non-valid array.", null);
						} else {
							DiDCTypeEnum dctype = allDCs[j].diDCType;
							String vcImplType = "Visual Composer Composition Unit Implementation";
							// A record with no SDIC type but with the composition-unit
							// implementation type text gets the type mapped from devservertype,
							// written back into the record, so it always passes the filter below.
							// Example: devservertype maps to type X and the record has diDCType
							// null and that text; diDCType becomes X and the record is kept.
							if (dctype == null && allDCs[j].type.equals(vcImplType)) {
								dctype = ModelMapping.getSdicType(ModelType.getModelType(devservertype));
								allDCs[j].diDCType = dctype;
							}
							// Records whose type is still null, or differs from the requested
							// type, are left out of the result.
							if (dctype != null && SdicHelper.isDCTypeSame(dctype, sdicType)) {
								RepositoryModel repositoryModel = makeRepositoryModelImproved(scName, scVendor, allDCs[j], informationCriteria, diManager);
								list.add(repositoryModel);
							}
						}
					} catch (DiException e) {
						// A failure while building one model is logged with the DC name, that DC
						// is skipped, and the loop continues.
						logger.simpleLogError(e, "An error occurred during the call to makeRepositoryModelImproved() with DC:" + allDCs[j].name, null);
						logger.logError(e);
					}
				}
			}

			// As in the per-DC method, toArray with the empty array gives an exactly sized result,
			// or that same empty array when nothing matched.
			repModels = (RepositoryModel[]) (RepositoryModel[]) list.toArray(repModels);
			logger.simpleExit("getRepositoryModelsInternal", null);
			return repModels;
		} finally {
			Monitor.endComponent(componentId + "getRepositoryModelsInternal");
		}
	}

	/**
	 * Builds a RepositoryModel from a DCInfo record by reading its public fields, with no
	 * repository call for the name or type. A null record gives null, which
	 * makeRepositoryModelsImproved stores as a null array element.
	 */
	protected RepositoryModel makeRepositoryModelImproved(String scName, String scVendor, DCInfo developmentComponent, InformationCriteria informationCriteria, DiManager diManager) throws DiException {

		if (developmentComponent == null) {
			return null;
		}

		String dcName = developmentComponent.name;
		String dcVendor = developmentComponent.vendor;

		RepositoryModel repositoryModel = new RepositoryModel(dcName, dcVendor, scName, scVendor);

		// Every model carries the development configuration name under this literal key, the same
		// key that makeRepositoryModel and makeSwComponetObject use.
		repositoryModel.setProperty("development-configuration-name", diManager.getDevConfigName());

		// The model type is filled only on request. It is the mapped server model type name when
		// ModelMapping knows the DC type, otherwise SdicHelper's normalised form of the type, and
		// an empty string when the record has no type.
		if (informationCriteria.isDCTypeNeeded()) {
			if (developmentComponent.diDCType != null) {
				ModelType modelType = ModelMapping.getDevServerModelType(developmentComponent.diDCType);
				if (modelType != null) {
					repositoryModel.setProperty(RepositoryModel.MODELTYPE, modelType.getType());
				} else {
					repositoryModel.setProperty(RepositoryModel.MODELTYPE, SdicHelper.normaliseDcType(developmentComponent.diDCType));
				}
			} else {
				repositoryModel.setProperty(RepositoryModel.MODELTYPE, "");
			}
		}

		// Checkout, activity and client details are then added by updateRepositoryModel according
		// to the same criteria.
		updateRepositoryModel(repositoryModel, informationCriteria, diManager);

		return repositoryModel;
	}

	/**
	 * Returns the DC provider names registered in the development configuration's name service.
	 * The initial empty array is always replaced when no exception occurs, so the result is
	 * exactly what the name service returns.
	 */
	public String[] getVendors(DiManager diManager) throws DiException {
		Monitor.startComponent(componentId + "getVendor");
		try {
			logger.simpleEnter("getVendor", null);
			String[] vendors = new String[0];
			vendors = diManager.getDevConfig().getNameService().getDevComponentProviderNames();
			logger.simpleExit("getVendor", null);
			return vendors;
		} finally {
			Monitor.endComponent(componentId + "getVendor");
		}
	}

	/**
	 * Returns the DC name prefixes the name service allows for the given vendor, unchanged.
	 */
	public String[] getDcPrefixes(String vendor, DiManager diManager) throws DiException {
		Monitor.startComponent(componentId + "getDcPrefixes");
		try {
			String[] dcPrefixes = new String[0];
			logger.simpleEnter("getDcPrefixes", null);
			dcPrefixes = diManager.getDevConfig().getNameService().getDevComponentAllowedPrefixes(vendor);
			logger.simpleExit("getDcPrefixes", null);
			return dcPrefixes;
		} finally {
			Monitor.endComponent(componentId + "getDcPrefixes");
		}
	}

	/**
	 * Copies an SC's name and vendor, plus its compartment's archive-state, source-state and
	 * default flags, into a SwComponent. It also stores the development configuration name of the
	 * SC's manager in the bean's properties.
	 */
	protected SwComponent makeSwComponetObject(DiSWComponent diSWComponent) throws DiException {
		SwComponent swComponent = new SwComponent(diSWComponent.getName(), diSWComponent.getVendorName());
		swComponent.setArchiveState(diSWComponent.getCompartment().getHasArchiveState());
		swComponent.setSourceState(diSWComponent.getCompartment().getHasSourceState());
		swComponent.setDefault(diSWComponent.getCompartment().isDefaultCompartment());
		swComponent.getSwProperties().setProperty("development-configuration-name", diSWComponent.getManager().getDevConfigName());
		return swComponent;
	}

	/**
	 * Same as makeRepositoryModelImproved, but reads the name, vendor and type through
	 * DiDevelopmentComponent getters, any of which may throw DiException. It has no null guard, so
	 * it expects a non-null component.
	 */
	protected RepositoryModel makeRepositoryModel(String scName, String scVendor, DiDevelopmentComponent developmentComponent, InformationCriteria informationCriteria, DiManager diManager) throws DiException {
		String dcName = developmentComponent.getName();
		String dcVendor = developmentComponent.getVendorName();
		RepositoryModel repositoryModel = new RepositoryModel(dcName, dcVendor, scName, scVendor);
		repositoryModel.setProperty("development-configuration-name", diManager.getDevConfigName());
		if (informationCriteria.isDCTypeNeeded()) {
			if (developmentComponent.getType() != null) {
				ModelType modelType = ModelMapping.getDevServerModelType(developmentComponent.getType());
				if (modelType != null) {
					repositoryModel.setProperty(RepositoryModel.MODELTYPE, modelType.getType());
				} else {
					repositoryModel.setProperty(RepositoryModel.MODELTYPE, SdicHelper.normaliseDcType(developmentComponent.getType()));
				}
			} else {
				repositoryModel.setProperty(RepositoryModel.MODELTYPE, "");
			}
		}

		updateRepositoryModel(repositoryModel, informationCriteria, diManager);

		return repositoryModel;
	}

	/**
	 * Enriches a model according to four independent criteria flags, in this order: checkout
	 * state, activity check, client info, activity details. The master .vcmodelDef file is fetched
	 * lazily by the first step that needs it and reused afterwards. A null result is fetched again
	 * by the next step that needs the file.
	 */
	private void updateRepositoryModel(RepositoryModel repositoryModel, InformationCriteria informationCriteria, DiManager diManager) throws DiException {

		DiVersionedFile masterFile = null;
		if (informationCriteria.isCheckoutStatusNeeded()) {
			masterFile = (DiVersionedFile) diManager.location().getVersionedResource(repositoryModel.getScName(), repositoryModel.getScVendor(), repositoryModel.getName(), repositoryModel.getDcVendor(), ".vcmodelDef");
			// updateStateInfo hands the file to getCheckouters, which returns an empty array for a
			// null file, so a missing file ends as CHECKEDOUT_EXCLUSIVELY false.
			updateStateInfo(masterFile, repositoryModel, diManager);
		}

		if (informationCriteria.isActivityCheckNeeded()) {
			if (masterFile == null) {
				masterFile = (DiVersionedFile) diManager.location().getVersionedResource(repositoryModel.getScName(), repositoryModel.getScVendor(), repositoryModel.getName(), repositoryModel.getDcVendor(), ".vcmodelDef");
			}
			// The activity check is skipped when no master file exists, which leaves
			// ACTIVITY_CHECK unset.
			if (masterFile != null) {
				updateActivityCheckInfo(masterFile, repositoryModel, diManager, informationCriteria.getUserForActivity());
			}
		}

		if (informationCriteria.isClientInfoNeeded()) {
			if (masterFile == null) {
				masterFile = (DiVersionedFile) diManager.location().getVersionedResource(repositoryModel.getScName(), repositoryModel.getScVendor(), repositoryModel.getName(), repositoryModel.getDcVendor(), ".vcmodelDef");
			}
			// updateClientInfo accepts a null file and then writes unknown for both the server id
			// and the cluster id.
			updateClientInfo(masterFile, repositoryModel, diManager);
		}

		if (informationCriteria.isActivityDetailsNeeded()) {
			if (masterFile == null) {
				masterFile = (DiVersionedFile) diManager.location().getVersionedResource(repositoryModel.getScName(), repositoryModel.getScVendor(), repositoryModel.getName(), repositoryModel.getDcVendor(), ".vcmodelDef");
			}
			// This step reads the file's activities directly, so the master file must exist when
			// activity details are requested.
			updateActivityInfo(masterFile, repositoryModel, diManager, informationCriteria.getUserForActivity());
		}

	}

	/**
	 * Sets ACTIVITY_CHECK only when the master file is used by exactly one activity whose creator
	 * equals user, ignoring case. The value is ALL_REQUIRED_CHECKED_OUT when that activity holds
	 * exactly four resources, otherwise an empty string. Example: one activity created by DEV1 for
	 * user dev1, holding 3 resources, sets the empty string. With zero or several activities, or
	 * another creator, the property is left untouched.
	 */
	private void updateActivityCheckInfo(DiVersionedFile masterFile, RepositoryModel repositoryModel, DiManager diManager, String user) throws DiException {

		DiActivity openActivities[] = masterFile.getUsedActivities();

		if (openActivities.length == 1 && openActivities[0].getCreatorName().equalsIgnoreCase(user)) {
			DiVersionedResource[] activityResources = openActivities[0].getActivityResources();
			int noOfResources = activityResources.length;

			if (noOfResources == 4) {
				repositoryModel.setProperty(RepositoryModel.ACTIVITY_CHECK, RepositoryModel.ALL_REQUIRED_CHECKED_OUT);
			} else {
				repositoryModel.setProperty(RepositoryModel.ACTIVITY_CHECK, "");
			}
		}

	}

	/**
	 * Attaches the first activity on the master file whose creator matches user, ignoring case.
	 * The activity's name becomes the Activity id, its display name the Activity name, and its
	 * description is copied as well. When no activity matches, the model's activity is not
	 * changed.
	 */
	private void updateActivityInfo(DiVersionedFile masterFile, RepositoryModel repositoryModel, DiManager diManager, String user) throws DiException {

		DiActivity openActivities[] = masterFile.getUsedActivities();

		boolean isCheckedOutByUser = false;
		String activityID = null;
		String activityName = null;
		String activityDescription = null;
		for (int i = 0; i < openActivities.length; i++) {
			if (openActivities[i].getCreatorName().equalsIgnoreCase(user)) {
				isCheckedOutByUser = true;
				activityID = openActivities[i].getName();
				activityName = openActivities[i].getDisplayName();
				activityDescription = openActivities[i].getDescription();
				break;
			}
		}

		// Because this runs after updateClientInfo, a match here replaces any Activity that step
		// built from the file's first activity.
		if (isCheckedOutByUser) {
			repositoryModel.setActivity(new Activity(activityID, activityName, activityDescription));
		}

	}

	/**
	 * Builds one model per DC in input order. Null input gives an empty array, and any DiException
	 * aborts the whole conversion.
	 */
	protected RepositoryModel[] makeRepositoryModels(String scName, String scVendor, DiDevelopmentComponent[] developmentComponents, InformationCriteria informationCriteria, DiManager diManager) throws DiException {
		RepositoryModel[] repositoryModels = new RepositoryModel[0];
		if (developmentComponents != null) {
			repositoryModels = new RepositoryModel[developmentComponents.length];
			for (int i = 0; i < developmentComponents.length; i++) {
				repositoryModels[i] = makeRepositoryModel(scName, scVendor, developmentComponents[i], informationCriteria, diManager);
			}
		}
		return repositoryModels;
	}

	/**
	 * DCInfo counterpart of makeRepositoryModels; a null record becomes a null element at the same
	 * index instead of being dropped.
	 */
	protected RepositoryModel[] makeRepositoryModelsImproved(String scName, String scVendor, DCInfo[] developmentComponents, InformationCriteria informationCriteria, DiManager diManager) throws DiException {
		RepositoryModel[] repositoryModels = new RepositoryModel[0];
		if (developmentComponents != null) {
			repositoryModels = new RepositoryModel[developmentComponents.length];
			for (int i = 0; i < developmentComponents.length; i++) {
				repositoryModels[i] = makeRepositoryModelImproved(scName, scVendor, developmentComponents[i], informationCriteria, diManager);
			}
		}
		return repositoryModels;
	}

	/**
	 * Resolves the SC through its default compartment. A source-state compartment gives its
	 * inactive SC unless activated is true; any other compartment gives the active SC; with no
	 * default compartment the result is null. Example: activated false on a source compartment
	 * gives the inactive SC, while activated false on an archive-only compartment still gives the
	 * active SC.
	 */
	protected DiSWComponent getSoftwareComponent(String scName, String scVendor, boolean activated, DiManager diManager) throws DiException {
		DiCompartment diCompartment = diManager.getDevConfig().getDefaultCompartmentForSC(scName, scVendor);
		DiSWComponent swComponent = null;
		if (diCompartment != null) {
			if (diCompartment.getHasSourceState()) {
				if (!activated) {
					// The cast relies on every compartment that reports source state being a
					// DiSourceCompartment.
					swComponent = ((DiSourceCompartment) diCompartment).getInactiveSoftwareComponent();
				} else {
					swComponent = diCompartment.getActiveSoftwareComponent();
				}
			} else {
				swComponent = diCompartment.getActiveSoftwareComponent();
			}
		}
		return swComponent;
	}

	/**
	 * Returns the workspace choice of getSoftwareComponent as a flag: false only for a
	 * source-state compartment with activated false, true otherwise. Example: activated true on a
	 * source compartment gives true, and any archive-only compartment gives true.
	 */
	protected boolean shouldGetFromActiveWorkspace(String scName, String scVendor, boolean activated, DiManager diManager) throws DiException {
		Boolean returnValue = null;
		DiCompartment diCompartment = diManager.getDevConfig().getDefaultCompartmentForSC(scName, scVendor);
		DiSWComponent swComponent = null;
		if (diCompartment != null) {
			if (diCompartment.getHasSourceState()) {
				if (!activated) {
					returnValue = false;
				} else {
					returnValue = true;
				}
			} else {
				returnValue = true;
			}
		}
		return returnValue.booleanValue();
	}

	/**
	 * Collects one SC per distinct SC name across all compartments: the inactive SC from source
	 * compartments and the active SC from the others. The first compartment seen for a name wins,
	 * so a later compartment with the same SC name is ignored.
	 */
	protected DiSWComponent[] getSoftwareComponentsInternal(DiManager diManager) throws DiException {
		Map<String, DiSWComponent> result = new HashMap<String, DiSWComponent>();
		DiCompartment[] compartments = diManager.getDevConfig().getCompartments();

		for (int i = 0; i < compartments.length; i++) {
			try {
				DiSWComponent diSWComponent = null;
				if (compartments[i] instanceof DiSourceCompartment) {
					diSWComponent = ((DiSourceCompartment) compartments[i]).getInactiveSoftwareComponent();
				} else {
					diSWComponent = compartments[i].getActiveSoftwareComponent();
				}
				if (!result.containsKey(diSWComponent.getName())) {
					result.put(diSWComponent.getName(), diSWComponent);
				}
			} catch (DiRemoteServerException e) {
				// The [\s\S]* parts match any character, including line breaks that a plain dot
				// would not match, so the marker is found anywhere in a multi-line message.
				if (e.getMessage().trim().matches("[\\s\\S]*DAV:access-denied[\\s\\S]*")) {
					logger.simpleDebugT("Access Denied for this user for SC: " + compartments[i].getCompartmentName() + ". Hence continuing.", null);
					logger.simpleDebugT(e.getMessage(), null);
				} else {
					throw e;
				}
			}
		}
		// The values come from a HashMap, so the order of the returned array is not defined.
		DiSWComponent[] swComponents = new DiSWComponent[result.values().size()];
		result.values().toArray(swComponents);
		return swComponents;
	}

	/**
	 * Like getSoftwareComponentsInternal, but it only considers compartments whose source and
	 * archive flags both equal the arguments exactly. Example: (true, false) keeps source-only
	 * compartments and skips those that have both states.
	 */
	protected DiSWComponent[] getSoftwareComponents(DiManager diManager, boolean isSourceState, boolean isArchiveState) throws DiException {
		Map<String, DiSWComponent> result = new HashMap<String, DiSWComponent>();
		DiCompartment[] compartments = diManager.getDevConfig().getCompartments();
		for (int i = 0; i < compartments.length; i++) {
			if (compartments[i].getHasSourceState() == isSourceState && compartments[i].getHasArchiveState() == isArchiveState) {
				try {
					DiSWComponent diSWComponent = null;
					if (compartments[i] instanceof DiSourceCompartment) {
						diSWComponent = ((DiSourceCompartment) compartments[i]).getInactiveSoftwareComponent();
					} else {
						diSWComponent = compartments[i].getActiveSoftwareComponent();
					}
					if (!result.containsKey(diSWComponent.getName())) {
						result.put(diSWComponent.getName(), diSWComponent);
					}
				} catch (DiRemoteServerException e) {
					if (e.getMessage().trim().matches("[\\s\\S]*DAV:access-denied[\\s\\S]*")) {
						logger.simpleDebugT("Access Denied for this user for SC: " + compartments[i].getCompartmentName() + ". Hence continuing.", null);
						logger.simpleDebugT(e.getMessage(), null);
					} else {
						throw e;
					}
				}
			}
		}
		DiSWComponent[] swComponents = new DiSWComponent[result.values().size()];
		result.values().toArray(swComponents);
		return swComponents;

	}

	/**
	 * Returns all top-level DCs of the SC that getSoftwareComponent picks for the workspace flag.
	 * That SC must resolve, because it is used without a null check.
	 */
	protected DiDevelopmentComponent[] getDevelopmenetComponents(String scName, String scVendor, boolean activeWorkSpace, DiManager diManager) throws DiException {
		DiSWComponent diSWComponent = getSoftwareComponent(scName, scVendor, activeWorkSpace, diManager);
		DiDCTypeEnum type = ModelMapping.getVCdcType();
		return diSWComponent.getTopLevelDevelopmentComponents();
	}

	/**
	 * Looks up one top-level DC by exact name and vendor and builds its model; returns null when
	 * the SC or the DC cannot be found.
	 */
	private RepositoryModel getRepositoryModelInternal(InformationCriteria informationCriteria, String scName, String scVendor, String dcName, String dcVendor, boolean activeworkspace, DiManager diManager) throws DiException {
		RepositoryModel repositoryModel = new RepositoryModel(dcName, dcVendor);
		repositoryModel.setScName(scName);
		repositoryModel.setScVendor(scVendor);

		DiSWComponent diSWComponent = getSoftwareComponent(scName, scVendor, activeworkspace, diManager);
		if (diSWComponent != null) {
			DiDCTypeEnum type = ModelMapping.getVCdcType();
			DiDevelopmentComponent developmentComponent = diSWComponent.getTopLevelDevelopmentComponent(dcName, dcVendor);
			if (developmentComponent != null) {
				return makeRepositoryModel(scName, scVendor, developmentComponent, informationCriteria, diManager);
			}
		}
		return null;
	}

	private DependencyInfo[] getDcDependenciesInternal(InformationCriteria informationCriteria, String scName, String scVendor, String dcName, String dcVendor, boolean activeworkspace, DiManager diManager) throws DiException {
		RepositoryModel repositoryModel = new RepositoryModel(dcName, dcVendor);
		repositoryModel.setScName(scName);
		repositoryModel.setScVendor(scVendor);

		DiSWComponent diSWComponent = getSoftwareComponent(scName, scVendor, activeworkspace, diManager);
		if (diSWComponent != null) {
			DiDCTypeEnum type = ModelMapping.getVCdcType();
			DiDevelopmentComponent developmentComponent = diSWComponent.getTopLevelDevelopmentComponent(dcName, dcVendor);
			DiDependency[] dependencies = developmentComponent.getDependencies();
			DiDependency tempDependency = null;
			DependencyInfo[] dependencyInfoArrayToBeReturned = new DependencyInfo[dependencies.length];
			DependencyInfo tempDependencyInfo = null;
			for (int i = 0; i < dependencies.length; i++) {
				tempDependencyInfo = new DependencyInfo();
				tempDependency = dependencies[i];
				tempDependency.getTarget();
			}
		}
		return null;

	}

	/**
	 * Reads dcType, scname, scvendor, name, vendor and dcPattern from the criteria's Properties
	 * and forwards them, with the criteria's InformationCriteria, to getRepositoryModelsInternal.
	 * Absent name, vendor, pattern or type keys arrive as null and are treated like blank values
	 * there.
	 */
	public RepositoryModel[] getRepositoryModels(ISearchCriteria searchCriteria, DiManager diManager) throws DiException {

		Properties searchParms = searchCriteria.getAllCriteria();
		String type = (String) searchParms.get("dcType");
		boolean activated = new Boolean((String) searchParms.get("false")).booleanValue();

		String scName = searchParms.getProperty("scname");
		String scVendor = searchParms.getProperty("scvendor");
		String dcName = searchParms.getProperty("name");
		String dcVendor = searchParms.getProperty("vendor");
		String dcPattern = searchParms.getProperty("dcPattern");

		return getRepositoryModelsInternal(searchCriteria.getInformationCriteria(), scName, scVendor, dcName, dcVendor, type, dcPattern, activated, diManager);

	}

	/**
	 * Single-model variant: reads the same keys and then does an exact name and vendor lookup,
	 * returning null when nothing matches.
	 */
	public RepositoryModel getRepositoryModel(ISearchCriteria searchCriteria, DiManager diManager) throws DiException {
		Properties searchParms = searchCriteria.getAllCriteria();
		String type = (String) searchParms.get("dcType");
		boolean activated = new Boolean((String) searchParms.get("false")).booleanValue();

		String scName = searchParms.getProperty("scname");
		String scVendor = searchParms.getProperty("scvendor");
		String dcName = searchParms.getProperty("name");
		String dcVendor = searchParms.getProperty("vendor");

		return getRepositoryModelInternal(searchCriteria.getInformationCriteria(), scName, scVendor, dcName, dcVendor, activated, diManager);

	}

	public DependencyInfo[] getDcDependencies(ISearchCriteria searchCriteria, DiManager diManager) throws DiException {

		Properties searchParms = searchCriteria.getAllCriteria();
		String type = (String) searchParms.get("dcType");
		boolean activated = new Boolean((String) searchParms.get("false")).booleanValue();

		String scName = searchParms.getProperty("scname");
		String scVendor = searchParms.getProperty("scvendor");
		String dcName = searchParms.getProperty("name");
		String dcVendor = searchParms.getProperty("vendor");

		return getDcDependenciesInternal(searchCriteria.getInformationCriteria(), scName, scVendor, dcName, dcVendor, activated, diManager);

	}

	/**
	 * Converts every readable SC to a SwComponent, skipping access-denied compartments. Unlike the
	 * three-argument overload, it applies no filter on source or archive state.
	 */
	public SwComponent[] getSoftwareComponents(DiManager diManager) throws DiException {
		DiSWComponent[] diSWComponents = getSoftwareComponentsInternal(diManager);
		if (diSWComponents != null) {
			SwComponent[] swComponents = new SwComponent[diSWComponents.length];
			for (int i = 0; i < diSWComponents.length; i++) {
				swComponents[i] = makeSwComponetObject(diSWComponents[i]);
			}
			return swComponents;
		} else {
			return null;
		}
	}

	/**
	 * Gets the whole set of users, who checked out the resource.
	 * 
	 * @param resource
	 *            Versioned resource.
	 * @return Array of users, resource is checked out by, or null if the resource is not checked out.
	 * @throws DiException
	 */
	public String[] getCheckouters(DiVersionedResource resource, DiManager diManager) throws DiException {
		String[] checkouters = new String[0];
		// A null resource gives an empty array, while only NOT_CHECKED_OUT gives null, so callers
		// must handle both null and empty results.
		if (resource != null) {
			DiObjectStateEnum diObjectStateEnum = resource.getObjectState();
			if (diObjectStateEnum.equals(DiObjectStateEnum.NOT_CHECKED_OUT)) {
				return null;
			}
			// For the caller's own checkout, the name comes from the manager environment's
			// sdic.security.principal entry, which may be a Principal or a plain String. Any other
			// type leaves the result empty.
			if (diObjectStateEnum.equals(DiObjectStateEnum.CHECKED_OUT_BY_USER)) {
				Object user = diManager.getEnvironment().get("sdic.security.principal");
				if (user instanceof Principal) {
					checkouters = new String[] { ((Principal) user).getName() };
				} else if (user instanceof String) {
					checkouters = new String[] { (String) user };
				}
			} else {
				// Every other state reports the foreign checkouters recorded on the resource.
				checkouters = resource.getForeignCheckouters();
			}
		}
		return checkouters;
	}

	/**
	 * Marks the model as exclusively checked out when any checkouter is reported, and records the
	 * first one. A null or empty list sets the flag to false and leaves CHECKEDOUT_BY_USER unset.
	 * Example: checkouters [u1, u2] set true and u1.
	 */
	private RepositoryModel updateStateInfo(DiVersionedFile masterFile, RepositoryModel repositoryModel, DiManager diManager) throws DiException {
		String[] foreignCheckouters = getCheckouters(masterFile, diManager);
		if (null != foreignCheckouters && foreignCheckouters.length > 0) {
			repositoryModel.setProperty(RepositoryModel.CHECKEDOUT_EXCLUSIVELY, Boolean.TRUE.toString());
			repositoryModel.setProperty(RepositoryModel.CHECKEDOUT_BY_USER, foreignCheckouters[0]);
		} else {
			repositoryModel.setProperty(RepositoryModel.CHECKEDOUT_EXCLUSIVELY, Boolean.FALSE.toString());
		}
		return repositoryModel;
	}

	/**
	 * ResourceInfo counterpart of updateStateInfo that also works out where the checkout came
	 * from. With checkouters present, it sets the checked-out-model state and copies system name,
	 * system id, activity and creation date from the first used activity. It then compares that
	 * system id with this server's cluster id. Without checkouters, it only sets the not-exclusive
	 * flag and clears both origin flags.
	 */
	private void updateStateInfoConv(DiVersionedFile masterFile, ResourceInfo resourceInfo, DiManager diManager) throws DiException {
		String[] foreignCheckouters = getCheckouters(masterFile, diManager);
		if (null != foreignCheckouters && foreignCheckouters.length > 0) {
			resourceInfo.setCheckedOutExclusively(Boolean.TRUE.toString());
			resourceInfo.setCheckedOutbyUser(foreignCheckouters[0]);
			resourceInfo.setResourceState(ProjectState.CHECKEDOUT_MODEL.toString());

			// If the file has no used activities, both ids stay unknown, which never equals
			// novalue, so the cluster id comparison below decides the flags.
			String clientName = "unknown";
			String clusterId = "unknown";
			DiActivity[] activities = masterFile.getUsedActivities();
			if (activities != null && activities.length > 0) {
				clientName = activities[0].getCreationContext().getSystemName();
				clusterId = activities[0].getCreationContext().getSystemID();

				String activityName = activities[0].getDisplayName();
				String description = activities[0].getDescription();
				String id = activities[0].getName();
				// An Activity already on the ResourceInfo is updated in place with only its id and
				// name, keeping its description; otherwise a new one is created that includes the
				// description.
				Activity activity = resourceInfo.getActivity();
				if (activity == null) {
					activity = new Activity(id, activityName, description);
					resourceInfo.setActivity(activity);
				} else {
					activity.setId(id);
					activity.setName(activityName);
				}
				resourceInfo.setProperty("CREATION_DATE", activities[0].getCreationDate().toString());

			}

			resourceInfo.setProperty(ResourceInfo.CHECKOUTER_SERVERID, clientName);
			resourceInfo.setProperty(ResourceInfo.CHECKOUTER_CLUSTERID, clusterId);
			// The current server's cluster id is read from the runtime property
			// com.sap.ds.core.vds.clusterid; the cast requires the runtime to be an
			// IDevelopmentServerRuntimeExtension.
			String currentServerID = ((IDevelopmentServerRuntimeExtension)DevelopmentServer.getInstance().getRuntime()).getRuntimeProperties().getProperty("com.sap.ds.core.vds.clusterid");
			// There are three outcomes. If either id equals novalue, both the other-client and
			// FromEclipse flags become true. A cluster id that differs from this server's sets
			// only other-client. A matching id clears both flags. Example: system id C2 while this
			// server is C1 gives other-client true and FromEclipse false.
			if (clusterId.equals("novalue") || clientName.equals("novalue")) {
				resourceInfo.setCheckedOutFromOtherClient(String.valueOf(true));
				resourceInfo.setCheckedOutFromEclipse(String.valueOf(true));
			} else if (!currentServerID.equals(clusterId)) {
				resourceInfo.setCheckedOutFromOtherClient(String.valueOf(true));
				resourceInfo.setCheckedOutFromEclipse(String.valueOf(false));
			} else {
				resourceInfo.setCheckedOutFromOtherClient(String.valueOf(false));
				resourceInfo.setCheckedOutFromEclipse(String.valueOf(false));
			}

		} else {
			resourceInfo.setProperty(ResourceInfo.CHECKEDOUT_EXCLUSIVELY, Boolean.FALSE.toString());
			resourceInfo.setCheckedOutFromOtherClient(String.valueOf(false));
			resourceInfo.setCheckedOutFromEclipse(String.valueOf(false));

		}
	}

	/**
	 * Records the creating system name and id of the master file's first used activity as the
	 * checkouter server and cluster ids, together with that activity and its creation date. With
	 * no file or no activities, both ids become unknown and no activity or date is written.
	 */
	private RepositoryModel updateClientInfo(DiVersionedFile masterFile, RepositoryModel repositoryModel, DiManager diManager) throws DiException {

		DiActivity[] activities = masterFile == null ? null : masterFile.getUsedActivities();
		String clientName = "unknown";
		String clusterId = "unknown";
		if (activities != null && activities.length > 0) {
			clientName = activities[0].getCreationContext().getSystemName();
			clusterId = activities[0].getCreationContext().getSystemID();

			String activityName = activities[0].getDisplayName();
			String description = activities[0].getDescription();
			String id = activities[0].getName();
			Activity activity = repositoryModel.getActivity();
			if (activity == null) {
				activity = new Activity(id, activityName, description);
				repositoryModel.setActivity(activity);
			} else {
				activity.setId(id);
				activity.setName(activityName);
			}
			// The creation date is stored with Date.toString, whereas the folder methods store
			// last-modified times as epoch milliseconds.
			repositoryModel.setProperty("CREATION_DATE", activities[0].getCreationDate().toString());

		}

		repositoryModel.setProperty(RepositoryModel.CHECKOUTER_SERVERID, clientName);
		repositoryModel.setProperty(RepositoryModel.CHECKOUTER_CLUSTERID, clusterId);

		return repositoryModel;
	}

	private ResourceInfo[] getToplevelFoldersInternalOld(InformationCriteria informationCriteria, String scName, String scVendor, String dcName, String dcVendor, boolean activeworkspace, DiManager diManager) throws DiException {

		DiSWComponent diSWComponent = getSoftwareComponent(scName, scVendor, activeworkspace, diManager);

		if (diSWComponent != null) {
			DiDevelopmentComponent developmentComponent = diSWComponent.getTopLevelDevelopmentComponent(dcName, dcVendor);
			String dcNature = ModelMapping.getDevServerModelType(developmentComponent.getType()).getType();
			if (developmentComponent != null) {
				DiVersionedFolder[] packagedFolders = developmentComponent.getPackageFolder().getVersionedFolders();
				DiVersionedResource[] resources = packagedFolders[0].getVersionedFolderItems();
				int length = resources.length;
				RepositoryHandlerConv util = RepositoryHandlerConv.getInstance();
				util.registerNamespace();
				String fullDcName = developmentComponent.getName();
				DiComponentProperty[] allCustomProperties = developmentComponent.getProperties();
				ResourceInfo resourceInfoToBeAdded = null;
				ResourceInfo[] resourceInfoArrayToBeReturned = new ResourceInfo[length];
				DiVersionedResource tempResource = null;
				int destArrayIndex = 0;

				for (int i = 0; i < resources.length; i++) {
					tempResource = resources[i];
					if (tempResource instanceof DiVersionedFolder) {
						DiProperty[] customProperties = tempResource.getCustomProperties();
						String masterKey = "MASTER_KEY";
						resourceInfoToBeAdded = new ResourceInfo(tempResource.getName(), fullDcName, dcVendor, scName, scVendor, dcNature, "");

						if (customProperties != null) {
							DiProperty tempProperty = null;

							for (int count = 0; count < customProperties.length; count++) {
								tempProperty = customProperties[count];
								if (tempProperty.getName().equalsIgnoreCase(masterKey)) {
									String masterValue = tempProperty.getValue();
									if (masterValue != null) {
										resourceInfoToBeAdded.setMasterProperty(masterValue);
									}
									break;
								}
							}
						}

						DiVersionedFile masterFile = (DiVersionedFile) diManager.location().getVersionedResource(scName, scVendor, dcName, dcVendor, tempResource.getName() + ".vcmodelDef");
						updateStateInfoConv(masterFile, resourceInfoToBeAdded, diManager);
						Date modifiedDate = masterFile.getLastModified();
						resourceInfoToBeAdded.setLastModified(modifiedDate.getTime() + "");
						resourceInfoArrayToBeReturned[destArrayIndex++] = resourceInfoToBeAdded;

					}
				}
				return resourceInfoArrayToBeReturned;

			}
		}

		return null;

	}

	/**
	 * Lists the model folders of one DC as ResourceInfo beans. Master names, checkout flags and
	 * modification dates come from one depth-1 property lookup of the DC root. Only entries that
	 * look checked out, or whose date cannot be parsed, need an extra master file read, and an
	 * empty lookup switches to the folder-walking method. Sequence numbers then come from one bulk
	 * call, or from each master file if that call returns nothing. Returns null when the DC is not
	 * found.
	 */
	private ResourceInfo[] getToplevelFoldersInternal(InformationCriteria informationCriteria, String scName, String scVendor, String dcName, String dcVendor, boolean activeworkspace, DiManager diManager) throws DiException {
		// Use the old method
		boolean backwardCompatabilty = false;
		if (backwardCompatabilty) {
			return getToplevelFoldersInternalBackwardCompatability(informationCriteria, scName, scVendor, dcName, dcVendor, activeworkspace, diManager);
		}

		logger.simpleEnter("SearchUtil.getToplevelFoldersInternal(7 params)", null);

		// The workspace flag is recomputed from the SC's default compartment, so a DC of an
		// archive-only SC is read from the active workspace even when activated is false.
		boolean shouldGetDCFromActiveWS = shouldGetFromActiveWorkspace(scName, scVendor, activeworkspace, diManager);
		DiDevelopmentComponent developmentComponent = diManager.location().getDevelopmentComponent(scName, scVendor, dcName, dcVendor, shouldGetDCFromActiveWS);

		if (developmentComponent != null) {
			// The DC's type must have a server model type mapping, because the mapped value is
			// used directly to name the resources' nature.
			String dcNature = ModelMapping.getDevServerModelType(developmentComponent.getType()).getType();

			RepositoryHandlerConv util = RepositoryHandlerConv.getInstance();

			util.registerNamespace();
			String fullDcName = developmentComponent.getName();
			DiComponentProperty[] allCustomProperties = developmentComponent.getProperties();
			if (allCustomProperties == null) {
				logger.simpleDebugT("SearchUtil.getToplevelFoldersInternal(7 params) allCustomProperties == NULL", null);
			}

			// get masterKey property
			DiComponentProperty masterProperty = getPropertyWithKey(allCustomProperties, "MASTER_KEY");
			// The MASTER_KEY component property has one child per resource name, which
			// updateResourceCustomProperty reads later. Without that property, every resource logs
			// a missing-master warning.
			DiComponentProperty[] customPropertiesForAllResources = null;
			if (masterProperty != null) {
				customPropertiesForAllResources = masterProperty.getChildren();
			} else {
				logger.simpleDebugT("SearchUtil.getToplevelFoldersInternal(7 params) masterProperty == NULL", null);
			}

			// Keys are the repository paths of the entries that the depth-1 lookup returns below
			// the DC root; only keys ending in .vcmodelDef are turned into resources.
			Map<String, Map<String, String>> map = getVcmodelDefProperties(diManager, scName, scVendor, dcName, dcVendor);

			List<ResourceInfo> resourceInfoList = new ArrayList<ResourceInfo>();
			ResourceInfo[] resourceInfoArrayToBeReturned;

			// An empty map covers both a failed lookup and a root with no entries; both go to
			// getToplevelFoldersInternalFallBack, which reads each master file.
			if (map.isEmpty()) {
				resourceInfoArrayToBeReturned = getToplevelFoldersInternalFallBack(developmentComponent, dcNature, scName, scVendor, dcName, dcVendor, diManager);
			} else {
				// fill all resources into a list
				for (String id : map.keySet()) {
					if (id.endsWith(".vcmodelDef")) {
						Map<String, String> propMap = map.get(id);

						// With a display name, the resource name is everything before .vcmodelDef
						// in it. Without one, it is the path segment after the last slash, up to
						// .vcmodelDef. Example: key a/b/Order.vcmodelDef with no display name
						// gives resource Order and master file Order.vcmodelDef.
						String masterFileName = propMap.get(DiPropertyNameList.DiSDICPropertyName.DISPLAY_NAME.getName());
						String fullResourceName;
						if (masterFileName == null) {
							// no DisplayName, so we have to take the folder name
							fullResourceName = id.substring(id.lastIndexOf("/") + 1, id.indexOf(".vcmodelDef"));
							masterFileName = fullResourceName + ".vcmodelDef";
						} else {
							fullResourceName = masterFileName.substring(0, masterFileName.indexOf(".vcmodelDef"));
						}

						ResourceInfo resourceInfo = new ResourceInfo(fullResourceName, fullDcName, dcVendor, scName, scVendor, dcNature, "");

						updateResourceCustomProperty(customPropertiesForAllResources, resourceInfo, developmentComponent);

						String dateAsString = propMap.get(DiPropertyNameList.DiSDICPropertyName.LAST_MODIFIED.getName());
						Date modifiedDate = calculateDate(dateAsString);

						// Fast path: when none of the checkout properties is set and the
						// last-modified date parsed, the resource is marked not checked out
						// without reading the master file. Otherwise the master file supplies the
						// full state and its own modification date, and a missing master file
						// drops the resource from the list.
						if (!isCheckOut(propMap) && modifiedDate != null) {
							resourceInfo.setProperty(RepositoryModel.CHECKEDOUT_EXCLUSIVELY, Boolean.FALSE.toString());
							resourceInfo.setCheckedOutFromOtherClient(String.valueOf(false));
							resourceInfo.setCheckedOutFromEclipse(String.valueOf(false));
						} else {
							DiVersionedFile masterFile = getMasterFile(diManager, scName, scVendor, dcName, dcVendor, masterFileName);
							if (masterFile == null) {
								continue;
							}
							updateStateInfoConv(masterFile, resourceInfo, diManager);
							modifiedDate = masterFile.getLastModified();
						}

						resourceInfo.setLastModified(modifiedDate.getTime() + "");

						// Each resource also carries the development configuration name, as the
						// models built above do.
						resourceInfo.setDevelopmentConfiguration(diManager.getDevConfigName());

						resourceInfoList.add(resourceInfo);
					}
				}

				logger.simpleDebugT("SearchUtil.getToplevelFoldersInternal(7 params) "
						+ (resourceInfoList.isEmpty() ? "resources == null !!!" : ("resources.length = " + resourceInfoList.size())), null);
				resourceInfoArrayToBeReturned = new ResourceInfo[resourceInfoList.size()];
				resourceInfoList.toArray(resourceInfoArrayToBeReturned);
			}

			DiVersionedResourceInfoProvider diVersionProvider = diManager.location().getDiVersionedResourceInfoProvider();

			// Each identifier is the resource name plus .vcmodelDef inside this DC, the same path
			// string the results are matched on after the bulk call.
			List<DiVersionedResourceIdentifier> resourceIdentifierList = new ArrayList<DiVersionedResourceIdentifier>();

			for (ResourceInfo resourceInfo : resourceInfoArrayToBeReturned) {
				String resourcePath = resourceInfo.getResourceName();
				resourcePath = resourcePath + ".vcmodelDef";
				resourceIdentifierList.add(new DiVersionedResourceIdentifier(scName, scVendor, dcName, dcVendor, resourcePath));
			}

			// One bulk call returns the sequence numbers for all master files, keyed by
			// identifier.
			Map<DiVersionedResourceIdentifier, Integer> identifierMap = diVersionProvider.getSequenceNumbers(resourceIdentifierList);

			if (identifierMap != null && !identifierMap.isEmpty()) {

				// Re-keying by resource path lets each ResourceInfo find its number by string. A
				// resource missing from the answer only logs a warning and is left without a
				// version number.
				Map<String, Integer> convertedrMap = convertIdentifierMap(identifierMap);

				for (ResourceInfo resourceInfo : resourceInfoArrayToBeReturned) {

					String tempPath = resourceInfo.getResourceName() + ".vcmodelDef";
					Integer seqNum = convertedrMap.get(tempPath);
					if (seqNum != null) {
						resourceInfo.setVersionSerialNo(seqNum.toString());
					} else {
						logger.simpleLogWarning("SearchUtil.getToplevelFoldersInternal(7 params) - Unable to get the Sequence Number of: " + tempPath, null, null, null);
					}
				}
			} else {
				// Sequence numbers could not be retrieved in bulk
				for (ResourceInfo resourceInfo : resourceInfoArrayToBeReturned) {
					// In this case each resource costs one master file read, and a resource whose
					// master file is missing is left without a version number.
					logger.debugT("Mass call to getSequenceNumbers returned an empty result. Getting the information directly from the Master File");
					String masterFileName = resourceInfo.getResourceName() + ".vcmodelDef";
					DiVersionedFile masterFile = getMasterFile(diManager, scName, scVendor, dcName, dcVendor, masterFileName);
					if (masterFile == null) {
						continue;
					}
					int version = masterFile.getSequenceNumber();
					resourceInfo.setVersionSerialNo(String.valueOf(version));
				}
			}
			logger.simpleExit("SearchUtil.getToplevelFoldersInternal(7 params)", null);
			return resourceInfoArrayToBeReturned;
		}
		logger.simpleExit("SearchUtil.getToplevelFoldersInternal(7 params) developmentComponent == null !!!", null);
		return null;
	}

	/**
	 * Keeps only each identifier's resource path as the key and drops its SC and DC parts; the map
	 * is presized to the input size.
	 */
	private Map<String, Integer> convertIdentifierMap(Map<DiVersionedResourceIdentifier, Integer> identifierMap) {
		Map<String, Integer> convertedMap = new HashMap<String, Integer>(identifierMap.size());

		for (Map.Entry<DiVersionedResourceIdentifier, Integer> entry : identifierMap.entrySet()) {
			String tempKey = entry.getKey().getResourcePath();
			convertedMap.put(tempKey, entry.getValue());
		}

		return convertedMap;
	}

	/*
	 * Used in case the property lookup of the model definitions did not return any result
	 */
	private ResourceInfo[] getToplevelFoldersInternalFallBack(DiDevelopmentComponent developmentComponent, String dcNature, String scName, String scVendor, String dcName, String dcVendor, DiManager diManager) throws DiException {
		// Walks the items of the DC's first package folder and turns each subfolder into a
		// ResourceInfo. The master value comes from the MASTER_KEY child named like the folder, or
		// else from the folder's own MASTER_KEY custom property. State and date come from the
		// folder's .vcmodelDef file, and folders without that file are skipped.
		logger.simpleEnter("SearchUtil.getToplevelFoldersInternalFallBack", null);
		if (developmentComponent != null) {
			DiVersionedFolder[] packagedFolders = developmentComponent.getPackageFolder().getVersionedFolders();
			// With no package folders the result is an empty array, while a null DC gives null, so
			// callers can tell a missing DC from a DC without models.
			if (packagedFolders != null && packagedFolders.length != 0) {
				DiVersionedResource[] resources = packagedFolders[0].getVersionedFolderItems();

				logger.simpleDebugT("SearchUtil.getToplevelFoldersInternalFallBack "
						+ (resources == null ? "resources == null !!!" : ("resources.length = " + resources.length)), null);

				int length = resources.length;
				RepositoryHandlerConv util = RepositoryHandlerConv.getInstance();

				util.registerNamespace();
				String fullDcName = developmentComponent.getName();
				DiComponentProperty[] allCustomProperties = developmentComponent.getProperties();
				if (allCustomProperties == null) {
					logger.simpleDebugT("SearchUtil.getToplevelFoldersInternalFallBack allCustomProperties == NULL", null);
				}
				// get masterKey property
				DiComponentProperty masterProperty = getPropertyWithKey(allCustomProperties, "MASTER_KEY");
				DiComponentProperty[] customPropertiesForAllResources = null;
				if (masterProperty != null) {
					customPropertiesForAllResources = masterProperty.getChildren();
				} else {
					logger.simpleDebugT("SearchUtil.getToplevelFoldersInternalFallBack masterProperty == NULL", null);
				}
				ResourceInfo resourceInfoToBeAdded = null;
				// The array has room for every item, folder or not. destArrayIndex counts the
				// filled slots, and Arrays.copyOf at the end cuts off the unused tail. Example: 5
				// items, of which 3 are folders with master files, give an array of length 3.
				ResourceInfo[] resourceInfoArrayToBeReturned = new ResourceInfo[length];
				DiVersionedResource tempResource = null;
				int destArrayIndex = 0;

				logger.simpleDebugT("SearchUtil.getToplevelFoldersInternalFallBack "
						+ (resources == null ? "resources == null !!!" : ("resources.length = " + resources.length)), null);
				for (int i = 0; i < resources.length; i++) {
					tempResource = resources[i];
					logger.simpleDebugT("SearchUtil.getToplevelFoldersInternalFallBack inside loop for resource number " + i, null);

					// A null item is only logged here; the instanceof test below is false for
					// null, so the item is then skipped.
					if (tempResource == null) {
						logger.simpleDebugT("SearchUtil.getToplevelFoldersInternalFallBack tempResource == null", null);
					}

					if (tempResource instanceof DiVersionedFolder) {
						String fullResourceName = tempResource.getName();
						resourceInfoToBeAdded = new ResourceInfo(fullResourceName, fullDcName, dcVendor, scName, scVendor, dcNature, "");

						// A per-resource child of MASTER_KEY takes precedence. The folder's own
						// custom properties are read only when there are no children or no child
						// matches this folder's name.
						if (customPropertiesForAllResources != null) {
							DiComponentProperty customProperty = getPropertyWithKey(customPropertiesForAllResources, fullResourceName);
							if (customProperty != null) {
								String masterValue = customProperty.getValue();
								if (masterValue != null) {
									resourceInfoToBeAdded.setMasterProperty(masterValue);
								}
							} else {
								updateCustomProperty(resourceInfoToBeAdded, tempResource);
							}
						} else {
							updateCustomProperty(resourceInfoToBeAdded, tempResource);
						}
						// The master file sits next to the folder in the DC and is named after it
						// with the .vcmodelDef suffix.
						DiVersionedFile masterFile = (DiVersionedFile) diManager.location().getVersionedResource(scName, scVendor, dcName, dcVendor, tempResource.getName() + ".vcmodelDef");
						if (masterFile == null) {
							logger.simpleDebugT("SearchUtil.getToplevelFoldersInternalFallBack ERROR!!! masterFile == NULL (!!!) for component" + fullResourceName, null);
							continue;
						}
						updateStateInfoConv(masterFile, resourceInfoToBeAdded, diManager);
						Date modifiedDate = masterFile.getLastModified();
						resourceInfoToBeAdded.setLastModified(modifiedDate.getTime() + "");

						resourceInfoToBeAdded.setDevelopmentConfiguration(diManager.getDevConfigName());

						resourceInfoArrayToBeReturned[destArrayIndex++] = resourceInfoToBeAdded;
					}
				}
				logger.simpleExit("SearchUtil.getToplevelFoldersInternalFallBack", null);
				return Arrays.copyOf(resourceInfoArrayToBeReturned, destArrayIndex);
			} else {
				logger.simpleDebugT("SearchUtil.getToplevelFoldersInternalFallBack return an empty resourceInfo because "
						+ (packagedFolders == null ? "packagedFolders == null" : "packagedFolders.length = " + packagedFolders.length), null);
				return new ResourceInfo[0];
			}
		} else {
			logger.simpleDebugT("SearchUtil.getToplevelFoldersInternalFallBack developmentComponent == null !!!!", null);
			return null;
		}
	}

	/**
	 * Sets the master property from the MASTER_KEY child whose name equals the resource name,
	 * ignoring case, and returns as soon as a non-null value is set. In every other case (no
	 * children, no match, null value) it logs a warning and leaves the property unset. Unlike the
	 * folder-walking path, it never falls back to the resource's own custom properties.
	 */
	private void updateResourceCustomProperty(DiComponentProperty[] customPropertiesForAllResources, ResourceInfo resourceInfo, DiDevelopmentComponent developmentComponent) throws DiException {
		if (customPropertiesForAllResources != null) {
			DiComponentProperty customProperty = getPropertyWithKey(customPropertiesForAllResources, resourceInfo.getResourceName());
			if (customProperty != null) {
				String masterValue = customProperty.getValue();
				if (masterValue != null) {
					resourceInfo.setMasterProperty(masterValue);
					return;
				}
			}
		}

		logger.simpleLogWarning(
				"SearchUtil.updateResourceCustomProperty - WARNING!!! - unable to find the master property of " + resourceInfo.getResourceName() + " inside the .dcdef file of DC " + developmentComponent.getName(), null,
				null, null);
	}

	/**
	 * Fetches a master file by name inside the DC. A null result is logged at debug level and
	 * returned, for the caller to skip.
	 */
	private DiVersionedFile getMasterFile(DiManager diManager, String scName, String scVendor, String dcName, String dcVendor, String masterFileName) throws DiException {
		DiVersionedFile masterFile = (DiVersionedFile) diManager.location().getVersionedResource(scName, scVendor, dcName, dcVendor, masterFileName);
		if (masterFile == null) {
			logger.simpleDebugT("SearchUtil.getMasterFile ERROR!!! masterFile == NULL (!!!) for component" + masterFileName, null);
		}
		return masterFile;
	}

	/**
	 * Parses an HTTP date string with the SDIC property finder. A null or unparseable input gives
	 * null after a debug log, and getToplevelFoldersInternal then reads the master file instead.
	 */
	private Date calculateDate(String dateAsString) {
		Date retDate = null;
		if (dateAsString != null) {
			// calculate time
			DiPropertyFinder pFinder = DiPropertyFinder.Factory.get();
			retDate = pFinder.parseHTTPDate(dateAsString);
		}
		if (retDate == null) {
			logger.simpleDebugT("SearchUtil.calculateDate - Unable to calcultae the following date: " + dateAsString, null);
		}
		return retDate;

	}

	/**
	 * Treats a resource as checked out if the self-checkout or has-foreign-checkout property
	 * equals T exactly, or if any foreign-checkouters value is present at all, even an empty one.
	 * Example: self-checkout F with both other properties absent gives false.
	 */
	private boolean isCheckOut(Map<String, String> propMap) {
		String diTrueValue = "T";
		// check myselfCheckout
		String value = propMap.get(DiPropertyNameList.DiSDICPropertyName.XCM_VCR_IS_SELFCHECKOUT.getName());
		if (value != null && value.equals(diTrueValue)) {
			return true;
		}
		// check otherCheckout
		value = propMap.get(DiPropertyNameList.DiSDICPropertyName.HAS_FOREIGN_CHECKOUT.getName());
		if (value != null && value.equals(diTrueValue)) {
			return true;
		}
		// check foreignCheckout
		value = propMap.get(DiPropertyNameList.DiSDICPropertyName.FOREIGN_CHECKOUTERS.getName());
		if (value != null) {
			return true;
		}
		return false;
	}

	/**
	 * Will get the properties for all vcmodelDef.
	 * 
	 * @param diManager
	 * @param scName
	 * @param scVendor
	 * @param dcName
	 * @param dcVendor
	 * @return Map(Key: path vcModelDef; Value: Map(Key: Property Name; Value: Property Value)
	 */
	private Map<String, Map<String, String>> getVcmodelDefProperties(DiManager diManager, String scName, String scVendor, String dcName, String dcVendor) {
		Map<String, Map<String, String>> returnMap = new HashMap<String, Map<String, String>>();

		// Only these five properties are requested, and they are the only names that
		// getToplevelFoldersInternal and isCheckOut look up in the returned maps.
		DiPropertyNameList.DiSDICPropertyName[] wantedProperties = { DiPropertyNameList.DiSDICPropertyName.DISPLAY_NAME, DiPropertyNameList.DiSDICPropertyName.XCM_VCR_IS_SELFCHECKOUT, DiPropertyNameList.DiSDICPropertyName.HAS_FOREIGN_CHECKOUT, DiPropertyNameList.DiSDICPropertyName.FOREIGN_CHECKOUTERS,
				DiPropertyNameList.DiSDICPropertyName.LAST_MODIFIED

		};

		DiPropertyFinder pFinder = DiPropertyFinder.Factory.get();
		for (DiPropertyNameList.DiSDICPropertyName pName : wantedProperties) {
			pFinder.addProperty(pName);
		}

		// Depth 1 covers the DC root and its direct children in a single propFind.
		pFinder.setDepth(DiPropfindDepthEnum.DEPTH_1);

		DiLocation location = diManager.location();
		Map<String, List<DiProperty>> map = new HashMap<String, List<DiProperty>>();
		// A DiException is logged and turned into an empty map, which the caller reads as a signal
		// to use the folder-walking path; a null answer is handled the same way.
		try {
			DiVersionedResource root = location.getVersionedResource(scName, scVendor, dcName, dcVendor, "");
			map = pFinder.propFind(root);
		} catch (DiException e) {
			logger.logError(e);
			return returnMap;
		}
		if (map == null) {
			return returnMap;
		}

		// transform Map<String, List<DiProperty>> in Map<String, Map<String,
		// String>>
		for (Map.Entry<String, List<DiProperty>> entry : map.entrySet()) {
			// Within one resource, a repeated property name keeps the last value.
			Map<String, String> valueMap = new HashMap<String, String>();
			for (DiProperty diProperty : entry.getValue()) {
				valueMap.put(diProperty.getName(), diProperty.getValue());
			}
			returnMap.put(entry.getKey(), valueMap);
		}

		return returnMap;
	}

	private ResourceInfo[] getToplevelFoldersInternalBackwardCompatability(InformationCriteria informationCriteria, String scName, String scVendor, String dcName, String dcVendor, boolean activeworkspace, DiManager diManager)
			throws DiException {
		boolean shouldGetDCFromActiveWS = shouldGetFromActiveWorkspace(scName, scVendor, activeworkspace, diManager);
		DiDevelopmentComponent developmentComponent = diManager.location().getDevelopmentComponent(scName, scVendor, dcName, dcVendor, shouldGetDCFromActiveWS);

		if (developmentComponent != null) {
			String dcNature = ModelMapping.getDevServerModelType(developmentComponent.getType()).getType();
			DiVersionedFolder[] packagedFolders = developmentComponent.getPackageFolder().getVersionedFolders();
			if (packagedFolders != null && packagedFolders.length != 0) {
				DiVersionedResource[] resources = packagedFolders[0].getVersionedFolderItems();
				int length = resources.length;
				RepositoryHandlerConv util = RepositoryHandlerConv.getInstance();
				util.registerNamespace();
				String fullDcName = developmentComponent.getName();
				DiComponentProperty[] allCustomProperties = developmentComponent.getProperties();

				DiComponentProperty masterProperty = getPropertyWithKey(allCustomProperties, "MASTER_KEY");
				DiComponentProperty[] customPropertiesForAllResources = null;
				if (masterProperty != null) {
					customPropertiesForAllResources = masterProperty.getChildren();
				}

				ResourceInfo resourceInfoToBeAdded = null;
				ResourceInfo[] resourceInfoArrayToBeReturned = new ResourceInfo[length];
				DiVersionedResource tempResource = null;
				int destArrayIndex = 0;

				for (int i = 0; i < resources.length; i++) {
					tempResource = resources[i];
					if (tempResource instanceof DiVersionedFolder) {
						String fullResourceName = tempResource.getName();
						resourceInfoToBeAdded = new ResourceInfo(fullResourceName, fullDcName, dcVendor, scName, scVendor, dcNature, "");

						if (customPropertiesForAllResources != null) {
							DiComponentProperty customProperty = getPropertyWithKey(customPropertiesForAllResources, fullResourceName);
							if (customProperty != null) {
								String masterValue = customProperty.getValue();
								if (masterValue != null) {
									resourceInfoToBeAdded.setMasterProperty(masterValue);
								}
							} else {
								updateCustomProperty(resourceInfoToBeAdded, tempResource);
							}
						} else {
							updateCustomProperty(resourceInfoToBeAdded, tempResource);
						}
						DiVersionedFile masterFile = (DiVersionedFile) diManager.location().getVersionedResource(scName, scVendor, dcName, dcVendor, tempResource.getName() + ".vcmodelDef");
						updateStateInfoConv(masterFile, resourceInfoToBeAdded, diManager);
						Date modifiedDate = masterFile.getLastModified();
						resourceInfoToBeAdded.setLastModified(modifiedDate.getTime() + "");
						int version = masterFile.getSequenceNumber();
						resourceInfoToBeAdded.setVersionSerialNo(String.valueOf(version));

						resourceInfoToBeAdded.setDevelopmentConfiguration(diManager.getDevConfigName());
						resourceInfoArrayToBeReturned[destArrayIndex++] = resourceInfoToBeAdded;
					}
				}
				return resourceInfoArrayToBeReturned;
			}
			return new ResourceInfo[0];
		}
		return null;

	}

	/**
	 * Single-folder variant. It fetches the item named resourcePattern, passed unchanged, from the
	 * DC's first package folder. It returns a one-element array if that item is a folder, an empty
	 * array otherwise, and null when the DC is not found. The version number is read straight from
	 * the master file, which must exist.
	 */
	private ResourceInfo[] getToplevelFolderInternal(InformationCriteria informationCriteria, String scName, String scVendor, String dcName, String dcVendor, String resourcePattern, boolean activeworkspace, DiManager diManager)
			throws DiException {
		boolean shouldGetDCFromActiveWS = shouldGetFromActiveWorkspace(scName, scVendor, activeworkspace, diManager);
		DiDevelopmentComponent developmentComponent = diManager.location().getDevelopmentComponent(scName, scVendor, dcName, dcVendor, shouldGetDCFromActiveWS);

		if (developmentComponent != null) {
			String dcNature = ModelMapping.getDevServerModelType(developmentComponent.getType()).getType();
			DiVersionedFolder[] packagedFolders = developmentComponent.getPackageFolder().getVersionedFolders();
			if (packagedFolders != null && packagedFolders.length != 0) {
				DiVersionedResource versionedResource = packagedFolders[0].getVersionedFolderItem(resourcePattern);
				RepositoryHandlerConv util = RepositoryHandlerConv.getInstance();
				util.registerNamespace();
				String fullDcName = developmentComponent.getName();
				DiComponentProperty[] allCustomProperties = developmentComponent.getProperties();

				DiComponentProperty masterProperty = getPropertyWithKey(allCustomProperties, "MASTER_KEY");
				DiComponentProperty[] customPropertiesForAllResources = null;
				if (masterProperty != null) {
					customPropertiesForAllResources = masterProperty.getChildren();
				}

				ResourceInfo resourceInfoToBeAdded = null;
				ArrayList<ResourceInfo> resourceInfoArrayToBeReturned = new ArrayList<ResourceInfo>();
				int destArrayIndex = 0;
				if (versionedResource != null && versionedResource instanceof DiVersionedFolder) {
					String fullResourceName = versionedResource.getName();
					resourceInfoToBeAdded = new ResourceInfo(fullResourceName, fullDcName, dcVendor, scName, scVendor, dcNature, "");
					// Same precedence as the folder-walking path: a per-resource MASTER_KEY child
					// first, then the folder's own MASTER_KEY property. Here a matching child's
					// value is set even when it is null.
					if (customPropertiesForAllResources != null) {
						DiComponentProperty customProperty = getPropertyWithKey(customPropertiesForAllResources, fullResourceName);
						if (customProperty != null) {
							String masterValue = customProperty.getValue();
							resourceInfoToBeAdded.setMasterProperty(masterValue);
						} else {
							updateCustomProperty(resourceInfoToBeAdded, versionedResource);
						}
					} else {
						updateCustomProperty(resourceInfoToBeAdded, versionedResource);
					}
					DiVersionedFile masterFile = (DiVersionedFile) diManager.location().getVersionedResource(scName, scVendor, dcName, dcVendor, versionedResource.getName() + ".vcmodelDef");
					updateStateInfoConv(masterFile, resourceInfoToBeAdded, diManager);
					Date modifiedDate = masterFile.getLastModified();
					resourceInfoToBeAdded.setLastModified(modifiedDate.getTime() + "");
					int version = masterFile.getSequenceNumber();
					resourceInfoToBeAdded.setVersionSerialNo(String.valueOf(version));
					resourceInfoToBeAdded.setDevelopmentConfiguration(diManager.getDevConfigName());
					resourceInfoArrayToBeReturned.add(destArrayIndex++, resourceInfoToBeAdded);
				}
				ResourceInfo[] arrayToReturn = new ResourceInfo[resourceInfoArrayToBeReturned.size()];
				return resourceInfoArrayToBeReturned.toArray(arrayToReturn);
			}
			return new ResourceInfo[0];
		}
		return null;

	}

	private ResourceInfo[] getToplevelFolderInternalForPatternBasedMatch(InformationCriteria informationCriteria, String scName, String scVendor, String dcName, String dcVendor, String resourcePattern, boolean activeworkspace,
			DiManager diManager) throws DiException {

		DiSWComponent diSWComponent = getSoftwareComponent(scName, scVendor, activeworkspace, diManager);
		if (diSWComponent != null) {
			DiDevelopmentComponent developmentComponent = diSWComponent.getTopLevelDevelopmentComponent(dcName, dcVendor);
			String dcNature = ModelMapping.getDevServerModelType(developmentComponent.getType()).getType();
			if (developmentComponent != null) {
				DiVersionedFolder[] packagedFolders = developmentComponent.getPackageFolder().getVersionedFolders();
				DiVersionedResource[] resources = packagedFolders[0].getVersionedFolderItems();
				int length = resources.length;
				RepositoryHandlerConv util = RepositoryHandlerConv.getInstance();

				util.registerNamespace();
				String fullDcName = developmentComponent.getName();
				DiComponentProperty[] allCustomProperties = developmentComponent.getProperties();

				DiComponentProperty masterProperty = getPropertyWithKey(allCustomProperties, "MASTER_KEY");
				DiComponentProperty[] customPropertiesForAllResources = null;
				if (masterProperty != null) {
					customPropertiesForAllResources = masterProperty.getChildren();
				}
				ResourceInfo resourceInfoToBeAdded = null;
				ArrayList<ResourceInfo> resourceInfoArrayToBeReturned = new ArrayList<ResourceInfo>();
				DiVersionedResource tempResource = null;
				int destArrayIndex = 0;

				Pattern pattern = Pattern.compile(resourcePattern, Pattern.CASE_INSENSITIVE);
				for (int i = 0; i < resources.length; i++) {
					tempResource = resources[i];
					if (tempResource instanceof DiVersionedFolder) {
						String fullResourceName = tempResource.getName();
						if (pattern.matcher(fullResourceName).find()) {
							resourceInfoToBeAdded = new ResourceInfo(fullResourceName, fullDcName, dcVendor, scName, scVendor, dcNature, "");
							if (customPropertiesForAllResources != null) {
								DiComponentProperty customProperty = getPropertyWithKey(customPropertiesForAllResources, fullResourceName);
								if (customProperty != null) {
									String masterValue = customProperty.getValue();
									resourceInfoToBeAdded.setMasterProperty(masterValue);
								} else {
									updateCustomProperty(resourceInfoToBeAdded, tempResource);
								}
							} else {
								updateCustomProperty(resourceInfoToBeAdded, tempResource);
							}
							DiVersionedFile masterFile = (DiVersionedFile) diManager.location().getVersionedResource(scName, scVendor, dcName, dcVendor, tempResource.getName() + ".vcmodelDef");
							updateStateInfoConv(masterFile, resourceInfoToBeAdded, diManager);
							Date modifiedDate = masterFile.getLastModified();
							resourceInfoToBeAdded.setLastModified(modifiedDate.getTime() + "");
							resourceInfoArrayToBeReturned.add(destArrayIndex++, resourceInfoToBeAdded);
						}
					}
				}
				ResourceInfo[] arrayToBeReturned = new ResourceInfo[resourceInfoArrayToBeReturned.size()];
				return resourceInfoArrayToBeReturned.toArray(arrayToBeReturned);
			}
		}
		return null;
	}

	/**
	 * Scans the resource's own custom properties for the first one named MASTER_KEY, ignoring
	 * case, and sets its value as the master property. The search stops at that first match even
	 * if its value is null, so a later duplicate is never consulted.
	 */
	private void updateCustomProperty(ResourceInfo resourceInfoToBeAdded, DiVersionedResource tempResource) throws DiException {
		DiProperty[] customProperties = tempResource.getCustomProperties();
		String masterKey = "MASTER_KEY";
		DiProperty tempProperty = null;
		if (customProperties != null) {
			for (int count = 0; count < customProperties.length; count++) {
				tempProperty = customProperties[count];
				if (tempProperty.getName().equalsIgnoreCase(masterKey)) {
					String masterValue = tempProperty.getValue();
					if (masterValue != null) {
						resourceInfoToBeAdded.setMasterProperty(masterValue);
					}
					break;
				}
			}
		}
	}

	/**
	 * Linear, case-insensitive search by name that returns the first match, or null for a null
	 * array or no match. The key is not limited to MASTER_KEY; the folder methods also use it to
	 * look up resource names.
	 */
	private DiComponentProperty getPropertyWithKey(DiComponentProperty[] allProperties, String masterKey) {
		DiComponentProperty propertyToBeReturned = null;
		DiComponentProperty temp = null;
		if (allProperties == null) {
			return null;
		}

		for (int i = 0; i < allProperties.length; i++) {
			temp = allProperties[i];
			if (temp.getName().equalsIgnoreCase(masterKey)) {
				propertyToBeReturned = temp;
				break;
			}
		}
		return propertyToBeReturned;
	}

	/**
	 * Reads scname, scvendor, name, vendor and resourceName from the criteria. A present
	 * resourceName, even an empty one, selects the single-folder lookup; otherwise every model
	 * folder of the DC is listed.
	 */
	public ResourceInfo[] getTopLevelFolders(ISearchCriteria searchCriteria, DiManager diManager) throws DiException {

		Properties searchParms = searchCriteria.getAllCriteria();
		String type = (String) searchParms.get("dcType");
		boolean activated = new Boolean((String) searchParms.get("false")).booleanValue();
		String scName = searchParms.getProperty("scname");
		String scVendor = searchParms.getProperty("scvendor");
		String dcName = searchParms.getProperty("name");
		String dcVendor = searchParms.getProperty("vendor");
		String resourceName = searchParms.getProperty("resourceName");

		if (resourceName != null) {
			return getToplevelFolderInternal(searchCriteria.getInformationCriteria(), scName, scVendor, dcName, dcVendor, resourceName, activated, diManager);
		}

		return getToplevelFoldersInternal(searchCriteria.getInformationCriteria(), scName, scVendor, dcName, dcVendor, activated, diManager);
	}

	/**
	 * Resolves one SC by scname and scvendor, using the same workspace rule as
	 * getSoftwareComponent, and converts it. Returns null when the SC has no default compartment.
	 */
	public SwComponent getSofwareComponent(ISearchCriteria searchCriteria, DiManager diManager) throws DiException {
		Properties searchParms = searchCriteria.getAllCriteria();
		boolean activated = new Boolean((String) searchParms.get("false")).booleanValue();
		String scName = searchParms.getProperty("scname");
		String scVendor = searchParms.getProperty("scvendor");

		DiSWComponent sc = getSoftwareComponent(scName, scVendor, activated, diManager);

		SwComponent swComponent = null;
		if (sc != null) {
			swComponent = makeSwComponetObject(sc);
		}

		return swComponent;
	}
}
