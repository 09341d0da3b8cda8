package com.sap.ds.core.runtime.extension;

import java.io.File;

/**
 * Metadata runtime extension provide access to metadata model representation of
 * some metadata (e.g. CDM object).<br>
 * 
 */
public interface IMetamodelExtension extends IInfrastructureExtension{
	/**
	 * Returns the metamodel object for the given resource path and package prefix.
	 */
	public Object getMetaModel(String resourcePath, String packagePrefix);

	/**
	 * Must return the name of the metamodel, that is provided by the metadata
	 * extension
	 * 
	 * @return name the metamodel name
	 */
	public String getMetamodelName();

	/**
	 * Optionally set the intial root of the meta model.
	 * 
	 * @param root the CAF model root to initialize the metamodel
	 * @param resourcePath the path of the source resource of the deployed
	 *            application
	 * @param packagePrefix supposed to be the package prefix of the deployed
	 *            application.
	 */
	public Object initializeRoot(
		Object root, 
		String resourcePath,
		String packagePrefix);

	/**
	 * Must return the full name of metadata package, that will be generated to
	 * from all given resources of type, the metadata extension is responsible
	 * for.
	 *  
	 */
	public String getMetadataGenerationPath();

	/**
	 * Returns whether the extension is sensitive to deployment changes of the
	 * resources it is responsible for.
	 */
	public boolean isdeploymentSensitive();
	
	/**
	 * returns all file extension the extension needs to take part in
	 */
	public String[] getFileExtensions();
	
	/**
	 * Is invoked on changing something relevant
	 */
	public void handleFilesOnStart(File metaModelFile[]);
	/**
	 * Is invoked on changing something relevant
	 */
	public void handleFilesOnStop(File metaModelFile[]);
}
