/*
 * Describes one development component as a Properties map keyed by the public string constants,
 * with a few typed fields kept beside it. A field initializer seeds the map with empty or "false"
 * defaults. Each constructor then passes the name and prefix through updateDCNameAndPrefix, which
 * folds the prefix into the stored name, and writes the vendor, nature, software component and
 * language entries. Most getters and setters are thin wrappers over getProperty and setProperty,
 * so they share that one map. The name is also cached in _dcName, and the language also lives in
 * the typed masterLanguage field; after construction nothing keeps these in step with the map.
 */
package com.sap.ds.env.repository.repositoryaccessor.databinders;

import com.sap.ds.core.project.Language;
import com.sap.ds.env.metamodel.translation.DSDomainType;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.repository.services.RepositoryDcDefinition;

import java.util.Properties;

public class DCInfo  {

	/**
	 * Keys into the properties map, each used by one getter and setter pair below. These fields
	 * are not final, so assigning a new value to one changes the key for every instance from then
	 * on.
	 */
	public static String SC_NAME               = "sc-name";	
	public static String SC_VENDOR             = "sc-vendor";
	public static String REPOSITORY_KEY        = "repository-key";
	/**
	 * Despite its field-like name this is a key, used by the development configuration getter and
	 * setter and by the SCInfo constructor.
	 */
	public static String developmentConfiguration = "development-configuration-name";
	public static String COMPARTMENT_NAME      = "compartment";	
	/**
	 * formatDCName places this between a prefix and a name, and a prefix that already ends with it
	 * gets no second one.
	 */
	public static String PREFIX_SEPERATOR      = "/";
	public static String DC_VENDOR             = "vendor";      
	public static String CREATION_DATE         = "creation-date";      
	public static String CREATOR_NAME          = "creator-name";      
	public static String LAST_MODIFIED         = "last-modified";      
	public static String PREFIX                = "dc-prefix";
	public static String CHECKEDOUT_EXCLUSIVELY= "checked-out-exclusively";
	public static String CHECKEDOUT_BY_USER    = "checked-out-by-user";
	
	/**
	 * Neither of these two keys is seeded, so their getters return null until a value is set.
	 */
	public static String CHECKEDOUT_FROM_OTHER_CLIENT = "checked-out-from-other-client";
	public static String CHECKEDOUT_FROM_ECLIPSE = "checked-out-from-eclipse";
	
	public static String VERSION_SERIAL_NO     = "version"; //$NON-NLS-1$
        public static String MASTER_LANGUAGE       = "master-language";
	public static String DOMAIN_SAPINTERNALVALUE      = "domain"; //$NON-NLS-1$
	public static String DOMAIN_DESCRIPTION    = "domain-description"; //$NON-NLS-1$
	public static String SYNCED                = "synced";
	public static String SYNCED_TO_VERSION     = "synced-to-version";
        public static String CHECKOUTER_SERVERID   = "checkouter-serverid";
        public static String CHECKOUTER_CLUSTERID  = "checkouter-clusterid";	
    
        public static String DC_NAME				= "dc-name";
        public static String SUPPORTCOMPONENTNAME   = "supportComponentName"; //$NON-NLS-1$
	public static String SUPPORTCOMPONENTVENDORNAME   = "supportComponentVendorName"; //$NON-NLS-1$
	public static String DC_NATURE              = "project-nature"; //$NON-NLS-1$
	
	public static String LANGUAGE = "language";
 
	public static String DC_STATE = "state";
	
    	public static String LAST_SYCHED_TIME_OF_A_DC   = "last-sync-time";

        private String checkedOutbyUser;
        private String checkedOutExclusively;
		private String checkedOutFromOtherClient;
        private String checkOuterClusterID;
        private String checkouterServerID;
        private String compartmentName;
        private String creationDate;
        private String creatorName;
        private String dcName;
        private String dcNature;
        private String dcVendor;
        private String domainDescription;
        private String domain;
        private String lastModified;
        private String scName;
        private String scVendor;
        private String synched;
        private String syncedToVersion;
        private String versionSerialNo;
        private String dCState;    
        private String master_Language;
        private String domainSapInternalValue;
		private String dcLastSychedTime;
        
