package com.sap.ds.core.index.search;

/**
 * Criteria defines a search criteria that is passed to {@link Search} to filter
 * out the results. This interface serves a base class for other criteria that
 * are used to filter the results based on name, attribute values or
 * associations.
 * 
 * For ex: {@link AttributeCriteria} which can be used to search objects based
 * on the value of an attribute as specified in gdm.xml file
 * 
 * Client can create new objects of the subclasses implementing the criteria
 * interface, using {@link SearchCriteriaFactory}.
 */

public interface Criteria
{
  /**
   * The backend source type that Search.search looks in when it is given this criteria.
   */
  public String getSourceType();
}
