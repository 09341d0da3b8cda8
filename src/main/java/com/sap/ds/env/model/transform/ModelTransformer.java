/*
 * Contract for converting a model between two types. canTransform is asked first; transform then
 * receives the source and target objects and whether to persist.
 */
package com.sap.ds.env.model.transform;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.env.model.ModelType;

public interface ModelTransformer {

	public static final String EXTENSION_POINT_KEY = "ModelTransformer";

	public boolean canTransform(ModelType srcType, ModelType tgtType);
	
	public Object transform(String modelName, ModelType srcModel, ModelType tgtType,
			Object sourceObject, Object targetObject, boolean persist) throws ServiceException;

}
