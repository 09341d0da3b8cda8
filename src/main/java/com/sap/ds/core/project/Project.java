package com.sap.ds.core.project;

import com.sap.ds.core.exceptions.InvalidSettingsException;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.env.metamodel.translation.DSDomainType;

import java.io.InputStream;
import java.util.Properties;

/**
 * Project defines resource container. This is abstracted as a project rather
 * resource container, because persistency grouping is based on project. Project
 * should not be confused with projects used in programming. Resource could be
 * models, development components, etc.
 * 
 */
public interface Project {

	// ------ Resources=

	public ProjectResource getResource(String resourcePath);

	public ProjectResource[] getResources();

	/**
	 * ProjectImpl treats a null or empty pattern as the whole project and any other value as a
	 * folder path.
	 */
	public ProjectResource[] getResources(String pattern);

	public void clear();

	public void deleteResource(String resourcePath);

	public void createResource(String resourcePath, InputStream bits);

	public void createResource(String resourcePath, Object content)
			throws PersistencyException;

	public void createResources(VirtualFile[] files) throws PersistencyException;

	public void updateResource(ProjectResource projectResource)
			throws PersistencyException;

	public void updateResource(String resourcePath, InputStream bits)
			throws PersistencyException;

	public String export();

	public String exportTo(String parentFolder) throws PersistencyException;

	public Project getSubProject(String projectName);

	public boolean importFrom(String projectName);

	public String[] listAllSubProjectNames();

	// $JL-SERIALIZATION$
	// ------ Properties -------------
	/** Get the Name property
	 * 
	 */
	public String getName();

	/** Get the ProjectPath property
	 * 
	 */
	public String getProjectPath();

	/**
	 * In ProjectImpl this returns the stored properties without the keys that start with
	 * "com.sap.custom."; those come from getCustomProperties instead.
	 */
	public Properties getProjectSettings();

	/** Get the Language property
	 * 
	 */
	public Language getLanguage();

	/** Set the Name property
	 * 
	 */
	public void setName(String inName);

	/** Set the ProjectNature property
	 * 
	 */
	public void setProjectNature(String inProjectNature);

	/** Get the ProjectNature property
	 * 
	 */
	public String getProjectNature();

	/** Set the ProjectPath property
	 * 
	 */
	public void setProjectPath(String inName);

	/**
	 * Set Project Settings
	 * 
	 * 
	 */
	public void setProjectSettings(Properties settings)
			throws InvalidSettingsException;

	/** Set the Domain property
	 * 
	 */
	public void setDomain(DSDomainType domainId);

	/** Get the Domain property
	 * 
	 */
	public DSDomainType getDomain();

	public Project[] getSubProjects(String nature);

	/**
	 * ProjectImpl returns only sub-projects with this project's own nature.
	 */
	public Project[] getSubProjects();

	public Project getSubProject(String name, String nature);

	/**
	 * ProjectImpl resolves the name below this project, so "b" under project "a/p" becomes
	 * "a/p/b".
	 */
	public Project createSubProject(String name, String path, Language lang)
			throws PersistencyException;

	/**
	 * In ProjectImpl a null or empty projectpath makes this the same as createSubProject(name,
	 * type); otherwise "projectpath/name" is used.
	 */
	public Project createSubProject(String name, String type, String projectpath)
			throws PersistencyException;

	public void deleteSubProject(Project project) throws PersistencyException;

	public boolean isSubProjectExisting(String subProjectName);

	public Project createSubProject(String name, Language language)
			throws PersistencyException;

	public Project createSubProject(String name, String nature)
			throws PersistencyException;

	public Project createSubProject(String name) throws PersistencyException;

	public Project getParent();

	// begin--final
	public Properties getCustomProperties();

	/**
	 * In ProjectImpl this includes the prefixed custom keys. ExportImportManager writes this set
	 * into the ".properties" entry of an archive.
	 */
	public Properties getAllProperties();

	/**
	 * ProjectImpl prefixes each key with "com.sap.custom." and merges the result into the stored
	 * properties. It then adds a "project" entry to the given object and fires it as a
	 * "CustomPropertyUpdate" event.
	 */
	public void setCustomProperties(Properties customProperties)
			throws InvalidSettingsException;

	// end--

	/** Delete the given folder
	 * 
	 */
	void deleteFolder(String fileName) throws PersistencyException;

}
