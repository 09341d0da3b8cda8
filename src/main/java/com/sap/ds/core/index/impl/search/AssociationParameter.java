/*
 * Holds one association condition: the source type kept by Parameter, an association name, a
 * target type and either one target name or an array of them.
 */
package com.sap.ds.core.index.impl.search;

/**
 * Parameter class used in search method implementation
 */
public class AssociationParameter extends Parameter {
	private String associationName;
	private String targetType;
	private String targetName;
	/**
	 * Set only by the array constructor, which leaves targetName null; the single-name constructor
	 * leaves this null.
	 */
	private String[] targetNames;
	
	public String getAssociationName() {
		return associationName;
	}
	
	/**
	 * @return Returns the targetName.
	 */
	public String getTargetName() {
		return targetName;
	}
	
	/**
	 * @return Returns the targetNames.
	 */
	public String[] getTargetNames() {
		return targetNames;
	}
	
	/**
	 * @return Returns the targetType.
	 */
	public String getTargetType() {
		return targetType;
	}
	
	public AssociationParameter(String sourceType, String associationName, String targetType, String targetName) { 
		super(sourceType);
		this.targetName = targetName;
		this.targetType = targetType;
		this.associationName = associationName;
	}
	
	public AssociationParameter(String sourceType, String associationName, String targetType, String[] aTargetNames) { 
		super(sourceType);
		this.targetNames = aTargetNames;
		this.targetType = targetType;
		this.associationName = associationName;
	}
	
	/**
	 * Returns the same inherited field that Parameter.getSourceType returns.
	 */
	public String getSourceType() {
		return sourceType;
	}
}
