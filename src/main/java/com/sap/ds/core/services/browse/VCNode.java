/*
 * Tree node for browse results that keeps its system, object type, child flag, event and proxy
 * flag as string discovery parameters inherited from SearchResult, and keeps its children in a
 * separate sorted map keyed by child id. Constructors build the base result and then either call
 * init or copy whole parameter maps. Getters read values back through getDiscoveryProperty, which
 * tolerates a missing discovery map.
 */
package com.sap.ds.core.services.browse;

import com.sap.ds.core.services.search.SearchResult;

import java.util.Map;
import java.util.TreeMap;

public class VCNode extends SearchResult {
  public static final String SBI_VC_EVENT = "com.sap.sbi.vc:event";
  public static final String STB_UNIQUE_PROXY = "com.sap.sbi.vc:uniqueProxy";
  /**
   * TreeMap keeps children sorted by key, and insertChild keys them by getId, so ids must be
   * non-null and mutually comparable.
   */
  private Map _childNodesMap = new TreeMap();
  
  /**
   * A null system or object type leaves that parameter unset, so getSystem or getObjectType then
   * return null, while the child flag is always written.
   */
  private void init(String system, String objectType,boolean hasChildNodes){
    if(system!=null){
      setDiscoveryParameter("com.sap.sbi:system",system);
    }
    if(objectType!=null){
      setDiscoveryParameter("com.sap.sbi:object.type",objectType);
    }
    setHasChildNodes(hasChildNodes);
  }
  
  public VCNode(String id, String name, String system, String icon, String gmlObject, String objectType,boolean hasChildNodes) {
    super(id, name, icon, gmlObject);
    init(system,objectType,hasChildNodes);
  }

  public VCNode(String id, String name, String system, String icon, String gmlObject, String objectType, Map dataMap, boolean hasChildNodes) {
    super(id, name, icon, gmlObject,dataMap);
    init(system,objectType,hasChildNodes);
  }
  
  public VCNode(String id, String name, String system, String icon, String gmlObject, String objectType, Map additionalParametersMap, Map nodesMap, boolean hasChildNodes) {
    super(id, name, icon, gmlObject, additionalParametersMap);
    init(system,objectType,hasChildNodes);
    if(nodesMap!=null){
      _childNodesMap.putAll(nodesMap);
    }
  }
  
  /**
   * The discovery map must be non-null, because the arguments for the base constructor are read
   * from it before anything else runs.
   */
  public VCNode(Map discoveryParametersMap, Map additionalParametersMap, Map nodesMap, boolean hasChildNodes) {
    super((String)discoveryParametersMap.get("com.sap.sbi:node.id"),
          (String)discoveryParametersMap.get("com.sap.sbi:node.name"),
          (String)discoveryParametersMap.get("com.sap.sbi:icon"),
          (String)discoveryParametersMap.get("com.sap.sbi.vc:gml.object"),
          additionalParametersMap);
    if (discoveryParametersMap != null) {
      super.setAllDiscoveryParameters(discoveryParametersMap);
    }
    if (additionalParametersMap != null) {
      super.setAllAdditionalParameters(additionalParametersMap);
    }
    if(nodesMap!=null){
      _childNodesMap.putAll(nodesMap);
    }
    // Written after the map copy, so the explicit argument overrides any hasChildren entry carried
    // in discoveryParametersMap.
    setHasChildNodes(hasChildNodes);
  }
  
  /**
   * Returns null when the base has no discovery map or the key is absent, and a value that is not
   * a String fails the cast.
   */
  private String getDiscoveryProperty(String propertyName){
    if(super.getAllDiscoveryParameters()==null){
      return null;
    }
    return (String)super.getAllDiscoveryParameters().get(propertyName);
  }
  
  private String getNodeGMLObject(){
    return getDiscoveryProperty("com.sap.sbi.vc:gml.object");
  }
  
  private String getNodeIcon(){
    return getDiscoveryProperty("com.sap.sbi:icon");
  }
  
  private String getNodeName(){
    return getDiscoveryProperty("com.sap.sbi:node.name");
  }
  
  private String getNodeID(){
    return getDiscoveryProperty("com.sap.sbi:node.id");
  }
  
  
  
  
  /**
   * Return the additional data map
   * @return Map
   */
  public Map getAdditionalDataMap() {
      return getAllAdditionalParameters();
  }
  
  /**
   * Returns the discovery data map
   * @return Map
   */
  public Map getDiscoveryDataMap() {
      return super.getAllDiscoveryParameters();
  }
  
  /**
   * set additional map
   * @param dataMap
   */
  public void setAdditionalDataMap(Map dataMap) {
      setAllAdditionalParameters(dataMap);
  }
  
  /**
   * Return child nodes map
   * @return
   */
  public Map getChildNodesMap() {
    return _childNodesMap;
  }
  
  /**
   * set nodes map
   * @param nodesMap
   */
  public void setChildNodesMap(Map nodesMap){
    _childNodesMap = nodesMap;
  }

  /**
   * Adding a child whose id is already present replaces the earlier child under that key.
   */
  public void insertChild(VCNode child){
    _childNodesMap.put(child.getId(), child);
  }
  
  /**
   * Return has childnodes
   * @return boolean
   */
  public boolean hasChildNodes() {
    String hasChildNodes = getDiscoveryProperty("com.sap.sbi.vc:hasChildren").toString();
    // parseBoolean yields true only for "true" in any letter case, so a stored value such as "yes"
    // reads as false.
    return Boolean.parseBoolean(hasChildNodes);
  }
  
  /**
   * set has childnodes
   * @param childNodes
   */
  public void setHasChildNodes(boolean childNodes) {
    // Stored as the text "true" or "false", which hasChildNodes parses back.
    setDiscoveryParameter("com.sap.sbi.vc:hasChildren", String.valueOf(childNodes));
  }
  
  public String getObjectType(){
    return getDiscoveryProperty("com.sap.sbi:object.type");
  }
  
  public String getSystem(){
    return getDiscoveryProperty("com.sap.sbi:system");
  }
  
  public void setEvent(String event){
    setDiscoveryParameter(SBI_VC_EVENT,event);
  }
  public void setUseUniqueProxy(boolean uniqueProxy){
    // Stored as the text "true" or "false" under STB_UNIQUE_PROXY.
    setDiscoveryParameter(STB_UNIQUE_PROXY,String.valueOf(uniqueProxy));
  }
  
  public String getEvent(){
    return getDiscoveryParameter(SBI_VC_EVENT);
  }
}
