package com.sap.ds.core.services.search;

import java.util.List;
import java.util.Map;

/**
 * This is the interface for repositories ("list" Servicebrokers). A ServiceBroker instance is considered as a repository.<br>  
 * It contains a list of connections to other systems, and provides an index/metadata for the production (designer) system. 
 * As such it is providing a result set instead of a result tree. 
 * 
 * 
 */
public interface IRepositorySearchProvider {

	/**
	 * @return The name of search provider. This is useful to supply the same information to the criteria dialog.
	 */
	public String getName();

    /**
     * @return a List with names of systems where the search provider should work. Null if the search provider is not 
     * working on several systems. 
     */
    public List getSystems() throws VCSearchException;

	/**
	 * 
	 * @param aSystem selected or null
	 * @return List with lables of object types that exist in this system. This list will be used 
	 * to provide the list of the types of objects to search in this system.
	 * If return value is <code>null</code>, this criteria will not be shown
	 */
	public List getObjectTypes( String aSystem) throws VCSearchException;


	/**
	 * Search for specified string
	 * 
	 * @param aSearch - search string
	 * @param aParameters - parameters for search 
	 * <table border="1"><tr><td>Parameter</td><td>Type</td><td>Description</td></tr>
	 * <tr><td>sbi:system </td><td>String</td><td> value of system </td></tr>
	 * <tr><td>sbi:object.type.id </td><td>String</td><td> Id of object type </td></tr>
	 * <tr><td>sbi:object.type.label </td><td>String</td><td> Label of object type </td></tr>
	 * </table>
	 * @return result set
	 */
    public List search(String aSearch, Map aParameters, int aState) throws VCSearchException;

    /**
     * @return Major version of interface between Service Broker and search providers. If not supported correctly return 0 (default value)
     */    
    public int getMajorVersion();

    /**
     * @return Minor version of interface between Service Broker and search providers. 
     * 
     */
    public int getMinorVersion();
    
    /**
     * Get a list of context menu labels for kits (del selection)
     * @return list of kit labels
     */
    
    public List getKits();

    
    /**
     * set the production kit for this search provider
     * @param kitLabel
     */
    public void setProductionKit(String kitLabel);
}
