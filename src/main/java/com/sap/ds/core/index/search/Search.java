package com.sap.ds.core.index.search;

import com.sap.ds.core.index.datamodel.IndexObject;
import com.sap.ds.core.index.exceptions.GenericException;

/**
 * Search interface provides a method to retrieve all source types defined in
 * the gdm.xml file. It also allows to search for objects based on certain
 * criteria set on an objects' name, association or attributes.
 */

public interface Search
{
  /**
   * Retrieves all source types defined in vds model
   * (as specified in the respective gdm.xml).
   * 
   * @return String[]
   * @throws GenericException
   */
  public String[] getAllTypes() throws GenericException;

  /**
   * Returns an sap core object representation of the corresponding source type specified in backend.
   * 
   * @param sourceType
   *          source type of the input
   * @param indexObjectName
   *          name of the requested object
   * @return IndexObject
   * @throws GenericException
   */
  public IndexObject getIndexObject(String sourceType, String indexObjectName) throws GenericException;

  /**
   * Retrieves a set of sapcore object corresponding to given backend source type.
   * 
   * @param sourceType
   *          source type for which object instances are requested
   * @return IndexObject[]
   * @throws GenericException
   */
  public IndexObject[] getIndexObjects(String sourceType) throws GenericException;

  /**
   * Searches the backend specified source type with additional filter
   * conditions on associated attribute or association.
   * 
   * @param criteria
   *          criteria for additional search conditions
   * @return IndexObject[]
   */
  public IndexObject[] search(Criteria criteria) throws GenericException;
}
