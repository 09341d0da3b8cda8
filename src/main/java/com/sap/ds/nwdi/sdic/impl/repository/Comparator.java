/*
 * Builds the change set between a component's local files and its versioned repository files, and
 * does all of it in the constructor. Both inputs first lose their folders and the definition files
 * that match the filter patterns: .dcdef, .dcref, package definitions and the _comp master file.
 * The master file is captured while the repository side is filtered. compare then keys both sides
 * by Resource path into comparedfiles and sorts each resource by status into CREATE, UPDATE or
 * DELETE lists in categories. The getters only read those results afterwards.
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

class Comparator {

    /**
     * These strings serve as the keys of the categories map.
     */
    public static String CREATE = "create";
    public static String UPDATE = "update";
    public static String DELETE = "delete";
    
    private static final RepositoryLogger logger = new RepositoryLogger(Comparator.class.getName());

    /**
     * comparedfiles maps a path to its Resource. categories maps CREATE, UPDATE or DELETE to an
     * ArrayList of Resource, and a list exists only once a resource of that status has been found.
     */
    private HashMap comparedfiles, categories;
    
    private DiDCTypeEnum dcType;

	/**
	 * Matches paths ending in /_comp/, one more character, and vcmodelDef, so the usual match is a
	 * path ending in /_comp/.vcmodelDef.
	 */
	private static final String masterFilePattern = "[\\s\\S]*/_comp/.vcmodelDef";
	
	/**
	 * Each pattern must match the whole path, and the trailing [\s]* also admits paths that end in
	 * whitespace.
	 */
	private static String[] filter =  {"[\\s\\S]*\\.dcdef[\\s]*",
		                                    "[\\s\\S]*\\.dcref[\\s]*",
	                                        "[\\s\\S]*/def/packages/[\\s\\S]+\\.package[\\s]*",
	                                        masterFilePattern};
	/**
	 * Set only by filter. It stays null when no repository file matches, and if several match, the
	 * last one wins.
	 */
	private DiVersionedFile vcMasterFile = null;
	
	/**
	 * Constructor. 
	 * @param localFiles
	 * @param repositoryFiles
	 * @param dcType
	 */
	Comparator(VirtualFile[] localFiles, DiVersionedResource[] repositoryFiles, DiDCTypeEnum dcType){
		comparedfiles = new HashMap();
		categories = new HashMap();
		this.dcType = dcType;
		// Both filters read .length, so neither array may be null here. filter must run before any
		// call to getMasterFile.
		compare(filterLocalFiles(localFiles), filter(repositoryFiles));
	}
	
	/**
	 * Filter all repositoryFiles by filter.
	 * @param res
	 */
	private DiVersionedResource[] filter(final DiVersionedResource[] res){
		ArrayList list = new ArrayList();
		
		for (int i = 0; i < res.length; i++){
			
			// filter folders
			if (res[i].isFile()){
				
				boolean filterIt = false;
				
				// filter resource
				for (int j = 0; j < filter.length; j++) {
					
					if (res[i].getPath().matches(filter[j])){
						// Tests the pattern text, not the path. Of the four entries, only
						// masterFilePattern contains /_comp/, so only a match on that entry
						// records the master file.
						if (filter[j].matches(masterFilePattern)){
							vcMasterFile = (DiVersionedFile)res[i];
						}
						// The loop does not stop at the first match, but any match at all is
						// enough to drop the file.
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
        // language-specific translation files (*_xx.xlf) are not compared
		Pattern pattern = Pattern.compile(".*_\\w\\w.xlf",Pattern.CASE_INSENSITIVE);
		if (localFiles != null){
        	for(int i = 0; i < localFiles.length; i++) {
                String name = localFiles[i].getName();
                if (!pattern.matcher(name).matches()) {
        	   		// Status 0 marks a file that so far exists only locally. A later local file
        	   		// with the same path replaces the earlier entry.
        	   		Resource resource = new Resource(localFiles[i], null, dcType, Resource.ResourceOperationEnum.CHECKIN, 0);
                	comparedfiles.put(resource.getPath(), resource);
                }
        	}
        }
        
		if (repositoryFiles != null){
        	for(int i = 0; i < repositoryFiles.length; i++) {
                if (repositoryFiles[i] instanceof DiVersionedFile){
    	            Resource resource = new Resource(null, (DiVersionedFile) repositoryFiles[i], dcType, Resource.ResourceOperationEnum.CHECKIN, 1);
                    // A local file and a repository file pair up only when Resource gives both the
                    // same path. Skipped repository translation files therefore never reach the
                    // DELETE list.
                    if (!(comparedfiles.containsKey(resource.getPath()))) {
                        if (!pattern.matcher(((DiVersionedFile) repositoryFiles[i]).getName()).matches()) {
                            comparedfiles.put(resource.getPath(), resource);
                        }
        		    } else {
                        Resource res = (Resource) comparedfiles.get(resource.getPath());
                        res.setRepositoryFile((DiVersionedFile) repositoryFiles[i]);
    	      		    // Status 2 is set for every path found on both sides, with no content
    	      		    // comparison in this method.
    	      		    res.setStatus(2);
	        	    }
                }
        	}
        }
		
		Resource[] resources = getResources();
		
		if (resources != null){
			for (int i = 0; i < resources.length; i++){
				// Status 0 goes to CREATE, 2 to UPDATE and 1 to DELETE. Any other status lands in
				// no list.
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
		// Returns a new array each call, in the HashMap's unspecified iteration order.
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
	
	/**
	 * Returns an empty array, never null, when no resource has the requested status.
	 */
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

	public DiVersionedFile getMasterFile(){
		return vcMasterFile;
	}
}
