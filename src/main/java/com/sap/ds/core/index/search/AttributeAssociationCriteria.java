/*
 * Declares a criteria type that combines attribute and association criteria, each added through
 * either an AND or an OR method.
 */
package com.sap.ds.core.index.search;

public interface AttributeAssociationCriteria extends Criteria
{
  public void addAndAssociationCriteria(AssociationCriteria association);

  public void addOrAssociationCriteria(AssociationCriteria association);

  public void addAndAttributeCriteria(AttributeCriteria attribute);

  public void addOrAttributeCriteria(AttributeCriteria attribute);
}