		/**
		 * Held outside the properties map, so replacing the map with setProperties leaves it
		 * untouched.
		 */
		private  com.sap.ds.env.repository.services.Activity activity;
		/**
		 * The object passed to setDomain. The map keeps only its description and its internal
		 * value, as strings.
		 */
		private DSDomainType domainType;
        
        
        /**
         * Cache of the full name, prefix included, that getDcName returns. While it is empty or
         * null, getDcName rebuilds it from the DC_NAME and PREFIX entries.
         */
        private String _dcName = "";
        /**
         * Declared above properties, and field initializers run in textual order, so this is
         * already set when setDefaultProperties reads its language ID. Placed below, it would
         * still be null at that point.
         */
        private Language masterLanguage = Language.AMERICAN_ENGLISH;
        
        /**
         * Filled by setDefaultProperties before any constructor body runs, so the constructors
         * only overwrite seeded entries or add new ones.
         */
        private Properties properties  = setDefaultProperties();
        /**
         * Not mirrored into the properties map; only its own getter and setter touch it.
         */
        private RepositoryDcDefinition repositoryDcDefinition;
        
        /**
         * Set only by the SCInfo constructor, so every other constructor leaves it null.
         */
        private SCInfo scInfo = null;

        /**
         * Assigns the field itself and also returns the map, so the initializer stores that same
         * object. Seeded values are empty strings, except CHECKEDOUT_EXCLUSIVELY and SYNCED, which
         * start as "false", DC_NATURE, which starts as the WEBDYNPRO_MODEL type, and LANGUAGE,
         * which starts as the default master language ID. Keys not seeded here read back as null
         * through getProperty.
         */
        private Properties setDefaultProperties () {
	        		
	        properties = new Properties();
	        
	        properties.put(SC_NAME, "");	
	        properties.put(SC_VENDOR, ""); //$NON-NLS-1$
	        properties.put(REPOSITORY_KEY, ""); //$NON-NLS-1$
	        properties.put(COMPARTMENT_NAME, ""); //$NON-NLS-1$
	        properties.put(DC_VENDOR, ""); //$NON-NLS-1$
	        
	        properties.put(PREFIX, ""); //$NON-NLS-1L
	        
	        properties.put(DC_STATE, ""); //$NON-NLS-1L
	        
	        properties.put(CHECKEDOUT_EXCLUSIVELY, "false");
	        properties.put(CHECKEDOUT_BY_USER, ""); //$NON-NLS-1L
	        properties.put(VERSION_SERIAL_NO, ""); //$NON-NLS-1L
	        
	        properties.put(DC_NATURE, ModelType.WEBDYNPRO_MODEL.getType()); //$NON-NLS-1
	        properties.put(SYNCED,"false"); //$NON-NLS-1
	        properties.put(VERSION_SERIAL_NO, ""); //$NON-NLS-1L
	        properties.put(LANGUAGE, masterLanguage.getLanguageID()); //$NON-NLS-1
	        
    		return properties;
        }
        
	/**
	 * masterLanguage must be non-null because its ID is read directly. Properties rejects null
	 * values, so dcVendor, dcNature, scName and scVendor must be non-null too. The name "app" with
	 * prefix "com/x" is stored as DC_NAME "com/x/app", and PREFIX is reset to empty.
	 */
	public DCInfo(String dcName, String dcNature, String dcVendor, String prefix, String scName, 
	        String scVendor, Language masterLanguage) {
	        
	    updateDCNameAndPrefix(dcName, prefix);
	    
	    properties.put(DC_VENDOR, dcVendor); //$NON-NLS-1$
	    properties.put(DC_NATURE, dcNature); //$NON-NLS-1$
	    	   
	    properties.put(SC_NAME, scName);
	    properties.put(SC_VENDOR, scVendor);
	    
	    properties.put(LANGUAGE, masterLanguage.getLanguageID());
	    // Keeps the typed language field matching the LANGUAGE entry just written.
	    this.masterLanguage = masterLanguage;
	    
	}
	
