package com.sap.ds.core.index.datamodel;

/**
 * Provides the means to define search criteria for managed extracted objects of
 * a specific type where the association name and the source type has been
 * specified at the input.
 * 
 */
public interface IncomingAssociation {

	/**
	 * Maximum association name length, 50. OutgoingAssociation declares the same value in a
	 * separate constant, so changing one does not change the other.
	 */
	public static final int ASSOCIATION_NAME_MAX_LENGTH = 50;

	/**
	 * Returns the name of the association.
	 * 
	 * @return association name
	 */
	public String getAssociationName();

	/**
	 * Returns the type name of this index object(e.g. folder). e.g. For folders
	 * all folder index objects have the type "folder"
	 * 
	 * @return the type name of this index object
	 */
	public String getSourceType();

	/**
	 * Returns the index objects associated (left-to-right side of the
	 * association, for the predicate hasList -> list) with this object.
	 */
	public IndexObject[] getSources();

	/**
	 * Returns the target of the association. That is the index object
	 * participating in the right-to-left side of the association.
	 * 
	 * @return IndexObject
	 */
	public IndexObject getTarget();

}
