package com.sap.ds.nwdi.sdic.impl.archiving;

import com.sap.di.sdic.DiManager;
import com.sap.di.sdic.build.DiDCArchive;
import com.sap.di.sdic.build.DiDCDefinitionArchive;
import com.sap.di.sdic.build.DiPublicPartArchive;
import com.sap.di.sdic.component.DiDependency;
import com.sap.di.sdic.component.DiDependencyTarget;
import com.sap.di.sdic.component.DiDevelopmentComponent;
import com.sap.di.sdic.component.DiPublicPart;
import com.sap.di.sdic.component.DiSWComponent;
import com.sap.di.sdic.configuration.DiBuildVariant;
import com.sap.di.sdic.configuration.DiCompartment;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.exception.DiInvalidStateException;
import com.sap.ds.core.monitoring.Monitor;
import com.sap.ds.core.monitoring.MonitoringConstants;
import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.nwdi.DsNwdiManager;
import com.sap.ds.nwdi.archive.ArchiveDescriptor;
import com.sap.ds.nwdi.archive.ArchiveObject;
import com.sap.ds.nwdi.archive.IArchiveCallBack;
import com.sap.ds.nwdi.archive.IArchiveManager;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Provides the methods for synchronizing archives. An archive callback is used
 * by the DS NWDI engine to get notified about the sync performed. The archive
 * callback should be registered before a sync is performed and deregistered
 * once the sync is done. When an archive
 * sync is involked, the archives are retrieved from the DI layer and a callback
 * with these archives objects is notified.
 * 
 */
public class ArchiveManager implements IArchiveManager {

	private DiManager _diManager;
	private DsNwdiManager _dsNwdiManager;
	/**
	 * Prefix for Monitor component names. Each method appends its own name, and startComponent and
	 * endComponent must get the identical string so the two calls pair up.
	 */
	private static final String componentId = MonitoringConstants.REPOSITORY
	+ ":" + ArchiveManager.class.getName() + ":";
	private static final RepositoryLogger logger = new RepositoryLogger(
			ArchiveManager.class.getName());

	/**
	 * Holds one callback at a time, and registering replaces the previous one. While it is null
	 * the sync methods still look up the compartment and the DC, but they collect nothing, notify
	 * nobody and return null.
	 */
	IArchiveCallBack _archiveCallBack;

	/**
	 * DiManager is constructed for the user authenticated for
	 * <code>DSNwdiManagerImpl</code> constructor.
	 * 
	 * @param diManager
	 * @param dsNwdiManager
	 */
	public ArchiveManager(DiManager diManager, DsNwdiManager dsNwdiManager) {
		this._diManager = diManager;
		this._dsNwdiManager = dsNwdiManager;
	}

	/**
	 * Registers an archive callback that gets notified when a sync of an
	 * archive is performed.
	 * 
	 * @param archiveCallBack
	 */
	public void registerCallBack(IArchiveCallBack archiveCallBack) {
		logger.simpleEnter("registerCallBack", null);
		this._archiveCallBack = archiveCallBack;
		logger.simpleExit("registerCallBack", null);
	}

	public void init() {

	}

	public void cleanup() {
	}

	/**
	 * Returns a DS archive object for a given deployable archive of a DC.
	 * @param scName
	 * @param scVendor
	 * @param developmentComponent
	 * @param buildVariant
	 * @return
	 * @throws DiException
	 */
	private ArchiveObject getDeployableArchive(String scName, String scVendor,
			DiDevelopmentComponent developmentComponent,
			DiBuildVariant buildVariant) throws DiException {
		// The whole archive is downloaded into memory before the ArchiveObject is built. A failed
		// lookup or download throws, so no object is returned, and the monitor entry is still
		// closed in finally.
		Monitor.startComponent(componentId + "getDeployableArchive");
		logger.simpleEnter("getDeployableArchive", null);
		try {

			DiDCArchive deployableArchive = developmentComponent
					.getArchive(buildVariant);

			String assemblyName = deployableArchive.getAssemblyName();

			// get the buildNumber
			long buildnumber = deployableArchive.getBuildNumber();
			ByteArrayOutputStream stream = new ByteArrayOutputStream();

			deployableArchive.download(stream);

			ArchiveDescriptor archiveDescriptor = new ArchiveDescriptor(
					assemblyName,
					ArchiveDescriptor.ArchiveType.DEPLOYABLE_ARCHIVE,
					buildnumber);
			// The archive carries the SC name and vendor passed in by the caller, and the DC's own
			// name and vendor.
			ArchiveObject archiveObject = new ArchiveObject(stream
					.toByteArray(), archiveDescriptor, scName, scVendor,
					developmentComponent.getName(), developmentComponent
							.getVendorName());
			return archiveObject;
		} finally {
			logger.simpleExit("getDeployableArchive", null);
			Monitor.endComponent(componentId + "getDeployableArchive");
		}
	}

