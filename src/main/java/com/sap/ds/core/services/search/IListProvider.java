package com.sap.ds.core.services.search;

import java.util.List;

/**
 * Paging interface for search provider<br>
 * 
 * 
 */

public interface IListProvider {

    /**
     * Method to provide data for paging. The method will be called for each system in the result list.
     * Returning of true is neccessary to provide paging for the respective system.
     * @param aSystem - id of system
     * @return true if paging is provided for given system. if not return false.
     */
     public boolean supportPaging(String aSystem); 
     
     /**
      * Method with will be called for getting next set of items<br>
      * @param aSystem System
      * @param currentRange New range<br> 
      * @param currentOffset New offset<br>
      * @return new result set<br>
      * @throws VCSearchException Throws exception
      */
     public List nextResults(String aSystem, int currentRange, int currentOffset) throws VCSearchException;

     /**
      * Method with will be called for getting previous items<br>
      * @param aSystem System
      * @param currentRange New range<br> 
      * @param currentOffset New offset<br>
      * @return new result set<br>
      * @throws VCSearchException Throws exception
      * */

     public List prevResults(String aSystem, int currentRange, int currentOffset) throws VCSearchException;

     /**
      * Method to provide number of matched items for paging. The method will be called for each system in the result list.
      * If paging is supported for a specified system, try to set number of returned items. If not possible, 
      * return -1.<br>
      * @param aSystem - id of system
      * @return number of matched items
      */
     public int getSearchResultsSize(String aSystem) throws VCSearchException; 
}
