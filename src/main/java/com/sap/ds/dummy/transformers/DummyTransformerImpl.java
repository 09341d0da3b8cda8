/*
 * Copies every resource of a model from one resource provider to the other, with the direction
 * chosen by which model type is null. With a null target type, the project's files are listed
 * through the Gml provider and written into gen/metadata through the Target provider, and a new,
 * empty DummyMetaModelRootManager is returned. With only a null source type, the files under
 * gen/metadata are copied back into the project folder and null is returned. File contents are
 * copied as they are.
 */
package com.sap.ds.dummy.transformers;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.service.AbstractService;
import com.sap.ds.env.metamodel.MetamodelRootManager;
import com.sap.ds.env.model.ModelProvider;
import com.sap.ds.env.model.ModelResourceProvider;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.model.transform.ModelTransformer;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;

public class DummyTransformerImpl extends AbstractService implements ModelTransformer {
	/*-------------------------------------------------------------------------
	 * constants
	 *-------------------------------------------------------------------------
	 */

	private static final RepositoryLogger logger = new RepositoryLogger(DummyTransformerImpl.class.getName());      

	/*-------------------------------------------------------------------------
	 * methods
	 *-------------------------------------------------------------------------
	 */

	public boolean canTransform(ModelType srcModel, ModelType tgModel) {
		// Answers true for every pair of model types, null ones included, with no check made.
		return true;
	}

	/**
	 * forward or backward transformation.
	 * @param modelName The name of the model
	 * @param srcModelType Type of the source model or null for backward transformation
	 * @param tgtModelType Type of the target model or null for forward transformation
	 */
	public Object transform(String modelName, ModelType srcModelType, ModelType tgtModelType, Object id, Object param, boolean inInvoke) throws ServiceException {
		logger.simpleEnter("transform",null);

		// Both stay null unless one of the two branches below runs; the copy loop then reads
		// through the first and writes through the second.
		ModelResourceProvider modelResourceProviderFrom = null;
		ModelResourceProvider modelResourceProviderTo = null;
		MetamodelRootManager metaModelRootManager = null;    

		// forward transformation
		if (tgtModelType == null) {
			logger.simpleDebugT("formward transform model : " + modelName, null);
			ModelProvider sourceModel = new GmlModelProvider();
			modelResourceProviderFrom = sourceModel.getModelResourceProvider();      

			ModelProvider targetModel = new TargetModelProvider();
			modelResourceProviderTo = targetModel.getModelResourceProvider();      

			// Only this branch sets a root manager; it starts with no dependencies, and the caller
			// receives it as the result.
			metaModelRootManager = new DummyMetaModelRootManager();
		}
		// backward transformation
		else if (srcModelType == null) {
			logger.simpleDebugT("reverse transform model : " + modelName, null);
			ModelProvider sourceModel = new TargetModelProvider();
			modelResourceProviderFrom = sourceModel.getModelResourceProvider();

			ModelProvider targetModel = new GmlModelProvider();
			modelResourceProviderTo = targetModel.getModelResourceProvider();
		}

		// Each element is cast to VirtualFile, and its getName() becomes the resource name for the
		// write; in the reverse direction the Gml writer keeps only the part from the last slash.
		Object[] objs = modelResourceProviderFrom.getModelResources(modelName);

		for (int i = 0; i < objs.length; ++i) {
			modelResourceProviderTo.writeResource(modelName, ((VirtualFile) objs[i]).getName(), objs[i]);
		}

		logger.simpleExit("transform",null);

		// Null after a reverse transformation, since only the forward branch assigns it.
		return metaModelRootManager;
	}

	/*-------------------------------------------------------------------------
	 * Service methods
	 *-------------------------------------------------------------------------
	 */

	/**
	 * initialization.
	 */
	public void initialize() {  
	}

	/**
	 * Cleanup and shutdown a service.
	 */
	public void shutdown() {
	}
}
