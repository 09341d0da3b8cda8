package com.sap.ds.core.services.search;

import com.sap.ds.core.services.execution.IExecutionProvider;

/**
 * Provider of details and quick details for the items found by a search.<br>
 * 
 * 
 */
public interface IDataProvider extends IExecutionProvider {

    /**
     * Return metadata text.<br> 
     * @param iSystem     selected or matches the search provider name (check getSystems)
     * @param iId         id of item
     * @param iSearch     previous search string
     * @param iObjectType selected or matches the search provider name (check getObjectTypes)
     * @return         metadata information as an URN or text string
     */
    public String getDetailsForItem(String iSystem, String iId, String iSearch, String iObjectType) throws VCSearchException;

    /** 
     * Returns quick details for VCNode; if provider supports, quick details for each object will be
     * retrieved on demand.
     * 
     * @param aSystem - id of system
     * @param anId - id of object
     * @param aNode -getDetailsForItem can use aNode.getId() or any key metadata
     * @return quick details for aNode
     * @throws VCSearchException
     */
    public Details getQuickDetailsOnDemand(String aSystem, String anId, String aNode, String objectTypeLabel) throws VCSearchException;

    /**
     * supports Quick Details If this method returns false, quick details at the leaves will not be supported. If this method
     * returns true, quick details for each node will be asked.
     * 
     * @param aSystem -
     *            id of system
     * @param aNode -
     *            id of node
     * @return true or false;
     * @throws VCSearchException -
     *             extends ServiceException
     */
    public boolean supportsQuickDetailsOnDemand(String aSystem, String aNode) throws VCSearchException;
}
