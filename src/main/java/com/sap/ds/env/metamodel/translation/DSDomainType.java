package com.sap.ds.env.metamodel.translation;

import com.sap.s2x.core.types.DomainType;

/**
 * This Class is an adapter class to DomainType delivered by the translation tool.
 * It is a Wrapper providing same features.
 */
public class DSDomainType {
	

	/**
	 * Fields are set only in the constructors and have no setters, so an instance keeps the values
	 * it was built with.
	 */
	private String domainDescription; 
	private String domainSAPInternalValue; 
	private String domainXLIFFValue; 
	private String domainDocumentation;
	
	/* 
	 * Creates new instance of this class.
	 * 
	 * @param domainXLIFFValue Domain XLIFF value
	 * @param domainSAPInternalValue Domain SAP Internal Value
	 * @param domainDescription Domain description
	 * @param domainDocumentation Domain Documentation
	 * 
	 */
	public DSDomainType(String domainXLIFFValue, String domainSAPInternalValue, String domainDescription, String domainDocumentation ) {
		// The parameter order (XLIFF value, internal value, description, documentation) differs
		// from the field order, so positional callers must follow the parameter list.
		this.domainDescription = domainDescription;  
		this.domainSAPInternalValue = domainSAPInternalValue; 
		this.domainXLIFFValue = domainXLIFFValue; 
		this.domainDocumentation = domainDocumentation;
	}
	
	/* 
	 * Creates a DSDomainType from the Domain Type object provided by the translate platform
	 */
	public DSDomainType(DomainType domainType) {
		// The four values are read from domainType once, here. A null domainType throws
		// NullPointerException.
		this.domainDescription = domainType.getDescription();  
		this.domainSAPInternalValue = domainType.getSAPInternalValue(); 
		this.domainXLIFFValue = domainType.getXLIFFValue(); 
		this.domainDocumentation = domainType.getDocumentation();
	}

	/*
	 * returns the Domain Description
	 */
	public String getDomainDescription() {
		return domainDescription;
	}
	/*
	 * returns the Domain SAP Internal value
	 */
	public String getDomainSAPInternalValue() {
		return domainSAPInternalValue;
	}
	/*
	 * Returns the Domain XLIFF value
	 */
	public String getDomainXLIFFValue() {
		return domainXLIFFValue;
	}
	/*
	 * Returns the Domain Documentation value
	 */
	public String getDomainDocumentation() {
		return domainDocumentation;
	}
}
