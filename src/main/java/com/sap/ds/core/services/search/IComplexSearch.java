package com.sap.ds.core.services.search;

import com.sap.ds.core.services.browse.VCNode;

import java.util.List;

/**
 * Redeclares getChildNodes already present in ISearch; AbstractSearchProvider's default returns
 * null.
 */
public interface IComplexSearch extends ISearch{

	
	/**
	 * provide the child elements of the selected tree element
	 * @param aNode a tree structure node is the parent containing the attributes iId, iIcon and iName.
	 * @return List of child nodes
	 */
	public List getChildNodes(VCNode aNode) throws VCSearchException;
}