	/**
	 * Returns DS archive objects for all public part archives of a DC.
	 * @param scName
	 * @param scVendor
	 * @param developmentComponent
	 * @param buildVariant
	 * @return
	 * @throws DiException
	 */
	private ArchiveObject[] getPublicPartArchive(String scName,
			String scVendor, DiDevelopmentComponent developmentComponent,
			DiBuildVariant buildVariant) throws DiException {
		Monitor.startComponent(componentId + "getPublicPartArchive");
		logger.simpleEnter("getPublicPartArchive", null);
		try {

			DiPublicPart[] publicParts = developmentComponent.getPublicParts();
			// One entry per public part, in the order of getPublicParts. A DC without public parts
			// yields an empty array. A failure on any part throws, so a partly filled array is
			// never returned.
			ArchiveObject[] ppArchives = new ArchiveObject[publicParts.length];
			for (int j = 0; j < publicParts.length; j++) {
				DiPublicPartArchive publicPartArchive = publicParts[j]
						.getArchive(buildVariant);

				// add the archive object to the ds representation of a public
				// part
				// archive.
				ByteArrayOutputStream stream = new ByteArrayOutputStream();

				publicPartArchive.download(stream);

				String assemblyName = publicPartArchive.getAssemblyName();

				// get the buildNumber
				long buildnumber = publicPartArchive.getBuildNumber();

				ArchiveDescriptor archiveDescriptor = new ArchiveDescriptor(
						assemblyName,
						ArchiveDescriptor.ArchiveType.PUBLIC_PART_ARCHIVE,
						buildnumber);

				ArchiveObject archiveObject = new ArchiveObject(stream
						.toByteArray(), archiveDescriptor, scName, scVendor,
						developmentComponent.getName(), developmentComponent
								.getVendorName());

				ppArchives[j] = archiveObject;

			}
			return ppArchives;
		} finally {
			logger.simpleExit("getPublicPartArchive", null);
			Monitor.endComponent(componentId + "getPublicPartArchive");
		}
	}

	/**
	 *  Converts a DS definition archive from a DiDevelopmentComponent 
	 * @param scName
	 * @param scVendor
	 * @param developmentComponent
	 * @param buildVariant
	 * @return
	 * @throws DiException
	 */
	private ArchiveObject getDefinitionArchive(String scName, String scVendor,
			DiDevelopmentComponent developmentComponent,
			DiBuildVariant buildVariant) throws DiException {
		Monitor.startComponent(componentId + "getDefinitionArchive");
		logger.simpleEnter("getDefinitionArchive", null);
		try {
			DiDCDefinitionArchive definitionArchive = developmentComponent
					.getDefinitionArchive();
			String assemblyName = definitionArchive.getAssemblyName();

			// get the buildNumber
			long buildnumber = definitionArchive.getBuildNumber();
			ArchiveDescriptor archiveDescriptor = new ArchiveDescriptor(
					assemblyName,
					ArchiveDescriptor.ArchiveType.DEFINITION_ARCHIVE,
					buildnumber);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();

			definitionArchive.download(stream);
			ArchiveObject archiveObject = new ArchiveObject(stream
					.toByteArray(), archiveDescriptor, scName, scVendor,
					developmentComponent.getName(), developmentComponent
							.getVendorName());
			logger.simpleExit("getDefinitionArchive", null);
			return archiveObject;
		} finally {
			Monitor.endComponent(componentId + "getDefinitionArchive");
		}
	}

	public void deRegisterCallBack(IArchiveCallBack archiveCallBack) {
		// Clears the registered callback without comparing it to the argument.
		this._archiveCallBack = null;
	}

	public DsNwdiManager getNwdiManager() {
		return this._dsNwdiManager;
	}

