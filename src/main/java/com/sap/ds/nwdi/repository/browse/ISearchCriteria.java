package com.sap.ds.nwdi.repository.browse;

import java.util.Properties;

/**
 * Criteria of a search in the NWDI repository: the search parameters (name,
 * software component, compartment, DC type, ...) and the information the
 * results must contain.
 * 
 */
public interface ISearchCriteria {

	/**
	 * Sets a search parameter.
	 * 
	 * @param key
	 *            the name of the parameter
	 * @param value
	 *            the value of the parameter
	 */
	public void setCriteria(String key, Object value);

	/**
	 * Returns all search parameters.
	 * 
	 * @return the search parameters
	 */
	public Properties getAllCriteria();

	/**
	 * Sets the information the results must contain.
	 * 
	 * @param informationCriteria
	 *            the information criteria
	 */
	public void setInformationCriteria(InformationCriteria informationCriteria);

	/**
	 * Returns the information the results must contain.
	 * 
	 * @return the information criteria
	 */
	public InformationCriteria getInformationCriteria();
}
