/*
 * Shell command that prints dependency records. With -a and a user/project path, it computes the
 * dependencies of one project in that user's workspace. With -d and a model type, it prints the
 * default dependencies of that type's model provider. Both paths attach a client to get a
 * ServiceRequest, look up services through the runtime's service locator, and detach the client in
 * a finally block. For a project, an entry named after the user must exist in the ClientWorkspaces
 * file system. The project is then forward-transformed, and a calculator chosen by the project's
 * nature computes the list. Lookup failures are printed to the output stream; only argument errors
 * are thrown.
 */
package com.sap.ds.core.shellcommands;

import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.ServiceNotFoundException;
import com.sap.ds.core.exceptions.ServiceReferenceException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.monitor.providers.impl.MonitoringHelper;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.requests.ServiceRequest;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.shell.ICommand;
import com.sap.ds.core.shell.InvalidArgumentException;
import com.sap.ds.core.workspace.impl.Workspace;
import com.sap.ds.env.metamodel.MetamodelRootManager;
import com.sap.ds.env.model.ModelManager;
import com.sap.ds.env.model.ModelProvider;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.model.dependency.DependencyCalcManager;
import com.sap.ds.env.model.dependency.IDependencyCalculator;
import com.sap.ds.env.model.transform.TransformManager;
import com.sap.ds.env.repository.services.Dependency;
import com.sap.tc.logging.Location;
import com.sap.ds.core.monitor.exceptions.ProjectNotFoundException;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.security.Principal;

public class DependencyCommand implements ICommand {

	/**
	 * Name of the file system whose entries workspaceExists checks by principal name.
	 */
	private static String workspaces = "ClientWorkspaces";
	
	private static Location location = Location.getLocation(DependencyCommand.class.getName());

	/* (non-Javadoc)
	 * @see com.sap.ds.core.shell.ICommand#execute(java.io.InputStream, java.io.OutputStream, java.lang.String[])
	 */
	public void execute(InputStream inputStream, OutputStream outputStream, String[] args) throws InvalidArgumentException {
		// Exactly two arguments are required, an option and its operand. Anything else throws
		// InvalidArgumentException with an empty message.
		if (args ==null || args.length != 2) {
			throw new InvalidArgumentException("");
		}
		//-a is to list all dependencies for specified project
		if (args[0].trim().equalsIgnoreCase("-a")) {
			// The PrintStream wraps the shell's stream and is never closed here, so the caller
			// keeps ownership of outputStream.
			printAllDependencies(args[1], new PrintStream(outputStream));
		} 
		// -d is list all the default dependencies supported for specified model type
		else if (args[0].trim().equalsIgnoreCase("-d")) {
			printAllDefaultDependencies(args[1], new PrintStream(outputStream));
		}
		else {
			throw new InvalidArgumentException("");
		}
	}

	private void printAllDefaultDependencies(String modelType, PrintStream printStream) {
		Dependency[] dependencies = null;
		try {
			dependencies = getDefaultDependencies(modelType);
			printDependencies(dependencies, printStream);
		} catch (DependencyCalculatorNotFound e) {
			printStream.println("DependencyCalculator not found for specified model type");
		} catch(ServiceException e){
			printStream.println("failed to fetch default dependencies.");
			printStream.println("Stack trace:");
			e.printStackTrace(printStream);
		}
		
	}

