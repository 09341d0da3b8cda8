/*
 * Builds the same create, update and delete change set as Comparator, with three differences. The
 * filters also drop .pp definition files, any file name ending in vcmodelDef under _comp counts as
 * a master file, and every one of these master files is kept in a list. Translation files are not
 * excluded, so all unfiltered local and repository files take part. The constructor runs filtering
 * and compare once. getMasterFile(String) then picks one master file by name from the list built
 * during repository filtering.
 */
package com.sap.ds.nwdi.sdic.impl.repository;

import com.sap.di.sdic.component.DiDCTypeEnum;
import com.sap.di.sdic.repository.DiVersionedFile;
import com.sap.di.sdic.repository.DiVersionedResource;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

/*
 * This class can compare local files with the files in CBS
 *
 */

class ComparatorConv {

    public static String CREATE = "create";
    public static String UPDATE = "update";
    public static String DELETE = "delete";
    
    private static final RepositoryLogger logger = new RepositoryLogger(ComparatorConv.class.getName());

    /**
     * Filled only by filter from repository paths, and never from local files.
     */
    private ArrayList<DiVersionedFile> masterFilesForAllComponentsInDc = new ArrayList<DiVersionedFile>();
    private HashMap comparedfiles = new HashMap(), categories = new HashMap();
    
    private DiDCTypeEnum dcType;

	/**
	 * Any file name under _comp ending in vcmodelDef matches, for example
	 * proj/_comp/Main.vcmodelDef.
	 */
	private static final String masterFilePattern = "[\\s\\S]*/_comp/[\\s\\S]*.vcmodelDef";
	
	/**
	 * Compared with Comparator, this adds the .pp entry, so the master-file entry is now the
	 * fifth.
	 */
	private static String[] filter =  {"[\\s\\S]*\\.dcdef[\\s]*",
		                               "[\\s\\S]*\\.dcref[\\s]*",
	                                   "[\\s\\S]*/def/packages/[\\s\\S]+\\.package[\\s]*",
	                                   "[\\s\\S]*/def/[\\s\\S]+\\.pp[\\s]*",
	                                   masterFilePattern};
	/**
	 * Constructor. 
	 * @param localFiles
	 * @param repositoryFiles
	 * @param dcType
	 */
	ComparatorConv(VirtualFile[] localFiles, DiVersionedResource[] repositoryFiles, DiDCTypeEnum dcType){
		this.dcType = dcType;
		compare(filterLocalFiles(localFiles), filter(repositoryFiles));
	}
	
	/**
	 * Filter all repositoryFiles by filter.
	 * @param res
	 */
	private DiVersionedResource[] filter(final DiVersionedResource[] res){
		ArrayList list = new ArrayList();	
		// The list is reset, so it holds only the master files seen by the latest filter call.
		masterFilesForAllComponentsInDc = new ArrayList<DiVersionedFile>();
		for (int i = 0; i < res.length; i++){
			
			// filter folders
			if (res[i].isFile()){
				
				boolean filterIt = false;
				
				// filter resource
				for (int j = 0; j < filter.length; j++) {
					
					if (res[i].getPath().matches(filter[j])){
						// The pattern text itself matches masterFilePattern only for that entry,
						// because it is the only one that contains /_comp/.
						if (filter[j].matches(masterFilePattern)){
							masterFilesForAllComponentsInDc.add((DiVersionedFile)res[i]);
						}
						filterIt = true;
					}
				}
				
				// resource is not filtered add it to the result list
				if (!filterIt){
					list.add(res[i]);
				}
			}
		}
		DiVersionedResource[] tempRes = new DiVersionedResource[list.size()];
		list.toArray(tempRes);
		
		return tempRes;
	}
	
