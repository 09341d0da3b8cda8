/*
 * Declares the query side of repository access for one user. Callers get an ISearchCriteria from
 * getSearchCriteria, fill it, and pass it to the component, model and folder lookups. Three
 * lookups come in pairs, a FromStateStore method and a refresh method with the same parameters,
 * while the activation queries choose between the two sources with a boolean refresh flag. The
 * activation methods take String request ids, and the same String form is what
 * getActivationRequests returns and the removal methods take.
 */
package com.sap.ds.nwdi.repository.browse;

import com.sap.ds.env.repository.exceptions.ActivationRequestNotFound;
import com.sap.ds.env.repository.exceptions.NwdiAuthenticationFailure;
import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.env.repository.exceptions.NwdiNotAuthorisedException;
import com.sap.ds.env.repository.exceptions.NwdiNotChekedoutException;
import com.sap.ds.env.repository.exceptions.NwdiServerDown;
import com.sap.ds.env.repository.exceptions.RepositoryModelNotActive;
import com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo;
import com.sap.ds.env.repository.services.ActivationDetails;
import com.sap.ds.env.repository.services.RepositoryModel;
import com.sap.ds.env.repository.services.SwComponent;

/**
 * Browses the NWDI repository for one user: software components, vendors,
 * prefixes, models and their version history, check-out details and the
 * activations being monitored. The results are read from the NWDI
 * ("refresh") or from the state store.
 * 
 */
public interface IBrowser {

	/**
	 * The kinds of name prefixes.
	 */
	public enum PrefixType {
		/**
		 * DC_PREFIX and PACKAGE_PREFIX below are aliases of these two values, so getPrefixes
		 * accepts either the enum value or the constant.
		 */
		DC, PACKAGE
	}

	/** Prefixes of development component names. */
	public static final PrefixType DC_PREFIX = PrefixType.DC;

	/** Prefixes of package names. */
	public static final PrefixType PACKAGE_PREFIX = PrefixType.PACKAGE;

	/**
	 * Returns a new, empty search criteria.
	 * 
	 * @return the search criteria
	 */
	public ISearchCriteria getSearchCriteria();

	/**
	 * Returns the allowed name prefixes of the given kind.
	 * 
	 * @param type
	 *            DC_PREFIX or PACKAGE_PREFIX
	 * @return the prefixes
	 */
	public String[] getPrefixes(PrefixType type)
			throws NwdiAuthenticationFailure, NwdiServerDown, NwdiGenericException;

	public String[] refreshVendors() throws NwdiGenericException, NwdiServerDown, NwdiAuthenticationFailure;

	/**
	 * Unlike getPrefixes, this lookup is narrowed to one vendor, which a caller can take from
	 * refreshVendors.
	 */
	public String[] refreshDCPrefixes(String vendor)
			throws NwdiGenericException, NwdiServerDown, NwdiAuthenticationFailure;

	/**
	 * The source and offline flags have the same meaning and order as in
	 * refreshSoftwareComponents, so a caller can switch between the two calls without changing
	 * arguments.
	 */
	public SwComponent[] getSoftwareComponentsFromStateStore(boolean source, boolean offline)
			throws NwdiAuthenticationFailure, NwdiServerDown, NwdiGenericException, NwdiNotAuthorisedException;

	public SwComponent[] refreshSoftwareComponents(boolean source, boolean offline)
			throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException;

	/**
	 * Only NwdiGenericException is declared here, so authentication and server failures reach the
	 * caller wrapped in or replaced by that type.
	 */
	public SwComponent getSoftwareComponent(ISearchCriteria criteria) throws NwdiGenericException;

	public RepositoryModel[] getRepositoryModelsFromStateStore(ISearchCriteria criteria)
			throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException;

	public RepositoryModel[] refreshRepositoryModels(ISearchCriteria criteria)
			throws NwdiGenericException, NwdiServerDown, NwdiAuthenticationFailure, NwdiNotAuthorisedException;

	public RepositoryModel getRepositoryModelFromStateStore(ISearchCriteria criteria)
			throws NwdiGenericException, NwdiServerDown, NwdiAuthenticationFailure, NwdiNotAuthorisedException;

	public RepositoryModel refreshRepositoryModel(ISearchCriteria criteria)
			throws NwdiGenericException, NwdiServerDown, NwdiAuthenticationFailure, NwdiNotAuthorisedException;

	public ResourceInfo[] getTopLevelFolders(ISearchCriteria criteria)
			throws NwdiGenericException, NwdiServerDown, NwdiAuthenticationFailure, NwdiNotAuthorisedException;

	/**
	 * Each version in the history is returned as its own RepositoryModel rather than as a separate
	 * version type.
	 */
	public RepositoryModel[] getVersionHistory(RepositoryModel repositoryModel)
			throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException;

	public RepositoryModel getCheckoutFromClientDetails(RepositoryModel repositoryModel)
			throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException,
			NwdiNotChekedoutException;

	/**
	 * The refresh flag picks between reading the NWDI and the state store, as in the activation
	 * queries.
	 */
	public boolean isCheckedoutFromOtherClient(RepositoryModel repositoryModel, boolean refresh)
			throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException;

	public ActivationDetails getActivationDetail(String requestId, boolean refresh)
			throws NwdiGenericException, ActivationRequestNotFound;

	public ActivationDetails[] getActivationDetails(boolean refresh) throws NwdiGenericException;

	/**
	 * This overload adds requestIds to restrict the result to those activation requests.
	 */
	public ActivationDetails[] getActivationDetails(boolean refresh, String[] requestIds) throws NwdiGenericException;

	/**
	 * The declared RepositoryModelNotActive separates a model with no activation from a general
	 * failure.
	 */
	public ActivationDetails getActivationDetails(RepositoryModel repositoryModel)
			throws RepositoryModelNotActive, NwdiGenericException;

	public String[] getActivationRequests();

	/**
	 * A request id that is unknown here is reported with ActivationRequestNotFound rather than
	 * being ignored.
	 */
	public void removeActivationFromMonitoringList(String requestId) throws ActivationRequestNotFound;

	public void removeAllFromMonitoringList();
}
