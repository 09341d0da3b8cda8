package com.sap.ds.core.project;

import com.sap.ds.core.exceptions.ServiceException;

import java.io.File;
import java.util.zip.ZipFile;

/**
 * Service to export and import a project
 * 
 * 
 */
public interface ProjectService {

	/**
	 * Key for looking up this service; its value differs from the interface name. The import
	 * methods are overloaded on ZipFile or File versus String, so a bare null argument needs a
	 * cast to compile.
	 */
	public static final String SERVICE_KEY = "ProjectExporter";

	/**
	 * Exports a passed project to the given location. Bits can be written to a
	 * zip file, either a passed location or to a default location
	 * 
	 * @param projectID
	 *            -Key of the project to be exported
	 * @param path
	 *            - generate package at specified path. If null, generate at
	 *            default location
	 * 
	 * @throws ServiceException
	 */
	public String exportProject(String projectID, String path)
			throws ServiceException;

	/**
	 * Imports a project from doc zip. The caller of this service should make
	 * sure that the bits retrieved correspond to a valid Design Environment
	 * proejct.
	 * 
	 * The correct nature and dependencies are set for the projects
	 * 
	 * @param file
	 *            through a zipped file
	 * @throws ServiceException
	 */
	public boolean importfromZip(ZipFile file) throws ServiceException;

	/**
	 * Imports a project from doc zip. The caller of this service should make
	 * sure that the bits retrieved correspond to a valid Design Environment
	 * proejct.
	 * 
	 * The correct nature and dependencies are set for the projects
	 * 
	 * @param name
	 *            Path of the doc zip to be deployed
	 * @throws ServiceException
	 */
	public boolean importfromZip(String name) throws ServiceException;

	/**
	 * Imports a project from doc zip. The caller of this service should make
	 * sure that the bits retrieved correspond to a valid Design Environment
	 * proejct.
	 * 
	 * The correct nature and dependencies are set for the projects
	 * 
	 * @param projectDir
	 *            file in zip folder format
	 * @throws ServiceException
	 */
	public boolean importfromFile(File projectDir) throws ServiceException;

	/**
	 * Imports a project from doc folder. The doc folder must be unzipped before
	 * calling this API
	 * 
	 * The caller of this service should make sure that the bits retrieved
	 * correspond to a valid Design Environment proejct.
	 * 
	 * The correct nature and dependencies are set for the projects
	 * 
	 * @param rootFolder
	 *            unzipped project
	 * @throws ServiceException
	 * 
	 */
	public boolean importfromFile(String rootFolder) throws ServiceException;

	/**
	 * Unlike the export and import methods, it declares no ServiceException, so an implementation
	 * cannot throw checked exceptions from it.
	 */
	public String[] listAll(String nature);
}