	private void printAllDependencies(String projectPath, PrintStream printStream) throws InvalidArgumentException {
		Dependency[] dependencies = null;
		// projectPath arg variable has userName/projectPath info
		if (projectPath != null) {
			// Normalises separators. For example, " u1\proj//a " is trimmed, backslashes become
			// slashes, and runs of slashes collapse, giving "u1/proj/a".
			projectPath = projectPath.trim().replace('\\','/').replaceAll("/+", "/");
		}
		// A path with no slash has no project part after the user name, so it is rejected as an
		// argument error.
		if (projectPath.indexOf('/') == -1) {
			throw new InvalidArgumentException("");
		} else {
			// Find out the userName from the project path and call getDependencies() method 
			String userName = null;
			try {
				projectPath = projectPath.replaceAll("/+", "/");
				String[] temp = projectPath.split("/");
				userName = temp[0];
				// replaceFirst treats the user name as a regular expression and removes its first
				// match. For example, "u1/proj/a" becomes "/proj/a", and stripping the leading
				// slash gives "proj/a".
				projectPath = projectPath.replaceFirst(userName,"");
				if (projectPath.startsWith("/")) {
					 projectPath = projectPath.replaceFirst("/","");
				}
				
				dependencies = getDependencies(userName, projectPath);
				printDependencies(dependencies, printStream);
			} catch (PersistencyException e) {
				Logger.log(100, location, "Unable to get dependencies Reason :" + e.getMessage(),"");
				printStream.println("failed to fetch user workspace.");
				printStream.println("Stack trace:");
				e.printStackTrace(printStream);
			} catch (WorkspaceNotFoundException e) {
				Logger.log(100, location, "Unable to get dependencies Reason :" + e.getMessage(),"");
				printStream.println("Workspace not found for user");
			}catch (ProjectNotFoundException e) {
				Logger.log(100, location, "Unable to get dependencies Reason :" + e.getMessage(),"");
				printStream.println("Project not found for user");
			} catch(ServiceException e){
				Logger.log(100, location, "Unable to get dependencies Reason :" + e.getMessage(),"");
				printStream.println("failed to fetch user credentials.");
				printStream.println("Stack trace:");
				e.printStackTrace(printStream);
			}
		}
	}

	private void printDependencies(Dependency[] dependencies, PrintStream printStream) {
		// A null or empty list still falls through to the count line below, which prints 0.
		if (dependencies == null || dependencies.length <1) {
			printStream.println("No dependencies available");
		}

		for(int i=0; dependencies != null && i<dependencies.length; i++) {
			// Each record prints as dcName:dcVendor, followed by indented detail lines and two
			// blank lines.
			printStream.println(dependencies[i].getDcName() + ":" + dependencies[i].getDcVendor());
			printStream.println("\tSC Name              : " + dependencies[i].getScName());
			printStream.println("\tSC Vendor            : " + dependencies[i].getScVendor());
			printStream.println("\tPublicPart Name      : " + dependencies[i].getPublicpartName());
			printStream.println("\tBuildTime            : " + dependencies[i].isBuildTimeDependency());
			printStream.println("\tBuildTime qualifier  : " + dependencies[i].getBuildTimequalifier());
			printStream.println("\tDeployTime           : " + dependencies[i].isDeployTimeDependency());
			printStream.println("\tDeployTime qualifier : " + dependencies[i].getDeployTimequalifier());
			printStream.println("\tDesignTime           : " + dependencies[i].isDesignTimeDependency());
			printStream.println("\tDesignTime qualifier : " + dependencies[i].getDesignTimequalifier());
			printStream.println("\tRunTime              : " + dependencies[i].isRunTimeDependency());
			printStream.println("\tRunTime qualifier    : " + dependencies[i].getRunTimequalifier());
			printStream.println();
			printStream.println();
		}
		printStream.println("Number of dependencies = " + (dependencies == null ? 0 : dependencies.length));
	}

	//get default dependencies
	private Dependency[] getDefaultDependencies(String modelType) throws DependencyCalculatorNotFound,ServiceException {
		// A system client request stays attached for the whole lookup. The finally block detaches
		// it on every exit, including the not-found throws.
		ServiceRequest srequest = MonitoringHelper.attachSystemClient();
		try{
			ModelManager modelManager = (ModelManager)DevelopmentServer.getInstance().getRuntime().getServiceLocator().getService(ModelManager.SERVICE_KEY);
			// An unknown model type and a type without a provider both raise
			// DependencyCalculatorNotFound, so the user sees the same message for either.
			if(ModelType.getModelType(modelType)==null){
				throw new DependencyCalculatorNotFound(location, "depedency calc not found");
			}
			ModelProvider modelProvider = modelManager.getModelProvider(ModelType.getModelType(modelType));
			if (modelProvider == null ) {
				throw new DependencyCalculatorNotFound(location, "depedency calc not found");
			}
			Dependency[] dependencies  = modelProvider.getDefaultDependencies();
			return dependencies;
		}finally{
			MonitoringHelper.detachClient(srequest);
		}
	}

