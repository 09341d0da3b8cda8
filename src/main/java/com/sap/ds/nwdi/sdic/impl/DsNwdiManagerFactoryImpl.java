package com.sap.ds.nwdi.sdic.impl;

import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.nwdi.DsNwdiConfiguration;
import com.sap.ds.nwdi.DsNwdiManager;
import com.sap.ds.nwdi.DsNwdiManagerFactory;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;

import java.security.Principal;
import java.util.HashMap;

/**
 * Singleton factory for NWDI managers. The instance is created by the
 * private constructor on the first call of <code>getInstance()</code>; later
 * calls return the same instance. Managers are pooled per principal name.
 * 
 * 
 */
public class DsNwdiManagerFactoryImpl implements DsNwdiManagerFactory {

	private static DsNwdiManagerFactoryImpl dsNwdiManagerFactoryImpl;

	private static HashMap dsNwdiManagerPool = new HashMap();

	private static final RepositoryLogger logger = new RepositoryLogger(DsNwdiManagerFactoryImpl.class.getName());

	/*
	 * The singelton instance of the configuration
	 */

	private static DsNwdiConfiguration configurationImpl = null;

	/**
	 * Private empty constructor.
	 */
	private DsNwdiManagerFactoryImpl() {
	}

	/**
	 * Returns the instance of the <code>DsNwdiManagerFactoryImpl</code> to access the
	 * repository.
	 * 
	 * @return The one and only instance of <code>DsNwdiManagerFactory</code>.
	 */
	public static DsNwdiManagerFactoryImpl getInstance() {

		// cleanup() sets this back to null, so the next call builds a fresh instance.
		if (dsNwdiManagerFactoryImpl == null) {
			dsNwdiManagerFactoryImpl = new DsNwdiManagerFactoryImpl();
		}
		return dsNwdiManagerFactoryImpl;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.sap.ds.nwdi.DsNwdiManagerFactory#getDsNwdiManager(java.security
	 * .Principal)
	 */
	public DsNwdiManager getDsNwdiManager(Principal principal) throws NwdiGenericException {

		// Managers are keyed by principal name, so principals with equal names share one manager.
		DsNwdiManager dsNwdiManager = (DsNwdiManager) dsNwdiManagerPool.get(principal.getName());
		if (dsNwdiManager == null) {
			logger.simpleDebugT("getiing diManager for " + principal.getName(), null);
			dsNwdiManager = new DsNwdiManagerImpl(principal);

			synchronized (dsNwdiManagerPool) {
				dsNwdiManagerPool.put(principal.getName(), dsNwdiManager);
			}
		}

		return dsNwdiManager;
	}

	/**
	 * Clean the SDIC Di Manager Pool for the given principal.
	 */
	public void cleanup(Principal principal) {

		DsNwdiManagerImpl dsNwdiManager;
		logger.simpleDebugT("cleaning diManager for " + principal.getName(), null);
		if (dsNwdiManagerPool.containsKey(principal.getName())) {
			dsNwdiManager = (DsNwdiManagerImpl) dsNwdiManagerPool.get(principal.getName());
			if (dsNwdiManager != null) {
				synchronized (dsNwdiManagerPool) {
					dsNwdiManagerPool.remove(principal.getName());
				}
				// The manager leaves the pool before its own cleanup runs, so a later
				// getDsNwdiManager creates a new one instead of returning it.
				dsNwdiManager.cleanup();
			}
		}
	}

	/**
	 * Cleans the Development Infrastructure Pool and frees all pool resources.
	 * It is called by com.sap.ds.nwdi.sdic.eventing.NWDIEventListener on the
	 * START event.
	 */
	public synchronized void cleanup() {
		logger.simpleDebugT("cleaning pool", null);
		if (dsNwdiManagerPool != null) {
			// The cast needs every pooled value to be a DsNwdiManagerImpl, which getDsNwdiManager
			// ensures. An empty pool gives an empty array, and the loop does nothing.
			DsNwdiManagerImpl[] dsNwdiManagers = (DsNwdiManagerImpl[]) dsNwdiManagerPool.values().toArray(
					new DsNwdiManagerImpl[0]);
			if (dsNwdiManagers != null) {

				for (int i = 0; i < dsNwdiManagers.length; i++) {
					dsNwdiManagers[i].cleanup();
				}
			}

			dsNwdiManagerPool.clear();

		}
		// The configuration and the singleton are dropped, so the next getInstance and
		// getDsNwdiConfiguration calls create new ones. The static pool map itself is kept, only
		// emptied.
		configurationImpl = null;
		dsNwdiManagerFactoryImpl=null;
	}
	/**
	 * <p/>
	 * Returns the Configuration details read from the persistent store
	 * 
	 * @return Configuration
	 */
	public DsNwdiConfiguration getDsNwdiConfiguration() {
		// Created lazily, and created again after cleanup() resets it.
		if (configurationImpl == null) {
			configurationImpl = new ConfigurationImpl();
		}
		return configurationImpl;
	}
}
