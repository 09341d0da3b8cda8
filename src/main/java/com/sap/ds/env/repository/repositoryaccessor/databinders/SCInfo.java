package com.sap.ds.env.repository.repositoryaccessor.databinders;

import java.util.Properties;

/**
 * Describes a source component inside an activity
 */
public class SCInfo {
	/**
	 * Leaves name, vendor and development configuration null. Only the three-argument constructor
	 * sets the configuration.
	 */
	public SCInfo() {
	}
	
	/**
	 * constructor to be used by callers 
	 * @param scName
	 * @param scVendor
	 */
	public SCInfo(String scName, String scVendor) {
		this.name = scName;
		this.vendor = scVendor;		
	}
	
	public SCInfo(String scName, String scVendor, String dev_config) {
		this.name = scName;
		this.vendor = scVendor;
		this.developmentConfiguration = dev_config;	    
	}
	
  private String name;
  private String vendor;
  private boolean isDefault;
  /**
   * Both flags start false and are independent, so nothing keeps them from being true together.
   */
  private boolean isSourceState = false;  
  private String developmentConfiguration;
  private boolean isArchiveState = false;
  public static final String RepositoryKey = "repository_key";
  private String repositoryKey;
  
  /**
   * Starts as an empty Properties object and is null only if setSwProperties is given null.
   */
  private Properties swProperties = new Properties();
  private boolean sourceState;
  private boolean archiveState;
  private boolean isdefault;

  /**
   * This pair and isDefault/setDefault read and write the same isDefault field, so either pair can
   * be used.
   */
  public boolean isIsdefault() {
      return isDefault;
  }
 
  public void setIsdefault(boolean b) {
      isDefault = b;
  }
  
  /**
   * Returns <code>true</code> if this source component is the
   * default for resources in the root folder
   * 
   * @return <code>true</code>, if this is the default
   */
  public boolean isDefault() {
    return this.isDefault;
  }

  public String getName() {
	return name;
}

public Properties getSwProperties() {
	return swProperties;
}

public String getVendor() {
	return vendor;
}

/**
   * Marks this source component as the default for resources in the root folder
   * of an activity
   * 
   * @param isDefault the isDefault to set
   */
public void setDefault(boolean isDefault) {
	this.isDefault = isDefault;
}

public boolean isArchiveState() {
	return isArchiveState;
}

public boolean isSourceState() {
	return isSourceState;
}

public void setArchiveState(boolean isArchiveState) {
	this.isArchiveState = isArchiveState;
}

public void setSourceState(boolean isSourceState) {
	this.isSourceState = isSourceState;
}

public void setName(String name) {
	this.name = name;
}

public void setVendor(String vendor) {
	this.vendor = vendor;
}

public void setSwProperties(Properties swProperties) {
	this.swProperties = swProperties;
}
public String getDevelopmentConfiguration() {
	return developmentConfiguration;
}
public void setDevelopmentConfiguration(String developmentConfiguration) {
	this.developmentConfiguration = developmentConfiguration;
}

public String getRepositoryKey() {
    return repositoryKey;
}

public void setRepositoryKey(String repositoryKey) {
    this.repositoryKey = repositoryKey;
}
  
  
}