	public ArchiveObject[] syncBuildPluginArchiveForDC(String scName,
			String scVendor, String dcName, String dcVendor, String variant, HashMap dcSynced)
			throws NwdiGenericException {
		return syncBuildPluginArchiveForDC(scName, scVendor, dcName, dcVendor, variant, dcSynced, true);
	}

	/*
	 * topLevel: false for the dependencies synced on the way; only the top level
	 * call notifies the callback's afterSync, with all archives collected.
	 */
	private ArchiveObject[] syncBuildPluginArchiveForDC(String scName,
			String scVendor, String dcName, String dcVendor, String variant, HashMap dcSynced,
			boolean topLevel) throws NwdiGenericException {
		logger.simpleEnter("syncArchive", null);
		// Stays null when no callback is registered or a DiException is caught. Callers then get
		// null, and addElements skips it.
		ArchiveObject[] archiveObjects = null;
		ArrayList archiveList = new ArrayList();

		try {
			DiCompartment compartment = this._diManager.getDevConfig()
					.getDefaultCompartmentForSC(scName, scVendor);
			DiSWComponent sc = compartment.getActiveSoftwareComponent();

			DiDevelopmentComponent developmentComponent = sc
					.getTopLevelDevelopmentComponent(dcName, dcVendor);
			
			// Archives are read for the compartment's "default" build variant.
			DiBuildVariant buildVariant = compartment
					.getBuildVariant("default");
			
			if (this._archiveCallBack != null) {
				// All public part & definition archives for 
				// dc and its dependencies have to be syncronized for the
				// buildplugin work.
				
				// sync the public parts
				
				ArchiveObject[] tempAO = getPublicPartArchive(scName, scVendor, developmentComponent, buildVariant);
				this.addElements(archiveList, tempAO);
					
				// SYNC definition archive
				archiveList.add(getDefinitionArchive(scName, scVendor,
							developmentComponent, buildVariant));
				
				
				 // The DC is marked before its dependencies are walked, so a dependency cycle
				 // leading back to it stops here instead of recursing without end. The key is
				 // vendor and name joined by a colon: vendor "example.org" and name "app/ui" give
				 // "example.org:app/ui".
				 dcSynced.put(dcVendor + ":" + dcName, null);
					// All dependencies of the dc has to be synced
					DiDependency[] dependencies = developmentComponent.getDependencies();
				    // The list holds this DC's public part archives, then its definition archive,
				    // then the archives of each dependency not yet marked, collected depth first.
				    for (int j = 0; j < dependencies.length; j++) {
				    	DiDependencyTarget target = dependencies[j].getTarget();
				    	// A dependency on a DC and a dependency on a public part both lead to
				    	// syncing the whole owning DC, under that DC's own SC name and vendor.
				    	if(target instanceof DiDevelopmentComponent){
				    		DiDevelopmentComponent tempDevComp = (DiDevelopmentComponent)target;
				    		String tempDcName = tempDevComp.getName();
				    		String tempDcVendor = tempDevComp.getVendorName();
				    		if(!dcSynced.containsKey(tempDcVendor + ":" + tempDcName)){
				    			// if not already synced, sync it
				    				this.addElements(
									archiveList,
									syncBuildPluginArchiveForDC(
											tempDevComp.getSoftwareComponent().getName(), 
											tempDevComp.getSoftwareComponent().getVendorName(),
											tempDcName,
										tempDcVendor,
										variant, dcSynced, false));
				    		}
				    	}else if (target instanceof DiPublicPart) {
				    		DiPublicPart tempPublicPart = (DiPublicPart) target;
				    		DiDevelopmentComponent tempDevComp = tempPublicPart.getDevelopmentComponent();
				    		String tempDcName = tempDevComp.getName();
				    		String tempDcVendor = tempDevComp.getVendorName();
				    		if(!dcSynced.containsKey(tempDcVendor + ":" + tempDcName)){
				    			// if not already synced, sync it
				    			this.addElements(
										archiveList,
										syncBuildPluginArchiveForDC(
												tempDevComp.getSoftwareComponent().getName(), 
												tempDevComp.getSoftwareComponent().getVendorName(),
												tempDcName,
											tempDcVendor,
											variant, dcSynced, false));
				    		}	
				    	}
				    }
			    archiveObjects = new ArchiveObject[archiveList.size()];
				for (int i = 0; i < archiveObjects.length; i++) {
					archiveObjects[i] = (ArchiveObject) archiveList.get(i);
				}
				// Only the outermost call reports, once, with the archives of the DC and of every
				// dependency reached.
				if (topLevel) {
					this._archiveCallBack.afterSync(archiveObjects);
				}
			}
		} catch (DiInvalidStateException e) {
			// Failures are logged and swallowed so that one failing dependency does not stop its
			// siblings, and the failed call returns null. A DC put into dcSynced before the
			// failure is not tried again during this sync.
			Object[] parameter = { e.getMessage() };
			logger.simpleLogError(e, "DS.ds_rep.000050",
					"DiInvalidStateException occurred. Reason: {0}", parameter);
			// Ignoring to continue sync rest of the dcs
		} catch (DiException e) {
			// ignoring to sync rest of the archives and the dcs
			Object[] parameters = { e.getMessage() };
			logger.simpleLogError(e, "DS.ds_rep.000011",
					"DiException occurred: Reason: {0}", parameters);
		}
		logger.simpleExit("syncArchive", null);
		return archiveObjects;
	}

