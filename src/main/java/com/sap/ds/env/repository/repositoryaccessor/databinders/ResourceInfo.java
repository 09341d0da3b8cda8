package com.sap.ds.env.repository.repositoryaccessor.databinders;

import com.sap.ds.core.project.MultipleToSinglePropertyConverter;
import com.sap.ds.env.repository.services.Activity;

import java.util.Properties;

/**
 * Describes a resource in a development component
 */
public class ResourceInfo extends DCInfo {
    
    public static String PACKAGE_PREFIX = "package-prefix";
    public static String RESOURCE_NAME = "RESOURCE_NAME";
    public static String RESOURCE_STATE = "RESOURCE_STATE";
    public static String LAST_SYNC_TIME = "last-sync-time";
    public static String IN_SYNC = "IsInSync";
    
    /**
     * The master key and value are per-instance fields despite their constant-style names.
     */
    private String MASTER_KEY = "MASTER_KEY";
    private String MASTER_VALUE = "";
    
    Properties masterProperty = new Properties();

    /**
     * This runs before any constructor body, since field initializers come first. Name, state and
     * package prefix start as empty strings, so their getters return "" until set. Last-sync time
     * and in-sync are not seeded and read as null and false.
     */
    private Properties resourceProperties = setDefaultProperties();
    
    private Activity activity;
    private String packagePrefix;
    
    private String resourceName;    
    private String resourceState;    
    private String lastSynced;
        
    private String masterKey;
    private String masterValue;
    
    private Properties setDefaultProperties() {
        
        resourceProperties = new Properties();
        resourceProperties.put(RESOURCE_NAME, "");
        resourceProperties.put(RESOURCE_STATE, "");
        resourceProperties.put(PACKAGE_PREFIX, "");
                
        return resourceProperties;
    }

    
    /**
     * Creates a resource info with empty values.
     */
    public ResourceInfo(){
    }
    
    public ResourceInfo(String resourceName, DCInfo dcInfo){
        // Takes over the DC's properties and activity. The activity lands in this class's own
        // field through the setActivity override below.
        setProperties(dcInfo.getProperties());
        setActivity(dcInfo.getActivity());
        setResourceName(resourceName);
        
    }
    
    public ResourceInfo(String resourceName, String packagePrefix, DCInfo dcInfo){
        setProperties(dcInfo.getProperties());
        setActivity(dcInfo.getActivity());
        setResourceName(resourceName);
        setPackagePrefix(packagePrefix);
    }
    
    public boolean getInSync() {
        // parseBoolean gives false for null and for anything but "true" in any letter case, so an
        // unset flag reads as not in sync.
        return Boolean.parseBoolean(getResourceProperty(IN_SYNC));
    }
    
    public void setInSync(String arg) {
        setResourceProperty(IN_SYNC, arg);
    }
    
    /**
     * Creates a new resource info with the given values.
     * 
     * @param resourceName name of the resource
     * @param dcName name of the development component
     * @param dcVendor vendor of the development component
     * @param scName name of the source component
     * @param scVendor vendor of the source component
     */
    public ResourceInfo(String resourceName, String dcName, String dcVendor, String scName, String scVendor) {
        super();
        setResourceName(resourceName);
        setDcName(dcName);
        setDcVendor(dcVendor);
        setScName(scName);
        setScVendor(scVendor);
    }
    
    
    
    /**
     * Creates a new resource info with the given values.
     * 
     * @param resourceName name of the resource
     * @param dcName name of the development component
     * @param dcVendor vendor of the development component
     * @param scName name of the source component
     * @param scVendor vendor of the source component
     * @param dcNature nature of the development component
     */
    public ResourceInfo(String resourceName, String dcName, String dcVendor, String scName, String scVendor, String dcNature) {
        super();
        setResourceName(resourceName);
        setDcName(dcName);
        setDcVendor(dcVendor);
        setScName(scName);
        setScVendor(scVendor);
        setDcNature(dcNature);
    }
    
