package com.sap.ds.dummy.transformers;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.service.AbstractService;
import com.sap.ds.env.metamodel.MMRepositoryObject;
import com.sap.ds.env.metamodel.MetamodelDependency;
import com.sap.ds.env.metamodel.MetamodelRootManager;
import com.sap.ds.env.model.ModelProvider;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 	Metamodel root manager of the dummy transformer. Contains methods to manage dependencies per model.
 *
 */
public class DummyMetaModelRootManager extends AbstractService implements MetamodelRootManager {
	private static final RepositoryLogger logger = new RepositoryLogger(DummyMetaModelRootManager.class.getName());      

	/**
	 * Maps each package name to its own HashMap of MetamodelDependency objects, keyed by source DC
	 * name. The maps are raw types, so every read needs a cast.
	 */
	HashMap models;

	public DummyMetaModelRootManager() {
		this.models = new HashMap();
	}

	public MMRepositoryObject[] getAllRepositoryObjects(String modelName) {
		logger.simpleEnter("getAllRepositoryObjects", null);
		
		ModelProvider modelProvider = new TargetModelProvider();
		Object resources[] = modelProvider.getModelResourceProvider().getModelResources(modelName);

		MMRepositoryObjectImpl repObj[] = new MMRepositoryObjectImpl[resources.length];

		for (int i = 0; i < resources.length; i++) {
			// Every resource is expected to be a VirtualFile; any other type throws
			// ClassCastException here.
			VirtualFile file = (VirtualFile) resources[i];
			repObj[i] = new MMRepositoryObjectImpl(file);
		}

		logger.simpleExit("getAllRepositoryObjects", null);
		return repObj;
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.env.metamodel.MetamodelRootManager#getRoot(java.lang.String, java.lang.Class)
	 */
	public Object getRoot(String name, Class clazz) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.env.metamodel.MetamodelRootManager#addDependency(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void addDependency(String packageName, String sourceDC, String sourceVendor, String distributionComponent, String distributionVendor) throws ServiceException {
		initModel(packageName);

		HashMap dependencyMap = (HashMap) models.get(packageName);
		// The map key is sourceDC alone. A second dependency from the same source DC replaces the
		// first, even when the vendor or distribution component differ.
		dependencyMap.put(sourceDC, new MetamodelDependency(distributionComponent, distributionVendor, sourceDC, sourceVendor));
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.env.metamodel.MetamodelRootManager#removeDependency(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void removeDependency(String packageName, String sourceDC, String sourceVendor, String distributionComponent, String distributionVendor) throws ServiceException {
		// Matching is by sourceDC only; the vendor and distribution arguments are ignored. An
		// unknown package gets an empty map as a side effect.
		initModel(packageName);

		HashMap dependencyMap = (HashMap) models.get(packageName);
		if (dependencyMap.containsKey(sourceDC))
			dependencyMap.remove(sourceDC);
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.env.metamodel.MetamodelRootManager#removeallDependencies(java.lang.String)
	 */
	public void removeallDependencies(String packageName) throws ServiceException {
		// An unknown package is registered here too. After this call getDependencyList returns an
		// empty array, not null.
		initModel(packageName);

		HashMap dependencyMap = (HashMap) models.get(packageName);
		dependencyMap.clear();
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.env.metamodel.MetamodelRootManager#getDependencyList(java.lang.String)
	 */
	public MetamodelDependency[] getDependencyList(String packageName) {
		// Returns null for a package that was never touched by add or remove, and an empty array
		// for a known package with no dependencies. The order follows the HashMap, not insertion.
		if (models.containsKey(packageName)) {
			HashMap dependencyMap = (HashMap) models.get(packageName);
			Object arr[] = dependencyMap.values().toArray();
			MetamodelDependency md[] = new MetamodelDependency[arr.length];
			for (int i = 0; i < arr.length; i++) {
				md[i] = (MetamodelDependency) arr[i];
			}
			return md;
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.env.metamodel.MetamodelRootManager#getMDOPackageNames(java.lang.String)
	 */
	public ArrayList getMDOPackageNames(String packageName) {
		ArrayList packageNames = new ArrayList();
		return packageNames;
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.env.metamodel.MetamodelRootManager#clear(java.lang.String)
	 */
	public void clear(String packageName) {
		// After this call the package is unknown again, so getDependencyList returns null until a
		// dependency call recreates it.
		if (models.containsKey(packageName)) {
			HashMap dependencyMap = (HashMap) models.get(packageName);
			dependencyMap.clear();
			models.remove(packageName);
		}
	}

	/*-------------------------------------------------------------------------
	 * Private methods
	 *-------------------------------------------------------------------------
	 */

	/**
	 * Creates an empty dependency map for the model if none exists yet.
	 * @param packageName the model name
	 * @throws ServiceException 
	 */
	private void initModel(String packageName) throws ServiceException {
		// An existing map is kept, so repeated calls never drop dependencies. The declared
		// ServiceException is never thrown here.
		if (!models.containsKey(packageName))
			models.put(packageName, new HashMap());
	}
	
	
	/* (non-Javadoc)
	 * @see com.sap.ds.core.service.AbstractService#initialize()
	 */
	public void initialize() {
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.core.service.AbstractService#shutdown()
	 */
	public void shutdown() {
	}

	/**
	 * This is the method of the MetamodelRootManager interface.
	 * Does nothing in this implementation.
	 * @param modelName the model name
	 * @throws ServiceException
	 */
	public void exportMetadatatoFilesystem(String modelName) throws ServiceException {
	}

	/**
	 * This is the method of the MetamodelRootManager interface.
	 * @param modelName the model name
	 * @return  always null in this implementation
	 */
	public Object getMetamodel(String modelName) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.env.metamodel.MetamodelRootManager#exportArchivestoFileSystem(java.lang.String)
	 */
	public String[] exportArchivestoFileSystem(String modelName) throws ServiceException, IOException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.env.metamodel.MetamodelRootManager#exportMetadatatoFilesystem(java.lang.String, java.lang.String)
	 */
	public void exportMetadatatoFilesystem(String modelName, String folderName) throws ServiceException {
		
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.env.metamodel.MetamodelRootManager#shutdown(java.lang.String)
	 */
	public void shutdown(String modelName) throws ServiceException {
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.env.metamodel.MetamodelRootManager#exportMetadatatoFilesystem(java.lang.String, java.lang.Object)
	 */
	public void exportMetadatatoFilesystem(String modelName, Object mutableState) throws ServiceException {
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.env.metamodel.MetamodelRootManager#exportMetadatatoFilesystem(java.lang.String, java.lang.String, java.lang.Object)
	 */
	public void exportMetadatatoFilesystem(String modelName, String folderName, Object mutableState) throws ServiceException {
	    
	}

}
