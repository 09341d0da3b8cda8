package com.sap.ds.core.services.search;

import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.service.AbstractStatefulService;
import com.sap.ds.core.services.browse.VCNode;
import com.sap.tc.logging.Location;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Base for search providers that gives defaults for most ISearch methods, mostly null lists, 0
 * sizes and false flags. getSystems, getObjectTypes(String), search, getDetailsForItem and
 * getSearchProvider are not defined here.
 */
public abstract class AbstractSearchProvider extends AbstractStatefulService implements ISearch {
    /**
     * Static and not final, so reassigning it changes the log location for every provider;
     * retrieveComponentMetadata logs through this field directly, not through logLocation().
     */
    protected static Location BaseSearchProviderLogLocation  = Location.getLocation("com.sap.search.SearchProvider");

    protected static Location logLocation() {
        return BaseSearchProviderLogLocation;
    }    
    
    /**
     * Major version of search provider. Should be incremented, if functionality consist major changes.
     * Default implementation return 0, if you need different version please implement this method in your search provider.
     * @return Major version
     */
    public int getMajorVersion() {
        // Returns 0 unless overridden; the value becomes the third part of
        // getRuntimeVersionAsString.
        return 0;
    }

    /**
     * Minor version of search provider. Should be incremented, if functionality consist some minor changes.
     * Default implementation return 0, if you need different version please implement this method in your search provider.
     * @return Minor version
     */
    public int getMinorVersion() {
        return 0;
    }
    
    
    /**
     * Major version of service broker server
     * @return Major version of service broker server 
     */
    public final int sbiMajorVersion() {
        return CommonVersion.getSbiMajorVersion();
    }

    /**
     * Minor version of service broker server
     * @return Minor version of service broker server
     */
    public final int sbiMinorVersion() {
        return CommonVersion.getSbiMinorVersion();
    }
    
    public final String getRuntimeVersionAsString() {
        StringBuffer ret = new StringBuffer();
        ret.append(sbiMajorVersion());
        ret.append('.');
        ret.append(sbiMinorVersion());
        ret.append('.');
        ret.append(getMajorVersion());
        ret.append('.');
        ret.append(getMinorVersion());
        return ret.toString();
    }
    
    /**
     * Provide a list of additional parameter that may be set with the search string and can be used to restrict the search.<br>
     * @param iSystem      selected or matches the search provider name (check getSystems)
     * @param iObjectType  selected or matches the search provider name (check getObjectTypes)
     * @return             list of AdditionalParam objects
     */
    public List getAdditionalParameters(String iSystem, String iObjectType) throws VCSearchException {
        // Returns null, not an empty list, as do the other list defaults in this class; callers
        // have to treat null as no entries.
        return null;
    }

    /**
     * Provide editor (dialog) for additional parameter.<br>
     * @param iSystem
     * @param iObjectType
     * @return id of dialog e.g. its used extension point reference, like sbi_test.parameter_ExtDialog
     */
    public String getAdditionalParamsEditor(String iSystem, String iObjectType) {
        return null;
    }

    /**
     * return the next level of the tree (the children of the supplied node)
     */
    public List getChildNodes(VCNode iNode) throws VCSearchException {
        return null;		
    }

    /**
     * Get the browse provider which works together with this search provider
     */
    public String getRelatedBrowseProvider() {
        return null;
    }

    /**
     * Get Context menu for provider
     * @return list with ids of events (like "com.sap.vc.status")
     */
    public List getSearchContextMenu(String iSystem, String iObjectType) {
        return null;
    }

    /**
     * Ignores id and delegates to the two-argument overload, so a provider that overrides only
     * that overload answers both calls the same way.
     */
    public List getSearchContextMenu(String id, String iSystem, String iObjectType) {
    
    return getSearchContextMenu(iSystem,iObjectType);
    }


  
    /**
     * Method to provide data for paging. The method will be called for each system in the result list.
     * If paging is supported for a specified system, try to set number of returned items. If not possible, 
     * return -1.<br>
     * Default implementation returns 0.<br>
     * @param aSystem - id of system
     * @return number of matched items
     */
    public int getSearchResultsSize(String aSystem) throws VCSearchException {
        // Defaults to 0, whereas the documented value for a size that cannot be given is -1.
        return 0;
    }
    
    /**
     * Method with will be called for getting next set of items<br>
     * @param aSystem System
     * @param currentRange New range<br> 
     * @param currentOffset New offset<br>
     * @return new result set<br>
     * @throws VCSearchException Throws exception
     */
    public List nextResults(String aSystem, int currentRange, int currentOffset) throws VCSearchException {
        return null;
    }

    /**
     * Method with will be called for getting previous items<br>
     * @param aSystem System
     * @param currentRange New range<br> 
     * @param currentOffset New offset<br>
     * @return new result set<br>
     * @throws VCSearchException Throws exception
     * */

    public List prevResults(String aSystem, int currentRange, int currentOffset) throws VCSearchException {
        return null;
    }
    