	//for SAP dc
	public DCInfo(String dcName, String dcNature, String dcVendor, String prefix, String scName, 
	        String scVendor, Language masterLanguage,String SupportComponentName, String SupportComponentVendorName) {
	       
	    // Works like the seven-argument constructor and also writes the two support component
	    // entries, so both support names must be non-null.
	    updateDCNameAndPrefix(dcName, prefix);
	    
	    properties.put(DC_VENDOR, dcVendor); //$NON-NLS-1$
	    properties.put(DC_NATURE, dcNature); //$NON-NLS-1$
	    	   
	    properties.put(SC_NAME, scName);
	    properties.put(SC_VENDOR, scVendor);
	    
	    properties.put(LANGUAGE, masterLanguage.getLanguageID());
	    properties.put(SUPPORTCOMPONENTNAME, SupportComponentName);
        properties.put(SUPPORTCOMPONENTVENDORNAME,  SupportComponentVendorName);
	    this.masterLanguage = masterLanguage;
	}
	
	/**
	 * The package prefix is accepted but not stored.
	 */	    
	public DCInfo(String dcName, String dcNature, String dcVendor, String prefix, String scName, 
	        String scVendor, String packagePrefix, Language masterLanguage) {
	        
	    updateDCNameAndPrefix(dcName, prefix);
	    
	    properties.put(DC_VENDOR, dcVendor); //$NON-NLS-1$
	    properties.put(DC_NATURE, dcNature); //$NON-NLS-1$
	    	   
	    properties.put(SC_NAME, scName);
	    properties.put(SC_VENDOR, scVendor);
	    
	    properties.put(LANGUAGE, masterLanguage.getLanguageID());
	    this.masterLanguage = masterLanguage;
	    
	}
	
	/**
	 * There is no vendor argument here, so DC_VENDOR keeps its seeded empty string. A blank prefix
	 * leaves the name as given.
	 */
	public DCInfo(String dcName, String dcNature, String scName, String scVendor, 
	        Language masterLanguage ) {
	
	    updateDCNameAndPrefix(dcName, ""); //$NON-NLS-1$
	    	    
	    properties.put(DC_NATURE, dcNature); //$NON-NLS-1$
	    	  
	    properties.put(SC_NAME, scName);
	    properties.put(SC_VENDOR, scVendor);
	    
	    properties.put(LANGUAGE, masterLanguage.getLanguageID());
	    this.masterLanguage = masterLanguage;
	}
	
	/**
	 * With no language argument, LANGUAGE and masterLanguage keep the American English defaults
	 * from the field initializers, and DC_VENDOR stays empty.
	 */
	public DCInfo(String dcName, String dcNature, String scName, String scVendor) 
	{
	    updateDCNameAndPrefix(dcName, ""); //$NON-NLS-1$
	    	    
	    properties.put(DC_NATURE, dcNature); //$NON-NLS-1$
	    	  
	    properties.put(SC_NAME, scName);
	    properties.put(SC_VENDOR, scVendor);
	}
	
	/**
	 * Falls back to American English when no master language is given.
	 */	    
	public DCInfo(String dcName, String dcVendor, String scName, String scVendor, 
	        Language masterLanguage, String dcType) {
	
	    // dcType is stored under DC_NATURE at the end of the constructor, which replaces the
	    // seeded nature.
	    updateDCNameAndPrefix(dcName, ""); //$NON-NLS-1$
	    
	    properties.put(DC_VENDOR, dcVendor); //$NON-NLS-1$
	    	   
	    properties.put(SC_NAME, scName);
	    properties.put(SC_VENDOR, scVendor);
	    if(masterLanguage != null)
	    {
	        properties.put(LANGUAGE, masterLanguage.getLanguageID());
	        this.masterLanguage = masterLanguage;
	    }
	    else
	    {
	        properties.put(LANGUAGE, Language.AMERICAN_ENGLISH.getLanguageID());
	        this.masterLanguage = Language.AMERICAN_ENGLISH;
	    }
	   properties.put(DC_NATURE, dcType);
	}
	
