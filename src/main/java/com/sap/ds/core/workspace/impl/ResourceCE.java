/*
 * Pairs a repository ResourceInfo with an int status code that SyncComparatorConvCE sets and later
 * reads to sort resources.
 */
package com.sap.ds.core.workspace.impl;

import com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo;

public class ResourceCE {
	
	/**
	 * SyncComparatorConvCE assigns ERROR, DELETE and HAVETOSYNC. Only those three are sorted into
	 * its categories.
	 */
	public static final int ERROR = 0;
	public static final int DELETE = 1;
	public static final int UPDATE = 2;
	public static final int HAVETOSYNC = 3;
	
	private ResourceInfo resourceInfo;
	
	/**
	 * Any int is accepted. A value other than ERROR, DELETE or HAVETOSYNC falls into none of
	 * SyncComparatorConvCE's lists.
	 */
	private int status;
	
	public ResourceCE(ResourceInfo resourceInfo, int status){
		initResourceInfo(resourceInfo, status);
	}
	
	private void initResourceInfo(ResourceInfo resourceInfo, int status){
		this.resourceInfo = resourceInfo;
		this.status = status;
	}
	
	public int getStatus(){
		return this.status;
	}
	
	public void setResourceInfo(ResourceInfo resourceInfo){
		this.resourceInfo = resourceInfo;
	}
	
	public ResourceInfo getResourceInfo(){
		return this.resourceInfo;
	}
	
	public void setStatus(int status){
		this.status = status;
	}
}
