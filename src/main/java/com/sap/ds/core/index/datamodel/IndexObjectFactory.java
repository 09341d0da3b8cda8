package com.sap.ds.core.index.datamodel;

/**
 * Use this factory for constructing the specific IndexObject implementation
 * responsible for the assigned indexer implementation.
 * 
 */
public interface IndexObjectFactory {

	/**
	 * Creates a IndexObject instance using the index name and type for the
	 * association description. You can use this method in the case you do not
	 * want to add any dynamic attributes to the index object.
	 * 
	 * @param name
	 * @param type
	 */
	public IndexObject newIndexObject(String name, String type);

	/**
	 * Creates a IndexObject instance using the index name, type and attribute
	 * array for the association description.
	 * 
	 * @param name
	 * @param type
	 * @param attributes
	 */
	public IndexObject newIndexObject(String name, String type,
			Attribute[] attributes);

}
