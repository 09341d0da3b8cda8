/*
 * Compares the resource list from DTR with the one from the replication location and sorts every
 * resource name into one of three groups: to sync, to delete, or in error. All of the work happens
 * in the constructor. It first builds a name-keyed map of ResourceCE entries and then groups the
 * entries into lists. The public getters only read the finished groups.
 */
package com.sap.ds.core.workspace.impl;

import com.sap.ds.core.project.ProjectState;
import com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class SyncComparatorConvCE {
	
	/**
	 * These strings are keys into categories, not the int codes of ResourceCE.
	 */
	public static final String HAVETOSYNC = "HAVETOSYNCD";
	public static final String DELETE = "HAVETODELETE";
	public static final String ERROR = "ERROR";
	
	/**
	 * Holds at most one entry per resource name. A later DTR element with the same name overwrites
	 * an earlier one.
	 */
	HashMap<String, ResourceCE> comparedResourceInfos = null;
	HashMap<String, ArrayList<ResourceInfo>> categories = null;
	
	/**
	 * Constructor
	 * @param resourceInfosFromDTR
	 * @param resourceInfosFromReplicationLocation
	 */
	public SyncComparatorConvCE(ResourceInfo[] resourceInfosFromDTR, ResourceInfo[] resourceInfosFromReplicationLocation){
		comparedResourceInfos = new HashMap<String, ResourceCE>();
		categories = new HashMap<String, ArrayList<ResourceInfo>>();
		// Results exist only after this call. No other method refills the two maps.
		compareResourceInfos(resourceInfosFromDTR, resourceInfosFromReplicationLocation);
	}
	
	/**
	 * This method compares the two resource info sets (DTR, Replication Location).
	 * 
	 * <b>a)</b> Resource available only in DTR: "HAVE TO SYNCD".
	 * 
	 * <b>b)</b> Resource available in both DTR and Replication Location: "HAVE TO SYNCD",
	 * unless its replication state is ADDED_TO_DTR_MODEL, then it is an "ERROR".
	 * 
	 * <b>c)</b> Resource available only in Replication Location: "HAVE TO DELETE".
	 * 
	 * @param resourceInfosFromDTR
	 * @param resourceInfosFromReplicationLocation
	 */
	private void compareResourceInfos(ResourceInfo[] resourceInfosFromDTR, ResourceInfo[] resourceInfosFromReplicationLocation){
		// A null array counts as empty. A null element, or one whose getResourceName returns null,
		// still reaches the map.
		if(resourceInfosFromDTR != null){
			for(int i=0; i<resourceInfosFromDTR.length; i++){
				// Every DTR resource starts as HAVETOSYNC, whether or not it also exists in the
				// replication location.
				ResourceCE resource = new ResourceCE(resourceInfosFromDTR[i], ResourceCE.HAVETOSYNC);
				comparedResourceInfos.put(resourceInfosFromDTR[i].getResourceName(), resource);
			}
		}
		
		if(resourceInfosFromReplicationLocation != null){
			for(int i=0; i<resourceInfosFromReplicationLocation.length; i++){
				// The entry is built eagerly but is stored only when the name is not already
				// mapped, so a resource found only in the replication location stays DELETE.
				ResourceCE resource = new ResourceCE(resourceInfosFromReplicationLocation[i], ResourceCE.DELETE);
				if(!comparedResourceInfos.containsKey(resourceInfosFromReplicationLocation[i].getResourceName())){
					comparedResourceInfos.put(resourceInfosFromReplicationLocation[i].getResourceName(), resource);
				}
				else{
					ResourceCE res = comparedResourceInfos.get(resourceInfosFromReplicationLocation[i].getResourceName());
					// The entry now carries the replication location's ResourceInfo, so the result
					// lists hold that info instead of the DTR one for names found in both arrays.
					res.setResourceInfo(resourceInfosFromReplicationLocation[i]);
					// getResourceState must not be null here. For example, if "a" is in both
					// arrays with state ADDED_TO_DTR_MODEL it becomes ERROR, and any other state
					// gives HAVETOSYNC. If "b" appears twice in the replication array only, the
					// second copy takes this branch and turns DELETE into HAVETOSYNC.
					if(resourceInfosFromReplicationLocation[i].getResourceState().equals(ProjectState.ADDED_TO_DTR_MODEL.toString()))
						res.setStatus(ResourceCE.ERROR);
					else
						res.setStatus(ResourceCE.HAVETOSYNC);
				}
			}
		}
		
		// The values come from a HashMap, so the order of each result list is unspecified.
		ResourceCE resources[] = getAllResources();
		// getAllResources never returns null, so this check always passes.
		if(resources != null){
			for(int i=0; i<resources.length; i++){
				if(resources[i].getStatus() == ResourceCE.HAVETOSYNC){
					// A list is created only when its first member appears, so a category with no
					// members has no key in the map.
					if(categories.get(HAVETOSYNC) == null){
						ArrayList<ResourceInfo> list = new ArrayList<ResourceInfo>();
						categories.put(HAVETOSYNC, list);
					}
					ArrayList<ResourceInfo> list = (ArrayList<ResourceInfo>)categories.get(HAVETOSYNC);
					list.add(resources[i].getResourceInfo());
				}
				else if(resources[i].getStatus() == ResourceCE.DELETE){
					if(categories.get(DELETE) == null){
						ArrayList<ResourceInfo> list = new ArrayList<ResourceInfo>();
						categories.put(DELETE, list);
					}
					ArrayList<ResourceInfo> list = (ArrayList<ResourceInfo>)categories.get(DELETE);
					list.add(resources[i].getResourceInfo());
				}
				else if(resources[i].getStatus() == ResourceCE.ERROR){
					if(categories.get(ERROR) == null){
						ArrayList<ResourceInfo> list = new ArrayList<ResourceInfo>();
						categories.put(ERROR, list);
					}
					ArrayList<ResourceInfo> list = (ArrayList<ResourceInfo>)categories.get(ERROR);
					list.add(resources[i].getResourceInfo());
				}
			}
		}		
	}
	
	public ResourceCE[] getAllResources(){
		// Returns a new array on each call. The ResourceCE objects are the ones held in the map.
		return (ResourceCE[])comparedResourceInfos.values().toArray(new ResourceCE[]{});
	}
	
	public ResourceInfo[] getResourceInfosOfSyncedComponents(){
		return getResourceInfos (HAVETOSYNC);
	}
	
	public ResourceInfo[] getResourceInfosOfDeletedComponents(){
		return getResourceInfos (DELETE);
	}
	
	public ResourceInfo[] getResourceInfosOfInvalidComponents(){
		return getResourceInfos (ERROR);
	}
	
	private ResourceInfo[] getResourceInfos(String type){
		// Starting from an empty array means callers get a zero-length array, never null, when a
		// category has no members.
		ResourceInfo resourceInfos[] = new ResourceInfo[]{};
		
		if(categories.containsKey(type) && categories.get(type) != null){
			ArrayList<ResourceInfo> list = categories.get(type);
			if(list != null)
				resourceInfos= list.toArray(resourceInfos);
		}
		return resourceInfos;
	}
}