	//for SAP dc
	public DCInfo(String dcName, String dcVendor, String scName, String scVendor, 
	        Language masterLanguage, String dcType,String SupportComponentName, String SupportComponentVendorName) 
			{
	
	    // Matches the six-argument dcType constructor and also writes the support component
	    // entries. These use different keys from the language entries, so writing them first
	    // changes nothing.
	    updateDCNameAndPrefix(dcName, ""); //$NON-NLS-1$
	    
	    properties.put(DC_VENDOR, dcVendor); //$NON-NLS-1$
	    	   
	    properties.put(SC_NAME, scName);
	    properties.put(SC_VENDOR, scVendor);
	    properties.put(SUPPORTCOMPONENTNAME, SupportComponentName);
	    properties.put(SUPPORTCOMPONENTVENDORNAME,  SupportComponentVendorName);
	    if(masterLanguage != null)
	    {
	        properties.put(LANGUAGE, masterLanguage.getLanguageID());
	        this.masterLanguage = masterLanguage;
	    }
	    else
	    {
	        properties.put(LANGUAGE, Language.AMERICAN_ENGLISH.getLanguageID());
	        this.masterLanguage = Language.AMERICAN_ENGLISH;
	    }
	   properties.put(DC_NATURE, dcType);
	}
	
	/**
	 * Leaves only the seeded defaults: there is no DC_NAME entry and _dcName is empty. getDcName
	 * then passes a null name and an empty prefix to formatDCName, so it returns null until a name
	 * is set.
	 */
	public DCInfo() {}
	
	//make use of this constructor always to create the objects of DCInfo
	public DCInfo(SCInfo scInfo, String dcName, String dcVendor, String dcNature, String preFix, 
	        Language masterLanguage) 
	{
		// setProperty on Properties also rejects null values, so dcVendor and dcNature must be
		// non-null. scInfo must be non-null too, because its name and vendor are read
		// unconditionally below.
		updateDCNameAndPrefix(dcName, preFix);
		properties.setProperty(DC_VENDOR, dcVendor);
		properties.setProperty(DC_NATURE, dcNature);
		
	    if(masterLanguage != null)
	    {
	        properties.setProperty(LANGUAGE, masterLanguage.getLanguageID());
	        this.masterLanguage = masterLanguage;
	    }
	    else
	    {
	        properties.put(LANGUAGE, Language.AMERICAN_ENGLISH.getLanguageID());
	        this.masterLanguage = Language.AMERICAN_ENGLISH;
	    }
		
		this.scInfo = scInfo;
		properties.setProperty(SC_NAME, scInfo.getName());
		properties.setProperty(SC_VENDOR, scInfo.getVendor());
		// A null key leaves the seeded empty REPOSITORY_KEY in place.
		if (scInfo.getRepositoryKey() != null)
			properties.setProperty(REPOSITORY_KEY, scInfo.getRepositoryKey());
		// Only a non-empty configuration is written. Otherwise the key stays absent and
		// getDevelopmentConfiguration returns null.
		if (scInfo.getDevelopmentConfiguration() != null 
				&& !scInfo.getDevelopmentConfiguration().equals(""))    //$NON-NLS-1$
			properties.setProperty(developmentConfiguration, scInfo.getDevelopmentConfiguration());
	}
	
	/**
	 * Splits a prefix ending in '/' off the dc name and stores it as the prefix property.
	 */	    
	private void parseDcName() {
	    // Splits at the last slash, so "a/b/app" gives PREFIX "a/b/" and name "app". A name
	    // without a slash is left as it is.
	    if(_dcName.indexOf('/') != -1) {
	        properties.put(PREFIX, _dcName.substring(0, _dcName.lastIndexOf('/') + 1));
	        _dcName = _dcName.substring(_dcName.lastIndexOf('/')+1, _dcName.length());
	    }	
	}

	public  com.sap.ds.env.repository.services.Activity getActivity() {
		return activity;
	}

	public void setActivity( com.sap.ds.env.repository.services.Activity activity) {
		this.activity = activity;
	}

	/**
	 * Properties extends Hashtable, so a null key or value throws NullPointerException. Every
	 * setter below that delegates here follows the same rule.
	 */
	public void setProperty(String key, String value){
    	properties.put(key, value);
    }

	/**
	 * The containsKey check means only entries stored directly in this map count, and a missing
	 * key gives null.
	 */
	public String getProperty(String propertyName){
    	if(properties.containsKey(propertyName))
    		return properties.getProperty(propertyName);

    	return null;
    }

	/**
	 * This key is seeded as an empty string, so a fresh instance returns "" here, not null.
	 */
	public void setCheckedOutbyUser(String checkedout_by_user){
    	setProperty(CHECKEDOUT_BY_USER, checkedout_by_user);
    }
    
	public String getCheckedOutbyUser(){
    	return getProperty(CHECKEDOUT_BY_USER);
    }
    
