package com.sap.ds.env.model;

import com.sap.ds.env.repository.services.Dependency;
import com.sap.ds.env.repository.services.RepositoryDcDefinition;

/**
 * Provides access to a model of a certain {@link ModelType} used by the 
 * Development Server to parse, compile, deploy, ... the model. 
 *
 */
public interface ModelProvider {
	
	/**
	 * ModelManager fetches extensions under this key and casts each one to ModelProvider, so an
	 * extension of another type registered here throws ClassCastException on lookup. getModelType
	 * and its getType must not return null, because ModelManager calls equals on the result.
	 */
	static public final String EXTENSION_POINT_KEY = "ModelProvider";
	
	/**
	 * Returns the ModelType that is handled/provided 
	 * by this ModelProvider.
	 * 
	 * @return Returns the ModelType given by a String.
	 */
	public ModelType getModelType();
	
	/**
	 * Returns the Model object coressponding to the compilation unit 
	 * name given in the parameter.
	 * @param modelName the name of the compilation unit 
	 * of which the model is to be returned.
	 * 
	 * @return the model of the given compilation unit or <code>null</code>
	 */
	public Object getModel(String modelName);
	
	/**
	 * Determines whether the source model
	 * has to be transformed to be handled by the 
	 * Development Server.
	 * @return a boolean determining that a transformation is required
	 */
	public boolean isTransformationRequired();
	
	/**
	 * Returns the target model type into which
	 * the source model has to be transformed
	 * @return the ModelType which is the result of the transformation
	 */
	public ModelType getTargetModelType();
	
	/**
	 * Returns the resource provider that enables access to the 
	 * resources of a model project. 
	 * 
	 * @return the resource provider of the model's project
	 */
	public ModelResourceProvider getModelResourceProvider();
	
	/**
	 * Provides the repository dependencies of a model of a specific type
     * @return an array containing the repository dependencies of a model
     */
	public Dependency[] getDefaultDependencies();
	
 
    /**
     * Returns the repository component definition of the Development Server core component
     * for a specific model type
     * 
     * @return the repository component definition of the model type's core component
     */
    public RepositoryDcDefinition getRepositoryDcDefinition();
}
