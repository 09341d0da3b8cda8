package com.sap.vds.core.common;

import com.sap.ds.core.service.IService;

/**
 * <code>IOpenModelService</code> service for opening models
 */
public interface IOpenModelService extends IService {
	
	/**
	 * Open the model specified by the parameters. mandatory attributes are dcGUID (DC ID), dcName(DC name), dcType(DC Type), 
	 * packageGUID (Package GUID), packageName (Package name), filePath (filePath relative to package root), fileGUID (file GUID), 
	 * fileName (name of the file). If some value is unknown its empty string.
	 * 
	 * @param dcGUID - DC guid
	 * @param dcName - DC name
	 * @param dcType - DC type in format major.minor.patch
	 * @param packageGUID - package guid
	 * @param packageName - package name
	 * @param filePath - full path of the file within the dc, (Folder path, deployment name of the file, fileExtension), filepath is sap/dc1/sn/name.ext
	 * @param fileGUID - file guid
	 * @param fileName - name of the file
	 */
	public void openModel(String dcGUID, String dcName, String dcType, String packageGUID, String packageName, 
								String filePath, String fileGUID, String fileName);

}
