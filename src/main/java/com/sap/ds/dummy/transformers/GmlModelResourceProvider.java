/*
 * Reads, writes, looks up and deletes model files directly in the current user's project folder on
 * the development server. Each public method that takes a model name resolves the location the
 * same way: the client workspace of the request's user principal, the project of that name, and a
 * file system rooted at the normalized project path. getModelResources collects the files of the
 * whole project tree except a top-level gen folder, writeResource puts each file into the project
 * root, and clean deletes top-level files. The single-argument getResource and the two-argument
 * writeResource do nothing.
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

/**
 * 
 * Resource provider for Gml model
 *
 */
public class GmlModelResourceProvider implements ModelResourceProvider {
    private static final RepositoryLogger logger = new RepositoryLogger(GmlModelResourceProvider.class.getName());
    /**
     * Default constructor.
     */
    public GmlModelResourceProvider() {
        super();
    }

/**
 * @see com.sap.ds.env.model.ModelResourceProvider#getModelResources(java.lang.String)
 */
    public java.lang.Object[] getModelResources(java.lang.String modelName) {
        logger.simpleEnter("getModelResources", null);

        // The user principal of the current service request selects whose workspace is used.
        IWorkSpace workSpace = DevelopmentServer.getInstance().getRuntime().getWorkspaceManager().getClientWorkspace(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
        Project proj = workSpace.getProject(modelName);
        // Joins the workspace path, project path and project name; for example, workspace /ws/,
        // project path src and name My Proj give /ws//src/My Proj.
        String path = workSpace.getPath() + "/" + proj.getProjectPath() + "/" + proj.getName();
        // Strips all whitespace, then collapses runs of slashes, so /ws//src/My Proj becomes
        // /ws/src/MyProj.
        path = path.replaceAll("\\s*","").replaceAll("/+","/");
        String permeabilityPath = path;
        IFileSystem vfs = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(permeabilityPath);
			
        try {
            ArrayList fileList = new ArrayList();
            // Only this top-level listing is checked for null; a null listing yields an empty
            // array.
            IPersistent[] projectRes = vfs.getContents().list();
            if (projectRes != null){
                for (int j = 0; j < projectRes.length; j++){
                	// Directories other than a top-level one named gen are walked depth-first into
                	// the same list; TargetModelResourceProvider writes its output below
                	// gen/metadata, so skipping gen keeps that output out of the source list.
                	if (projectRes[j].isDirectory()) {
                        //ignore gen dir, since the generated metamodel stays in the model folder for the dummy implementation
    					if(!projectRes[j].getName().equals("gen"))
    					//collect the files of the directory recursively
    						fileList = getRecursive(projectRes[j], fileList);
					}
					else 
        				fileList.add((VirtualFile) projectRes[j]);
                }
            }
            logger.simpleExit("getModelResources", null);
            // Every element of the returned array is a VirtualFile.
            return fileList.toArray();
        }
        catch (PersistencyException e){
            Object[] params = {e.getMessage()};
            logger.simpleLogError(e, "DS.ds_rep.000000", "PersistencyException occurred : Reason : {0}", params);
        }
        logger.simpleExit("getModelResources", null);
        // Reached only after a PersistencyException was logged, so callers must cope with null.
        return null;  
    }    
    

/**
 * @see com.sap.ds.env.model.ModelResourceProvider#writeResource(java.lang.String, java.lang.String, java.lang.Object)
 */
    public void writeResource(java.lang.String modelName, java.lang.String resourceName, java.lang.Object resource) {
        
        logger.simpleEnter("writeResource model " + modelName + " resource name" + resourceName, null);
        IWorkSpace workSpace = DevelopmentServer.getInstance().getRuntime().getWorkspaceManager().getClientWorkspace(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
        Project proj = workSpace.getProject(modelName);
        String path = workSpace.getPath() + "/" + proj.getProjectPath() + "/" + proj.getName();
        path = path.replaceAll("\\s*", "").replaceAll("/+", "/");
        String targetResourceName = resourceName;
        String permeabilityPath = path;
        
        // Only the part from the last slash is kept, the slash included, so a/b/c.xml becomes
        // /c.xml and every file lands in the project root; names from different folders that end
        // alike map to the same file.
        if (resourceName.indexOf("/") >= 0)
        	targetResourceName = resourceName.substring(resourceName.lastIndexOf("/"));
        IFileSystem vfs = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(permeabilityPath);
        
        try { 
            // The resource must be a VirtualFile; its contents are streamed into the new file.
            vfs.createFile(targetResourceName, ((VirtualFile) resource).getContentsasInputStream(), true);
        } catch (PersistencyException e) {
            // The exception is printed as a stack trace, not logged or rethrown, so the caller
            // cannot see that the write failed.
            e.printStackTrace();
        }
        
        logger.simpleExit("writeResource", null);
    }

/**
 * @see com.sap.ds.env.model.ModelResourceProvider#getResource(java.lang.String, java.lang.String)
 */
    public java.lang.Object getResource(java.lang.String modelName, java.lang.String resourceID) {
        logger.simpleEnter("getResource model " + modelName + " resource name" + resourceID, null);

        IWorkSpace workSpace = DevelopmentServer.getInstance().getRuntime().getWorkspaceManager().getClientWorkspace(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
        Project proj = workSpace.getProject(modelName);
        String path = workSpace.getPath() + "/" + proj.getProjectPath() + "/" + proj.getName();
        path = path.replaceAll("\\s*", "").replaceAll("/+", "/");
        IFileSystem vfs = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(path);

        IPersistent file = null;
        try {
            // resourceID is resolved relative to the project root; on failure the error is logged
            // and null is returned.
            file = vfs.getFile(resourceID);
        }
        catch (PersistencyException e){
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
		// Recurses into each subdirectory as it is met, so a directory's files appear where that
		// directory is listed; the list passed in is changed in place and also returned.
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
			logger.simpleEnter("clean", null);
			
			IWorkSpace workSpace = DevelopmentServer.getInstance().getRuntime().getWorkspaceManager().getClientWorkspace(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
			Project proj = workSpace.getProject(modelName);
			String path = workSpace.getPath() + "/" + proj.getProjectPath() + "/" + proj.getName();
			path = path.replaceAll("\\s*", "").replaceAll("/+", "/");
			String permeabilityPath = path;
			IFileSystem vfs = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(permeabilityPath);
			try {
				IPersistent persistent = vfs.getContents();
				// Only the project folder's direct entries are listed, so files nested in
				// subfolders are not reached.
				IPersistent[] persistentArray = persistent.list(); 
				if (persistentArray != null) {
					for (int i = 0; i < persistentArray.length; ++i) {

						//Only files are deleted; directories such as gen are kept.
						if (!persistentArray[i].isDirectory()) {
							// Deletion is by name relative to the project root, where
							// writeResource stores its files.
							vfs.delete(persistentArray[i].getName());
						}
					}
				}
			} catch (PersistencyException e) {
	            Object[] params = {e.getMessage()};
	            logger.simpleLogError(e, "DS.ds_rep.000000", "PersistencyException occurred : Reason : {0}", params);

			}
			logger.simpleExit("exit",null);
		}
}
