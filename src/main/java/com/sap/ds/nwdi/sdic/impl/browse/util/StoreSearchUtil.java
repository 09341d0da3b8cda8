/*
 * Answers searches from the state store alone, never using the DiManager argument: every query
 * goes to the store manager obtained from StateStoreManagerFactory. Software components are
 * filtered by exact source and archive state, and models optionally by DC type. A single model is
 * looked up by component name and vendor plus model name and vendor, all read from the criteria
 * map. Vendors and DC prefixes are passed through from the store unchanged.
 */
package com.sap.ds.nwdi.sdic.impl.browse.util;

import com.sap.di.sdic.DiManager;
import com.sap.di.sdic.exception.DiException;
import com.sap.ds.env.repository.services.RepositoryModel;
import com.sap.ds.env.repository.services.SwComponent;
import com.sap.ds.nwdi.repository.browse.ISearchCriteria;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;
import com.sap.ds.nwdi.sdic.impl.state.StateStoreManagerFactory;

import java.util.ArrayList;
import java.util.Properties;

class StoreSearchUtil extends SearchUtil {

	private static final RepositoryLogger logger = new RepositoryLogger(StoreSearchUtil.class.getName());

	public SwComponent[] getSoftwareComponents(boolean source, boolean offline, DiManager manager) {
		logger.simpleEnter("getSoftwareComponents", null);
		SwComponent[] swComponents = StateStoreManagerFactory.getStateStoreManager().getSoftwareComponents();
		ArrayList  list = new ArrayList();
		if (swComponents != null) {
			for (int i = 0; i < swComponents.length; i++) {
				// Both flags must match: source=true with offline=false keeps only components in
				// source state that are not archived. A null store array gives an empty result.
				if ((swComponents[i].isSourceState() == source) && (swComponents[i].isArchiveState() == offline)) {
					list.add(swComponents[i]);
				}
			}
		}
		logger.simpleExit("getSoftwareComponents", null);
		return (SwComponent[]) list.toArray(new SwComponent[0]);
	}

	public RepositoryModel[] getRepositoryModels(ISearchCriteria criteria, DiManager manager) {
		logger.simpleEnter("getRepositoryModels", null);
		Properties searchParms = criteria.getAllCriteria();
		// get criteria for filter based search
		String dcType = (String) searchParms.get("dcType");
		boolean checkoutFlag = new Boolean((String) searchParms.get("false")).booleanValue();

		// get criteria for filter based search
		String softwareComponentName = searchParms.getProperty("scname");
		String softwareComponentVendor = searchParms.getProperty("scvendor");
		String repositoryModelName = searchParms.getProperty("name");
		String repositoryModelVendor = searchParms.getProperty("vendor");

		// Keys absent from the criteria map reach the store as null.
		RepositoryModel[] dcs = StateStoreManagerFactory.getStateStoreManager().getModels(softwareComponentName, softwareComponentVendor);
		// A non-empty dcType keeps only models whose type equals it exactly, and a null store
		// answer then becomes an empty array. Without a filter the store answer is returned
		// unchanged, null included.
		if ((dcType != null) && !dcType.equals("")) {
			ArrayList list = new ArrayList();
			if (dcs != null) {
				for (int i = 0; i < dcs.length; i++) {
					if (dcs[i].getModelType().equals(dcType)) {
						list.add(dcs[i]);
					}
				}
			}
			logger.simpleExit("getRepositoryModels", null);
			return (RepositoryModel[]) list.toArray(new RepositoryModel[0]);
		} else {
			return dcs;
		}
	}

	public String[] getVendors(DiManager manager) {
		return StateStoreManagerFactory.getStateStoreManager().getVendors();
	}

	public String[] getDcPrefixes(String softwareComponentName, DiManager manager) {
		return StateStoreManagerFactory.getStateStoreManager().getDcPrefixes(softwareComponentName);
	}

	public RepositoryModel getRepositoryModel(ISearchCriteria criteria, DiManager manager) throws DiException {
		logger.simpleEnter("getRepositoryModels", null);
		Properties searchParms = criteria.getAllCriteria();
		// get criteria for filter based search
		String dcType = (String) searchParms.get("dcType");
		boolean checkoutFlag = new Boolean((String) searchParms.get("false")).booleanValue();

		// get criteria for filter based search
		String softwareComponentName = searchParms.getProperty("scname");
		String softwareComponentVendor = searchParms.getProperty("scvendor");
		String repositoryModelName = searchParms.getProperty("name");
		String repositoryModelVendor = searchParms.getProperty("vendor");

		// The store's answer is returned unchanged; keys absent from the criteria reach it as
		// null.
		RepositoryModel mode = StateStoreManagerFactory.getStateStoreManager().getModel(softwareComponentName, softwareComponentVendor, repositoryModelName, repositoryModelVendor);
		return mode;
	}
}
