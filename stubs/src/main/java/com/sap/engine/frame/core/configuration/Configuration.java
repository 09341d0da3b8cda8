/*
 * Replacement for the engine's Configuration Manager (com.sap.engine.frame.core.configuration):
 * a node of the configuration tree with sub-configurations, config entries (serialisable
 * objects), files and, for type 1, a property sheet. Names given to getSubConfiguration and
 * createSubConfiguration may be relative paths ("a/b").
 */
package com.sap.engine.frame.core.configuration;

import com.sap.engine.frame.core.configuration.addons.PropertySheet;
import com.sap.engine.lib.io.hash.Index;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

public interface Configuration {

	String getPath();

	int getConfigurationType() throws ConfigurationException;

	ConfigMetaData getMetaData() throws ConfigurationException;

	Configuration getSubConfiguration(String name) throws ConfigurationException;

	Configuration createSubConfiguration(String name) throws ConfigurationException;

	Configuration createSubConfiguration(String name, int type) throws ConfigurationException;

	String[] getAllSubConfigurationNames() throws ConfigurationException;

	ConfigMetaData[] getAllSubConfigurationMetaData() throws ConfigurationException;

	Map<String, Configuration> getAllSubConfigurations() throws ConfigurationException;

	void deleteConfiguration() throws ConfigurationException;

	void deleteAllSubConfigurations() throws ConfigurationException;

	void addConfigEntry(String name, Object value) throws ConfigurationException;

	Object getConfigEntry(String name) throws ConfigurationException;

	String[] getAllConfigEntryNames() throws ConfigurationException;

	void deleteConfigEntry(String name) throws ConfigurationException;

	void addFileAsStream(String name, InputStream content) throws ConfigurationException;

	void addFileEntryByKey(String name, File file) throws ConfigurationException;

	boolean existsFile(String name) throws ConfigurationException;

	InputStream getFile(String name) throws ConfigurationException;

	String[] getAllFileEntryNames() throws ConfigurationException;

	/** File name to content; a content is read from the store when it is first read. */
	Map<String, InputStream> getAllFileEntries() throws ConfigurationException;

	void deleteFile(String name) throws ConfigurationException;

	/** The property sheet of a type 1 configuration. */
	PropertySheet getPropertySheetInterface() throws ConfigurationException;

	/** Hash index of the files and sub-configurations (property sheets left out) of a type 4 configuration. */
	Index getIndex() throws ConfigurationException;

	/** Writes this configuration with everything below it, file contents included, to a file. */
	void export(String fileName) throws ConfigurationException;

	/** Adds the content of an exported configuration to this one. */
	void importContent(String fileName) throws ConfigurationException;
}