	/**
	 * The flag is stored as text, and its seeded value is the string "false".
	 */
	public void setCheckedOutExclusively(String checkedout_exclusively){    	
    	setProperty(CHECKEDOUT_EXCLUSIVELY, checkedout_exclusively);
    }
	
    public String getCheckedOutExclusively(){
    	return getProperty(CHECKEDOUT_EXCLUSIVELY);
    }
	
    /**
     * This key is not seeded, so the getter returns null until the setter is called.
     */
    public void setCheckedOutFromOtherClient(String checkedout_from_other_client){    	
    	setProperty(CHECKEDOUT_FROM_OTHER_CLIENT, checkedout_from_other_client);
    }
	
    public String getCheckedOutFromOtherClient(){
    	return getProperty(CHECKEDOUT_FROM_OTHER_CLIENT);
    }
    
    /**
     * The cluster and server ID keys are not seeded, so both getters return null until set.
     */
    public void setCheckOuterClusterID(String checkouter_clusterid){
    	setProperty(CHECKOUTER_CLUSTERID, checkouter_clusterid);
    }
	
    public String getCheckOuterClusterID(){
    	return getProperty(CHECKOUTER_CLUSTERID);
    }
	
    public void setCheckouterServerID(String checkouter_serverid){
    	setProperty(CHECKOUTER_SERVERID, checkouter_serverid);
    }
	
    public String getCheckouterServerID(){
    	return getProperty(CHECKOUTER_SERVERID);
    }
	
    /**
     * The compartment key is seeded as an empty string.
     */
    public void setCompartmentName(String compartment_name){
    	setProperty(COMPARTMENT_NAME, compartment_name);
    }
	
    public String getCompartmentName(){
    	return getProperty(COMPARTMENT_NAME);
    }
	
    /**
     * The creation date key is not seeded, so the getter returns null until set.
     */
    public void setCreationDate(String creation_date){
    	setProperty(CREATION_DATE, creation_date);
    }
	
    public String getCreationDate(){
    	return getProperty(CREATION_DATE);
    }
	
    /**
     * The creator name key is not seeded, so the getter returns null until set.
     */
    public void setCreatorName(String creator_name){
    	setProperty(CREATOR_NAME, creator_name);
    }
	
    public String getCreatorName(){
    	return getProperty(CREATOR_NAME);
    }
	
    /**
     * Updates both the DC_NAME entry and the cached name, while set_DcName updates only the cache.
     * The value is stored as given, with no prefix folding.
     */
    public void setDcName(String dc_name){
        setProperty(DC_NAME, dc_name);
        _dcName = dc_name;
    }
	
    public String getDcName(){
        // A non-blank cache is returned as it is. A blank or null cache is rebuilt from DC_NAME
        // and PREFIX and stored back: for example, DC_NAME "app" with PREFIX "com/x/" gives
        // "com/x/app".
        if(_dcName!=null && _dcName.trim().length() > 0) {
            return _dcName;   
        } else {
            String dcName = getProperty(DC_NAME);
            String dcPrefix = getProperty(PREFIX);
            _dcName = formatDCName(dcName, dcPrefix);
            return _dcName;
        }
    }
    
    /**
     * This method can be used to get a simple name of the DC. 
     */	    
    public String getName() {
        return getDcName();
    }
    
    /**
     * The nature key is seeded with the WEBDYNPRO_MODEL type, so it is never null on a fresh
     * instance.
     */
    public void setDcNature(String dc_nature){
    	setProperty(DC_NATURE, dc_nature);
    }
	
    public String getDcNature(){
    	return getProperty(DC_NATURE);
    }
	
    /**
     * The vendor key is seeded as an empty string.
     */
    public void setDcVendor(String dc_vendor){
    	setProperty(DC_VENDOR, dc_vendor);
    }
	
    public String getDcVendor(){
    	return getProperty(DC_VENDOR);
    }
    
    /**
     * Writes only the string entry; the DSDomainType held for getDomain stays as it was.
     */
    public void setDomainDescription(String domain_description){
    	setProperty(DOMAIN_DESCRIPTION, domain_description);
    }
	
    public String getDomainDescription(){
    	return getProperty(DOMAIN_DESCRIPTION);
    }
	
