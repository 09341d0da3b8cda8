package com.sap.ds.core.index;

import com.sap.ds.core.index.datamodel.IndexObjectFactory;
import com.sap.ds.core.index.search.Search;
import com.sap.ds.core.index.search.SearchCriteriaFactory;

/**
 * This is the main access point for the registered indexer and search service.
 */
public interface IndexManager{
	
	/**
	 * Lookup key for this service. It differs from Indexer.SERVICE_KEY, and callers that match on
	 * the literal "IndexManager" stop finding the service if the value changes.
	 */
	public final static String SERVICE_KEY = "IndexManager";
	
	/**
	 * Returns the indexer that is registered and can be used for indexing.
	 */
	public Indexer getIndexingService();
	
	/**
	 * Returns the search service that is provided by the registered indexer.
	 */
	public Search getSearchService();
	
	/**
	 * Returns the factory which creates empty index objects.
	 */
	public IndexObjectFactory getIndexObjectFactory();
	
	/**
	 * Returns the factory which creates empty search criteria objects.
	 */
	public SearchCriteriaFactory getSearchCriteriaFactory();
	
}
