package com.sap.ds.core.index.search;

/**
 * AssociationCriteria can be used to pass additional filter attribute
 * conditions when performing search in ds core.
 */
public interface AssociationCriteria extends Criteria
{
  /**
   * @param associationName
   *          The name of the association in GDM
   * @param src
   *          Source IndexObject name
   * @param target
   *          Target IndexObject name
   */
  public void addAndAssociation(String associationName, String src, String target);

  /**
   * @param associationName
   *          The name of the association in GDM
   * @param src
   *          Source IndexObject name
   * @param target
   *          Target IndexObject name
   */
  public void addOrAssociation(String associationName, String src, String target);

  /**
   * @param associationName
   *          The name of the association in GDM
   * @param src
   *          Source IndexObject name
   * @param target
   *          Target IndexObject names
   */
  public void addAndAssociation(String associationName, String src, String[] target);

  /**
   * @param associationName
   *          The name of the association in GDM
   * @param src
   *          Source IndexObject name
   * @param target
   *          Target IndexObject names
   */
  public void addOrAssociation(String associationName, String src, String[] target);
}
