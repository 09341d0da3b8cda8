/*
 * Answers repository browse queries (vendors, prefixes, software components, repository models,
 * dependencies, folders, version history and activation requests) for a development server backed
 * by an NWDI development configuration. When the repository extension's "statestore" property is
 * true, the "FromStateStore" readers take data from a state-store search utility, and the
 * "refresh" methods fetch through the optimal search utility, write the result into the state
 * store, then re-read it. When the property is off, every reader falls back to the direct methods,
 * which query the server search utility. Failures from the DI layer go through ExceptionMapper,
 * and authorisation failures are usually rewrapped as NwdiGenericException. Activation details are
 * cached in the state store and reloaded from the build space on request or on a cache miss.
 */
package com.sap.ds.nwdi.sdic.impl.browse;

import com.sap.di.sdic.DiManager;
import com.sap.di.sdic.build.DiActivationRequest;
import com.sap.di.sdic.component.DiDevelopmentComponent;
import com.sap.di.sdic.configuration.DiBuildVariant;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.landscape.DiNameCategoryEnum;
import com.sap.di.sdic.repository.DiActivity;
import com.sap.di.sdic.repository.DiIntegration;
import com.sap.di.sdic.repository.DiObjectStateEnum;
import com.sap.di.sdic.repository.DiRevision;
import com.sap.di.sdic.repository.DiVersionHistory;
import com.sap.di.sdic.repository.DiVersionedResource;
import com.sap.di.sdic.repository.DiWorkspace;
import com.sap.ds.core.client.IClient;
import com.sap.ds.core.monitoring.Monitor;
import com.sap.ds.core.monitoring.MonitoringConstants;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.runtime.extension.IRepositoryExtension;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.env.repository.exceptions.ActivationRequestNotFound;
import com.sap.ds.env.repository.exceptions.NwdiAuthenticationFailure;
import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.env.repository.exceptions.NwdiNotAuthorisedException;
import com.sap.ds.env.repository.exceptions.NwdiNotChekedoutException;
import com.sap.ds.env.repository.exceptions.NwdiServerDown;
import com.sap.ds.env.repository.exceptions.RepositoryModelNotActive;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DependencyInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo;
import com.sap.ds.env.repository.services.ActivationDetails;
import com.sap.ds.env.repository.services.Activity;
import com.sap.ds.env.repository.services.RepositoryModel;
import com.sap.ds.env.repository.services.SwComponent;
import com.sap.ds.localization.Messages;
import com.sap.ds.nwdi.DsNwdiManager;
import com.sap.ds.nwdi.dataproviders.impl.RepositoryProvider;
import com.sap.ds.nwdi.repository.browse.IBrowser;
import com.sap.ds.nwdi.repository.browse.ISearchCriteria;
import com.sap.ds.nwdi.sdic.exceptions.ExceptionMapper;
import com.sap.ds.nwdi.sdic.impl.browse.util.ISearchUtil;
import com.sap.ds.nwdi.sdic.impl.browse.util.SearchUtilFactory;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;
import com.sap.ds.nwdi.sdic.impl.state.ModelState;
import com.sap.ds.nwdi.sdic.impl.state.StateStoreManagerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

public class BrowserImpl implements IBrowser
{

    private DiManager _diManager = null;
    private DsNwdiManager _dsNwdiManager = null;
    private ISearchUtil _searchUtil = null;

	/**
	 * Must be assigned before isCheckedoutFromOtherClient runs, because that method compares its
	 * name with the user who holds the checkout.
	 */
	public IClient client = null;

	public IWorkSpace workspace = null;

	/**
	 * Static, so all instances share it; reinitialize empties it under the class lock.
	 */
	private static HashMap swComponentsCache = new HashMap();

	private static final String SOURCE_STATE = "SOURCE_STATE";
	private static final String ARCHIVE_STATE = "ARCHIVE_STATE";
	private static final String SOURCE_AND_ARCHIVE = "SOURCE_AND_ARCHIVE";
	/**
	 * The resource inside a DC whose versioned resource stands for the whole model, both for its
	 * revision history and for its checkout details.
	 */
	private static final String MASTER_FILE_NAME = ".vcmodelDef";

	private static final RepositoryLogger logger = new RepositoryLogger(
			BrowserImpl.class.getName());
    /**
     * Prefix for Monitor component names; each method appends its own name, for example REPOSITORY
     * + ":" + class name + ":getVendors".
     */
    private final static String componentId = MonitoringConstants.REPOSITORY
					+ ":" + BrowserImpl.class.getName() + ":";

    public BrowserImpl(DiManager diManager, DsNwdiManager dsNwdiManager) {
        _diManager = diManager;
        _dsNwdiManager = dsNwdiManager;
    }

    /**
     * Returns a new criteria object bound to this browser's DiManager on every call, so callers
     * never share criteria state.
     */
    public ISearchCriteria getSearchCriteria() {
        return new SearchCriteria(_diManager);
    }

	/**
	 * Reads the vendor list from the state store when the store is enabled, and otherwise
	 * delegates to getVendors, which asks the server.
	 */
	public String[] getVendorsFromStateStore() throws NwdiAuthenticationFailure,
			NwdiServerDown, NwdiGenericException {

		logger.simpleEnter("getVendors", null);
		String[] vendors = null;

		try {
			if (!isStateStoreOn()) {
				return getVendors();
			}

			ISearchUtil stateStoreSearchUtil = SearchUtilFactory
					.getSearchUtil(SearchUtilFactory.STATE_STORE_SEARCH_UTIL);
			vendors = stateStoreSearchUtil.getVendors(_diManager);
		} catch (DiException e) {
			try {
				ExceptionMapper.mapExecptions(e, logger);
			} catch (NwdiNotAuthorisedException e1) {
				throw new NwdiGenericException(e1);
			}
		}
		logger.simpleExit("getVendors", null);
		return vendors;
	}

