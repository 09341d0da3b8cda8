package com.sap.ds.core.services.search;

/**
 * AbstractSearchProvider returns null for this helper by default, so callers must handle its
 * absence.
 */
public interface IComponentSearchHelper {

    /** 
     * get the links of interest for this components. These are
     * the items shown as the target of the search.
     * @return links information as string
     */
    public String getLinksInformation();
    
    /**
     * open a link provided by the getLinksInformation method.
     * 
     * @param linkURN urn of link from the link information
     */
    public void openIDELink(String linkURN);
	
}
