/*
 * Keeps a project's generated metadata files in its gen/metadata folder in the current user's
 * workspace. Each method that takes a model name resolves the client workspace of the request's
 * user principal, the named project, and a file system rooted at the project path or at its
 * gen/metadata subfolder. getModelResources lists every file below gen/metadata, writeResource
 * stores a file there under the given name, getResource fetches one by name, and clean removes the
 * whole folder. The single-argument getResource and the two-argument writeResource do nothing.
 */
package com.sap.ds.dummy.transformers;

import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.IPersistent;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.env.model.ModelResourceProvider;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;

import java.util.ArrayList;

public class TargetModelResourceProvider implements ModelResourceProvider {
    private static final RepositoryLogger logger = new RepositoryLogger(TargetModelResourceProvider.class.getName());
    
    
	public Object[] getModelResources(String modelName) {

		logger.simpleEnter("getModelResources modelname " + modelName, null);
        // The current service request's user principal picks whose workspace is used.
        IWorkSpace workSpace = DevelopmentServer.getInstance().getRuntime().getWorkspaceManager().getClientWorkspace(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
        Project proj = workSpace.getProject(modelName);
        String path = workSpace.getPath() + "/" + proj.getProjectPath() + "/" + proj.getName();
        String genPath = path + "/gen/metadata"; 
        // The gen/metadata suffix is added before normalizing, so whitespace is stripped and
        // repeated slashes are collapsed across the whole path; for example, /ws/ with src and My
        // Proj gives /ws/src/MyProj/gen/metadata.
        genPath = genPath.replaceAll("\\s*","").replaceAll("/+","/");
        
        IFileSystem vfs = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(genPath);
			
        try {
            ArrayList fileList = new ArrayList();
            IPersistent gen = vfs.getContents();
            // The whole subtree below gen/metadata is walked, so files in nested folders are
            // returned too; directories themselves are not listed.
            fileList = getRecursive(gen, fileList);
            logger.simpleExit("getModelResources", null);
            return fileList.toArray();
        }
        catch (PersistencyException e){
            Object[] params = {e.getMessage()};
            logger.simpleLogError(e, "DS.ds_rep.000000", "PersistencyException occurred : Reason : {0}", params);
        }
        logger.simpleExit("getModelResources", null);
        // Null is returned only after a PersistencyException was logged.
        return null;  
    }    

/**
 * Write a model resource to the file system
 * 
 * @param modelName
 * 		the name of the model to which the resource should be added
 * @param resourceName
 * 	the resource name 
 * @param resource
 *   the resource obj
 * 
 */
	public void writeResource( String modelName,  String resourceName,  Object resource) {
        
        logger.simpleEnter("writeResource modelName " + modelName + " reourcename "+ resourceName,null);
        IWorkSpace workSpace = DevelopmentServer.getInstance().getRuntime().getWorkspaceManager().getClientWorkspace(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
        Project proj = workSpace.getProject(modelName);
        String path = workSpace.getPath() + "/" + proj.getProjectPath() + "/" + proj.getName();
        path = path.replaceAll("\\s*","").replaceAll("/+","/");
        //write the files to the workspace directly 
        String genPath = path + "/gen/metadata";
        // Only whitespace is stripped here; the project part was normalized above, so the appended
        // suffix adds no doubled slashes.
        genPath = genPath.replaceAll("[\\s]+","");
        IFileSystem vfs = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(genPath);
 
        try{
	       // resourceName is passed on as it is, without the last-segment trimming done in
	       // GmlModelResourceProvider.writeResource; the resource must be a VirtualFile.
	       vfs.createFile(resourceName , ((VirtualFile)resource).getContentsasInputStream(), true);
        } catch (PersistencyException e){
            Object[] params = {e.getMessage()};
            logger.simpleLogError(e, "DS.ds_rep.000000", "PersistencyException occurred : Reason : {0}", params);
        }

		logger.simpleExit("writeResource", null);
    }

/**
 * Reads a model resource by resource name
 * 
 * */
    public java.lang.Object getResource(java.lang.String modelName, java.lang.String resourceID) {
        logger.simpleEnter("getResource modelName " + modelName + " reourcename " + resourceID,null);
        IWorkSpace workSpace = DevelopmentServer.getInstance().getRuntime().getWorkspaceManager().getClientWorkspace(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
        Project proj = workSpace.getProject(modelName);
        String path = workSpace.getPath() + "/" + proj.getProjectPath() + "/" + proj.getName();
        path = path.replaceAll("\\s*","").replaceAll("/+","/");
        String targetResourceName = resourceID;
        String genPath = path + "/gen/metadata";
        // This gen/metadata path is not normalized again; its project part was already normalized
        // above.
        IFileSystem vfs = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(genPath);
        IPersistent file = null;
        try {
        	// On failure the error is logged and null is returned.
        	file = vfs.getFile(targetResourceName);
        }
		catch (PersistencyException e)
		{
			Object[] params = {e.getMessage()};
            logger.simpleLogError(e, "DS.ds_rep.000000", "PersistencyException occurred : Reason : {0}", params);
		}

		logger.simpleExit("getResource", null);
        return file;
    }      
    
	/*-------------------------------------------------------------------------
     * Private methods
     *-------------------------------------------------------------------------
     */
    
    /**
     * Adds all files below the given resource to the list.
     * @param projectRes the directory to walk
     * @param listofFiles the list the files are added to
     * @return the given list
     */
	private  ArrayList getRecursive(IPersistent projectRes, ArrayList listofFiles) {
		logger.simpleEnter("getRecursive", null);
		// Recurses into each subdirectory as it is met and appends files to the list passed in,
		// which is changed in place and returned.
		IPersistent[] files = projectRes.list();
		
		for (int i = 0; i < files.length; ++i) {
			if (files[i].isDirectory()) 
				getRecursive(files[i], listofFiles);
			
			else 
				listofFiles.add((VirtualFile) files[i]);
		}
		logger.simpleExit("getRecursive", null);
		return listofFiles;
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.env.model.ModelResourceProvider#getResource(java.lang.String)
	 */
	public Object getResource(String resourceName) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.env.model.ModelResourceProvider#writeResource(java.lang.String, java.lang.Object)
	 */
	public void writeResource(String resourceName, Object resource) {
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.env.model.ModelResourceProvider#clean(java.lang.String)
	 */
		public void clean(String modelName) {
		logger.simpleEnter("clean" , null);
		IWorkSpace workSpace = DevelopmentServer.getInstance().getRuntime().getWorkspaceManager().getClientWorkspace(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
		Project proj = workSpace.getProject(modelName);
		String path = workSpace.getPath() + "/" + proj.getProjectPath() + "/" + proj.getName();
		path = path.replaceAll("\\s*","").replaceAll("/+","/");
		IFileSystem vfs = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(path);
		try {
			// The file system is rooted at the project folder here, so the whole gen/metadata
			// folder is deleted by its path relative to the project; files that the Gml side keeps
			// in the project root are not touched.
			vfs.delete("/gen/metadata");
		}
		catch (PersistencyException e) {
			Object[] params = {e.getMessage()};
            logger.simpleLogError(e, "DS.ds_rep.000000", "PersistencyException occurred : Reason : {0}", params);
		}
		logger.simpleExit("clean", null);
	}
}
