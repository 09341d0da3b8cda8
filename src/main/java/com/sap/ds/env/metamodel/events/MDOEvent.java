/*
 * Metamodel event for a named MDO in a package, adding that name and package to the project, path,
 * file and action held by MetamodelEvent, and reporting the name "MDOEvent".
 */
package com.sap.ds.env.metamodel.events;

import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.env.metamodel.MetamodelAction;

public class MDOEvent extends MetamodelEvent
{
	private String   Name;
	private String   Package;
	
	public static final String EVENT_NAME = "MDOEvent";

	/**
	 * @param MDOName
	 * @param MdoPackage
	 * @param projectName
	 * @param AbsolutePath
	 * @param file
	 * @param action
	 */
	public MDOEvent(String MDOName,String MdoPackage,String projectName , String AbsolutePath, VirtualFile file, MetamodelAction action)
	{
		// Uses the action-taking super constructor, so the given action replaces the default
		// CHANGED.
		super(action,projectName,AbsolutePath,file);
		this.Name=MDOName;
		this.Package=MdoPackage;
	}
	
	public String getMDOPackageName()
	{
		return this.Package;
	}
	
	public String getMDOName()
	{
		return this.Name;
	}
	
	public String getName()
	{
		return EVENT_NAME;
	}

}