	/**
	 * Fetches vendors through the optimal utility and records each one in the state store. It then
	 * returns the vendor list that the store manager reports, not the array it just fetched.
	 */
	public String[] refreshVendors() throws NwdiGenericException,
			NwdiServerDown, NwdiAuthenticationFailure {
		Monitor.startComponent(componentId + "refreshVendors");
		logger.simpleEnter("refreshVendors", null);

		try {
			if (isStateStoreOn()) {

				ISearchUtil searchUtil = SearchUtilFactory
						.getSearchUtil(SearchUtilFactory.OPTIMAL_SEARCH_UTIL);
				String[] vendors = searchUtil.getVendors(_diManager);
				if (vendors != null) {
					for (int i = 0; i < vendors.length; i++) {
						// Each vendor is stored with an empty prefix array; refreshDCPrefixes is
						// the method that later fills in a vendor's prefixes.
						StateStoreManagerFactory.getStateStoreManager()
								.updateStateStore(vendors[i], new String[0]);
					}
				}

				return StateStoreManagerFactory.getStateStoreManager()
						.getVendors();

			} else {
				return getVendors();
			}
		} catch (DiException e) {
			try {
				ExceptionMapper.mapExecptions(e, logger);
			} catch (NwdiNotAuthorisedException e1) {
				throw new NwdiGenericException(e1);
			}
		} finally {
			logger.simpleExit("refreshVendors", null);
			Monitor.endComponent(componentId + "refreshVendors");

		}
		return null;
	}

    /**
     * Reads allowed prefixes straight from the development configuration's name service rather
     * than through a search utility.
     */
    public String[] getPrefixes(PrefixType type) throws NwdiAuthenticationFailure, NwdiServerDown, NwdiGenericException {
	logger.simpleEnter("getPrefixes", null);
	Monitor.startComponent(componentId + "getPrefixes");

        String[] prefixes = null;
        try {

            // The type is compared by reference with the two prefix constants; any other value
            // leaves prefixes null, and null is returned.
            if (type == DC_PREFIX) {
			prefixes = _diManager.getDevConfig().getNameService()
					.getAllowedPrefixes(
							DiNameCategoryEnum.DEVELOPMENT_COMPONENT_NAME);
            }
            else if (type == PACKAGE_PREFIX) {
			prefixes = _diManager.getDevConfig().getNameService()
					.getAllowedPrefixes(
							DiNameCategoryEnum.DESIGN_TIME_PACKAGE);
            }
        }
        catch (DiException e) {
            try {
			ExceptionMapper.mapExecptions(e, logger);
            } catch (NwdiNotAuthorisedException e1) {
                throw new NwdiGenericException(e1);
            }
	} finally {
		logger.simpleExit("getPrefixes", null);
		Monitor.endComponent(componentId + "getPrefixes");

        }

        return prefixes;
    }

	/**
	 * Returns a vendor's DC prefixes from the state store when it is enabled, and otherwise from
	 * the server through getDCPrefixes.
	 */
	public String[] getDCPrefixesFromStateStore(String vendor)
			throws NwdiAuthenticationFailure, NwdiServerDown,
			NwdiGenericException {
		logger.simpleEnter("getPrefixes", null);
		String[] prefixes = null;
		try {

			if (isStateStoreOn()) {
				ISearchUtil searchUtil = SearchUtilFactory
						.getSearchUtil(SearchUtilFactory.STATE_STORE_SEARCH_UTIL);

				searchUtil.getDcPrefixes(vendor, _diManager);
				prefixes = searchUtil.getDcPrefixes(vendor, _diManager);
			} else {
				return getDCPrefixes(vendor);
			}

		} catch (DiException e) {
			try {
				ExceptionMapper.mapExecptions(e, logger);
			} catch (NwdiNotAuthorisedException e1) {
				throw new NwdiGenericException(e1);
			}
		} finally {
			logger.simpleExit("getPrefixes", null);

		}
		return prefixes;
	}

	/**
	 * Fetches a vendor's DC prefixes through the optimal utility and stores them under that
	 * vendor. Unlike refreshVendors, it returns the fetched array rather than re-reading the
	 * store.
	 */
	public String[] refreshDCPrefixes(String vendor)
			throws NwdiGenericException, NwdiServerDown,
			NwdiAuthenticationFailure {
		logger.simpleEnter("refreshPrefixes", null);
		Monitor.startComponent(componentId + "refreshDCPrefixes");
		String[] prefixes = null;
		try {

			if (isStateStoreOn()) {
				ISearchUtil searchUtil = SearchUtilFactory
						.getSearchUtil(SearchUtilFactory.OPTIMAL_SEARCH_UTIL);

				prefixes = searchUtil.getDcPrefixes(vendor, _diManager);
				StateStoreManagerFactory.getStateStoreManager()
						.updateStateStore(vendor, prefixes);
			} else {
				return getDCPrefixes(vendor);
			}
		} catch (DiException e) {
			try {
				ExceptionMapper.mapExecptions(e, logger);
			} catch (NwdiNotAuthorisedException e1) {
				throw new NwdiGenericException(e1);
			}
		} finally {
			logger.simpleExit("refreshPrefixes", null);
			Monitor.endComponent(componentId + "refreshDCPrefixes");

		}
		return prefixes;
	}

	/**
	 * Finds models that match the criteria in the state store, or on the server when the store is
	 * off. It returns null if a mapped DiException does not itself throw.
	 */
	public RepositoryModel[] getRepositoryModelsFromStateStore(
			ISearchCriteria searchCriteria) throws NwdiAuthenticationFailure,
			NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {

		try {
			if (isStateStoreOn()) {
				ISearchUtil searchUtil = SearchUtilFactory
						.getSearchUtil(SearchUtilFactory.STATE_STORE_SEARCH_UTIL);
				return searchUtil.getRepositoryModels(searchCriteria,
						_diManager);
			} else {
				return getRepositoryModels(searchCriteria);
			}
		} catch (DiException e) {
			try {
				ExceptionMapper.mapExecptions(e, logger);
			} catch (NwdiNotAuthorisedException e1) {
				throw new NwdiGenericException(e1);
			}
		}

		return null;
	}

