/*
 * Holds the parameters of one repository search: a Properties map of string keys that callers fill
 * through setCriteria and that search utilities read back through getAllCriteria, plus an
 * InformationCriteria saying which extra details each result should carry. The constructor stores
 * the manager and installs default information criteria, so a fresh instance asks for the DC type
 * but not the checkout status.
 */
package com.sap.ds.nwdi.sdic.impl.browse;

import com.sap.di.sdic.DiManager;
import com.sap.ds.nwdi.repository.browse.ISearchCriteria;
import com.sap.ds.nwdi.repository.browse.InformationCriteria;
import com.sap.ds.nwdi.sdic.impl.browse.util.ISearchUtil;
import com.sap.ds.nwdi.sdic.impl.browse.util.SearchUtilFactory;

import java.util.Properties;

public class SearchCriteria implements ISearchCriteria {

	/**
	 * getAllCriteria hands out this same map, so changes made through it are seen by later
	 * getCriteria calls and by every search utility reading the criteria.
	 */
	private Properties searchParms = new Properties();
	private DiManager _diManager = null;
	private InformationCriteria informationCriteria;

	public SearchCriteria(DiManager manager) {
		this._diManager = manager;
		initDefaultInformationCriteria();
	}

	private void addDefaults() {
		searchParms.put("scname", "");
		searchParms.put("scvendor", "");
		searchParms.put("compartmentName", "");
		searchParms.put("name", "");
		searchParms.put("dcType", "");
		searchParms.put("false", "false");
		searchParms.put("is-checked-out-from-other-client", "false");
	}

	public Properties getAllCriteria() {
		return searchParms;
	}

	/**
	 * Properties is a Hashtable, so a null key or value throws NullPointerException, and a
	 * repeated key replaces the earlier value.
	 */
	public void setCriteria(String key, Object value) {
		searchParms.put(key, value);
	}

	/**
	 * Returns null for any key that was never set.
	 */
	public Object getCriteria(String key) {
		if (searchParms.containsKey(key)) {
			return searchParms.get(key);
		}
		return null;
	}
	
	private ISearchUtil getSearchUtil(boolean useStateStore){
		ISearchUtil searchUtil ;
		if (useStateStore) {
			searchUtil = SearchUtilFactory.getSearchUtil(SearchUtilFactory.OPTIMAL_SEARCH_UTIL);
		} else {
			searchUtil = SearchUtilFactory.getSearchUtil(SearchUtilFactory.STATE_STORE_SEARCH_UTIL);

		}
		return searchUtil;
	}

	public void setInformationCriteria(InformationCriteria informationCriteria) {
		this.informationCriteria = informationCriteria;
	}

	public InformationCriteria getInformationCriteria() {
		return this.informationCriteria;
	}
	
	private void initDefaultInformationCriteria() {
		informationCriteria = new InformationCriteria();
		informationCriteria.needDcType(true);
		informationCriteria.needCheckedoutStatus(false);
	}

}
