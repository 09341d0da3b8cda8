/*
 * Service contract, registered under SERVICE_KEY, extending RootManager with per-project
 * operations: listing repository objects, adding and removing dependencies between software and
 * development components, exporting metadata or archives to the file system, and clearing or
 * shutting down a project. Each operation takes a project name, so one implementation can serve
 * several projects.
 */
package com.sap.ds.env.metamodel;

import com.sap.ds.core.exceptions.ServiceException;

import java.io.IOException;
import java.util.ArrayList;

public interface MetamodelRootManager extends RootManager
{
	public final static String SERVICE_KEY = "MetamodelRootManager";
	
	public MMRepositoryObject [] getAllRepositoryObjects(String projectName);
	
	/**
	 * The first four arguments match the fields of MetamodelDependency, plus the project the
	 * dependency belongs to.
	 */
	public void addDependency(String SC, String scVendor, String DC, String DC_vendor, String projectName) throws ServiceException;
	
	public void removeDependency(String SC, String scVendor, String DC, String DC_vendor, String projectName) throws ServiceException;
	
	public void removeallDependencies(String projectName) throws ServiceException;
	
	public ArrayList getMDOPackageNames(String projectName);
	
	public void exportMetadatatoFilesystem(String projectName) throws ServiceException;
		
	public void exportMetadatatoFilesystem(String projectName, Object options) throws ServiceException;
	
	public void exportMetadatatoFilesystem(String projectName, String path) throws ServiceException;
	
	public void exportMetadatatoFilesystem(String projectName, String path, Object options) throws ServiceException;
	
	public String[] exportArchivestoFileSystem(String projectName) throws ServiceException, IOException;
	
	public void clear(String projectName);
	
	public void shutdown(String projectName) throws ServiceException;
	
}
