package com.sap.ds.core.project.exportimport;

import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.project.exportimport.exceptions.ModelExportException;
import com.sap.ds.core.project.exportimport.exceptions.ModelImportException;

/**
 * This Class defines the interface ExportImport provider 
 * 
 */
public interface ExportImportProvider{

	/**
	 * Returns a set of virtual files which includes both the filestructure and
	 * physical content.
	 * The computation of the file contents is based on the input
	 * parameter <b>project</b>              
	 * @param project 
	 * @return virtualfiles array
	 * @throws ModelExportException
	 * 
	 */
	public abstract VirtualFile[] getExportContents(Project project) throws ModelExportException;

	/**
	 * Imports the set of virtual files (input parameter contents) into a destination project
	 * @param contents The set of virtual files to be imported
	 * @param project project where the contents are to be injected.
	 * @throws ModelImportException
	 */
	public abstract void importInto(VirtualFile[] contents, Project project)
			throws ModelImportException;

	/**
	 * Gets the format which this distribution provider supports. 
	 * @return the supported format
	 */
	public abstract String getFormat();

}
