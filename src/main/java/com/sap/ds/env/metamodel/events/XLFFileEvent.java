package com.sap.ds.env.metamodel.events;

import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.env.metamodel.MetamodelAction;

public class XLFFileEvent extends MetamodelEvent
{
	public static final String EVENT_NAME = "XLFFileEvent";
	/**
	 * Constructor for XLFFileEvent
	 * @param projectName
	 * @param AbsolutePath
	 * @param file
	 * @param actionType
	 */
	public XLFFileEvent(String projectName, String AbsolutePath, VirtualFile file, MetamodelAction actionType)
	{
		// The action is passed explicitly, overriding the CHANGED default.
		super(actionType, projectName, AbsolutePath, file);
	}
	
	/**
	 * Distinguishes this event from MDOEvent, which shares type 1.
	 */
	public String getName()
	{
		return EVENT_NAME;
	}
}
