package com.sap.ds.nwdi;

import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.nwdi.archive.IArchiveManager;
import com.sap.ds.nwdi.repository.IRepositoryHandler;
import com.sap.ds.nwdi.repository.browse.IBrowser;

/**
 * Access to the NWDI for one authenticated user: the repository handler for
 * checking out, syncing, creating and checking in, the browser for the
 * contents of the repository and the archive manager for the built archives.
 * 
 */
public interface DsNwdiManager {

	/**
	 * Returns the repository handler of the user.
	 * 
	 * @return IRepositoryHandler an instance of IRepositoryHandler
	 * @throws NwdiGenericException
	 */
	public IRepositoryHandler getRepositoryManager() throws NwdiGenericException;

	/**
	 * Returns the repository browser of the user.
	 * 
	 * @return IBrowser an instance of IBrowser
	 */
	public IBrowser getBrowser();

	/**
	 * Returns an archive manager of the user.
	 * 
	 * @return IArchiveManager an instance of IArchiveManager
	 */
	public IArchiveManager getArchiveManager();
}
