package com.sap.ds.env.metamodel.translation;

/**
 * This interface is to be implemented by every project nature which is referenced within
 * Translation Properties Extension Point 
 *
 */
public interface ITranslationPropertyProvider {

	/** 
	 * Gets valid languages by the Translation Service 
	 */
	public DSLanguageType[] getValidLanguages();

	/**
	 * Gets valid domains by the Translation Services
	 */
	public DSDomainType[] getValidDomains();

	/**
	 * Service Key to be used while calling or getting 
	 * the implementation of this Interface
	 */
	public final static String SERVICE_KEY = "TranslationPropertyProvider";
	
}
