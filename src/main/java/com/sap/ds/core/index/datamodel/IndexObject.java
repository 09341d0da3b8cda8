package com.sap.ds.core.index.datamodel;

import com.sap.ds.core.index.exceptions.GenericException;
import com.sap.ds.core.index.exceptions.WriteAcessDeniedException;

/**
 * An index object constitutes a subject oriented descriptive structure that
 * represents a managed object in an external dataspace and can be used to
 * interpret and identify the content it represents.
 */
public interface IndexObject {

	/**
	 * Maximum name length, 255. This is far above the 50 allowed for types, attribute names and
	 * association names, and equals Attribute.ATTRIBUTE_VALUE_MAX_LENGTH. Name and type together
	 * identify an index object: Indexer.createIndex fails when that pair already exists, and
	 * deleteIndex, updateAttributes and the association methods of Indexer address objects by the
	 * same pair.
	 */
	public final static int NAME_MAX_LENGTH = 255;

	/**
	 * Maximum type length, 50. The type groups objects; every folder, for example, has type
	 * "folder". Association lookups select by type: getOutgoingAssociation takes the target type
	 * and getIncomingAssociation the source type, each together with the association name.
	 * getMode() returns READ_MODE (0) or WRITE_MODE (1). Every add and delete method is documented
	 * to throw WriteAcessDeniedException on an object in READ_MODE, so objects built from a
	 * context string cannot be modified. The read methods may throw GenericException in either
	 * mode.
	 */
	public final static int TYPE_MAX_LENGTH = 50;
	
	/**
	 * Read mode defined for an index object "source" instance if the object has been 
	 * created by the conversion of a string document ("context").
	 */
	public final static int READ_MODE = 0;
	
	/**
	 * Write mode is defined for an index object "source" instance if the object has been 
	 * created through the creation of an resource to be indexed.
	 */
	public final static int WRITE_MODE = 1;
	

	/**
	 * Returns the index object name field. (e.g. document1.doc)
	 * 
	 * @return the index object name field.
	 */
	public String getName();

	/**
	 * Returns the type name of this index object(e.g. folder). e.g. For folders
	 * all folder index objects have the type "folder"
	 * 
	 * @return the type name of this index object
	 */
	public String getType();

	/**
	 * Adds an attribute to the index object.
	 * 
	 * @param attribute
	 * @throws WriteAcessDeniedException
	 *             if the object is opened in read mode
	 */
	public void addAttribute(Attribute attribute)
			throws WriteAcessDeniedException;

	/**
	 * Adds an attribute with the given name and value to the index object.
	 * 
	 * @param name
	 * @param value
	 * @throws WriteAcessDeniedException
	 *             if the object is opened in read mode
	 */

	public void addAttribute(String name, String value)
			throws WriteAcessDeniedException;

	/**
	 * Adds an array of attributes to the index object.
	 * 
	 * @param attributes
	 * @throws WriteAcessDeniedException
	 *             if the object is opened in read mode
	 */

	public void addAttributes(Attribute[] attributes)
			throws WriteAcessDeniedException;

	/**
	 * Deletes the attribute with the defined name.
	 * 
	 * @param attrName
	 * @throws WriteAcessDeniedException
	 *             if the object is opened in read mode
	 */
	public void deleteAttribute(String attrName)
			throws WriteAcessDeniedException;

	/**
	 * Delete all the attributes assigned with the index object.
	 * 
	 * @throws WriteAcessDeniedException
	 *             if the object is opened in read mode
	 */
	public void deleteAttributes() throws WriteAcessDeniedException;

	/**
	 * Returns the indexed attributes for this object.
	 * 
	 * @return Attribute[]
	 * @throws GenericException
	 *             if the attributes could not be retrieved
	 */
	public Attribute[] getAttributes() throws GenericException;

	/**
	 * Returns the attribute with the specified name associated with this index
	 * object. If no attribute for the specified name exist, <em>null</em> is
	 * returned.
	 * 
	 * @return Attribute
	 * @throws GenericException
	 *             if the operation failed for a generic reason
	 */
	public Attribute getAttribute(String name) throws GenericException;

	/**
	 * Adds an association for the triple this-&lt;associationName&gt;targetName
	 * of type targetType.
	 * 
	 * @param associationName
	 * @param targetType
	 * @param targetName
	 * @throws WriteAcessDeniedException
	 *             if the object is opened in read mode
	 */
	public void addOutgoingAssociation(
			String associationName,
			String targetType, 
			String targetName)
			throws WriteAcessDeniedException;

	/**
	 * Adds associations for the triple this-&lt;associationName&gt;targetNames
	 * of type targetType.
	 * 
	 * @param associationName
	 * @param targetType
	 * @param targetNames
	 * @throws WriteAcessDeniedException
	 *             if the object is opened in read mode
	 */

	public void addOutgoingAssociations(
			String associationName,
			String targetType, 
			String[] targetNames)
			throws WriteAcessDeniedException;

	/**
	 * Deletes the association for the triple this-&lt;associationName&gt;target
	 * of type targetType.
	 * 
	 * @param associationName
	 * @param targetType
	 * @param target
	 * @throws WriteAcessDeniedException
	 *             if the object is opened in read mode
	 */
	public void deleteOutgoingAssociation(
			String associationName,
			String targetType, 
			String target)
			throws WriteAcessDeniedException;

	/**
	 * Delete all the outgoing associations for this index object for the
	 * associationName and targetType.
	 * 
	 * @param associationName
	 * @param targetType
	 * @throws WriteAcessDeniedException
	 *             if the object is opened in read mode
	 */
	public void deleteAllOutgoingAssociations(
			String associationName,
			String targetType)
			throws WriteAcessDeniedException;

	/**
	 * Returns the outgoing association of this index object for the given
	 * association name and target type.
	 * 
	 * @return OutgoingAssociation
	 */
	public OutgoingAssociation getOutgoingAssociation(
			String associationName,
			String targetType)
			throws GenericException;

	/**
	 * Returns the incoming association of this index object for the given
	 * association name and source type.
	 * 
	 * @return IncomingAssociation
	 */
	public IncomingAssociation getIncomingAssociation(
			String associationName,
			String sourceType)
			throws GenericException;

	/**
	 * Returns a list of all available outgoing association for this object.
	 * 
	 * @return OutgoingAssociation[]
	 */
	public OutgoingAssociation[] getOutgoingAssociations()
			throws GenericException;

	/**
	 * Returns a list of all available incoming association for this object.
	 * 
	 * @return IncomingAssociation[]
	 */
	public IncomingAssociation[] getIncomingAssociations()
			throws GenericException;

	/**
	 * Returns the mode the index object has been opened in.
	 */
	public int getMode();

}
