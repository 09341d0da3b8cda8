package com.sap.ds.env.metamodel.translation;

import com.sap.s2x.core.types.LangType;

/**
 * This Class is an adapter class to LangType delivered by the translation tool.
 * It is a Wrapper providing same features.
 */
public class DSLanguageType {
	
	/**
	 * Set only in the constructors with no setters, so an instance keeps its construction values.
	 */
	private String languageXLIFFValue;
	private String languageSAPInternalValue;
	private String languageDescription;
	private String languageDocumentation;

	/**
	 * Creates new instance of this class
	 * 
	 * @param languageXLIFFValue        language iso code
	 * @param languageSAPInternalValue  sap language code
	 * @param languageDescription       language description
	 * @param languageDocumentation     language code documentation
	 */
	public DSLanguageType(String languageXLIFFValue, String languageSAPInternalValue, String languageDescription, String languageDocumentation) {
		// All four parameters are strings, in the order XLIFF value, internal value, description,
		// documentation. Swapped arguments still compile.
		this.languageXLIFFValue = languageXLIFFValue;
		this.languageSAPInternalValue = languageSAPInternalValue;
		this.languageDescription = languageDescription;
		this.languageDocumentation = languageDocumentation;
	}

	/**
	 * Reads the four values from languageType once, here. A null argument throws
	 * NullPointerException.
	 */
	public DSLanguageType(LangType languageType) {
		this.languageXLIFFValue = languageType.getXLIFFValue();
		this.languageSAPInternalValue = languageType.getSAPInternalValue();
		this.languageDescription = languageType.getDescription();
		this.languageDocumentation = languageType.getDocumentation();

	}

	/*
	 * returns the language description 
	 */
	public String getLanguageDescription() {
		return languageDescription;
	}

	/*
	 * returns the language SAPInternalValue
	 */
	public String getLanguageSAPInternalValue() {
		return languageSAPInternalValue;
	}
	
	/*
	 * returns the language XLIFF Value
	 */
	public String getLanguageXLIFFValue() {
		return languageXLIFFValue;
	}

	/*
	 * Gets Documentation of this Language Type
	 */
	public String getLanguageDocumentation() {
		return languageDocumentation;
	}
}