	private Dependency[] getDependencies(String userName, String projectPath) throws PersistencyException, WorkspaceNotFoundException, ProjectNotFoundException, ServiceException {
		// The attached request's principal is used both to check that the workspace exists and to
		// fetch it.
		ServiceRequest srequest = MonitoringHelper.attachClient(userName);
		try{
			if (workspaceExists(srequest.getUserPrincipal())) {
				Workspace workspace     = (Workspace)DevelopmentServer.getInstance().getRuntime().getWorkspaceManager().getClientWorkspace(srequest.getUserPrincipal());
				Project   project = workspace.getProject(projectPath);
				if (project == null) {
					throw new ProjectNotFoundException(location, "");
				}
				DependencyCalcManager dependencyCalcManager = (DependencyCalcManager)DevelopmentServer.getInstance().
				getRuntime().getServiceLocator().getService("DependencyCalcManager");
				// The calculator is chosen by the model type named by the project's nature.
				IDependencyCalculator dependencyCalculator = dependencyCalcManager.getDependencyCalculator(ModelType.getModelType(project.getProjectNature()));
				MetamodelRootManager metamodelRootManager = transform(project);
				// The calculator receives both the normalised project path and the metamodel root
				// manager produced by forward-transforming the project.
				Dependency[] dependencies  = dependencyCalculator.getDependencies(normaliseProjectPath(project), metamodelRootManager);
				return dependencies;
			} else {
				throw new WorkspaceNotFoundException(location, "not found");
			}
		}finally{
			MonitoringHelper.detachClient(srequest);
		}
	}

	/**
	 * Checks for existence of the workspace for specified user
	 * @param user
	 * @return
	 * @throws PersistencyException
	 */
	private boolean workspaceExists(Principal user) throws PersistencyException {
		boolean exists = false;
		// A missing ClientWorkspaces file system counts as no workspace rather than as an error.
		IFileSystem fileSystem = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(workspaces);
		if (fileSystem != null) {
			exists = fileSystem.exists(user.getName());
		}
		return exists;		
	}

	
	/**
	 * Normalises the project path: collapses repeated slashes and drops a leading slash
	 * @param project
	 * @return
	 */
	private String normaliseProjectPath(Project project) {
		// For example, a project path "/ws//p" and name "a" give "/ws//p/a". That collapses to
		// "/ws/p/a", and dropping the leading slash gives "ws/p/a".
		String projectPath =  project.getProjectPath() + "/" + project.getName();
		projectPath = projectPath.replaceAll("/+","/").trim();
		if (projectPath.startsWith("/")) {
			projectPath = projectPath.replaceFirst("/","");
		}
		return projectPath;
	}
	
	/**
	 * Returns the text from the last slash onward, slash included; for example, "x/y" gives "/y".
	 * A name with no slash is returned unchanged.
	 */
	private String getProjectName(String projectPathName) {
		String actualName = projectPathName;
		
		if (projectPathName.indexOf("/") != -1) {
			actualName = projectPathName.substring(projectPathName.lastIndexOf("/"), projectPathName.length()); 
		}
		return actualName;
	}
	
	/**
	 * Transform the project into metamodel rootManager by forward transformation
	 * @param project
	 * @return
	 * @throws ServiceReferenceException
	 * @throws ServiceNotFoundException
	 * @throws ServiceException
	 */
	private MetamodelRootManager transform(final Project project) throws ServiceReferenceException, ServiceNotFoundException, ServiceException {
		// TransformManager is looked up by its service key on every call. The boolean passed to
		// forwardTransform is always true.
		TransformManager manager = (TransformManager)(DevelopmentServer.getInstance().getRuntime().getServiceLocator().getService(TransformManager.SERVICE_KEY));
		return manager.forwardTransform(project, true);
	}
	
	/**
	 * Declared as an inner, non-static class, so each instance belongs to an enclosing
	 * DependencyCommand. It passes its location and message straight to ServiceException.
	 */
	public class WorkspaceNotFoundException extends ServiceException {
		public WorkspaceNotFoundException(Location errorLocation, String message) {
			super(errorLocation, message);
		}
	}
	
	/**
	 * Raised both for an unknown model type and for a type with no model provider.
	 */
	public class DependencyCalculatorNotFound extends ServiceException {
		public DependencyCalculatorNotFound(Location errorLocation, String message) {
			super(errorLocation, message);
		}
	}
}
