/*
 * Adds a transform overload that takes an artifact string instead of source and target objects.
 */
package com.sap.ds.env.model.transform;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.env.model.ModelType;

public interface ExtendedModelTransformer extends ModelTransformer {
	
	public Object transform(String modelName, ModelType srcModel, ModelType tgtType,
			String artifact) throws ServiceException;

}
