package com.sap.ds.nwdi.sdic.impl;

import com.sap.di.sdic.DiManager;
import com.sap.di.sdic.exception.DiException;
import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.nwdi.DsNwdiManager;
import com.sap.ds.nwdi.archive.IArchiveManager;
import com.sap.ds.nwdi.repository.IRepositoryHandler;
import com.sap.ds.nwdi.repository.browse.IBrowser;
import com.sap.ds.nwdi.sdic.impl.archiving.ArchiveManager;
import com.sap.ds.nwdi.sdic.impl.browse.BrowserImpl;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;
import com.sap.ds.nwdi.sdic.impl.repository.RepositoryHandlerImpl;

import java.security.Principal;

import javax.naming.NamingException;

/**
 * Implements methods published by DS NWDI Manager. Functions as a container to
 * get access to the DS NWDI libraries through the DiManager implementation.
 * 
 */
public class DsNwdiManagerImpl implements DsNwdiManager {

	private DiManager _diManager;
	private IRepositoryHandler _repositoryManager;
	private IBrowser _browser;
	private static RepositoryLogger logger = new RepositoryLogger(
			DsNwdiManagerImpl.class.getName());

	/**
	 * authenticationPrincip Principal is authenticated against the NWDI
	 * Repository
	 **/
	public DsNwdiManagerImpl(Principal authenticationPrincip)
			throws NwdiGenericException {
		// The principal must not be null; getName() is called before anything else.
		logger.simpleEnter("DsNwdiManagerImpl "
				+ authenticationPrincip.getName(), null);
		try {
			this._diManager = DevInfManagerFactory
					.getDiManager(authenticationPrincip);

		} catch (DiException e) {
			Object[] parameter = { authenticationPrincip.getName(),
					e.getMessage() };
			logger
					.simpleLogError(
							e,
							"DS.ds_rep.000049",
							"DiException occurred while gettin DiManager.Authentication failed for user {0}. Reason: {1}",
							parameter);

			Object[] obj = { authenticationPrincip.getName() };
			// A DiException is reported as an authentication failure for this user.
			throw new NwdiGenericException(logger.getLocation(),
					Constants.NWDI.ERR_NWDI_AUTHENTIACTION_FAILURE, e, obj);
		} catch (NamingException e) {
			Object[] parameters = { e.getMessage() };
			logger.simpleLogError(e, "DS.ds_rep.000012",
					"NamingException occurred: Reason: {0}", parameters);
			// A NamingException maps to a generic error without the user name.
			throw new NwdiGenericException(logger.getLocation(), e);
		}

		// Built only after the DiManager was obtained, so a constructed instance always has all
		// three fields set.
		_repositoryManager = new RepositoryHandlerImpl(this._diManager, this);
		_browser = new BrowserImpl(this._diManager, this);
		logger.simpleExit("DsNwdiManagerImpl", null);
	}

	/**
	 * Constructs an IRepositoryHandler that works on top of a
	 * <code>DiDevlopmentConfiguration</code> retrieved for the logged in user.
	 * Returning same repositoryManager in all threads associated with the
	 * <code>DsNwdiManager</code> for which this method is invoked
	 * 
	 * @return IRepositoryHandler an instance of IRepositoryHandler
	 * @throws NwdiGenericException
	 */
	public IRepositoryHandler getRepositoryManager()
			throws NwdiGenericException {
		// Lazily rebuilt because cleanup() sets this field to null; the new handler reuses the
		// same DiManager, so a call after cleanup works without authenticating again.
		if (this._repositoryManager == null) {
			this._repositoryManager = new RepositoryHandlerImpl(this._diManager,
					this);
		}
		return this._repositoryManager;
	}

	/**
	 * Constructs an IArchiveManager that works on top of a
	 * <code>DiDevlopmentConfiguration</code> retrieved for the logged in user.
	 * 
	 * @return IArchiveManager an instance of IArchiveManager
	 */
	public IArchiveManager getArchiveManager() {
		// A new instance on every call; it is never cached, so cleanup() does not affect it.
		return new ArchiveManager(this._diManager, this);
	}

	/**
	 * Constructs an IBrowser that works on top of a
	 * <code>DiDevlopmentConfiguration</code> retrieved for the logged in user.
	 * 
	 * @return IBrowser an instance of IBrowser
	 */
	public IBrowser getBrowser() {

		// Same lazy rebuild as getRepositoryManager(), needed only after cleanup().
		if (this._browser == null) {
			this._browser = new BrowserImpl(this._diManager, this);
		}
		return this._browser;
	}

	public void init() {

	}

	public void cleanup() {
		logger.simpleEnter("cleanup", null);
		// _diManager is kept, so the getters can still rebuild these objects.
		this._repositoryManager = null;
		this._browser = null;
		logger.simpleExit("cleanup", null);
	}

	/**
	 * @return Returns the _diManager.
	 */
	public DiManager getDiManager() {
		return _diManager;
	}

}
