package com.sap.ds.nwdi.repository.frame;

/**
 * public class to define constants for repository service.
 * 
 */
public final class Constants {

	/**
	 * Service Name.
	 */
	public static String SERVICENAME = "devserver_repository";

	/**
	 * Application name.
	 */
	public static String APP_NAME = "service:" + SERVICENAME;

	/**
	 * Name of the extension.
	 */
	public static final String EXTENSION_NAME = "NWDIRepository";

    /**
     * Name of service configuration property: automatic registration flag.
     */
	public static final String PROPERTY_AUTOMATICREGISTRATION = "autoregister";

	/**
	 * developmentservices.xml name.
	 */
    public static final String SERVICE_DESCRIPTOR = "developmentservices.xml";

	/**
	 * User using whom we connect to NW repository.
	 */
	public static final String SERVICEUSER = "serviceuser";

	/**
	 * Time after which updation of state store starts.
	 */
	public static final String STATESTORE_UPDATION_STARTTIME = "statestore.updation.starttime";

	/**
	 * Time interval between any updation of state store.
	 */
	public static final String STATESTORE_UPDATION_INTERVAL = "statestore.updation.interval";

	/**
	 * holds the state of the repository connector. It is the file name.
	 */
	public static final String STATE_STORE = "statestore";

	/**
	 * instance of transformer.
	 */
	public static final String TRANSFORMER = "transformer";

	/**
	 * instance of Dependency handler.
	 */
	public static final String DEPENDENCY_HANDLER = "dependency.handler";

	/**
	 * Submit activity for repository service.
	 */
	public static final String SUBMITACTIVITY = "test.submitactivity";

	/**
	 * Filter name for software component filter.
	 */
	public static final String SC_FILTER ="sc.filter";
}
