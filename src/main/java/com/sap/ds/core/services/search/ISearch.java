package com.sap.ds.core.services.search;

import com.sap.ds.core.services.browse.VCNode;

import java.util.List;
import java.util.Map;

/**
 * This is the interface for search providers. Classes that implement this interface should subclass AbstractSearchProvider.
 * Instances of these classes can be used as data provider "list".<br>
 * It contains a list of connections to other systems, and provides an index/metadata for the production (designer) system. 
 * As such it is providing a result set instead of a result tree. 
 * 
 *
 */
public interface ISearch extends IDataProvider { 
	
	    /**
	     * Standard key for search string 
	     */
        public static final String SEARCH_STRING_KEY= "searchString"; 
        
        
	    /**
	     * Standard key for search object type 
	     */
        public static final String SEARCH_OBJECT_TYPE= "objectType";

        /**
         * Key for name in link information
         */
        public static final String LINK_NAME = "linkName"; //$NON-NLS-1
        
        /**
         * Key for id in link information
         */
        public static final String LINK_ID = "linkId"; //$NON-NLS-1

        /**
         * Key for Data URN in link information
         */
        public static final String LINK_URN = "linkUrn"; //$NON-NLS-1

        /**
         * Key for Type in link information
         */
        public static final String LINK_TYPE = "linkType"; //$NON-NLS-1

        /**
         * Value for Type in link information: href
         */
        public static final String LINK_TYPE_HREF = "href"; //$NON-NLS-1

        /**
         * Value for Type in link information: service
         */
        public static final String LINK_TYPE_SERVICE = "service"; //$NON-NLS-1
    
        /**
         * Key for label in wizard information
         */
        public static final String WIZARD_LABEL = "wizardLabel"; //$NON-NLS-1
        
        /**
         * Key for Data URN in wizard information
         */
        public static final String WIZARD_URN = "wizardUrn"; //$NON-NLS-1

        /**
         * Key for Type in wizard information
         */
        public static final String WIZARD_TYPE = "wizardType"; //$NON-NLS-1

        /**
         * Value for Type in wizard information: link
         */
        public static final String WIZARD_TYPE_LINK = "link"; //$NON-NLS-1
        
        /**
         * Pairs with WIZARD_TYPE_LINK as the values stored under WIZARD_TYPE in the map from
         * getWizardDetails; WIZARD_LABEL and WIZARD_URN are the other keys of that map. The LINK_
         * keys play the same part for link information, with LINK_TYPE holding LINK_TYPE_HREF or
         * LINK_TYPE_SERVICE.
         */
        public static final String WIZARD_TYPE_BUTTON = "button"; //$NON-NLS-1

	/**
	 * Method to provide data for paging. The method will be called for each system in the result list.
	 * Returning of true is necessary to provide paging for the respective system.
	 * @param aSystem - id of system
	 * @return true if paging is provided for given system. if not return false.
	 */
	public boolean supportPaging(String aSystem);
	

    /**
     * @return List with names of systems where the search provider should work. Null if the search provider is not 
     * working on several systems. 
     */
    public List getSystems() throws VCSearchException;

    /**
     * @param aSystem selected or null
     * @return List with lables of object types that exist in this system. This list will be used 
     * to provide the list of the types of objects to search in this system.
     * If return value is <code>null</code>, this criteria will not be shown
     */
    public List getObjectTypes( String aSystem) throws VCSearchException;

    /**
     * 
     * @param configurationParameters These parameters are specified in the configuration parameters
     *            of the instance of this discovery provider.
     * @return List with lables of object types that exist in this system. This list will be used 
     * to provide the list of the types of objects to search in this system.
     * If return value is <code>null</code>, this criteria will not be shown
     */
	public List getObjectTypes( Map configurationParameters) throws VCSearchException;
	
	
	
    /**
     * Provide a list of AdditionalParam objects that will be shown as additional parameters in VC search provider (or some discovery providers)
     * @param iSystem      selected or matches the search provider name (check getSystems)
     * @param iObjectType  selected or matches the search provider name (check getObjectTypes)
     * @return             list of AdditionalParam objects
     */
    public List getAdditionalParameters(String iSystem, String iObjectType) throws VCSearchException;

