/*
 * Model provider for the project side of the copy. Its working parts are the resource provider it
 * hands out and the model type read from its service configuration; the other queries return null
 * or false, and initialize and shutdown do nothing.
 */
package com.sap.ds.dummy.transformers.conv;

import com.sap.ds.core.service.AbstractService;
import com.sap.ds.env.model.ModelProvider;
import com.sap.ds.env.model.ModelResourceProvider;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.repository.services.Dependency;
import com.sap.ds.env.repository.services.RepositoryDcDefinition;

public class GmlModelProviderConv extends AbstractService implements ModelProvider {

  /**
   * Each provider object creates its own resource provider once and returns that same instance
   * from getModelResourceProvider.
   */
  ModelResourceProvider _modelResourceProvider = new GmlModelResourceProviderConv();
  
  @Override
  public ModelType getModelType() {
    // The type comes from the model-type property of this service's configuration.
    return ModelType.getModelType(getconfigurations().getProperty("model-type"));
  }

  @Override
  public Object getModel(final String cvom) {
    return null;
  }

  @Override
  public boolean isTransformationRequired() {
    return false;
  }

  @Override
  public ModelType getTargetModelType() {
    return null;
  }

  @Override
  public ModelResourceProvider getModelResourceProvider() {
    return _modelResourceProvider;
  }

  @Override
  public Dependency[] getDefaultDependencies() {
    return null;
  }

  @Override
  public void initialize() {
    
  }

  @Override
  public void shutdown() {
    
  }

  @Override
  public RepositoryDcDefinition getRepositoryDcDefinition() {
    return null;
  }
}
