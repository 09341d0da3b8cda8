/*
 * Answers model and vendor searches by comparing what the DTR-backed parent class reports with
 * what the state store holds, and relying on the store when it looks complete. The comparison is
 * by length only: the store counts as up to date when its array is at least as long as the
 * parent's. Models are merged under a name:vendor key with store entries put in first, so the
 * store copy wins for duplicates. When the information criteria ask for it, checkout status is
 * then read from each model's .vcmodelDef file.
 */
package com.sap.ds.nwdi.sdic.impl.browse.util;

import com.sap.di.sdic.DiManager;
import com.sap.di.sdic.component.DiDevelopmentComponent;
import com.sap.di.sdic.component.DiSWComponent;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiVersionedFile;
import com.sap.ds.core.monitoring.Monitor;
import com.sap.ds.core.monitoring.MonitoringConstants;
import com.sap.ds.env.repository.services.RepositoryModel;
import com.sap.ds.env.repository.services.SwComponent;
import com.sap.ds.nwdi.repository.browse.ISearchCriteria;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;
import com.sap.ds.nwdi.sdic.impl.state.StateStoreManagerFactory;

import java.util.HashMap;
import java.util.Properties;

class OptimalSearchUtil extends SearchUtil {

	/**
	 * Store-backed sibling used for the vendor comparison; it is fetched through the factory when
	 * this class is first initialised, so the factory caches it too.
	 */
	private static ISearchUtil storeSearchUtil = SearchUtilFactory.getSearchUtil(SearchUtilFactory.STATE_STORE_SEARCH_UTIL);
	private static RepositoryLogger logger = new RepositoryLogger(OptimalSearchUtil.class.getName());
	private static final String componentId = MonitoringConstants.REPOSITORY + ":" + OptimalSearchUtil.class.getName()
			+ ":";

	public RepositoryModel[] getRepositoryModels(ISearchCriteria criteria, DiManager manager) throws DiException {
		Monitor.startComponent(componentId+"getRepositoryModels");
		try {
			Properties searchParms = criteria.getAllCriteria();
			String dcType = (String) searchParms.get("dcType");
			// The checkout flag comes from the criteria key literally named "false"; a missing
			// value parses as false.
			boolean checkoutFlag = new Boolean((String) searchParms.get("false")).booleanValue();

			String softwareComponentName = searchParms.getProperty("scname");
			String softwareComponentVendor = searchParms.getProperty("scvendor");
			String repositoryModelName = searchParms.getProperty("name");
			String repositoryModelVendor = searchParms.getProperty("vendor");
			logger.simpleEnter("getRepositoryModels", null);
			// A direct single lookup needs both model name and model vendor to be non-empty;
			// otherwise the whole model list of the component is assembled from DTR and store.
			if ((repositoryModelName != null && !repositoryModelName.equals("")) && (repositoryModelVendor != null && !repositoryModelVendor.equals(""))) {

				// If this lookup finds nothing, the method falls through to the final null return.
				RepositoryModel model = super.getRepositoryModel(criteria, manager);
				if (model != null) {
					Monitor.endComponent(componentId+"getRepositoryModels");
					return new RepositoryModel[] {model};
				}
			} else {
				RepositoryModel[] stateStore = null;
				HashMap finalList = new HashMap();
				// DTR-side development components of the given software component, fetched through
				// the parent class.
				DiDevelopmentComponent[] dtr = getDevelopmenetComponents(softwareComponentName, softwareComponentVendor, checkoutFlag, manager);

				stateStore = StateStoreManagerFactory.getStateStoreManager().getModels(softwareComponentName, softwareComponentVendor);

				// put all the models from statestore in the map
				if (stateStore != null) {
					for (int i = 0; i < stateStore.length; i++) {
						// The key joins name and vendor, so model "m1" of vendor "v" becomes
						// "m1:v"; DTR entries below use the same form so they match store entries.
						String currentKey = stateStore[i].getName() + ":" + stateStore[i].getDcVendor();
						finalList.put(currentKey, stateStore[i]);
					}
				}

				//check if DTR list is different from Store list
				if (!isStateStoreUpdated(dtr, stateStore)) {
					if (dtr != null) {

						for (int i = 0; i < dtr.length; i++) {
							String currentKey = dtr[i].getName() + ":" + dtr[i].getVendorName();
							if (!finalList.containsKey(currentKey)) {
								RepositoryModel repositoryModel = makeRepositoryModel(softwareComponentName, softwareComponentVendor, dtr[i], criteria.getInformationCriteria(), manager);
								finalList.put(currentKey, repositoryModel);
							} else if (criteria.getInformationCriteria().isCheckoutStatusNeeded()) {
								RepositoryModel repositoryModel = (RepositoryModel) finalList.get(currentKey);
								updateCheckoutStatus(repositoryModel, manager);
							}
						}
					}
					// The result order follows HashMap iteration, not store or DTR order.
					RepositoryModel[] models = (RepositoryModel[]) finalList.values().toArray(new RepositoryModel[0]);
					return models;
				}
				// in sync: returns the store list with updated checkout status, or null if that is not needed
				else if (criteria.getInformationCriteria().isCheckoutStatusNeeded() && stateStore != null) {
					for (int i = 0; i < stateStore.length; i++) {
						if (criteria.getInformationCriteria().isCheckoutStatusNeeded()) {
							updateCheckoutStatus(stateStore[i], manager);
						}
					}
					return stateStore;
				} else {
					return null;
				}
			}
		} finally {
			logger.simpleExit("getRepositoryModels", null);
			Monitor.endComponent("getRepositoryModels");
		}
		// Reached only when the direct single lookup returned null.
		return null;
	}

