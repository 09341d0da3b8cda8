/*
 * Pairs the local project's value with the matching DTR value for one comparison. Both values come
 * from the constructor and can be replaced through the setters.
 */
package com.sap.ds.nwdi.data;

/**
 * 
 * Holds/Sets the LocalProject and DTR values of a comparison.
 *
 */
public class ComparisonData {
	/**
	 * The constructor always overwrites these initial literals.
	 */
	private String LOCAL_VALUE = "LocalProject";
	private String DTR_VALUE = "DTR";
	
	public ComparisonData(String local_project, String dtr) 
	{
		this.LOCAL_VALUE = local_project;
		this.DTR_VALUE = dtr;
	}
	
	public String getLocalValue()
	{
		return this.LOCAL_VALUE;
	}
	
	public String getDTRValue()
	{
		return this.DTR_VALUE;
	}
	
	public void setLocalValue(String local_project)
	{
		this.LOCAL_VALUE = local_project;
	}
	
	public void setDTRValue(String dtr)
	{
		this.DTR_VALUE = dtr;
	}
}