	/**
	 * When the store is on, refreshes the matching models from the optimal utility and then
	 * answers through getRepositoryModelsFromStateStore, so callers always get the store's view.
	 */
	public RepositoryModel[] refreshRepositoryModels(
			ISearchCriteria searchCriteria) throws NwdiGenericException,
			NwdiServerDown, NwdiAuthenticationFailure,
			NwdiNotAuthorisedException {
		Monitor.startComponent(componentId + "refreshRepositoryModels");
		logger.simpleEnter("refreshRepositoryModels", null);
		try {

			if (isStateStoreOn()) {
				ISearchUtil searchUtil = SearchUtilFactory
						.getSearchUtil(SearchUtilFactory.OPTIMAL_SEARCH_UTIL);
				RepositoryModel[] repositoryModels = searchUtil
						.getRepositoryModels(searchCriteria, _diManager);
				// A null or empty result skips the store update, but the store is still queried,
				// so previously stored models can still be returned.
				if (repositoryModels == null || repositoryModels.length <= 0)
					;
				else {
					StateStoreManagerFactory.getStateStoreManager()
							.updateStateStore(repositoryModels);
				}
				return getRepositoryModelsFromStateStore(searchCriteria);
			} else {
				return getRepositoryModels(searchCriteria);
			}
		} catch (DiException e) {
			try {
				ExceptionMapper.mapExecptions(e, logger);
			} catch (NwdiNotAuthorisedException e1) {
				throw new NwdiGenericException(e1);
			}
		} finally {
			logger.simpleExit("refreshRepositoryModels", null);
			Monitor.endComponent(componentId + "refreshRepositoryModels");

		}
		return null;
	}

	/**
	 * Returns software components from the state store when it is enabled, filtered by the two
	 * compartment flags. Otherwise it gets them from the server through getSoftwareComponents with
	 * the same flags.
	 */
	public SwComponent[] getSoftwareComponentsFromStateStore(
			boolean withSourceStateCompartment,
			boolean withArchiveStateCompartment)
			throws NwdiAuthenticationFailure, NwdiServerDown,
			NwdiGenericException, NwdiNotAuthorisedException {
		try {
			logger.simpleEnter("getSoftwareComponentsFromStateStore", null);
			if (isStateStoreOn()) {
				ISearchUtil stateStoreSeacrUtil = SearchUtilFactory
						.getSearchUtil(SearchUtilFactory.STATE_STORE_SEARCH_UTIL);
				return stateStoreSeacrUtil.getSoftwareComponents(
						withSourceStateCompartment,
						withArchiveStateCompartment, _diManager);
			} else {
				return getSoftwareComponents(withSourceStateCompartment,
						withArchiveStateCompartment);
			}
		} catch (DiException e) {
			// NwdiNotAuthorisedException is not caught here, so unlike the vendor and prefix
			// readers it reaches the caller unwrapped.
			ExceptionMapper.mapExecptions(e, logger);
			logger.simpleExit("getSoftwareComponentsFromStateStore", null);
			return null;
		}

	}

	/**
	 * Fetches every software component through the optimal utility with no compartment filter and
	 * stores a non-empty result. The two flags are applied only when the result is re-read from
	 * the state store.
	 */
	public SwComponent[] refreshSoftwareComponents(
			boolean withSourceStateCompartment,
			boolean withArchiveStateCompartment)
			throws NwdiAuthenticationFailure, NwdiNotAuthorisedException,
			NwdiServerDown, NwdiGenericException {
		Monitor.startComponent(componentId + "refreshSoftwareComponents");
		logger.simpleEnter("refreshSoftwareComponents", null);
		try {
			if (isStateStoreOn()) {
				ISearchUtil optimalSearchUtil = SearchUtilFactory
						.getSearchUtil(SearchUtilFactory.OPTIMAL_SEARCH_UTIL);
				SwComponent[] swComponents = optimalSearchUtil
						.getSoftwareComponents(_diManager);

				if ((swComponents != null) && (swComponents.length > 0)) {
					StateStoreManagerFactory.getStateStoreManager()
							.updateStateStore(swComponents);
				}
				return getSoftwareComponentsFromStateStore(
						withSourceStateCompartment,
						withArchiveStateCompartment);
			} else {
				return getSoftwareComponents(withSourceStateCompartment,
						withArchiveStateCompartment);
			}
		} catch (DiException e) {
			ExceptionMapper.mapExecptions(e, logger);
			return null;
		} finally {
			logger.simpleExit("getSoftwareComponents", null);
			Monitor.endComponent(componentId + "refreshSoftwareComponents");
		}
	}

    public void init() {

    }

    public void cleanup() {

    }
	/**
	 * Synchronized on the class, so clearing the shared map cannot interleave with another
	 * reinitialize call.
	 */
	public synchronized static void reinitialize() {
		swComponentsCache.clear();
    }

	/**
	 * Looks up the "NWDIRepository" extension on each call, so a change to its properties takes
	 * effect on the next browse request without a restart.
	 */
	private boolean isStateStoreOn() {
		IRepositoryExtension repositoryExtension = DevelopmentServer
				.getInstance().getRuntime()
				.getRepositoryExtension("NWDIRepository");
		Properties prop = repositoryExtension.getProperties();

		// Boolean's String constructor yields true only for "true" in any letter case; a missing
		// property (null) or any other text counts as off.
		boolean stateStore = new Boolean(prop.getProperty("statestore"))
				.booleanValue();
		return stateStore;
	}

	/**
	 * Direct server lookup that does not touch the state store; the FromStateStore variant falls
	 * back to this method when the store is off.
	 */
	public SwComponent[] getSoftwareComponents(
			boolean withSourceStateCompartment,
			boolean withArchiveStateCompartment) throws NwdiGenericException,
			NwdiServerDown, NwdiAuthenticationFailure,
			NwdiNotAuthorisedException {
		logger.simpleEnter("getSoftwareComponents", null);
		Monitor.startComponent(componentId + "getSoftwareComponents");

		try {
			ISearchUtil searchUtil = SearchUtilFactory
					.getSearchUtil(SearchUtilFactory.NWDI_SERVER_SEACRH_UTIL);
			return searchUtil.getSoftwareComponents(
					withSourceStateCompartment, withArchiveStateCompartment,
					_diManager);
		} catch (DiException e) {
			ExceptionMapper.mapExecptions(e, logger);
			return null;
		} finally {
			logger.simpleExit("getSoftwareComponents", null);
			Monitor.endComponent(componentId + "getSoftwareComponents");
		}
	}

	/**
	 * Direct server query that does not touch the state store; this is the fallback for
	 * getVendorsFromStateStore and refreshVendors when the store is off.
	 */
	public String[] getVendors() throws NwdiAuthenticationFailure,
			NwdiServerDown, NwdiGenericException {

		logger.simpleEnter("getVendors", null);
		Monitor.startComponent(componentId + "getVendors");

		try {
			ISearchUtil searchUtil = SearchUtilFactory
					.getSearchUtil(SearchUtilFactory.NWDI_SERVER_SEACRH_UTIL);
			return searchUtil.getVendors(_diManager);
		} catch (DiException e) {
			try {
				ExceptionMapper.mapExecptions(e, logger);
			} catch (NwdiNotAuthorisedException e1) {
				throw new NwdiGenericException(e1);
			}
		} finally {

			Monitor.endComponent(componentId + "getVendors");
			logger.simpleExit("getVendors", null);
		}
		return null;
	}

