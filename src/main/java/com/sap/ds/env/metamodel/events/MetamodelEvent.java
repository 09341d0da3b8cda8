/*
 * Base for metamodel change events: each carries a project name, absolute path, virtual file and
 * action, with an empty Properties bag passed to BaseEvent. Type is 1 and source is
 * "EventManager"; subclasses supply the name.
 */
package com.sap.ds.env.metamodel.events;

import com.sap.ds.core.eventing.BaseEvent;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.env.metamodel.MetamodelAction;

import java.util.Properties;

public abstract class MetamodelEvent extends BaseEvent
{
	private String AbsPath;
	private String ProjectName;
	/**
	 * Marked transient, so Java serialization skips the file and action and they come back null.
	 */
	private transient VirtualFile thefile;
	private transient MetamodelAction action;
	
	/**
	 * Constructor for MetamodelEvent
	 * The Event Action is by default set to Changed
	 * @param projectName
	 * @param AbsolutePath
	 */
	public MetamodelEvent(String projectName, String AbsolutePath, VirtualFile file)
	{
		super(new Properties());
		this.AbsPath=AbsolutePath;
		this.ProjectName=projectName;
		this.thefile = file;
		action=MetamodelAction.CHANGED;
	}
	
	public MetamodelEvent(MetamodelAction action, String projectName, String AbsolutePath, VirtualFile file)
	{
		// Chains to the three-argument constructor, which sets CHANGED first; the assignment then
		// overrides it, so a null action leaves action null.
		this(projectName,AbsolutePath, file);
		this.action=action;
	}
	
	/**
	 * @return the absolute path
	 */
	public String getAbsolutePath()
	{
		return this.AbsPath;
	}

	/**
	 * @return the project name
	 */
	public String getProjectName()
	{
		return ProjectName;
	}

	public String getSource()
	{
		return EVENT_SOURCE_KEY;
	}

	/**
	 * @see com.sap.ds.core.eventing.BaseEvent#getType()
	 */
	@Override
	public int getType()
	{
		return 1; 
	}
	
	public MetamodelAction getAction()
	{
		return action;
	}
	
	public VirtualFile getFile()
	{
		return thefile;
	}
	
	/**
	 * Static, so it is set when the class initializes, before any instance can call getSource.
	 */
	private static String EVENT_SOURCE_KEY = "EventManager";
}
