/*
 * Model provider for a project's generated metadata: it hands out one TargetModelResourceProvider,
 * which works in the project's gen/metadata folder, and reports that no transformation is
 * required. DummyMetaModelRootManager and DummyTransformerImpl create it directly to reach that
 * folder. The remaining model queries return null.
 */
package com.sap.ds.dummy.transformers;

import com.sap.ds.core.service.AbstractService;
import com.sap.ds.env.model.ModelProvider;
import com.sap.ds.env.model.ModelResourceProvider;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.repository.services.Dependency;
import com.sap.ds.env.repository.services.RepositoryDcDefinition;

/**
 *  
 * Target Model Provider exposes TargetModelResourceProvider
 * 
 *
 */
public class TargetModelProvider extends AbstractService implements ModelProvider {

  ModelResourceProvider _modelResourceProvider = null;

  public TargetModelProvider() {
    // Created once per provider; since callers construct a new provider each time, no resource
    // provider is shared.
    _modelResourceProvider = new TargetModelResourceProvider();
  }

  /**
   * @see com.sap.ds.core.service.AbstractService#initialize()
   */
  public void initialize() {}

  /**
   * @see com.sap.ds.core.service.AbstractService#shutdown()
   */
  public void shutdown() {}

  public com.sap.ds.env.model.ModelType getModelType() {
    // Looks up the ModelType named by the model-type property of the inherited service
    // configuration.
    return ModelType.getModelType(getconfigurations().getProperty("model-type"));
  }

  /**
   * @see com.sap.ds.env.model.ModelProvider#getModelResourceProvider()
   */
  public com.sap.ds.env.model.ModelResourceProvider getModelResourceProvider() {
    return _modelResourceProvider;
  }

  /**
   * @see com.sap.ds.env.model.ModelProvider#createModel(java.lang.String, int)
   */
  public void createModel(java.lang.String model, int sourceType) {
  }

  /**
   * @see com.sap.ds.env.model.ModelProvider#getModel(java.lang.String)
   */
  public java.lang.Object getModel(java.lang.String model) {
    // No model object is built here.
    return null;
  }

  public RepositoryDcDefinition getRepositoryDcDefinition() {
    // No DC definition is provided; callers get null.
    return null;
  }

  /* (non-Javadoc)
   * @see com.sap.ds.env.model.ModelProvider#isTransformationRequired()
   */
  public boolean isTransformationRequired() {
      // False, the opposite of GmlModelProvider.
      return false;
  }

  /* (non-Javadoc)
   * @see com.sap.ds.env.model.ModelProvider#getTargetModelType()
   */
  public ModelType getTargetModelType() {
	  return null;
  }

  /* (non-Javadoc)
   * @see com.sap.ds.env.model.ModelProvider#getDefaultDependencies()
   */
  public Dependency[] getDefaultDependencies() {
	  return null;
  }

  /* (non-Javadoc)
   * @see com.sap.ds.env.model.ModelProvider#getDCType()
   */
  public String getDCType() {
	  return null;
  }

  /* (non-Javadoc)
   * @see com.sap.ds.env.model.ModelProvider#getSourceFolder()
   */
  public String getSourceFolder() {
	  return null;
  }
}
