package com.sap.ds.core.registry;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.index.IndexObjectTypeInfo;

/**
 * The APIs to access the ObjectTypeRegistry
 * 
 */
public interface IndexObjectTypeRegistry {

	/**
	 * Returns a List of IndexObjectTypeInfo objects
	 */
	public IndexObjectTypeInfo[] listTypeInfo();
	
	/**
	 * Returns the ObjectType names list.
	 */
	public String[] getTypes();

	/**
	 * checks whether the ObjecType is Registered or not.
	 */
	public boolean isRegistered(String name);

	/**
	 * Returns ObjectTypeInfo for the give type name, null if no type
	 * info could be retrieved
	 */
	public IndexObjectTypeInfo getTypeInfo(String typeName);

	/**
	 * Register method for objecttype info. This uses the getTypeName() method of the IndexObjectTypeInfo
	 * to register the object.
	 */
	public void register(IndexObjectTypeInfo typeInfo) throws ServiceException;
}
