package com.sap.ds.env.model.build;

import com.sap.ds.core.services.deploy.exceptions.DeployException;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.model.build.exceptions.BuildException;

import java.util.Map;

/**
 * The interface to be implemented by every registered model builder in the extension point.
 */
public interface ModelBuilder {

	/*
	 * Extension point key, which needs to be used while requesting all registered model builders
	 */
	static public final String EXTENSION_POINT_KEY = "ModelBuilder";

	/**
	 * Returns the model type, which is built by this model builder
	 * 
	 * @return the model type
	 */
	public ModelType getModelType();

	/**
	 * Builds and deploys the given project.
	 * 
	 * @param projectName Name of the project to be built and deployed
	 * @param localRepository Location of the local deploy repository
	 * @param targetSAR What to build
	 * @param targetEngine The target deployment engine
	 * @param parameter Additional parameters
	 * @param dependencies Whether dependencies are included
	 */
	public String doBuildandDeploy(String projectName, String localRepository, String targetSAR, String targetEngine,
		Map parameter, boolean dependencies) throws BuildException, DeployException;

	/**
	 * Builds and deploys the given project asynchronously.
	 * 
	 * @param projectName Name of the project to be built and deployed
	 * @param localRepository Location of the local deploy repository
	 * @param targetSAR What to build
	 * @param targetEngine The target deployment engine
	 * @param parameter Additional parameters
	 * @param dependencies Whether dependencies are included
	 */
	public String doBuildandDeployAsync(String projectName, String localRepository, String targetSAR,
		String targetEngine, Map parameter, boolean dependencies) throws BuildException, DeployException;

}
