/*
 * Mutable result of a deploy or redeploy, carrying the component name, an optional-container flag
 * and a list of class loader files.
 */
package com.sap.ds.core.container.handler;

import java.util.ArrayList;

public class ModuleMessage {
	
	private boolean optionalContainer = false;
	/**
	 * Stays null until setClassLoaderFiles is called; the list reference is stored as given.
	 */
	private ArrayList classLoaderFiles = null;
	private String componentName = "";
	
	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}
	public void setClassLoaderFiles(ArrayList classLoaderFiles) {
		this.classLoaderFiles = classLoaderFiles;
	}
	public void setOptionalContainer(boolean optionalContainer) {
		this.optionalContainer = optionalContainer;
	}
	public ArrayList getClassLoaderFiles() {
		return classLoaderFiles;
	}
	public boolean isOptionalContainer() {
		return optionalContainer;
	}
	public String getComponentName() {
		return componentName;
	}

}
