package com.sap.ds.nwdi.sdic.impl;

import com.sap.di.sdic.DiConfigurationParameters;
import com.sap.di.sdic.DiManager;
import com.sap.di.sdic.DiManagerFactory;
import com.sap.di.sdic.exception.DiException;
import com.sap.ds.nwdi.authentication.IRepositoryAuthentication;
import com.sap.ds.nwdi.authentication.impl.RepositoryBasicAuthentication;
import com.sap.ds.nwdi.authentication.impl.RepositoryMonitoringAuthentication;
import com.sap.ds.nwdi.authentication.impl.RepositorySSOAuthentiaction;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;
import com.sap.ds.nwdi.sdic.impl.repository.sync.RepositoryCallBack;

import java.security.Principal;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * <code>DevInfManagerFactory</code> gives access to the SDIC
 * <code>DiManagerFactory</code> and creates <code>DiManager</code> instances
 * for principals.
 * 
 */
public class DevInfManagerFactory {

	/*
	 * Logger for this class
	 */
	private static final RepositoryLogger logger = new RepositoryLogger(
			DevInfManagerFactory.class.getName());

	/*
	 * Callback registered with the DiManagerFactory
	 */
	private static final RepositoryCallBack repositoryCallBack = new RepositoryCallBack();

	/*
	 * DiManagerFactory, which is the main access point for accessing the SDIC
	 */
	private static DiManagerFactory diManagerFactory;

	/*
	 * Whether the state store is configured
	 */
	private static boolean stateStoreConfigured;

	/*
	 * current authentication pricipal which should be used for SDIC access
	 */
	private static IRepositoryAuthentication authentication;

	/**
	 * Only static access; no instances.
	 */
	private DevInfManagerFactory() {
	}

	/**
	 * Creates a DiManager for the given principal.
	 * 
	 * @param principal
	 *            the user for whom the DiManager is created
	 * @return the DiManager
	 * @throws DiException
	 * @throws NamingException
	 */
	public static DiManager getDiManager(Principal principal)
			throws DiException, NamingException {

		// principal.getName() runs first, so a null principal fails before any lookup.
		logger.simpleEnter("getDiManager " + principal.getName(), null);
		// Must run before prepare, which uses diManagerFactory without checking it for null.
		init();
		DiManager diManager = prepare(principal);
		logger.simpleExit("getDiManager", null);
		return diManager;
	}

	/**
	 * Always uses BASIC with the monitoring user, whatever basic.authentication is set to.
	 */
	public static DiManager getMonitoringDiManager() throws DiException,
			NamingException {
		init();
		logger.simpleEnter("prepare", null);
		String sideCompCode = DsNwdiManagerFactoryImpl.getInstance()
				.getDsNwdiConfiguration().getProperty("SIDE-name");
		String sideCompRelease = DsNwdiManagerFactoryImpl.getInstance()
				.getDsNwdiConfiguration().getProperty("version");

		// Hashtable throws NullPointerException on a null value, so every value put below must be
		// non-null.
		Hashtable env = new Hashtable();
		IRepositoryAuthentication authentication = new RepositoryMonitoringAuthentication();
		env.put("sdic.security.authentication", "BASIC");
		env
				.put("sdic.security.principal", authentication
						.getUser());
		env.put("sdic.security.credentials", authentication
						.getCredentials());
		env.put("sdic.control.side.component.code", sideCompCode);
		env.put("sdic.control.side.component.release", sideCompRelease);
		DiManager diManager = diManagerFactory.getDiManager(env);
		logger.simpleExit("prepare", null);
		return diManager;
	}

	/**
	 * This method is used to create an instance of DiManager, using basic
	 * or SSO authentication depending on the configuration.
	 * 
	 * @param user
	 *            the user for whom the DiManager is created
	 * @return the DiManager
	 * 
	 * @throws DiException :
	 *             Exception in Creating an instance of DiManager
	 */
	private static DiManager prepare(Principal user) throws DiException,
			NamingException {

		logger.simpleEnter("prepare", null);

		String sideCompCode = DsNwdiManagerFactoryImpl.getInstance()
				.getDsNwdiConfiguration().getProperty("SIDE-name");
		String sideCompRelease = DsNwdiManagerFactoryImpl.getInstance()
				.getDsNwdiConfiguration().getProperty("version");

		Hashtable env = new Hashtable();
		String basicAuthentication=  DsNwdiManagerFactoryImpl
        .getInstance().getDsNwdiConfiguration().getProperty("basic.authentication");
		IRepositoryAuthentication authentication;
       
		// Only the exact string "true" selects basic; any other value, including "", uses SSO2.
		if (basicAuthentication.equals("true")) {
    	  	authentication = new RepositoryBasicAuthentication(user);
    	  	env.put("sdic.security.authentication", "BASIC");
		    env.put("sdic.security.authentication", "BASIC");
		    logger.simpleDebugT("Basic Authentication used for NWDI access", null);
     	} else {
     		authentication = new RepositorySSOAuthentiaction(user);
     		env.put("sdic.security.authentication", "SSO2");
     	}
		
		env.put("sdic.security.principal", authentication.getUser());
		env.put("sdic.security.credentials", authentication.getCredentials());
		env.put("sdic.control.side.component.code", sideCompCode);
		env.put("sdic.control.side.component.release", sideCompRelease);
		DiManager diManager = diManagerFactory.getDiManager(env);
		logger.simpleExit("prepare", null);
		return diManager;
	}

	/*
	 * State store is not supported; always returns true
	 */
	private static boolean initStateStore() {
		return true;
	}

	/**
	 * Looks up the DiManagerFactory via JNDI on first use and registers the
	 * repository callback.
	 */
	private static synchronized void init() throws NamingException {

		// Synchronized, so concurrent first calls do one JNDI lookup and register the callback
		// once.
		if (diManagerFactory == null) {
			/*
			 * Get InitialContext of JNDI
			 */
			Context context = new InitialContext();
			diManagerFactory = (DiManagerFactory) context
					.lookup("tc~di~sdic~srv");
			// Registered once per lookup; after clean, the next init looks the factory up again
			// and registers anew.
			diManagerFactory.enlistRepositoryCallback(repositoryCallBack);

		}
	}

	/**
	 * Clean Up Method
	 */
	public static synchronized void clean() {

		if ((diManagerFactory != null)) {
			// Delisted before the reference is dropped, so the callback is not left on a factory
			// no longer used.
			diManagerFactory.delistRepositoryCallback(repositoryCallBack);
			diManagerFactory = null;
		}

	}

	public static DiConfigurationParameters getSdicProperties() {
		try {
			init();
			// Returns null when the lookup fails, so callers must check for null.
			return diManagerFactory.getConfigurationParameters();
		} catch (NamingException e) {
			Object args[] = { e.getMessage() };
			logger.simpleLogError(e, "DS.ds_rep.000012",
					"NamingException occurred: Reason: {0}", args);
			return null;
		}
	}

	/**
	 * used to get an instance of DIManagerFActory
	 * 
	 * @return diManagerFactory
	 * @throws NamingException
	 */
	public static DiManagerFactory getDiManagerFactory() throws NamingException {
		// Unlike getSdicProperties, passes NamingException on instead of returning null.
		init();
		return diManagerFactory;
	}
}