    /**
     * A null domain type stores empty strings for both the description and the internal value, so
     * those getters then return "", not null.
     */
    public void setDomain(DSDomainType domainType) 
    {
        this.domainType = domainType;
	
		String desc = "";
		String intval = "";
		
		if (domainType != null) {
			desc = domainType.getDomainDescription();
			intval = domainType.getDomainSAPInternalValue();
		}
		
		setProperty(DOMAIN_DESCRIPTION, desc);
    	setProperty(DOMAIN_SAPINTERNALVALUE, intval);
	}
	
    public DSDomainType getDomain(){
    	return domainType;
    }

	
    /**
     * Changes only the LANGUAGE entry, so getMasterLanguage still returns the typed field.
     */
    public void setLanguage(String language){
        setProperty(LANGUAGE, language);
    }
    
    public String getLanguage(){
        return getProperty(LANGUAGE);
    }
	
    /**
     * The last modified key is not seeded, so the getter returns null until set.
     */
    public void setLastModified(String last_modified){
    	setProperty(LAST_MODIFIED, last_modified);
    }
	
    public String getLastModified(){
    	return getProperty(LAST_MODIFIED);
    }
	
    /**
     * The constructors clear PREFIX after folding it into DC_NAME. A value set here is still read
     * by getDcName whenever its cache is blank.
     */
    public void setPREFIX(String prefix){
    	setProperty(PREFIX, prefix);
    }
	
    /**
     * Returns an empty string whatever PREFIX holds; getProperty(PREFIX) reads the stored entry.
     */
    public String getPREFIX(){
    	return "";
    }
	
    /**
     * The software component name and vendor keys are both seeded as empty strings.
     */
    public void setScName(String sc_name){
    	setProperty(SC_NAME, sc_name);
    }
	
    public String getScName(){
    	return getProperty(SC_NAME);
    }
	
    public void setScVendor(String sc_vendor){
    	setProperty(SC_VENDOR, sc_vendor);
    }
	
    public String getScVendor(){
    	return getProperty(SC_VENDOR);
    }
	
    /**
     * Stored as text, and seeded as the string "false".
     */
    public void setSynched(String synced){
    	setProperty(SYNCED, synced);
    }
	
    public String getSynched(){
    	return getProperty(SYNCED);
    }
	
    /**
     * The synced-to-version key is not seeded, so the getter returns null until set.
     */
    public void setSyncedToVersion(String synced_to_version){
    	setProperty(SYNCED_TO_VERSION, synced_to_version);
    }
	
    public String getSyncedToVersion(){
    	return getProperty(SYNCED_TO_VERSION);
    }
	
    /**
     * The version key is seeded as an empty string.
     */
    public void setVersionSerialNo(String version_serial_no){    
    	setProperty(VERSION_SERIAL_NO, version_serial_no);
    }
	
    public String getVersionSerialNo(){
    	return getProperty(VERSION_SERIAL_NO);
    }
    
    /**
     * Replaces the whole map, seeded defaults included, and keeps the caller's reference, so later
     * writes through this object change the caller's map. The cached name, the masterLanguage
     * field and the domain object are not changed.
     */
    public void setProperties(Properties prop){
    	this.properties = prop;
    }
    
    /**
     * Returns the live map, so the caller's edits change this object directly.
     */
    public Properties getProperties(){
    	return this.properties;
    }
    
    
    public RepositoryDcDefinition getRepositoryDcDefinition() {
        return repositoryDcDefinition;
    }
    
    public void setRepositoryDcDefinition(RepositoryDcDefinition repositoryDcDefinition) {
        this.repositoryDcDefinition = repositoryDcDefinition;
    }

	
	/**
	 * The state key is seeded as an empty string.
	 */
	public String getDCState() {
		return getProperty(DC_STATE);
	}

	public void setDCState(String dcState) {
		setProperty(DC_STATE, dcState);
	}
	
	/**
	 * Only the support-component constructors or the setter write this key, so otherwise the
	 * getter returns null.
	 */
	public String getSupportComponentName() {
		return getProperty(SUPPORTCOMPONENTNAME);
	}

	public void setSupportComponentName(String supportComponentName) {
		setProperty(SUPPORTCOMPONENTNAME,supportComponentName);
	}
	
	public String getSupportComponentVendorName() {
		return getProperty(SUPPORTCOMPONENTVENDORNAME);
	}

