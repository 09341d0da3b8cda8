package com.sap.ds.env.metamodel;

/**
 * This class defines a Metamodel Dependency entry 
 * A Dependency consists of the SCName, SCVendor made dependent to DCName, DCVendor
 */

public class MetamodelDependency
{
	private String SoftwareComponentName;
	private String SoftwareComponentVendor;
	private String DevelopmentComponentName;
	private String DevelopmentComponentVendor;
	
	/**
	 * Argument order is SC name, SC vendor, DC name, DC vendor. All are strings, so a swap still
	 * compiles. With no setters, the values are fixed from here on.
	 */
	public MetamodelDependency(String scname, String scvendor, String dcName, String dcVendor)
	{
		this.SoftwareComponentName=scname;
		this.SoftwareComponentVendor=scvendor;
		this.DevelopmentComponentName=dcName;
		this.DevelopmentComponentVendor=dcVendor;
	}
	
	
	/**
	 * @return Returns the dcName
	 */
	public String getDevelopmentComponentName()
	{
		return DevelopmentComponentName;
	}
	/**
	 * @return Returns the dcVendor
	 */
	public String getDevelopmentComponentVendor()
	{
		return DevelopmentComponentVendor;
	}
	/**
	 * @return Returns the scName
	 */
	public String getSoftwareComponentName()
	{
		return SoftwareComponentName;
	}
	/**
	 * @return Returns the scVendor
	 */
	public String getSoftwareComponentVendor()
	{
		return SoftwareComponentVendor;
	}

}
