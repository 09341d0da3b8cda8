/*
 * Describes one development component in the repository: its name, plus a table of string
 * properties seeded with defaults and then filled from the constructor arguments. Every
 * constructor stores the name and then calls parseDcName, which splits a slash-qualified name into
 * a PREFIX property and a bare name; getName joins the two back together. The master language is
 * held both as a Language field and as its id under MASTER_LANGUAGE, with American English used
 * when none is given. Domain, activity, sync flag, support component and integration number are
 * kept alongside. Some of these fields mirror table entries, but they are updated separately.
 */
package com.sap.ds.env.repository.services;

import com.sap.ds.core.project.Language;
import com.sap.ds.env.metamodel.translation.DSDomainType;
import com.sap.ds.env.model.ModelType;

import java.util.Properties;

/**
 * Abstract representation of a DC model in the repository.
 */
public class RepositoryModel {
	// Property Names
	public static String SC_NAME = "sc-name";
	/**
	 * Keys into the model's Properties table. setDefaultProperties seeds only some of them; for
	 * the others, such as creation date, domain or synced-to-version, getProperty returns null
	 * until setProperty or a setter stores a value.
	 */
	public static String SC_VENDOR = "sc-vendor";
	public static String COMPARTMENT_NAME = "compartment";
	public static String DC_VENDOR = "dc-vendor";
	public static String CREATION_DATE = "creation-date";
	public static String CREATOR_NAME = "creator-name";
	public static String LAST_MODIFIED = "last-modified";
	public static String PREFIX = "prefix";
	public static String HAS_REUSABLE = "has-reusables";
	public static String CHECKEDOUT_EXCLUSIVELY = "checked-out-exclusively";
	public static String CHECKEDOUT_BY_USER = "checked-out-by-user";
	public static String CHECKEDOUT_FROM_OTHER_CLIENT = "checked-out-from-other-client";
	public static String VERSION_SERIAL_NO = "version";
	public static String MODELTYPE = "model-type";
	public static String MASTER_LANGUAGE = "master-language";
	public static String DOMAIN_SAPINTERNALVALUE = "domain";
	public static String DOMAIN_DESCRIPTION = "domain-description";
	public static String PACKAGE_PREFIX = "package-prefix";
	public static String SYNCED = "synced";
	public static String SYNCED_TO_VERSION = "synced-to-version";
	public static String CHECKOUTER_SERVERID = "checkouter-serverid";
	public static String CHECKOUTER_CLUSTERID = "checkouter-clusterid";
  public static String ACTIVITY_CHECK = "Activity-check";
  public static String ALL_REQUIRED_CHECKED_OUT = "All-required-files-checked-out";
  private Activity activity;
	private Language masterLanguage = Language.AMERICAN_ENGLISH;
	private DSDomainType domainType;
  private String _dcName = "";
  /**
   * Field initializers run in declaration order before any constructor body, so masterLanguage is
   * already set when setDefaultProperties reads it; moving this line above masterLanguage would
   * make that call throw NullPointerException.
   */
  private Properties prop = setDefaultProperties();
  /**
   * Kept apart from the SYNCED property; setWasSyncDone does not change that entry, nor does
   * setting SYNCED change this flag.
   */
  private boolean wasSyncDone = false;
  /**
   * These support component fields are separate from the SC_NAME and SC_VENDOR properties; setting
   * one does not update the other.
   */
  private String supportComponentName = "";
  private String supportComponentVendor = "";
  private int integrationSeqNumber = 0;
  
	/**
	 * Creates the property set with the default values of a new model.
	 */
	private Properties setDefaultProperties() {
		// Assigns the field as well as returning the same table, so the initializer on the prop
		// field stores this very object.
		prop = new Properties();
		prop.put(SC_NAME, "");
		prop.put(SC_VENDOR, "");
		prop.put(COMPARTMENT_NAME, "");
		prop.put(DC_VENDOR, "");
		prop.put(PREFIX, "");
		// Flags are stored as the strings "true" or "false", not as booleans.
		prop.put(CHECKEDOUT_EXCLUSIVELY, "false");
		prop.put(CHECKEDOUT_BY_USER, "");
		prop.put(VERSION_SERIAL_NO, "");
		// No constructor changes the model type; only setProperty(MODELTYPE, ...) replaces this
		// default.
		prop.put(MODELTYPE, ModelType.WEBDYNPRO_MODEL.getType());
		prop.put(PACKAGE_PREFIX, "");
    //By default a new model is created unsynced
		prop.put(SYNCED, "false");
		prop.put(VERSION_SERIAL_NO, "");
		// Uses the default language at this point; the constructors that take a Language overwrite
		// this entry afterwards.
		prop.put(MASTER_LANGUAGE, masterLanguage.getLanguageID());
		return prop;
	}