	/**
	 * Direct server query of one vendor's DC prefixes, used as the fallback when the state store
	 * is off.
	 */
	public String[] getDCPrefixes(String vendor)
			throws NwdiGenericException, NwdiServerDown,
			NwdiAuthenticationFailure {
		logger.simpleEnter("getDCPrefixes", null);
		Monitor.startComponent(componentId + "getDCPrefixes");

		try {
			ISearchUtil searchUtil = SearchUtilFactory
					.getSearchUtil(SearchUtilFactory.NWDI_SERVER_SEACRH_UTIL);
			return searchUtil.getDcPrefixes(vendor, _diManager);
		} catch (DiException e) {
			try {
				ExceptionMapper.mapExecptions(e, logger);
			} catch (NwdiNotAuthorisedException e1) {
				throw new NwdiGenericException(e1);
			}
		} finally {
			logger.simpleExit("getDCPrefixes", null);
			Monitor.endComponent(componentId + "getDCPrefixes");
		}

		return null;
	}

	/**
	 * Queries the server, then overlays the state each model has in the state store. This method
	 * asks the state store manager even when the "statestore" property is off.
	 */
	public RepositoryModel[] getRepositoryModels(ISearchCriteria searchCriteria)
			throws NwdiGenericException, NwdiServerDown {

		logger.simpleEnter("getRepositoryModels", null);
		Monitor.startComponent(componentId + "getRepositoryModels");


		try {
			ISearchUtil searchUtil = SearchUtilFactory
					.getSearchUtil(SearchUtilFactory.NWDI_SERVER_SEACRH_UTIL);
			RepositoryModel repositoryModels[] = searchUtil
					.getRepositoryModels(searchCriteria, _diManager);

			// Checkout status costs extra work per model, so it is computed only when the criteria
			// ask for it. That work also writes each model into the store and sets its checked-in
			// or checked-out state.
			if (searchCriteria.getInformationCriteria().isCheckoutStatusNeeded()) {

				updateRepositoryModelState(repositoryModels);
			}
			// The store manager returns the models that callers receive, so locally tracked state
			// is merged into the server data.
			repositoryModels = StateStoreManagerFactory.getStateStoreManager()
					.getModelsState(repositoryModels);

			return repositoryModels;
		} catch (DiException e) {
			// Both authorisation and authentication failures are logged with their own message IDs
			// and rethrown as NwdiGenericException, so this method declares only
			// NwdiGenericException and NwdiServerDown.
			try {
            ExceptionMapper.mapExecptions(e, logger);
			} catch (NwdiNotAuthorisedException e1) {
				logger.simpleLogError(e1, "DS.ds_rep.000007",
						"NwdiNotAuthorizedException occurred: Reason: {0}",
						new Object[] { e1.getMessage() });
                throw new NwdiGenericException(e1);
			} catch (NwdiAuthenticationFailure e2) {
				logger.simpleLogError(e2, "DS.ds_rep.000006",
						"NwdiAuthenticationFailure Exception occurred. Reason: {0}",
						new Object[] { e2.getMessage() });
				throw new NwdiGenericException(e2);
			}
		} finally {
			logger.simpleExit("getRepositoryModels", null);
			Monitor.endComponent(componentId + "getRepositoryModels");
		}
		return null;
	}

	/**
	 * Fetches every software component from the server with no compartment filter. Authentication
	 * and authorisation failures are both rewrapped as NwdiGenericException.
	 */
	public SwComponent[] getSoftwareComponents() throws NwdiGenericException,
			NwdiServerDown {

		logger.simpleEnter("getSoftwareComponents", null);
		Monitor.startComponent(componentId + "getSoftwareComponents");


		try {
			ISearchUtil searchUtil = SearchUtilFactory
					.getSearchUtil(SearchUtilFactory.NWDI_SERVER_SEACRH_UTIL);
			return searchUtil.getSoftwareComponents(_diManager);
		} catch (DiException e) {
			try {
				ExceptionMapper.mapExecptions(e, logger);
			} catch (NwdiAuthenticationFailure e1) {
				throw new NwdiGenericException(e1);
			} catch (NwdiNotAuthorisedException e1) {
				throw new NwdiGenericException(e1);
			}
		} finally {
			logger.simpleExit("getSoftwareComponents", null);
			Monitor.endComponent(componentId + "getSoftwareComponents");
		}
		return null;
	}

	/**
	 * Single-model form of getRepositoryModels. A null result from the search utility is returned
	 * as is, with no checkout or state-store processing.
	 */
	public RepositoryModel getRepositoryModel(ISearchCriteria searchCriteria)
			throws NwdiGenericException, NwdiServerDown,
			NwdiAuthenticationFailure, NwdiNotAuthorisedException {

		logger.simpleEnter("getRepositoryModel", null);
		Monitor.startComponent(componentId + "getRepositoryModel");

		try {
			ISearchUtil searchUtil = SearchUtilFactory
					.getSearchUtil(SearchUtilFactory.NWDI_SERVER_SEACRH_UTIL);
			RepositoryModel repositoryModel = searchUtil.getRepositoryModel(
					searchCriteria, _diManager);

			if (repositoryModel != null) {
				if (searchCriteria.getInformationCriteria()
						.isCheckoutStatusNeeded()) {
					updateRepositoryModelState(repositoryModel, true);
				}

				repositoryModel = StateStoreManagerFactory
						.getStateStoreManager().getModelState(repositoryModel);
			}

			return repositoryModel;
		} catch (DiException e) {
			try {
				ExceptionMapper.mapExecptions(e, logger);
			} catch (NwdiNotAuthorisedException e1) {
				logger.simpleLogError(e1, "DS.ds_rep.000007",
						"NwdiNotAuthorizedException occurred: Reason: {0}",
						new Object[] { e1.getMessage() });
				throw new NwdiGenericException(e1);
			} catch (NwdiAuthenticationFailure e2) {
				logger.simpleLogError(e2, "DS.ds_rep.000006",
						"NwdiAuthenticationFailure Exception occurred. Reason: {0}",
						new Object[] { e2.getMessage() });
				throw new NwdiGenericException(e2);
			}
		} finally {
			logger.simpleExit("getRepositoryModel", null);
			Monitor.endComponent(componentId + "getRepositoryModel");
		}
		return null;
	}