    /**
     * Creates a new resource info with the given values.
     * 
     * @param resourceName name of the resource
     * @param dcName name of the development component
     * @param dcVendor vendor of the development component
     * @param scName name of the source component
     * @param scVendor vendor of the source component
     * @param dcNature nature of the development component
     * @param prefix prefix of the development component
     */
    public ResourceInfo(String resourceName, String dcName, String dcVendor, String scName, String scVendor, String dcNature, String  prefix) {
        super();
        setResourceName(resourceName);
        setDcName(dcName);
        setDcVendor(dcVendor);
        setScName(scName);
        setScVendor(scVendor);
        setDcNature(dcNature);
        setPREFIX(prefix);
    }
    
    
  /**
   * Creates a new resource info with the given values.
   * 
   * @param resourceName name of the resource
   * @param dcName name of the development component
   * @param dcVendor vendor of the development component
   * @param scName name of the source component
   * @param scVendor vendor of the source component
   * @param dcNature nature of the development component
   * @param dcPrefix prefix of the development component
   * @param packagePrefix resource's package prefix
   */
    public ResourceInfo(String resourceName, String dcName, String dcVendor, String scName, String scVendor, String dcNature, String  dcPrefix, String packagePrefix) {
        super();
        setResourceName(resourceName);
        setDcName(dcName);
        setDcVendor(dcVendor);
        setScName(scName);
        setScVendor(scVendor);
        setDcNature(dcNature);
        setPREFIX(dcPrefix);
        setPackagePrefix(packagePrefix);
    }
    
      
    // generic set functionality to set any kind of resource properties
    public void setResourceProperty(String key, String value) {
        // Properties rejects null keys and values with a NullPointerException. Passing null here,
        // or a null resource name to a constructor, throws.
        resourceProperties.put(key, value);
    }
    
    public String getResourceProperty(String propertyName) {
        
        // Missing keys give null. The defaults seeded at construction keep name, state and package
        // prefix from being missing.
        if(resourceProperties.containsKey(propertyName))
          return resourceProperties.getProperty(propertyName);
        return null;
    }
    
// **************
// general properties
    
    public String getResourceName() {
        return getResourceProperty(RESOURCE_NAME);
    }
    public void setResourceName(String resourceName) {
        setResourceProperty(RESOURCE_NAME, resourceName);
    }
    
    public String getResourceState() {
        return getResourceProperty(RESOURCE_STATE);
    }
    public void setResourceState(String resource_state) {
        setResourceProperty(RESOURCE_STATE, resource_state);
    }
    
    public String getLastSynced() {
        return getResourceProperty(LAST_SYNC_TIME);
    }
    public void setLastSynced(String lastSynced) {
        setResourceProperty(LAST_SYNC_TIME, lastSynced);
    }
    
    public void setPackagePrefix(String package_prefix) {
        setResourceProperty(PACKAGE_PREFIX, package_prefix);
    }
    
    public String getPackagePrefix() {
        return getResourceProperty(PACKAGE_PREFIX);
    }
    
    /**
     * Only this method writes masterProperty. setMasterKey and setMasterValue change the fields
     * alone, so an entry stored earlier keeps its old key and value.
     */
    public void setMasterProperty(String masterValue) {
        this.MASTER_VALUE = masterValue;
        masterProperty.put(MASTER_KEY, MASTER_VALUE);
    }
    
    public Properties getCustomProperties() {
        Properties props = new Properties();
        // An unset or empty master value yields a new empty Properties object rather than null.
        if(MASTER_VALUE != null && !MASTER_VALUE.equals("")) {
        	props =  MultipleToSinglePropertyConverter.getProperties(MASTER_VALUE);
        }
        
        return props; 
    }
    
    public String getMasterKey() {
        return MASTER_KEY;
    }
    public void setMasterKey(String master_key) {
        this.MASTER_KEY = master_key;
    }
    public String getMasterValue() {
        return MASTER_VALUE;
    }
    public void setMasterValue(String master_value) {
        this.MASTER_VALUE = master_value;
    }
    public Properties getMasterProperty() {
        return masterProperty;
    }
    
    /**
     * This replaces the map wholesale. The seeded defaults are gone unless the given map holds
     * them, and getters then return null for absent keys.
     */
    public void setResourceProperties(Properties properties){
        this.resourceProperties = properties;
    }
    public Properties getResourceProperties(){
        return this.resourceProperties;
    }
    
    
    /**
     * Returns only what setActivity stored in this class's field.
     */
    @Override
    public Activity getActivity() {
        return activity;
    }
    
    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
    
    
    
}
