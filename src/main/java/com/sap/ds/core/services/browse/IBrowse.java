/*
 * Browse contract layered on IDataProvider: it gives a root VCNode, child nodes and node paths,
 * context menus, and kit selection, and tree access may fail with VCSearchException.
 */
package com.sap.ds.core.services.browse;

import com.sap.ds.core.services.search.IDataProvider;
import com.sap.ds.core.services.search.VCSearchException;

import java.util.List;

public interface IBrowse extends IDataProvider {

    List getBrowseContextMenu(String node, String provider, String objectName);

    VCNode getRoot() throws VCSearchException;
    
    String getBrowseProvider();

    List getKits();
    
    void setProductionKit(String string);

    public List getChildNodes(VCNode node) throws VCSearchException;
 
    public String[] getNodePath(String string) throws VCSearchException;
}