	/**
	 * Reads one model from the state store when it is enabled, and otherwise falls back to
	 * getRepositoryModel on the server.
	 */
	public RepositoryModel getRepositoryModelFromStateStore(
			ISearchCriteria searchCriteria) throws NwdiGenericException,
			NwdiServerDown, NwdiAuthenticationFailure, NwdiNotAuthorisedException {

		try {
			if (isStateStoreOn()) {
				ISearchUtil searchUtil = SearchUtilFactory
						.getSearchUtil(SearchUtilFactory.STATE_STORE_SEARCH_UTIL);
				return searchUtil
						.getRepositoryModel(searchCriteria, _diManager);
			} else {
				return getRepositoryModel(searchCriteria);
			}
		} catch (DiException e) {
			try {
				ExceptionMapper.mapExecptions(e, logger);
			} catch (NwdiNotAuthorisedException e1) {
				throw new NwdiGenericException(e1);
			}
		}
		return null;
	}

	/**
	 * Always uses the state-store utility, whatever the "statestore" property says.
	 */
	public DependencyInfo[] getDcDependencies(ISearchCriteria searchCriteria)
			throws NwdiAuthenticationFailure, NwdiNotAuthorisedException,
			NwdiServerDown, NwdiGenericException {

		ISearchUtil searchUtil = SearchUtilFactory
				.getSearchUtil(SearchUtilFactory.STATE_STORE_SEARCH_UTIL);
		try {
			return searchUtil.getDcDependencies(searchCriteria, _diManager);
		} catch (DiException e) {
			try {
				ExceptionMapper.mapExecptions(e, logger);
			} catch (NwdiNotAuthorisedException e1) {
				throw new NwdiGenericException(e1);
			}
		}

		return null;
	}

	/**
	 * Like getDcDependencies, this always reads through the state-store utility and ignores the
	 * "statestore" property.
	 */
	public ResourceInfo[] getTopLevelFolders(ISearchCriteria searchCriteria)
			throws NwdiGenericException, NwdiServerDown,
			NwdiAuthenticationFailure, NwdiNotAuthorisedException {

		try {
			ISearchUtil searchUtil = SearchUtilFactory
					.getSearchUtil(SearchUtilFactory.STATE_STORE_SEARCH_UTIL);

			return searchUtil.getTopLevelFolders(searchCriteria, _diManager);
		} catch (DiException e) {
			try {
				ExceptionMapper.mapExecptions(e, logger);
			} catch (NwdiNotAuthorisedException e1) {
				throw new NwdiGenericException(e1);
			}
		}
		return null;
	}

	/**
	 * Refreshes one model from the optimal utility into the store and then answers through
	 * getRepositoryModelFromStateStore. The caller therefore sees the stored copy, including any
	 * checkout state written during the refresh.
	 */
	public RepositoryModel refreshRepositoryModel(ISearchCriteria searchCriteria)
			throws NwdiGenericException, NwdiServerDown,
			NwdiAuthenticationFailure, NwdiNotAuthorisedException {

		logger.simpleEnter("refreshRepositoryModel", null);
		Monitor.startComponent(componentId + "refreshRepositoryModel");

		try {
			if (isStateStoreOn()) {
				ISearchUtil optimalUtil = SearchUtilFactory
						.getSearchUtil(SearchUtilFactory.OPTIMAL_SEARCH_UTIL);
				RepositoryModel repositoryModel = optimalUtil
						.getRepositoryModel(searchCriteria, _diManager);
				// Only a found model is written to the store and checked for checkout status; when
				// none is found, the store is still queried.
				if (repositoryModel != null) {

					StateStoreManagerFactory
							.getStateStoreManager()
							.updateStateStore(
									new RepositoryModel[] { repositoryModel });

					if (searchCriteria.getInformationCriteria()
							.isCheckoutStatusNeeded()) {
						updateRepositoryModelState(repositoryModel, true);

					}
				}
				return getRepositoryModelFromStateStore(searchCriteria);
			} else {
				return getRepositoryModel(searchCriteria);
			}
		} catch (DiException e) {
			try {
				ExceptionMapper.mapExecptions(e, logger);
			} catch (NwdiNotAuthorisedException e1) {
				logger.simpleLogError(e1, "DS.ds_rep.000006",
						"NwdiAuthenticationFailure Exception occurred. Reason: {0}",
						new Object[] { e1.getMessage() });
            throw new NwdiGenericException(e1);
        }
		} finally {
			logger.simpleExit("refreshRepositoryModel", null);
			Monitor.endComponent(componentId + "refreshRepositoryModel");
		}
		return null;
	}

	/**
	 * Adds the model to the state store first, then sets its state: CHECKEDOUT_EXCLUSIVELY when
	 * both checkout properties are non-empty, otherwise CHECKEDIN. When updateStateStore is true,
	 * isCheckedoutFromOtherClient also sets the state.
	 */
	private void updateRepositoryModelState(RepositoryModel repositoryModel,
			boolean updateStateStore) {
		StateStoreManagerFactory.getStateStoreManager().updateStateStore(
				new RepositoryModel[] { repositoryModel });

		String checkout = repositoryModel.getProperty(RepositoryModel.CHECKEDOUT_EXCLUSIVELY);
		String checkoutbyUser = repositoryModel.getProperty(RepositoryModel.CHECKEDOUT_BY_USER);
		// A model counts as checked out only when both the exclusive flag and the user who holds
		// the checkout are present and non-empty; a missing user yields CHECKEDIN even if the flag
		// is set.
		if (checkout != null && !checkout.equals("") && checkoutbyUser != null && !checkoutbyUser.equals("")) {

			String isCheckedoutFOC = "false";
			// If the other-client check fails with NwdiGenericException, the error is logged and
			// the flag keeps its default "false", so the state update still completes.
			try {
				isCheckedoutFOC = (new Boolean(isCheckedoutFromOtherClient(
						repositoryModel, updateStateStore))).toString();
			} catch (NwdiGenericException e) {
				NwdiGenericException nwdiGenericException = new NwdiGenericException(logger.getLocation(), e);
				logger.simpleLogError(nwdiGenericException, "DS.ds_rep.000008", "NwdiGenericException occurred: Reason: {0}",
						new Object[] { nwdiGenericException.getMessage() });
			}

			repositoryModel.setProperty(RepositoryModel.CHECKEDOUT_FROM_OTHER_CLIENT, isCheckedoutFOC);

			StateStoreManagerFactory.getStateStoreManager().changeState(
					repositoryModel, ModelState.CHECKEDOUT_EXCLUSIVELY);
		} else {
			StateStoreManagerFactory.getStateStoreManager().changeState(
					repositoryModel, ModelState.CHECKEDIN);
		}
	}

