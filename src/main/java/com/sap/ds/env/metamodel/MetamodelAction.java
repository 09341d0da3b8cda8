/*
 * Typed constants for metamodel change kinds; the private constructor allows only these three
 * instances, so comparing by identity works.
 */
package com.sap.ds.env.metamodel;

public final class MetamodelAction
{
	private int action;
	
	private MetamodelAction(int theaction)
	{
		this.action=theaction;
	}
	
	public static final MetamodelAction CREATED = new MetamodelAction(0);
	public static final MetamodelAction CHANGED = new MetamodelAction(1);
	public static final MetamodelAction DELETED = new MetamodelAction(2); 
}
