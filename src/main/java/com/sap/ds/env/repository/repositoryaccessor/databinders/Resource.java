/*
 * Pairs a ResourceInfo with the resource's content, held either as an InputStream or as any other
 * object; each constructor fills only one of the two, and the setters can replace either later.
 */
package com.sap.ds.env.repository.repositoryaccessor.databinders;

import java.io.InputStream;

public class Resource {

	private ResourceInfo resourceInfo;
	/**
	 * Package-private, so classes in this package can read or set the content fields without the
	 * accessors.
	 */
	InputStream resourceInputStream;	
	Object resourceObject;
	

	/**
	 * The object field stays null; a call like new Resource(info, null) resolves to this
	 * constructor because InputStream is more specific than Object.
	 */
	public Resource(ResourceInfo resInfo, InputStream resIS) {
		resourceInfo = resInfo;
		resourceInputStream = resIS;
	}
	
	/**
	 * The stream field stays null here.
	 */
	public Resource(ResourceInfo resInfo, Object objecttoStore) {
		resourceInfo = resInfo;
		resourceObject = objecttoStore;
	}

	public ResourceInfo getResourceInfo() {
		return resourceInfo;
	}
	public void setResourceInfo(ResourceInfo resourceInfo) {
		this.resourceInfo = resourceInfo;
	}
	public InputStream getResourceInputStream() {
		return resourceInputStream;
	}
	public void setResourceInputStream(InputStream resourceInputStream) {
		this.resourceInputStream = resourceInputStream;
	}	
	public Object getResourceObject() {
		return resourceObject;
	}
	public void setResourceObject(Object resourceObject) {
		this.resourceObject = resourceObject;
	}


}