	/**
	 * Null input is ignored; each model is updated in array order with the state-store update
	 * enabled.
	 */
	private void updateRepositoryModelState(
			RepositoryModel[] repositoryModels) {
		if (repositoryModels != null) {
			for (int i = 0; i < repositoryModels.length; i++) {
				updateRepositoryModelState(repositoryModels[i], true);
			}
		}

	}

	/**
	 * Builds one RepositoryModel per revision of the model's MASTER_FILE_NAME resource. The
	 * workspace is looked up so each revision's integration number can be resolved within it.
	 */
	public RepositoryModel[] getVersionHistory(RepositoryModel repositoryModel)
			throws NwdiAuthenticationFailure, NwdiNotAuthorisedException,
			NwdiServerDown, NwdiGenericException {
		String dcName = repositoryModel.getName();
		String dcVendor = repositoryModel.getDcVendor();
		String scName = repositoryModel.getScName();
		String scVendor = repositoryModel.getScVendor();
		RepositoryModel[] repositoryModels = null;

	  try {
			DiVersionedResource versionedResource = _diManager.location()
					.getVersionedResource(scName, scVendor, dcName, dcVendor,
							MASTER_FILE_NAME);
			DiWorkspace diWorkspace = _diManager.location().getWorkspace(
					scName, scVendor, true);
			DiVersionHistory versionHistory = versionedResource
					.getVersionHistory();
			DiRevision[] revisions = versionHistory.getRevisions();

			repositoryModels = getRMFromVersions(repositoryModel, revisions,
					diWorkspace);
		} catch (DiException e) {
            // If the mapper returns without throwing, the DiException is logged as well and null
            // is returned.
            ExceptionMapper.mapExecptions(e, logger);
			logger.simpleLogError(e, "DS.ds_rep.000011",
					"DiException occurred: Reason: {0}", new Object[] { e.getMessage() });

		} catch (NullPointerException e) {
			throw new NwdiGenericException(logger.getLocation(),
					"Versioned Resource not found", e);
		}
		return repositoryModels;
	}

	/**
	 * The result has exactly one entry per revision, in the order the version history gives them.
	 * An empty revision array gives an empty result.
	 */
	private RepositoryModel[] getRMFromVersions(
			RepositoryModel repositoryModel, DiRevision[] revisions,
			DiWorkspace diWorkspace) throws DiException {

		RepositoryModel rm[] = new RepositoryModel[revisions.length];
		// Declared outside the loop, so a revision with no integration in this workspace inherits
		// the previous revision's number. For example, integrations 5, none and 7 give 5, 5 and 7,
		// and a leading revision with no integration gets 0.
		int integrationSeqNumber = 0;

		for (int i = 0; i < revisions.length; i++) {
			// Each copy keeps the source model's DC and SC identity and master language, but takes
			// the revision's sequence number.
			rm[i] = new RepositoryModel(repositoryModel.getName(),
					repositoryModel.getDcVendor(),
					repositoryModel.getScName(),
					repositoryModel.getScVendor(),
					revisions[i].getRevisionSequenceNumber(),
					repositoryModel.getMasterLanguage());

			DiVersionedResource version = revisions[i].getVersionedResource();
			rm[i].setProperty(RepositoryModel.CREATION_DATE, version.getCreationDate()
					.toString());
			rm[i].setProperty(RepositoryModel.CREATOR_NAME,
					version.getCreatorName());
			rm[i].setProperty(RepositoryModel.LAST_MODIFIED, version.getLastModified()
					.toString());

			DiActivity diActivity = revisions[i].getCreatingActivity();
			DiIntegration integration = diActivity
					.getIntegration(diWorkspace);
			if (integration != null) {
				integrationSeqNumber = integration.getSequenceNumber();
			}
			rm[i].setIntegrationSeqNumber(integrationSeqNumber);
			rm[i].setActivity(new Activity(diActivity.getObjectID(),
					diActivity.getName(), diActivity.getDescription()));
		}
		return rm;
	}

	/**
	 * Fills in the activity and checkout server and cluster IDs for a DC that is checked out from
	 * another client. If the versioned resource is null, the model comes back with empty IDs and
	 * an activity built from empty strings.
	 */
	public RepositoryModel getCheckoutFromClientDetails(
			RepositoryModel repositoryModel) throws NwdiAuthenticationFailure,
			NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException,
			NwdiNotChekedoutException {
		String dcName = repositoryModel.getName();
		String dcVendor = repositoryModel.getDcVendor();
		String scName = repositoryModel.getScName();
		String scVendor = repositoryModel.getScVendor();
		String clientName = "";
		String clusterId = "";
		String activityName = "";
		String activityId = "";
		String activityDescription = "";
		String checkedOutFromOtherClient = "false";
		DiActivity activity[] = null;
		try {
			DiVersionedResource versionedResource = _diManager.location()
					.getVersionedResource(scName, scVendor, dcName, dcVendor,
							MASTER_FILE_NAME);

			if (versionedResource != null) {
				checkedOutFromOtherClient = repositoryModel
						.getProperty(RepositoryModel.CHECKEDOUT_FROM_OTHER_CLIENT);
				// A missing or empty flag is treated as "false", which then forces the
				// not-checked-out exception below.
				checkedOutFromOtherClient = (checkedOutFromOtherClient != null && !checkedOutFromOtherClient
						.equals("")) ? checkedOutFromOtherClient : "false";

				// The details apply only to a resource that is checked out from another client; a
				// resource that is not checked out, or a flag other than "true", ends the call
				// with NwdiNotChekedoutException.
				if ((versionedResource.getObjectState() == DiObjectStateEnum.NOT_CHECKED_OUT)
						|| !checkedOutFromOtherClient.equals("true")) {
					String message = "DC not checked out";
					String reason = repositoryModel
							.getProperty(RepositoryModel.CHECKEDOUT_FROM_OTHER_CLIENT);
					// The message depends on the raw property. For example, "false" gives "DC
					// checked out from the same client", while a missing property keeps "DC not
					// checked out".
					if (reason != null && !reason.equals("true"))
						message = "DC checked out from the same client";
					NwdiNotChekedoutException e = new NwdiNotChekedoutException(
							logger.getLocation(), message);
					Object[] parameter = {message};
					logger.simpleLogError(e, "DS.ds_rep.000051",
							"NwdiNotChekedoutException occurred: Reason: {0}",
							parameter);
					throw e;
				}
				// Only the first used activity is read, so its creation context supplies the
				// client name and cluster ID that are reported.
				activity = versionedResource.getUsedActivities();
				clientName = activity[0].getCreationContext().getSystemName();
				clusterId = activity[0].getCreationContext().getSystemID();
				activityName = activity[0].getName();
				activityId = activity[0].getObjectID();
				activityDescription = activity[0].getDescription();
				// A null description is replaced by "-" so the Activity built below always carries
				// text.
				if (activityDescription == null) {
					activityDescription = "-";
				}
			}
        } catch (DiException e) {
			ExceptionMapper.mapExecptions(e, logger);
        }
		// Runs even after a mapped DiException that did not throw, so the model still gets
		// whatever values were set before the failure.
		repositoryModel.setActivity(new Activity(activityId, activityName,
				activityDescription));
		repositoryModel.setProperty(RepositoryModel.CHECKOUTER_SERVERID, clientName);
		repositoryModel.setProperty(RepositoryModel.CHECKOUTER_CLUSTERID, clusterId);
		return repositoryModel;
	}