	public String[] getVendors(DiManager manager) throws DiException {
		Monitor.startComponent(componentId+"getVendor");
		try {
			logger.simpleEnter("getVendor", null);
			String[] vendorsDtr = super.getVendors(manager);
			String[] vendorsStateStore = storeSearchUtil.getVendors(manager);

			// With at least as many store vendors as DTR vendors the method returns null rather
			// than either list: 3 store vendors against 2 DTR vendors gives null, while 1 against
			// 2 gives the DTR list.
			if (isStateStoreUpdated(vendorsDtr, vendorsStateStore)) {
				return null;
			}
			HashMap treeMap = new HashMap();
			if (vendorsStateStore != null) {
				for (int i = 0; i < vendorsStateStore.length; i++) {
					treeMap.put(vendorsStateStore[i], null);
				}
			}
			return vendorsDtr;
		} finally {
			logger.simpleExit("getVendor", null);
			Monitor.endComponent(componentId+"getVendor");
		}
	}

	/**
	 * Delegates straight to the DTR-side parent; the state store is not consulted.
	 */
	public String[] getDcPrefixes(String softwareComponentName, DiManager manager) throws DiException {
		Monitor.startComponent("getDcPrefixes");
		try {
			logger.simpleEnter(componentId+"getDcPrefixes", null);
			return super.getDcPrefixes(softwareComponentName, manager);
		} finally {
			logger.simpleExit("getDcPrefixes", null);
			Monitor.endComponent(componentId+"getDcPrefixes");
		}
	}

	/**
	 * A test on counts alone: 4 store models against 4 DTR components counts as up to date even if
	 * the names differ.
	 */
	private boolean isStateStoreUpdated(DiDevelopmentComponent[] dtr, RepositoryModel[] stateStore) {
		if ((dtr != null) && (stateStore != null) && (stateStore.length >= dtr.length)) return true;
		return false;
	}

	private boolean isStateStoreUpdated(DiSWComponent[] dtr, SwComponent[] stateStore) {
		if ((dtr != null) && (stateStore != null) && (stateStore.length >= dtr.length)) return true;
		return false;
	}

	private boolean isStateStoreUpdated(String[] dtr, String[] stateStore) {
		if ((dtr != null) && (stateStore != null) && (stateStore.length >= dtr.length)) return true;
		return false;
	}

	/**
	 * Finds the model's .vcmodelDef file by component name and vendor plus model name and vendor.
	 * If checkouters are reported, the model is marked as exclusively checked out by the first
	 * one; otherwise it is marked as not checked out. A missing file leaves the model untouched,
	 * and the same object is changed and returned.
	 */
	private RepositoryModel updateCheckoutStatus(RepositoryModel model, DiManager dimanager) throws DiException {
		DiVersionedFile metaFile = null;
		metaFile = (DiVersionedFile) dimanager.location().getVersionedResource(model.getScName(), model.getScVendor(), model.getName(), model.getDcVendor(), ".vcmodelDef");
		if (metaFile != null) {
			String[] checkouters = metaFile.getForeignCheckouters();
			if ((checkouters != null) && (checkouters.length > 0)) {
				model.setProperty(RepositoryModel.CHECKEDOUT_EXCLUSIVELY, Boolean.TRUE.toString());
				model.setProperty(RepositoryModel.CHECKEDOUT_BY_USER, checkouters[0]);
			} else {
				model.setProperty(RepositoryModel.CHECKEDOUT_EXCLUSIVELY, Boolean.FALSE.toString());
			}
		}
		return model;
	}

}