	public RepositoryModel(String dcName,
			String dcVendor) {
		this._dcName = dcName;
		// Properties rejects null values, so a null dcVendor here, or a null scName, scVendor or
		// version in the other constructors, throws NullPointerException.
		prop.put(DC_VENDOR, dcVendor);
		parseDcName();
	}

	public RepositoryModel(String dcName,
			String dcVendor,
			String scName,
			String scVendor) {
		this._dcName = dcName;
		prop.put(DC_VENDOR, dcVendor);
		prop.put(SC_NAME, scName);
		prop.put(SC_VENDOR, scVendor);
		parseDcName();
	}

	public RepositoryModel(String dcName,
			String dcVendor,
			String scName,
			String scVendor,
			String version) {
		this._dcName = dcName;
		prop.put(DC_VENDOR, dcVendor);
		prop.put(SC_NAME, scName);
		prop.put(SC_VENDOR, scVendor);
		prop.put(VERSION_SERIAL_NO, version);
		parseDcName();
	}

	/**
	 * Leaves the DC vendor and software component name and vendor at their seeded empty strings.
	 */
	public RepositoryModel(String dcName) {
		this._dcName = dcName;
		parseDcName();
	}

	public RepositoryModel(String dcName,
			String dcVendor,
			Language masterLanguage) {
		this._dcName = dcName;
		prop.put(DC_VENDOR, dcVendor);
    // A null language keeps both the property and the masterLanguage field at American English, so
    // the two agree after any constructor.
    if(masterLanguage!=null){
      prop.put(MASTER_LANGUAGE, masterLanguage.getLanguageID());      
    } else {
      prop.put(MASTER_LANGUAGE, Language.AMERICAN_ENGLISH.getLanguageID());
    }
    if (masterLanguage != null) this.masterLanguage = masterLanguage;
		parseDcName();
	}

	public RepositoryModel(String dcName,
			String dcVendor,
			String scName,
			String scVendor,
			Language masterLanguage) {
		this._dcName = dcName;
		prop.put(DC_VENDOR, dcVendor);
		prop.put(SC_NAME, scName);
		prop.put(SC_VENDOR, scVendor);
		if(masterLanguage!=null){
      prop.put(MASTER_LANGUAGE, masterLanguage.getLanguageID());      
    } else {
      prop.put(MASTER_LANGUAGE, Language.AMERICAN_ENGLISH.getLanguageID());
    }		
    if (masterLanguage != null) this.masterLanguage = masterLanguage;
    parseDcName();
	}

	public RepositoryModel(String dcName,
			String dcVendor,
			String scName,
			String scVendor,
			String version,
			Language masterLanguage) {
		this._dcName = dcName;
		prop.put(DC_VENDOR, dcVendor);
		prop.put(SC_NAME, scName);
		prop.put(SC_VENDOR, scVendor);
		prop.put(VERSION_SERIAL_NO, version);
    if (masterLanguage != null) {
      prop.put(MASTER_LANGUAGE, masterLanguage.getLanguageID());
    } else {
      prop.put(MASTER_LANGUAGE, Language.AMERICAN_ENGLISH.getLanguageID());
    }		
    if (masterLanguage != null) this.masterLanguage = masterLanguage;
		parseDcName();
	}

	public RepositoryModel(String dcName,
			Language masterLanguage) {
		this._dcName = dcName;
    if (masterLanguage != null) {
      prop.put(MASTER_LANGUAGE, masterLanguage.getLanguageID());
    } else {
      prop.put(MASTER_LANGUAGE, Language.AMERICAN_ENGLISH.getLanguageID());
    }		
    if (masterLanguage != null) this.masterLanguage = masterLanguage;		
    parseDcName();
	} 

  
  /**
   * Example: "a/b/dc" stores PREFIX "a/b/" and leaves _dcName "dc"; a name with no slash keeps
   * PREFIX at its seeded "". A null name throws NullPointerException at indexOf.
   */
  private void parseDcName(){
    if(_dcName.indexOf('/') != -1){
      prop.put(PREFIX, _dcName.substring(0, _dcName.lastIndexOf('/') + 1));
      _dcName = _dcName.substring(_dcName.lastIndexOf('/') + 1, _dcName.length());
    }
  }
  /**
   * @return activity to which this DC is associated.
   */
  public Activity getActivity(){
    return activity;
  }
  /**
   * Associates this DC with the activity and registers it there.
   */
  public void setActivity(Activity activity){
    // The field is set before the registration call, so a null activity is stored and then
    // addModel throws NullPointerException.
    this.activity = activity;
    activity.addModel(this);
  }
  /**
   * Get the name of the dc with namespace
   */
  public String getName() {
    // PREFIX is always present and non-null, because it is seeded and the table rejects nulls, so
    // "a/b/dc" comes back as "a/b/dc" and a plain name comes back unchanged.
    return prop.getProperty(PREFIX)+_dcName;
  }

 
  public String getModelType() {
    return (String)prop.get(MODELTYPE);
  }