	/**
	 * Sets CHECKEDOUT_FROM_OTHER_CLIENT on the model and returns the same value. The repository
	 * provider is asked only when this browser's client holds the exclusive checkout.
	 */
	public boolean isCheckedoutFromOtherClient(
			RepositoryModel repositoryModel, boolean updateStateStore)
			throws NwdiAuthenticationFailure, NwdiNotAuthorisedException,
			NwdiServerDown, NwdiGenericException {

		String status = repositoryModel.getProperty(RepositoryModel.CHECKEDOUT_EXCLUSIVELY);
		String chekcouter = repositoryModel.getProperty(RepositoryModel.CHECKEDOUT_BY_USER);

		getProjectnameFromRM(repositoryModel);
		// Both the exclusive flag (which must be "true") and the user who holds the checkout
		// (which must equal the client's name) are compared ignoring case.
		if (status != null
				&& chekcouter != null
				&& (status.equalsIgnoreCase("true") && chekcouter
						.equalsIgnoreCase(client.getName()))) {
			boolean checkedoutFromOtherClient = new RepositoryProvider()
					.isCheckedOutFromOtherClient(repositoryModel);

			repositoryModel.setProperty(RepositoryModel.CHECKEDOUT_FROM_OTHER_CLIENT,
					(new Boolean(checkedoutFromOtherClient)).toString());
			if (updateStateStore)
				StateStoreManagerFactory.getStateStoreManager().changeState(
						repositoryModel, ModelState.CHECKEDOUT_EXCLUSIVELY);
			return checkedoutFromOtherClient;
		}

		// A model that is not exclusively checked out by this client is marked "false", and with
		// updateStateStore it is still recorded as CHECKEDOUT_EXCLUSIVELY.
		repositoryModel.setProperty(RepositoryModel.CHECKEDOUT_FROM_OTHER_CLIENT,
				"false");

		if (updateStateStore) {
			StateStoreManagerFactory.getStateStoreManager().changeState(
					repositoryModel, ModelState.CHECKEDOUT_EXCLUSIVELY);
		}
		return false;

	}

	/**
	 * Builds a project name from the model. For example, name "a/b/model", SC vendor "v", SC name
	 * "sc", DC vendor "dv" and prefix "p" give "v_sc/dv/pmodel.mdl", which parseDTRProjectName
	 * turns into "v_sc0x2fdv0x2fpmodel.mdl".
	 */
	private String getProjectnameFromRM(RepositoryModel repositoryModel) {
		String projectName = repositoryModel.getName();
		// Only the text after the last "/" is kept; a name with no "/" is used whole.
		int index = projectName.lastIndexOf("/");
		if (index > -1) {
			projectName = projectName.substring((index + 1));
		}
		projectName += ".mdl";
		projectName = repositoryModel.getScVendor() + "_"
				+ repositoryModel.getScName() + "/"
				+ repositoryModel.getDcVendor() + "/"
				+ repositoryModel.getProperty(RepositoryModel.PREFIX) + projectName;

		projectName = parseDTRProjectName(projectName);
		return projectName;
	}

	/**
	 * Replaces every "/" with the text "0x2f" and every "." with the text "0x2e". A trailing
	 * ".mdl" is cut off first and added back afterwards so that its own dot survives.
	 */
	private String parseDTRProjectName(String projectName) {
		int index = projectName.lastIndexOf(".mdl");
		if (index > -1) {
			// Cuts at the last ".mdl" wherever it occurs, so anything after it is dropped and not
			// added back.
			projectName = projectName.substring(0, index);
	}

		projectName = projectName.replace("/", "0x2f");
		projectName = projectName.replace(".", "0x2e");

		if (index > -1) {
			projectName += ".mdl";
		}
		return projectName;
	}