	/**
	 * Filter all local Files by filter.
	 * @param localFiles
	 */
	private VirtualFile[] filterLocalFiles(final VirtualFile[] localFiles){
		ArrayList list = new ArrayList();
		
		for (int i = 0; i < localFiles.length; i++){
			
			// filter folder
			if (!localFiles[i].isDirectory()){
				
				boolean filterIt = false;
				
				// filter resource
				for (int j = 0; j < filter.length; j++) {
					
					if (localFiles[i].getPath().matches(filter[j])){
						filterIt = true;
					}
				}

				// resource is not filtered add it to the result list
				if (!filterIt){
					list.add(localFiles[i]);
				}
			}
		}
		VirtualFile[] tempRes = new VirtualFile[list.size()];
		list.toArray(tempRes);
		
		return tempRes;
	}
	
	
	/**
	 * Compare the local files with the origin files and store the result.
	 * @param localFiles
	 * @param repositoryFiles
	 */
	private void compare(final VirtualFile[] localFiles, final DiVersionedResource[] repositoryFiles){
		// This Pattern is currently not in use.
		Pattern pattern = Pattern.compile("", Pattern.CASE_INSENSITIVE);
        if (localFiles != null){
        	for(int i = 0; i < localFiles.length; i++) {

   		   		// Every local file is added with status 0, whatever its name, and duplicate paths
   		   		// overwrite one another.
   		   		Resource resource = new Resource(localFiles[i], null, dcType, Resource.ResourceOperationEnum.CHECKIN, 0);
                comparedfiles.put(resource.getPath(), resource);
        	}
        }
        
		if (repositoryFiles != null){
        	for(int i = 0; i < repositoryFiles.length; i++) {
                if (repositoryFiles[i] instanceof DiVersionedFile){
    	            Resource resource = new Resource(null, (DiVersionedFile) repositoryFiles[i], dcType, Resource.ResourceOperationEnum.CHECKIN, 1);
                    if (!(comparedfiles.containsKey(resource.getPath()))) {
                        // A repository-only file is added with status 1 and no name check, so it
                        // always ends up in DELETE.
                        comparedfiles.put(resource.getPath(), resource);
        		    } else {
                        Resource res = (Resource) comparedfiles.get(resource.getPath());
                        res.setRepositoryFile((DiVersionedFile) repositoryFiles[i]);
    	      		    res.setStatus(2);
	        	    }
                }
        	}
        }
		
		Resource[] resources = getResources();
		
		if (resources != null){
			for (int i = 0; i < resources.length; i++){
				if (resources[i].getStatus() == 0){
					if (categories.get(CREATE) == null){
						ArrayList list = new ArrayList();
						categories.put(CREATE, list);
					}
					ArrayList list = (ArrayList)categories.get(CREATE);
					list.add(resources[i]);
					
				} else if (resources[i].getStatus() == 2){
					
					if (categories.get(UPDATE) == null){
						ArrayList list = new ArrayList();
						categories.put(UPDATE, list);
					}
					ArrayList list = (ArrayList)categories.get(UPDATE);
					list.add(resources[i]);
					
				} else if (resources[i].getStatus() == 1){
					
					if (categories.get(DELETE) == null){
						ArrayList list = new ArrayList();
						categories.put(DELETE, list);
					}
					ArrayList list = (ArrayList)categories.get(DELETE);
					list.add(resources[i]);
					
				}
			}
		}
		
		logger.simpleDebugT("result of comparison : \n" + comparedfiles.toString(),null);
	}
	
	/**
	 * Return the result as a array of Resource
	 * @return
	 */
	public Resource[] getResources(){
		return (Resource[])(Resource[])comparedfiles.values().toArray(new Resource[0]);
	}
	
	public Resource[] getCreatedResources(){
		return getResources(CREATE);
	}
	
	public Resource[] getUpdatedResources(){
		return getResources(UPDATE);
	}
	
	public Resource[] getDeletedResources(){
		return getResources(DELETE);
	}
	
	private Resource[] getResources(String type){
		Resource[] resources = new Resource[0];
		if (categories.containsKey(type) && categories.get(type) != null){
			ArrayList list = (ArrayList)categories.get(type);
			
			if (list != null){
				resources = (Resource[])list.toArray(resources);
			}
		}
		return resources;
	}

	// returns the component master file whose name ends with <resourceName>.vcmodelDef, or null
	public DiVersionedFile getMasterFile(String resourceName){
	
		DiVersionedFile masterFileToBeReturned= null;
		
		// Searches in the order the files were listed and returns the first suffix match. For
		// resourceName Main, a file named SubMain.vcmodelDef also matches, so it wins if it comes
		// before Main.vcmodelDef.
		for(int i = 0; i < masterFilesForAllComponentsInDc.size(); i++){
			 masterFileToBeReturned = masterFilesForAllComponentsInDc.get(i);
			if (masterFileToBeReturned.getName().endsWith(resourceName + ".vcmodelDef"))
				return masterFileToBeReturned;
		}
		
		return null;
	}
}