	public ArchiveObject[] syncArchives(String scName, String scVendor,
			String variant) throws NwdiGenericException {
		logger.simpleEnter("syncArchive", null);
		ArrayList archiveList = new ArrayList();
		ArchiveObject[] archiveObjects = null;

		try {
			DiCompartment compartment = this._diManager.getDevConfig()
					.getDefaultCompartmentForSC(scName, scVendor);
			DiDevelopmentComponent[] developmentComponents = compartment
					.getActiveSoftwareComponent()
					.getTopLevelDevelopmentComponents();
			DiBuildVariant buildVariant = compartment
					.getBuildVariant("default");

			if (this._archiveCallBack != null) {
				// The callback's three flags are asked again for each DC. beforeSync comes before
				// that DC's archives are read, and afterSync is called once at the end with
				// everything collected.
				for (int i = 0; i < developmentComponents.length; i++) {
					developmentComponents[i].getName();
					// A DC without a type is reported to the callback as "unknown".
					String dcTypeName = "unknown";
					if (developmentComponents[i].getType() != null) {
						dcTypeName = developmentComponents[i].getType()
								.getName();
					}
					this._archiveCallBack.beforeSync(
							developmentComponents[i].getName(),
							developmentComponents[i].getVendorName(),
							dcTypeName, null);

					if (this._archiveCallBack.syncDeployableArchive()) {
						// SYNC deployable archive
						archiveList.add(getDeployableArchive(scName, scVendor,
								developmentComponents[i], buildVariant));

					}

					if (this._archiveCallBack.syncPublicPartArchive()) {
						// SYNC ALL public part archives
						ArchiveObject[] tempAO = getPublicPartArchive(scName,
								scVendor, developmentComponents[i],
								buildVariant);
						this.addElements(archiveList, tempAO);
					}

					if (this._archiveCallBack.syncDefinitionArchive()) {
						// SYNC definition archive
						archiveList.add(getDefinitionArchive(scName, scVendor,
								developmentComponents[i], buildVariant));
					}
				}
				archiveObjects = new ArchiveObject[archiveList.size()];
				for (int i = 0; i < archiveObjects.length; i++) {
					archiveObjects[i] = (ArchiveObject) archiveList.get(i);
				}
				this._archiveCallBack.afterSync(archiveObjects);
			}
		} catch (DiInvalidStateException e) {
			// Unlike the build-plugin sync, any DI failure here aborts the whole sync, and
			// afterSync is not called.
			Object[] parameter = { e.getMessage() };
			logger.simpleLogError(e, "DS.ds_rep.000050",
					"DiInvalidStateException occurred. Reason: {0}", parameter);
			throw new NwdiGenericException(logger.getLocation(), e);
		} catch (DiException e) {
			Object[] parameters = { e.getMessage() };
			logger.simpleLogError(e, "DS.ds_rep.000011",
					"DiException occurred: Reason: {0}", parameters);
			throw new NwdiGenericException(logger.getLocation(), e);
		}
		logger.simpleExit("syncArchive", null);
		return archiveObjects;
	}