	public void setSupportComponentVendorName(String supportComponentVendorName) {
	        setProperty(SUPPORTCOMPONENTVENDORNAME,supportComponentVendorName);
	}

	/**
	 * A separate string field, linked neither to LANGUAGE nor to masterLanguage; it stays null
	 * until setMaster_Language runs.
	 */
	public String getMaster_Language() {
		return master_Language;
	}

	public void setMaster_Language(String master_language) {
		this.master_Language = master_language;
	}

    /**
     * Written either directly or by setDomain, and null until one of them runs.
     */
    public String getDomainSapInternalValue() 
    {
		return getProperty(DOMAIN_SAPINTERNALVALUE);
    }

    public void setDomainSapInternalValue(String domainSapInternalValue) 
    {
		setProperty(DOMAIN_SAPINTERNALVALUE, domainSapInternalValue);
	}

	public Language getMasterLanguage() {
	    return masterLanguage;
	}

	/**
	 * Does not update the LANGUAGE entry; call setLanguage as well to keep the two matching. No
	 * constructor leaves this field null, but this setter accepts null.
	 */
	public void setMasterLanguage(Language masterLanguage) {
	    this.masterLanguage = masterLanguage;
	}
    
    /**
     * Same as {@link #getDcName()}.
     */	    
    public String get_DcName() {
        return getDcName();
    }
    
    /**
     * Sets only the cache and leaves DC_NAME unchanged. A null or blank value makes the next
     * getDcName rebuild the name from the map.
     */
    public void set_DcName(String name) {
        this._dcName = name;
    }
    

    /**
     * Null unless the SCInfo constructor found a non-empty configuration or the setter below has
     * run.
     */
    public String getDevelopmentConfiguration() 
    {
    	return getProperty(developmentConfiguration);
    }
    
    public void setDevelopmentConfiguration(String development_configuration)
    {
    	setProperty(developmentConfiguration, development_configuration);
    }

    /**
     * 
     * @param dcName
     * @param dcPrefix
     * @return The dcname in user format.
     */	    
    private String updateDCNameAndPrefix(String dcName, String dcPrefix) {
        // The prefix ends up inside DC_NAME and PREFIX is cleared, so afterwards the two are no
        // longer kept apart.
        _dcName = formatDCName(dcName, dcPrefix);
        properties.put(DC_NAME, _dcName);
        properties.put(PREFIX, "");
        return _dcName;
    }
    
    /**
     * A null or blank prefix returns dcName unchanged; otherwise one separator goes between prefix
     * and name. ("app", "com/x") and ("app", "com/x/") both give "com/x/app", and ("app", "  ")
     * gives "app".
     */
    public static String formatDCName(String dcName, String dcPrefix) {
        if(dcPrefix != null && dcPrefix.trim().length() > 0)
        {
            if(dcPrefix.endsWith(PREFIX_SEPERATOR))
                dcName = dcPrefix + dcName;
            else
                dcName = dcPrefix + PREFIX_SEPERATOR + dcName;
        }
        return dcName;
    }

	/**	 
	 * @return the repository key.
	 */     
	public String getRepositoryKey() {
		// Reads the map without a containsKey check. The seeded value is "" unless setProperties
		// has replaced the map.
		return properties.getProperty(REPOSITORY_KEY);
	}
	
	public void setRepositoryKey(String repositoryKey) {
		properties.setProperty(REPOSITORY_KEY, repositoryKey);
	}
	
	/**
	 * This key is not seeded, so the getter returns null until set.
	 */
	public String getCheckedOutFromEclipse() {
		return getProperty(CHECKEDOUT_FROM_ECLIPSE);
	}
	
    public void setCheckedOutFromEclipse(String checkedout_from_eclipse) {    	
    	setProperty(CHECKEDOUT_FROM_ECLIPSE, checkedout_from_eclipse);
    }
	
    /**
     * The last sync time key is not seeded, so the getter returns null until set.
     */
    public String getLastSychedTimeOfADC() {
    	return getProperty(LAST_SYCHED_TIME_OF_A_DC);
    }
    
	public void setLastSychedTimeOfADC(String time) {	    	
	    	setProperty(LAST_SYCHED_TIME_OF_A_DC, time);
	}
 }
