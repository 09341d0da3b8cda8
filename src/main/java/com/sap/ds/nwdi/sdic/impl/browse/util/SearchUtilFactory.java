/*
 * Maps a name to one lazily created, cached ISearchUtil: "nwdi" to the plain SearchUtil,
 * "state-store" to StoreSearchUtil and "optimal" to OptimalSearchUtil, so repeated calls with the
 * same name share one instance. Any other name, including null, yields null.
 */
package com.sap.ds.nwdi.sdic.impl.browse.util;

import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;

public class SearchUtilFactory {

	public static String NWDI_SERVER_SEACRH_UTIL = "nwdi";
	public static String STATE_STORE_SEARCH_UTIL = "state-store";
	public static String OPTIMAL_SEARCH_UTIL = "optimal";

	private static ISearchUtil stateStoreSearchUtil;
	private static ISearchUtil optimalSeacrhUtil;
	private static ISearchUtil nwdiSearchUtil;
	private static ISearchUtil searchUtil;
	private final static RepositoryLogger logger = new RepositoryLogger(SearchUtilFactory.class.getName());

	/**
	 * Names are compared exactly and case-sensitively. Creating the optimal instance first
	 * initialises OptimalSearchUtil, whose static field calls back here for the state-store
	 * instance.
	 */
	public static ISearchUtil getSearchUtil(String name) {
		logger.simpleDebugT("statestore on", null);

		if (NWDI_SERVER_SEACRH_UTIL.equals(name)) {
			logger.simpleDebugT("getting NWDI_SERVER_SEACRH_UTIL", null);

			if (nwdiSearchUtil == null) {
				nwdiSearchUtil = new SearchUtil();
			}
			return nwdiSearchUtil;
		} else if (STATE_STORE_SEARCH_UTIL.equals(name)) {
			logger.simpleDebugT("getting STATE_STORE_SEARCH_UTIL", null);

			if (stateStoreSearchUtil == null) {
				stateStoreSearchUtil = new StoreSearchUtil();
			}
			return stateStoreSearchUtil;
		} else if (OPTIMAL_SEARCH_UTIL.equals(name)) {
			logger.simpleDebugT("getting OPTIMAL_SEARCH_UTIL", null);

			if (optimalSeacrhUtil == null) {
				 optimalSeacrhUtil = new OptimalSearchUtil();
			}
			return optimalSeacrhUtil;
		}
		return null;
	}
}