  public void setProperty(String propertyName,
      String value) {
    // Overwrites seeded entries too: replacing PREFIX changes what getName returns, and replacing
    // MASTER_LANGUAGE does not update the masterLanguage field. A null key or value throws
    // NullPointerException.
    prop.put(propertyName, value);
  }

  public String getProperty(String propertyName) {
    // Keys that were never seeded or set give null.
    if(prop.containsKey(propertyName))
      return prop.getProperty(propertyName);
    return null;
  }

  public String getScName() {
    return prop.getProperty(SC_NAME);
  }

  public String getScVendor() {
    return prop.getProperty(SC_VENDOR);
  }

  public String getDcVendor() {
    return prop.getProperty(DC_VENDOR);
  }

  public void setScName(String scName) {
    // setProperty delegates to put, so a null name or vendor here also throws
    // NullPointerException.
    prop.setProperty(SC_NAME,scName);
  }
  public void setScVendor(String scVendor) {
    prop.setProperty(SC_VENDOR,scVendor);
  }
  
  public void setDcVendor(String dcVendor) {
    prop.setProperty(DC_VENDOR,dcVendor);
  }
  /**
   * Returns the field, which can differ from the MASTER_LANGUAGE property if that entry was
   * changed through setProperty or setLanguageInternal.
   */
  public Language getMasterLanguage() {
    return masterLanguage;
  }
  /**
   * @param domainType
   *            The domainType to set.
   */
  public void setDomain(DSDomainType domainType) {
    this.domainType = domainType;
    String desc = "";
    String intval = "";
    // A null domain writes empty strings for both properties, so after clearing, getProperty
    // returns "" for them rather than null.
    if(domainType != null){
      desc = domainType.getDomainDescription();
      intval = domainType.getDomainSAPInternalValue();
    }
    setProperty(RepositoryModel.DOMAIN_DESCRIPTION, desc);
    setProperty(RepositoryModel.DOMAIN_SAPINTERNALVALUE, intval);    
  }
  /**
   * @return Returns the domainType.
   */
  public DSDomainType getDomain() {
    return domainType;
  }
  /**
   * @param language The masterLanguage to set.
   */
  public void setLanguageInternal(String language) {
    // An id that Language does not know sets the field to American English, but the property still
    // stores the given string, so getMasterLanguage and getProperty(MASTER_LANGUAGE) then
    // disagree.
    this.masterLanguage = Language.getLanguage(language);
    if(this.masterLanguage == null)
      this.masterLanguage = Language.AMERICAN_ENGLISH;
    setProperty(RepositoryModel.MASTER_LANGUAGE, language);
  }
  
  /**
   * @return Returns the wasSyncDone.
   */
  public boolean isWasSyncDone() {
    return wasSyncDone;
  }
  /**
   * @param wasSyncDone The wasSyncDone to set.
   */
  public void setWasSyncDone(boolean wasSyncDone) {
    this.wasSyncDone = wasSyncDone;
  }
  /**
   * @return Returns the supportComponentName.
   */
  public String getSupportComponentName() {
    return supportComponentName;
  }
  /**
   * @param supportComponentName The supportComponentName to set.
   */
  public void setSupportComponentName(String supportComponentName) {
    this.supportComponentName = supportComponentName;
  }
  /**
   * @return Returns the supportComponentVendor.
   */
  public String getSupportComponentVendor() {
    return supportComponentVendor;
  }
  /**
   * @param supportComponentVendor The supportComponentVendor to set.
   */
  public void setSupportComponentVendor(String supportComponentVendor) {
    this.supportComponentVendor = supportComponentVendor;
  }
  /**
   * @return Returns the integrationSeqNumber.
   */
  public int getIntegrationSeqNumber() {
    return integrationSeqNumber;
  }
  /**
   * @param integrationSeqNumber The integrationSeqNumber to set.
   */
  public void setIntegrationSeqNumber(int integrationSeqNumber) {
    this.integrationSeqNumber = integrationSeqNumber;
  }
}
