package com.sap.ds.core.services.search;

import com.sap.ds.core.services.discovery.IDiscoveryProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps two maps: additional parameters, shown as search defaults, and discovery parameters, which
 * also hold id, name, icon and GML object.
 */
public class SearchResult {

    /**
     * A TreeMap keeps keys sorted, so getAllParameters iterates in key order; a null key throws
     * NullPointerException, and all keys must be mutually comparable.
     */
    private Map _additionalParametersMap = new TreeMap();
    /**
     * A HashMap accepts a null key and gives no iteration order.
     */
    private Map _discoveryParametersMap = new HashMap();

	public static final String SBI_ICON = "com.sap.sbi:icon";

	public static final String SBI_VC_GML_OBJECT = "com.sap.sbi.vc:gml.object";

	public static final String SBI_VC_HAS_CHILDREN = "com.sap.sbi.vc:hasChildren";

   
	/**
	 * Null arguments are skipped, so no entry is created; getName and the other getters then
	 * return null for the missing key.
	 */
	private void init(String name, String icon, String id, String gmlObject){
		 
		if (name!=null)
			setDiscoveryParameter(IDiscoveryProvider.SBI_NODE_NAME, name);
	    if (icon!=null)
	    	setDiscoveryParameter(SBI_ICON, icon);
	    if (id!=null)
	    	setDiscoveryParameter(IDiscoveryProvider.SBI_NODE_ID, id);
	    if (gmlObject!=null)
	    	setDiscoveryParameter(SBI_VC_GML_OBJECT, gmlObject);
	}
   
    /**
     * Provide all
     * @param iId id (Before it has to be get by getId(), now, iId will be use).
     * @param iName name of object (show to user)
     * @param iIcon icon resource id like gplugin/com.sap.default/icon16/search16.gif
     * @param iGmlObject GML object with geometry of defined object type. If no GML, null would be provided.
     * @param iAdditionalParametersMap map with key entries for additional parameter. Keys should be equal to additional parameters defined in getAdditionalParameters. 
     * If not null, values will be shown as default value in search criteria
     */
    public SearchResult(String iId, String iName, String iIcon, String iGmlObject, Map iAdditionalParametersMap) {
        // set id, name, icon for compatibility
    	init( iName,iIcon,iId,iGmlObject);
           // set default parameter for search result
        if (iAdditionalParametersMap != null)
            _additionalParametersMap.putAll(iAdditionalParametersMap);
    }

    /**
     * Provide all parameters of search result
     * @param iId id (Before it has to be get by getId(), now, iId will be use).
     * @param iName name of object (show to user)
     * @param iIcon icon resource id like gplugin/com.sap.default/icon16/search16.gif
     * @param iGmlObject GML object with geometry of defined object type. If no GML, null would be provided.
     */
    public SearchResult(String iId, String iName, String iIcon, String iGmlObject) {
    	// set id, name, icon for compatibility
    	init(iName,iIcon,iId,iGmlObject);
       
    }
    
    /**
     * Set additional parameter
     * @param key name of additional parameter
     * @param value value of additional parameter
     */
    public void setParameter(String key, String value){
    	// setParameter and setAdditionalParameter write the same map, as do the matching getters
    	// and the getAll/setAll pairs.
    	_additionalParametersMap.put(key, value);
    }
    
    /**
     * Set additional parameter
     * @param key name of additional parameter
     * @param value value of additional parameter
     */
    public void setAdditionalParameter(String key, String value){
    	_additionalParametersMap.put(key, value);
    }

    public String getParameter(String key){
    	String result = null;
    	if (_additionalParametersMap.containsKey(key)) {
    		// A non-String value put in through setAllParameters throws ClassCastException here.
    		result = (String)_additionalParametersMap.get(key);
    	}
    	return result;
    }

    public String getAdditionalParameter(String key){
    	String result = null;
    	if (_additionalParametersMap.containsKey(key)) {
    		result = (String)_additionalParametersMap.get(key);
    	}
    	return result;
    }

    public Map getAllParameters(){
    	// Returns the live map, not a copy; changes by the caller alter this result.
    	return _additionalParametersMap;
    }

    public Map getAllAdditionalParameters(){
    	return _additionalParametersMap;
    }

    public void setAllParameters(Map map){
    	// Merges into the existing entries instead of replacing them; a null map or a null key
    	// throws NullPointerException.
    	_additionalParametersMap.putAll(map);
    }

    public void setAllAdditionalParameters(Map map){
    	_additionalParametersMap.putAll(map);
    }

    
    public String getName() {
    // Read from the discovery map under IDiscoveryProvider.SBI_NODE_NAME, so setDiscoveryParameter
    // with that key also changes the name.
    return 	getDiscoveryParameter(IDiscoveryProvider.SBI_NODE_NAME);
    }

    public String getIcon() {
    	return getDiscoveryParameter(SBI_ICON);
    }

    public String getId() {
    	return getDiscoveryParameter(IDiscoveryProvider.SBI_NODE_ID);
    }

    public String getGmlObject() {
    	return getDiscoveryParameter(SBI_VC_GML_OBJECT);
    }
    
    /**
     * Set discovery parameter
     * @param name
     * @param value
     */
    public void setDiscoveryParameter(String name, String value){
    	_discoveryParametersMap.put(name, value);
    }

    /**
     * Get discovery parameter
     * @param name
     * @return value
     */
    public String getDiscoveryParameter(String name){
    	String value = null;
    	if (_discoveryParametersMap != null && _discoveryParametersMap.containsKey(name)){
    		// A non-String value put in through setAllDiscoveryParameters throws
    		// ClassCastException here.
    		value	= (String)_discoveryParametersMap.get(name);
    	}
    	return value;
    }
    
    /**
     * Get all discovery parameters as key/value map
     * @return key/value map
     */
	public Map getAllDiscoveryParameters() {
		// Returns the live map; changes by the caller alter this result.
		return _discoveryParametersMap;
	}
	
	/**
	 * Set all discovery parameters as key/value map
	 * @param map key/value map
	 */
	public void setAllDiscoveryParameters(Map map) {
		// Merges into the existing entries; a null map throws NullPointerException.
		_discoveryParametersMap.putAll(map);
	}
}
