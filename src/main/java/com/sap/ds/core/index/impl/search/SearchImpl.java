/*
 * Searches the index by handing criteria to the matching Parser, and looks objects up by type and
 * name by building index object criteria. Those lookups get the criteria factory from the running
 * development server's index manager, so that runtime must be available.
 */
package com.sap.ds.core.index.impl.search;

import com.sap.ds.core.index.IndexManager;
import com.sap.ds.core.index.datamodel.IndexObject;
import com.sap.ds.core.index.exceptions.GenericException;
import com.sap.ds.core.index.impl.database.JdbcHelper;
import com.sap.ds.core.index.impl.database.MasterTable;
import com.sap.ds.core.index.search.Criteria;
import com.sap.ds.core.index.search.IndexObjectCriteria;
import com.sap.ds.core.index.search.Search;
import com.sap.ds.core.runtime.DevelopmentServer;

import java.sql.Connection;
import java.sql.SQLException;

public class SearchImpl implements Search {

    public IndexObject[] search(Criteria criteria) throws GenericException {

	// getInstance returns null for unsupported criteria kinds, and this call then throws
	// NullPointerException.
	return Parser.getInstance(criteria).parseAndExecuteSQL(criteria);
    }

    public String[] getAllTypes() throws GenericException {

	Connection connection = JdbcHelper.getConnection();
	try {
	    return MasterTable.getAllTypes(connection);
	} catch (SQLException e) {
	    throw new GenericException(e);
	} finally {
	    // The connection is closed even when reading the types fails.
	    JdbcHelper.close(connection);
	}

    }

    public IndexObject getIndexObject(String type, String name) throws GenericException {

	IndexManager indexingFwkManager = null;
	indexingFwkManager = DevelopmentServer.getInstance().getRuntime().getIndexManager();
	IndexObjectCriteria indexObjectCriteria = indexingFwkManager.getSearchCriteriaFactory()
		.newIndexObjectCriteria(type);
	indexObjectCriteria.addIndexObjectName(name);
	IndexObject[] indexObjects = search(indexObjectCriteria);
	// Only objects with at least one attribute or association are found, because the index object
	// query adds an EXISTS filter; no match gives null, and several matches give the first.
	if ((indexObjects == null) || (indexObjects.length < 1)) {
	    return null;
	}
	return indexObjects[0];

    }

    public IndexObject[] getIndexObjects(String type) throws GenericException {

	IndexManager indexingFwkManager = null;
	indexingFwkManager = DevelopmentServer.getInstance().getRuntime().getIndexManager();
	IndexObjectCriteria indexObjectCriteria = indexingFwkManager.getSearchCriteriaFactory()
		.newIndexObjectCriteria(type);

	return search(indexObjectCriteria);
    }

}