	/**
	 * This method executes archive sync opertion for a given DC.
	 * 
	 * @param scName
	 * @param scVendor
	 * @param dcName
	 * @param dcVendor
	 * @param variant
	 * @return ArchiveObject[] the synced archives of the requested DC, or null
	 *         if no callback is registered
	 * @throws NwdiGenericException
	 */
	public ArchiveObject[] syncArchive(String scName, String scVendor,
			String dcName, String dcVendor, String variant)
			throws NwdiGenericException {
		logger.simpleEnter("syncArchive", null);
		Monitor.startComponent(componentId + "syncArchive");
		try {
			ArchiveObject[] archiveObjects = null;
			ArrayList archiveList = new ArrayList();
			try {
				DiCompartment compartment = this._diManager.getDevConfig()
						.getDefaultCompartmentForSC(scName, scVendor);
				DiDevelopmentComponent developmentComponent = compartment
						.getActiveSoftwareComponent()
						.getTopLevelDevelopmentComponent(dcName, dcVendor);
				DiBuildVariant buildVariant = compartment
						.getBuildVariant("default");

				if (this._archiveCallBack != null) {

					// The name check ignores case. On a mismatch no archives are collected, but
					// afterSync still receives an empty array.
					if (developmentComponent.getName().equalsIgnoreCase(dcName)) {

						String dcTypeName = "unknown";
						if (developmentComponent.getType() != null) {
							dcTypeName = developmentComponent.getType()
									.getName();
						}
						this._archiveCallBack.beforeSync(developmentComponent
								.getName(), developmentComponent
								.getVendorName(), dcTypeName, null);

						if (this._archiveCallBack.syncDeployableArchive()) {
							// SYNC deployable archive
							archiveList
									.add(getDeployableArchive(scName,
											scVendor, developmentComponent,
											buildVariant));

						}

						if (this._archiveCallBack.syncPublicPartArchive()) {
							// SYNC ALL public part archives
							ArchiveObject[] tempAO = getPublicPartArchive(
									scName, scVendor, developmentComponent,
									buildVariant);
							this.addElements(archiveList, tempAO);
						}

						if (this._archiveCallBack.syncDefinitionArchive()) {
							// SYNC definition archive
							archiveList.add(getDefinitionArchive(scName,
									scVendor, developmentComponent, buildVariant));
						}
					}
					archiveObjects = new ArchiveObject[archiveList.size()];
					for (int i = 0; i < archiveObjects.length; i++) {
						archiveObjects[i] = (ArchiveObject) archiveList.get(i);
					}
					this._archiveCallBack.afterSync(archiveObjects);
				}
			} catch (DiInvalidStateException e) {
				Object[] parameter = { e.getMessage() };
				logger
						.simpleLogError(
								e,
								"DS.ds_rep.000050",
								"DiInvalidStateException occurred. Reason: {0}",
								parameter);
				throw new NwdiGenericException(logger.getLocation(), e);
			} catch (DiException e) {
				Object[] parameters = { e.getMessage() };
				logger.simpleLogError(e, "DS.ds_rep.000011",
						"DiException occurred: Reason: {0}", parameters);
				throw new NwdiGenericException(logger.getLocation(), e);
			}
			logger.simpleExit("syncArchive", null);
			return archiveObjects;
		} finally {
			Monitor.endComponent(componentId + "syncArchive");
		}

	}

	public ArchiveObject[] syncBuildPluginArchive(String scName,
			String scVendor, String dcName, String dcVendor, String variant)
			throws NwdiGenericException {
		logger.simpleEnter("syncBuildPluginArchive", null);
		Monitor.startComponent(componentId + "syncBuildPluginArchive");
		try {
			// A fresh map for each call, so DCs synced by an earlier call are synced again.
			return syncBuildPluginArchiveForDC(scName, scVendor, dcName, dcVendor, variant, new HashMap());
		} finally{
			logger.simpleExit("syncBuildPluginArchive", null);
			Monitor.endComponent(componentId + "syncBuildPluginArchive");
		}
		
	}

	/**
	 * Appends the elements of an array to an ArrayList
	 * @param destination
	 * @param source
	 */
	private void addElements(ArrayList destination, ArchiveObject[] source) {
		// a failed sync of a dependency yields null
		if (source == null) {
			return;
		}
		for (int i = 0; i < source.length; i++) {
			destination.add(source[i]);
		}

	}

}
