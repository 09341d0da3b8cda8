package com.sap.ds.core.index.datamodel;

/**
 * Provides the means to define search criteria for managed extracted objects
 * where the association name and target type properties have been specified as
 * input.
 * 
 */
public interface OutgoingAssociation {

	/**
	 * Maximum association name length, 50. IncomingAssociation declares its own constant with the
	 * same value, so an association read from either end meets both limits only while the two
	 * constants match.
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
	public String getTargetType();

	/**
	 * Returns the source of the association. That is the index object
	 * participating in the left-to-right side of the association.
	 * 
	 * @return IndexObject
	 */
	public IndexObject getSource();

	/**
	 * Returns the index objects associated (left-to-right side of the
	 * association, for the predicate hasList -> list) with this object.
	 */
	public IndexObject[] getTargets();
}