    /**
     * Search for specified string
     * 
     * @param aSearch - search string
     * @param aParameters - parameters for search 
     * <table border="1"><tr><td>Parameter</td><td>Type</td><td>Description</td></tr>
     * <tr><td>sbi:system </td><td>String</td><td> value of system </td></tr>
     * <tr><td>sbi:object.type.id </td><td>String</td><td> Id of object type </td></tr>
     * <tr><td>sbi:object.type.label </td><td>String</td><td> Label of object type </td></tr></table>
     * <br/> connect with additional parameters from series (getAdditionalParameters)
     * 
     * @param maxObjects - max objects to return
     * @return result set
     */
    public List search(String aSearch, Map aParameters, int maxObjects) throws VCSearchException;

    /**
     * Method to provide data for paging. The method will be called for each system in the result list.
     * @param aSystem - id of system
     * @param currentRange - number of processed items
     * @param currentNumber - current position
     */
    public List nextResults(String aSystem, int currentRange, int currentNumber) throws VCSearchException;

    /**
     * Method to provide data for paging. The method will be called for each system in the result list.
     * @param aSystem - id of system
     * @param currentRange - number of processed items
     * @param currentNumber - current position
     */
    public List prevResults(String aSystem, int currentRange, int currentNumber) throws VCSearchException;

    /**
     * Method to provide data for paging. The method will be called for each system in the result list.
     * If paging is supported, try to set number of returned items. If not possible, return -1
     * @param aSystem - id of system
     * @return number of matched items
     */
    public int getSearchResultsSize(String aSystem) throws VCSearchException;
    
    
    /**
     * Provide editor (dialog) for additional parameter.<br>
     * @param iSystem
     * @param iObjectType
     * @return id of dialog e.g. its used extension point reference, like sbi_test.parameter_ExtDialog
     */
    public String getAdditionalParamsEditor(String iSystem, String iObjectType);

    /**
     * Get Context menu for provider
     * @return list with ids of events (like "com.sap.vc.status") 
     */
    public List getSearchContextMenu(String iSystem, String iObjectType);

  
    /**
     * AbstractSearchProvider ignores id and delegates to the two-argument overload, so a provider
     * that needs id has to override this overload itself. Like the two-argument form, its default
     * returns null, meaning no menu entries.
     */
    public List getSearchContextMenu(String id, String iSystem, String iObjectType);
  
    
    
    /**
     * return the next level of the tree (the children of the supplied node)
     */
    public List getChildNodes(VCNode aNode) throws VCSearchException;
    
    /**
     * get search provider id (label for registered search provider).
     * @return String id of search provider
     */
    public String getSearchProvider();
    
    /**
     * Get the browse provider which works together with this search provider
     */
    public String getRelatedBrowseProvider();

    /**
     * get search provider label. Default result is getSearchProvider().
     */
    public String getSearchProviderLabel();
 
    
    /**
     * AbstractSearchProvider returns one fixed icon resource id for every provider. The flags
     * below, hasSystems, showSearchButton and showSearchString, all default to true there, and
     * getWizardDetails defaults to an immutable empty map.
     */
    public String getSearchProviderIcon();
    
    /**
     * hasSystems used to determine if list of systems should be shown in quick details
     */
    public boolean hasSystems();


    /**
     * show Search button used to determine if search button should be shown in quick details
     */
    public boolean showSearchButton();

    /**
     * show Search String used to determine if search string should be shown in quick details
     */
    public boolean showSearchString();
    
    
	/**
	 * get a list of additional wizards for this component. These are
	 * provided as the buttons in the quick details.
	 * 
	 * @return Map with key WIZARD_LABEL bringing the label
	 *  for the wizard, WIZARD_URN bringing the URN of the wizard and
	 *  WIZARD_TYPE bringing the type of the wizard (link or button)
	 */
	public Map getWizardDetails();
	
	/**
	 * Get a list of context menu labels for kits (del selection)
	 * @return list of kit labels
	 */
	
	public List getKits();

	   /**
     * set the production kit for this search provider
     * @param productionKit
     */
    public void setProductionKit(String productionKit);
    


    /**
     * Retrieve metadata about specified component
     * @param discoveryParameters Map with discovery parameters
     * @return meta data about the component
     * @throws VCSearchException Thrown in case of problems
     *
     */
    String retrieveComponentMetadata(Map discoveryParameters) throws VCSearchException;
    
    /** 
	 *@return the helper for location of components
     */
    
    public IComponentSearchHelper getComponentSearchHelper();
    
    

}
