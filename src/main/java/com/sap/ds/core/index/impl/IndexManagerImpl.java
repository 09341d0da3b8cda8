/*
 * Hands out the indexing, search and search-criteria services. Each one is created on first
 * request and reused after that. The object factory comes from a shared instance instead.
 * initialize and shutdown do nothing, so the services exist only once something asks for them.
 */
package com.sap.ds.core.index.impl;

import com.sap.ds.core.index.IndexManager;
import com.sap.ds.core.index.Indexer;
import com.sap.ds.core.index.datamodel.IndexObjectFactory;
import com.sap.ds.core.index.impl.datamodel.IndexObjectFactoryImpl;
import com.sap.ds.core.index.impl.search.SearchCriteriaFactoryImpl;
import com.sap.ds.core.index.impl.search.SearchImpl;
import com.sap.ds.core.index.search.Search;
import com.sap.ds.core.index.search.SearchCriteriaFactory;
import com.sap.ds.core.service.AbstractService;

public class IndexManagerImpl extends AbstractService implements IndexManager {

    private Indexer indexer;
    private SearchImpl searchByCriteria;
    private IndexObjectFactory indexObjectFactory;
    private SearchCriteriaFactoryImpl searchCriteriaFactory;

    public Indexer getIndexingService() {
        // The first call creates the IndexerImpl, and later calls return that same instance;
        // IndexCleanupScheduler relies on this type when it casts the result.
        if(indexer==null)
            indexer=new IndexerImpl();
        return indexer;
    }

    public Search getSearchService() {
        if(searchByCriteria==null)
            searchByCriteria=new SearchImpl();
        return searchByCriteria;
    }

    public IndexObjectFactory getIndexObjectFactory() {
        // Nothing is cached here; each call delegates to the factory's own getInstance.
        return IndexObjectFactoryImpl.getInstance();
    }

    public SearchCriteriaFactory getSearchCriteriaFactory() {
        if(searchCriteriaFactory==null)
            searchCriteriaFactory=new SearchCriteriaFactoryImpl();
        return searchCriteriaFactory;
    }

    /**
     * No setup runs here, because each service is created lazily by its getter.
     */
    public void initialize() {
    }

    public void shutdown() {
    }

}
