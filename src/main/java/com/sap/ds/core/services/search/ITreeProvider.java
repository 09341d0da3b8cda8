package com.sap.ds.core.services.search;

import com.sap.ds.core.services.browse.VCNode;

import java.util.List;

/**
 * Interface for tree orientated providers. The repository list service (search provider for complex data provider)
 * or the tree provider (browse provider for repository trees) would use this interface.
 * 
 *
 */
public interface ITreeProvider {

    /**
     * @return returns the root of search tree. This root would not be shown in the list 
     */
    public VCNode getRoot() throws VCSearchException;

    /**
     * return the next level of the tree (the children of the supplied node)
     * @param iNode is the parent node.
     */
    public List getChildNodes(VCNode iNode) throws VCSearchException;

    /**
     * Returns the path of the node with the given urn
     */
    public String[] getNodePath(String aNodeUrn) throws VCSearchException;
    
    /**
     * Get browse provider which works together with this search provider
     */
    public String getRelatedBrowseProvider();
    
    
    /**
     * Takes a URN and returns a String array, the same shape as getNodePath; like the other
     * methods here it may throw VCSearchException.
     */
    public String[] locateInTree(String aUrn) throws VCSearchException;


}