	/**
	 * Returns the cached details for the activation request unless refresh is set or nothing is
	 * cached. In either of those cases it reloads status and log URL from the build space and
	 * writes the result back to the state store.
	 */
	public ActivationDetails getActivationDetail(String activationID,
			boolean refresh) throws NwdiGenericException, ActivationRequestNotFound {

		ActivationDetails activationDetailsFromSS = StateStoreManagerFactory
				.getStateStoreManager().getActivationDetails(activationID);

		if (refresh || (activationDetailsFromSS == null)) {
			try {

				// The ID must parse as a Long; text that is not numeric raises
				// NumberFormatException, which is rewrapped below as NwdiGenericException.
				DiActivationRequest actReq = _diManager.getDevConfig()
						.getBuildSpace()
						.getActivationRequest(new Long(activationID));
				if (actReq == null) {
					throw new ActivationRequestNotFound(activationID
							+ " : Not found in CBS");
				}

				// A failure to read the log URL is only logged at debug level; the details are
				// still built with "NA" as the URL.
				String logUrl = "NA";
				try {
					logUrl = actReq.getResult().getLogURL();
				} catch (Exception e) {
					logger.simpleDebugT("log url can not be retrieved: " + e.getMessage(), null);
                }
				String status = actReq.getStatus().getName();
				// The DC and SC identity is read only on a cache miss, from the first version of
				// the first associated version set. A cached entry keeps its identity, and only
				// its log URL and status are overwritten.
				if (activationDetailsFromSS == null) {
			DiDevelopmentComponent devComp = actReq
							.getAssociatedVersionSets()[0].getVersions()[0]
							.getAssociatedDevelopmentComponent();
					String scVendor = devComp.getSoftwareComponent()
							.getVendorName();
					String scName = devComp.getSoftwareComponent().getName();
					String dcName = devComp.getName();
					String dcVendor = devComp.getVendorName();
					activationDetailsFromSS = new ActivationDetails(status,
							logUrl, activationID, scVendor, scName, dcVendor,
							dcName);
		        }

				activationDetailsFromSS.setLogUrl(logUrl);
				activationDetailsFromSS.setStatus(status);

	  } catch (NumberFormatException e) {
				throw new NwdiGenericException(logger.getLocation(),
						e.getMessage(), e);
			} catch (DiException e) {
				throw new NwdiGenericException(logger.getLocation(),
						e.getMessage(), e);
            }
			// Reached only on the reload path, so a plain cache hit does not write to the store.
			StateStoreManagerFactory.getStateStoreManager()
					.updateActivationDetails(activationDetailsFromSS);
        }
		return activationDetailsFromSS;
    }

	/**
	 * Resolves every activation ID held in the state store. The first failure aborts the whole
	 * call, so no partial result is returned.
	 */
	public ActivationDetails[] getActivationDetails(boolean refresh)
			throws NwdiGenericException {
		String[] activationIDs = StateStoreManagerFactory.getStateStoreManager()
				.getActivationRequestIDs();
		ArrayList activationDetails = new ArrayList();
		for (int i = 0; i < activationIDs.length; i++) {

			try {
				activationDetails
						.add(getActivationDetail(activationIDs[i], refresh));
			} catch (NwdiGenericException e) {
				throw e;
			}
		}

		return (ActivationDetails[]) activationDetails
				.toArray(new ActivationDetails[activationDetails.size()]);
	}

	public String[] getActivationRequests() {
		return StateStoreManagerFactory.getStateStoreManager().getActivationRequestIDs();
	}

	/**
	 * Reports a missing ID as ActivationRequestNotFound with a localized message built from the
	 * ID.
	 */
	public void removeActivationFromMonitoringList(String activationID)
			throws ActivationRequestNotFound {
		boolean removed = StateStoreManagerFactory.getStateStoreManager().removeActivationDetailsFromStore(activationID);
		if (!removed) {
			throw new ActivationRequestNotFound(Messages.getString(
					"DS_ds.rep.3", new String[] { activationID }));
		}
	}

	public void removeAllFromMonitoringList() {
		StateStoreManagerFactory.getStateStoreManager().removeAllActivationDetailsFromStore();
	}

	/**
	 * Finds the latest build request of the model's DC and reads its activation request directly
	 * from the build space. The result is neither read from nor written to the state store.
	 */
	public ActivationDetails getActivationDetails(RepositoryModel repModel)
			throws RepositoryModelNotActive, NwdiGenericException {

		ActivationDetails activationDetails = null;
		DiActivationRequest actReq = null;

		try {

			DiDevelopmentComponent dc = _diManager.location()
					.getDevelopmentComponent(repModel.getScName(),
							repModel.getScVendor(), repModel.getName(),
							repModel.getDcVendor(), false);

			// The DC is looked up with the flag false; a DC that is not found is reported as
			// NwdiGenericException with a localized message naming its vendor and name.
			if (dc == null) {
				throw new NwdiGenericException(logger.getLocation(), Messages
						.getString("DS.ds_rep.4"), new String[] {
						repModel.getDcVendor(), repModel.getName() });
			}

			// Only the first build variant of the software component's compartment is used to pick
			// the latest build request.
			DiBuildVariant[] variant = dc.getSoftwareComponent()
					.getCompartment().getBuildVariants();

			long requestId = dc.getLatestBuildRequest(variant[0])
					.getRequestID();

			actReq = _diManager.getDevConfig().getBuildSpace()
					.getActivationRequest(requestId);

			String logUrl = "NA";
			try {
				logUrl = actReq.getResult().getLogURL();
			} catch (Exception e) {
				logger.simpleDebugT("log url can not be retrieved: " + e.getMessage(), null);
			}

			// The request ID is turned into text so it matches the string IDs used by the
			// state-store methods.
			activationDetails = new ActivationDetails(actReq.getStatus().getName(), logUrl,
					requestId + "", repModel);
		} catch (DiException e) {
			throw new NwdiGenericException(logger.getLocation(), e.getMessage(), e);
			}
		return activationDetails;
	}

	/**
	 * Same as the state-store version, but for the IDs the caller passes in; an empty array gives
	 * an empty result, and the first failure aborts the call.
	 */
	public ActivationDetails[] getActivationDetails(boolean refresh,
			String[] activationIDs) throws NwdiGenericException {

		ArrayList activationDetails = new ArrayList();
		for (int i = 0; i < activationIDs.length; i++) {

			try {
				activationDetails
						.add(getActivationDetail(activationIDs[i], refresh));
			} catch (NwdiGenericException e) {
				throw e;
			}
		}

		return (ActivationDetails[]) activationDetails
				.toArray(new ActivationDetails[activationDetails.size()]);
	}

	/**
	 * Looks up one software component through the optimal utility. Authentication and
	 * authorisation failures are both rewrapped as NwdiGenericException.
	 */
	public SwComponent getSoftwareComponent(ISearchCriteria searchCriteria)
			throws NwdiGenericException {

		try {
			return SearchUtilFactory.getSearchUtil(
					SearchUtilFactory.OPTIMAL_SEARCH_UTIL).getSofwareComponent(
					searchCriteria, _diManager);
		} catch (DiException e) {
			try {
				ExceptionMapper.mapExecptions(e, logger);
			} catch (NwdiAuthenticationFailure e1) {
				throw new NwdiGenericException(e1);
			} catch (NwdiNotAuthorisedException e1) {
				throw new NwdiGenericException(e1);
			}
		}
		return null;
    }

}