    /**
     * This method will be called for each system and if it returns true, than try to call nextResult and prevResult
     * for respective system.
     * @param aSystem - system to check
     * @return true if paging is supported for the system
     */
    public boolean supportPaging(String aSystem) {
        // False by default, so nextResults and prevResults, which return null here, are not to be
        // called for any system.
        return false;
    }

   public String execute(String aData) {
        return null;
    }
    
    /**
     * Get a list of context menu labels for kits (del selection)
     * @return list of kit labels
     */
    public List getKits() {
        return null;
    }
    
    /**
     * Returns quick details for VCNode; if provider supports, quick details for each object will be 
     * retrieved on demand.
     * @param aSystem - id of system
     * @param anId - id of object
     * @param aNode -getDetailsForItem can use aNode.getId() or any key metadata
     * @return quick details for aNode 
     * @throws VCSearchException
     */
    public Details getQuickDetailsOnDemand(String aSystem, String anId, String aNode, 
    	       String objectTypeLabel) throws VCSearchException {
        return null;
    }
    /**
     * set the production kit for this search provider
     * @param kitLabel
     */
    public void setProductionKit(String kitLabel) {
    }

    /**
     * supports Quick Details If this method returns false, quick details at the leaves will not be supported. If this method
     * returns true, quick details for each node will be asked.
     * @param aSystem - id of system
     * @param aNode - id of node
     * @return true or false;
     * @throws VCSearchException - extends ServiceException
     */
    public boolean supportsQuickDetailsOnDemand(String aSystem, String aNode)
        throws VCSearchException {
        return false;
    }
    /**
     * This method is called before a session is finally closed.<br>
     * It should clean up everything within the given session.<br> 
     */
    public void beforeSessionClose() {
        // nothing to do
    }

    /**
     * This method is called if the session wants to inform the repository that it is not used any more and can be removed if necessary.<br> 
     */
    public void sessionExpired() {
        // nothing to do
    }
    /**
     * Initializes the service.
     */
    public void initialize() {
    }

    /**
     * Shuts the service down. Can be used to close streams, 
     * shutdown servers and do other cleanup functions of a service.
     */
    public void shutdown() {
    }  
    
    /**
     * Turns a VCSearchException from getDetailsForItem into returned text instead of throwing it.
     * The node name is passed in the iSearch position. A null map throws NullPointerException and
     * a non-String value throws ClassCastException; both propagate.
     */
    public String retrieveComponentMetadata(Map discoveryParameters) throws VCSearchException {
        String details = new String();
        String id=null;
    	try {
    		details = getDetailsForItem((String)discoveryParameters.get("com.sap.sbi:system"),
    			(String)discoveryParameters.get("com.sap.sbi:node.id"),
    			(String)discoveryParameters.get("com.sap.sbi:node.name"),
    			(String)discoveryParameters.get("com.sap.sbi:object.type"));
		} catch (VCSearchException e) {
            // The fallback text names the node id, e.g. "error in getting details for item A7" for
            // id "A7"; a missing id gives "error in getting details for item null".
            id=(String)(discoveryParameters.get("com.sap.sbi:node.id"));
            details = "error in getting details for item " + id;
            Logger.simpleTrace(500, BaseSearchProviderLogLocation, "Error in getting details for item  {0}",
                e.getMessage(),"DS.ds_api.000021",e, new Object[] {id}); 			
			// prefer the message of the underlying cause, if there is one
			if ((e.getCause() != null) && (e.getCause().getMessage() != null) && ((!e.getCause().getMessage().equals("")))){
				// A non-empty cause message replaces the fallback text; a null or empty one keeps
				// it.
				details = e.getCause().getMessage();
			}
		}
		return details;
    }	

    public String getSearchProviderLabel() {
    	// The label defaults to the provider id; override to show a different label.
    	return getSearchProvider();
    }
    
    public String getSearchProviderIcon() {
    	return "core.dev~skin:icons.element16.gif";
    }
    
    
    public boolean hasSystems() {
    	return true;
    }
    public boolean showSearchButton() {
    	return true;
    }
    
    public boolean showSearchString() {
    	return true;
    }
    
    public Map getWizardDetails() {
    	// Collections.EMPTY_MAP is immutable, so callers must copy it before adding wizard
    	// entries.
    	return Collections.EMPTY_MAP;
    }
    
    /**
     * Return list of object types that are available for configuration parameters (including system). Both the system
     * and object type parameters must be returned, with values matching
     * definitions in the getSystems() and getObjectTypes() methods.
     * 
     * @param configurationParameters
     *            These parameters are specified in the configuration parameters
     *            of the instance of this data provider.
     * @return List with ObjectType objects for object types that exist in this system
     */
    public List getObjectTypes(Map configurationParameters) throws VCSearchException{
    	// Only the system entry is read; when it is missing, getObjectTypes(String) receives null,
    	// which its contract allows as no selection. A null map throws NullPointerException.
    	String system = (String)configurationParameters.get("com.sap.sbi:system");
    	return getObjectTypes(system);
    }

	public IComponentSearchHelper getComponentSearchHelper() {
		// Null means no component search helper; callers have to check before use.
		return null;
	}
}
