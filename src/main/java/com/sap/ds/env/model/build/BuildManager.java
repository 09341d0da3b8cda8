package com.sap.ds.env.model.build;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.services.deploy.exceptions.DeployException;
import com.sap.ds.env.model.build.exceptions.BuildException;

import java.util.Map;

/**
 * The Build Manager offers the core buildService functionality to deploy and 
 * build a specific project.
 *
 */
public interface BuildManager {
	
	/**
	 * Service key to be used while calling or getting 
	 * the implementation of this Interface
	 */
	public final static String SERVICE_KEY = "BuildManager";

	/**
	 * Executes the build of a project with the specified project nature <code>projectNature</code>. 
	 * 
	 * @param projectName 
	 * 				Name of the project to be build
	 * @param projectNature
	 * 				Project nature of the project to be build
	 * @throws BuildException
	 */
	public void doBuild(String projectName, String projectNature) throws BuildException;
	
	/**
	 * Executes the build of the project specified by <code>projectName</code>
	 * 
	 * @param projectName 
	 * 				Name of the project to be build
	 * @throws BuildException
	 */
	public void doBuild(String projectName) throws BuildException;
	
	/**
	 * Executes the build of the project specified by <code>projectName</code>
	 * 
	 * @param projectName 
	 * 				Name of the project to be build
	 * @param parameter
	 * 				Additional parameter for the build
	 * @throws BuildException
	 */
	public void doBuild(String projectName, Map parameter) throws BuildException;

	/**
	 * Executes the build and deployment of a project with the specified project nature <code>projectNature</code>. 
	 * 
	 * @param projectName 
	 * 				Name of the project to be build and deployed
	 * @param projectNature
	 * 				Project nature of the project to be build
	 * @throws BuildException
	 * @throws DeployException 
	 */
	public void doBuildAndDeploy(String projectName, String projectNature)
			throws BuildException, DeployException;

	/**
	 * Executes the build and deployment of a project
	 * 
	 * @param projectName 
	 * 				Name of the project to be build and deployed
	 * @throws BuildException
	 * @throws DeployException
	 */
	public void doBuildAndDeploy(String projectName) throws BuildException,
			DeployException;
	
	/**
	 * Executes the build and deployment of a project
	 * 
	 * @param projectName 
	 * 				Name of the project to be build and deployed
	 * @param parameter
	 * 				Additional parameter for the build
	 * @throws BuildException
	 * @throws DeployException
	 */
	public void doBuildAndDeploy(String projectName, Map parameter) throws BuildException, 
			DeployException;

	/**
	 * Executes the asynchronous build of the given project.
	 */
	public String doBuildAsync(String projectName) throws BuildException;
	
	/**
	 * Executes the asynchronous build and deployment of the given project.
	 */
	public String doBuildAndDeployAsync(String projectName)
			throws BuildException, DeployException;

	/**
	 * Retrieves the build log of the given build id for the given project.
	 */
	public String getBuildLog(String projectName, String buildId)
			throws ServiceException;

	/**
	 * Retrieves the build log of the given project.
	 */
	public String getBuildLog(String projectName) throws ServiceException;
	
}
