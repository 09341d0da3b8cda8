package com.sap.ds.core.index.impl.search;

import com.sap.ds.core.index.search.IndexObjectCriteria;

import java.util.Hashtable;

/**
 * Names are Hashtable keys, so duplicates collapse to one entry. A null name throws
 * NullPointerException.
 */
public class IndexObjectCriteriaImpl implements IndexObjectCriteria {
	private String sourceType;
	private Hashtable hashtable;
	
	public IndexObjectCriteriaImpl(String sourceType) {
		this.sourceType = sourceType;
		hashtable = new Hashtable();
	}
	
	/**
	 * Adds the value to the Criteria hashtable
	 * @param indexName the name of the indexObject in the hashtable
	 */
	public void addIndexObjectName(String indexName) {
		hashtable.put(indexName, indexName);
	}
	
	/**
	 * Adds the value to the Criteria hashtable
	 * @param indexNames the names of the indexObjects in the hashtable
	 */
	public void addIndexObjectName(String[] indexNames) {
		// each name is used as its own key
		for (int i = 0; i < indexNames.length; i++) {
			hashtable.put(indexNames[i], indexNames[i]);
		}
	}
	
	/**
	 * @return Returns the sourceType.
	 */
	public String getSourceType() {
		return sourceType;
	}

	public String[] getNames() {
		// Order is undefined. The array is empty when no names were added.
		return (String[])hashtable.keySet().toArray(new String[0]);
	}
	
}
