package com.sap.ds.core.index;

import com.sap.ds.core.index.datamodel.Attribute;
import com.sap.ds.core.index.datamodel.IndexObject;
import com.sap.ds.core.index.exceptions.AlreadyIndexedException;
import com.sap.ds.core.index.exceptions.GenericException;
import com.sap.ds.core.index.exceptions.IndexObjectNotFound;
import com.sap.ds.core.index.exceptions.InvalidStateException;

/**
 * Used by the data store to modify the index data.
 * For reading the index data use the methods provided by the index search service.
 */
public interface Indexer {

	/**
	 * Lookup key for the service that changes index data. Reads go through the Search object from
	 * IndexManager.getSearchService instead. Missing objects are handled unevenly below:
	 * createIndex fails on an existing name and type, updateAttributes and addAssociation throw
	 * IndexObjectNotFound, while deleteIndex and deleteAssociation ignore the request.
	 */
	public final static String SERVICE_KEY = "Indexer";

	/**
	 * Creates an index in the index databse for the given parameters.
	 * If an index object for the specified name and type already exist the method fails.
	 * @param index
	 * @throws AlreadyIndexedException
	 * @throws InvalidStateException
	 * @throws GenericException
	 */
	public void createIndex(IndexObject index)
			throws  AlreadyIndexedException,
					InvalidStateException,
					GenericException;
	
	/**
	 * Removes the index object with the index object name and type of the associated index dataspace.
	 * All associated attributes and associations are deleted as well!
	 * If no index object was found for the provided key the method simply ignores the request.
	 * @param sourceName
	 * @param sourceType
	 * @throws GenericException
	 */
	public void deleteIndex(String sourceName, String sourceType) throws GenericException;
	
	/**
	 * Modifies the attributes of the index object specified by source type and name.
	 * If not attributes list is defined the former attributes will be deleted.
	 * @param sourceName
	 * @param sourceType
	 * @param attributes
	 * @throws IndexObjectNotFound
	 * @throws GenericException
	 */
	public void updateAttributes(
			String sourceName,
			String sourceType,
			Attribute[] attributes
	) throws IndexObjectNotFound, 
			 GenericException;
	
	/**
	 * Adds an association to an existing index.
	 * @param sourceName
	 * @param sourceType
	 * @param associationName
	 * @param targetName
	 * @param targetType
	 * @throws IndexObjectNotFound
	 * @throws GenericException
	 */
	public void addAssociation(
			String sourceName,
			String sourceType,
			String associationName,
			String targetName,
			String targetType
	)throws	IndexObjectNotFound, 
			GenericException;
	
	/**
	 * Deletes an index association.
	 * If the association does not exist or no index object was found for the source name
	 * and source type, the method ignores the request.
	 * @param sourceName
	 * @param sourceType
	 * @param associationName
	 * @param targetName
	 * @param targetType
	 * @throws GenericException
	 */
	public void deleteAssociation(
			String sourceName,
			String sourceType,
			String associationName,
			String targetName,
			String targetType
	) throws GenericException;
	
	
}
