/*
 * Per-project lookup of a metamodel, its roots by class and its MetamodelDependency list.
 */
package com.sap.ds.env.metamodel;

public interface RootManager
{
	public Object getRoot(String projectName, Class theClass);
	
	public Object getMetamodel(String projectName);

	public MetamodelDependency [] getDependencyList(String projectName);
	
}
