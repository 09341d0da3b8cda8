package com.sap.ds.core.index.search;

/**
 * Creates the criteria passed to Search.search. The first argument of most methods names the
 * source type to search. newAttributeAssociationCriteria takes no source type of its own and is
 * built from an existing AttributeCriteria.
 */
public interface SearchCriteriaFactory
{
  /**
   * Use to get SearchCriteria objects to specify filter conditions on the
   * names of IndexObjects.
   */
  public IndexObjectCriteria newIndexObjectCriteria(String type);

  /**
   * Use to create new AttributeSearchCriteria.
   */
  public AttributeCriteria newAttributeCriteria(String sourceType, String attribute, String value);

  /**
   * Use to create new AttributeSearchCriteria.
   */
  public AttributeCriteria newAttributeCriteria(String sourceType, String attribute, String[] value);

  /**
   * Use to create new AssociationSearchCriteria.
   */
  public AssociationCriteria newAssociationCriteria(String sourceType, String association,
      String src, String target);

  /**
   * Use to create new AssociationSearchCriteria. src is the name of the source
   * Object, target is an array of names of associated names
   */
  public AssociationCriteria newAssociationCriteria(String sourceType, String association,
      String src, String[] target);

  /**
   * Use to create new AttributeAssociationSearchCriteria.
   */
  public AttributeAssociationCriteria newAttributeAssociationCriteria(AttributeCriteria attribute);
}
