package com.sap.ds.core.index.search;

/**
 * IndexObjectCriteria can be used to pass additional filter conditions when
 * performing search in ds core.
 */
public interface IndexObjectCriteria extends Criteria
{
  /**
   * @param indexObjectName
   *          The name of the indexObject
   */
  public void addIndexObjectName(String indexObjectName);
}
