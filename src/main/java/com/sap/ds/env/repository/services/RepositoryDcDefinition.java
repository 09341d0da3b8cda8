/*
 * Holds the settings of one development component definition: its type, subtype, type vendor,
 * build plugin, source and package folders and an optional property file. It also keeps a flat
 * list of model properties that callers build with createRepositoryProperty. Each new property
 * takes its id from a per-instance counter and is appended to that list. The property objects are
 * handed out as Object, and the outer accessors such as getPropertyName cast them back to read
 * their fields. A property can name another as its parent, so a tree is stored in a flat list.
 */
package com.sap.ds.env.repository.services;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Stores the DC definition for a particular DC type and sub type.
 */ 
public class RepositoryDcDefinition {
	/**
	 * Id source for createRepositoryProperty, read and then incremented on each call, so one
	 * definition hands out "0", "1", "2" and so on; it is never reset.
	 */
	private int idCounter = 0;
	/**
	 * Every property created by createRepositoryProperty, in creation order;
	 * getRepositoryModelProperties returns this same list, so changes a caller makes to it change
	 * this definition.
	 */
	private ArrayList repositoryModelProperties = new ArrayList();
	private Dependency buildPlugin;
	private String type;
	private String subType;
	private Dependency[] defaultDependencies;
	private Properties dcprops;
	private String typeVendor;
  private List sourceFolder;
	private List packageFolder;
	private File dsDCProperty;

	class RepositoryModelProperties {
		public RepositoryModelProperties(String id, String propertyName, String propertyValue, String propertyNamespace, Object parent, String nsUri) {
			this.id = id;
			this.propertyName = propertyName;
			this.propertyValue = propertyValue;
			this.propertyNamespace = propertyNamespace;
			// A non-null parent of any other type throws ClassCastException here; a null parent
			// passes through and marks a top-level property.
			this.parent = (RepositoryModelProperties) parent;
			this.nsUri = nsUri;
		}

		private String id;
		private String propertyName;
		private String propertyValue;
		private String propertyNamespace;
		private RepositoryModelProperties parent;
		private String nsUri;

		public String getPropertyName() {
			return propertyName;
		}

		public String getPropertyValue() {
			return propertyValue;
		}

		public String getPropertyNamespace() {
			return propertyNamespace;
		}

		public Object getParent() {
			return parent;
		}

		public String getNsUri() {
			return nsUri;
		}

		public String getId() {
			return id;
		}

	}
  
  /**
   * This method returns the properties associated with the repository model.
   * 
   * @return The list of properties
   */	
  public  ArrayList getRepositoryModelProperties() {
		return repositoryModelProperties;
  }
	
  
	/**
	 * Each of these accessors expects an object returned by createRepositoryProperty: null gives
	 * null, and any other type throws ClassCastException.
	 */
	public String getPropertyName(Object repositoryModelProperties) {
		if (repositoryModelProperties != null)
			return ((RepositoryModelProperties) repositoryModelProperties).getPropertyName();
		return null;
	}

	public String getPropertyValue(Object repositoryModelProperties) {
		if (repositoryModelProperties != null)
			return ((RepositoryModelProperties) repositoryModelProperties).getPropertyValue();
		return null;
	}

	public String getPropertyNamespace(Object repositoryModelProperties) {
		if (repositoryModelProperties != null)
			return ((RepositoryModelProperties) repositoryModelProperties).getPropertyNamespace();
		return null;
	}

	public Object getParent(Object repositoryModelProperties) {
		if (repositoryModelProperties != null)
			return ((RepositoryModelProperties) repositoryModelProperties).getParent();
		return null;
	}

	public String getNsUri(Object repositoryModelProperties) {
		if (repositoryModelProperties != null)
			return ((RepositoryModelProperties) repositoryModelProperties).getNsUri();
		return null;
	}

	public String getId(Object repositoryModelProperties) {
		if (repositoryModelProperties != null)
			return ((RepositoryModelProperties) repositoryModelProperties).getId();
		return null;
	}

	public Object createRepositoryProperty(String propertyName, String propertyValue, String propertyNamespace,
			Object parent, String nsUri) {
		// The id is taken before the increment, so on a new definition the first call gets "0" and
		// leaves the counter at 1.
		RepositoryModelProperties repModelProp = new RepositoryModelProperties(Integer.toString(idCounter++), propertyName,
				propertyValue, propertyNamespace, parent, nsUri);
		// Added to the list whether or not a parent is given, so children and roots sit side by
		// side; the hierarchy exists only through getParent.
		repositoryModelProperties.add(repModelProp);
		return repModelProp;
	}
	
	public RepositoryDcDefinition(	String type,
			String subType,
			String typeVendor,
			Dependency buildPlugin,
			List sourceFolder,
			List packageFolder,
			String propertyFilePath) {
		this.type = type;
		this.subType = subType;
		this.buildPlugin = buildPlugin;
		this.typeVendor = typeVendor;
		// Non-null lists are stored as given, not copied; null source folders become an empty
		// list.
		if(sourceFolder != null){
			this.sourceFolder =  sourceFolder;
		}
		else{
			this.sourceFolder = new ArrayList();
		}
		if(packageFolder != null){
			this.packageFolder =  packageFolder;
		}
		else{
			// Only a null package folder list gets the default, a one-element list holding
			// "src/packages"; an empty list passed in stays empty.
			this.packageFolder = new ArrayList();
			String pckgFolder = "src/packages";
			this.packageFolder.add(pckgFolder);
		}
		if(propertyFilePath != null){
			// Only builds the File object; the path is not checked for existence here, and a null
			// path makes getdsDCPropertyFile return null.
			dsDCProperty = new File(propertyFilePath);
		}
		else{
			dsDCProperty = null;
		}
	}

	public List getSourceFolder() {
		return sourceFolder;
	}

	public List getPackageFolder() {
		return packageFolder;
	}
	
	public File getdsDCPropertyFile() {
		return dsDCProperty;
	}

	public Dependency getBuildPlugin() {
		return buildPlugin;
	}

	public String getSubType() {
		return subType;
	}

	public String getType() {
		return type;
	}

	public String getTypeVendor() {
		return typeVendor;
	}

	public void setBuildPlugin(Dependency  buildPlugin) {
		this.buildPlugin = buildPlugin;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTypeVendor(String typeVendor) {
		this.typeVendor = typeVendor;
	}

}
