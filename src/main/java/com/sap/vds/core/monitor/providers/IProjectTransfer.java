package com.sap.vds.core.monitor.providers;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.monitor.providers.IDataProvider;

import java.io.FileNotFoundException;

/**
 * Exports projects of the workspaces to the file system and imports them.
 */
public interface IProjectTransfer extends IDataProvider {

	/**
	 * 
	 * @param projectToExport
	 *            path of the project in the workspaces
	 * @param localFileSystemPath
	 *            target file
	 * @throws ServiceException
	 * @throws FileNotFoundException
	 */
	public void exportProject(String projectToExport, String localFileSystemPath)
			throws ServiceException, FileNotFoundException;

	/**
	 * 
	 * @param vfsPath
	 *            target path of the project in the workspaces
	 * @param localPropjectPath
	 *            file containing the exported project
	 * @throws ServiceException
	 * @throws FileNotFoundException
	 */
	public void importProject(String vfsPath, String localPropjectPath)
			throws ServiceException, FileNotFoundException;
}
