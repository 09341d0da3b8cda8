/*
 * Replacement for the engine's Configuration Manager (com.sap.engine.frame.core.configuration):
 * a configuration of the ConfigurationStore as one handler opened it; also its property sheet.
 * It knows only its path, so it always shows the current data; a change through it locks the
 * path it was opened with, if its handler does not hold that lock (any more).
 */
package com.sap.engine.frame.core.configuration;

import com.sap.engine.frame.core.configuration.Node.StoredFile;
import com.sap.engine.frame.core.configuration.addons.PropertySheet;
import com.sap.engine.lib.io.hash.Index;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

final class StoredConfiguration implements Configuration, PropertySheet {

	private final StoreHandler handler;
	private final ConfigurationStore store;
	private final String path;
	private final boolean write;
	private final String lockPath;

	StoredConfiguration(StoreHandler handler, String path, boolean write, String lockPath) {
		this.handler = handler;
		this.store = handler.store();
		this.path = path;
		this.write = write;
		this.lockPath = lockPath;
	}

	/** Whether this is the configuration a handler opened or created for writing. */
	boolean holdsLock() {
		return write && path.equals(lockPath);
	}

	private Node node() throws InconsistentReadException {
		return store.read(handler, path);
	}

	private void checkWrite() throws NoWriteAccessException {
		if (!write) {
			throw new NoWriteAccessException("configuration " + path + " is open for reading");
		}
	}

	private Node changed() throws ConfigurationException {
		checkWrite();
		return store.change(handler, lockPath, path);
	}

	private StoredConfiguration sub(String name) {
		return new StoredConfiguration(handler, ConfigurationStore.join(path, name), write, lockPath);
	}

	public String getPath() {
		return path;
	}

	public int getConfigurationType() throws ConfigurationException {
		synchronized (store) {
			return node().type;
		}
	}

	public ConfigMetaData getMetaData() throws ConfigurationException {
		synchronized (store) {
			Node node = node();
			return new ConfigMetaData(node.name, node.type);
		}
	}

	// sub-configurations

	public Configuration getSubConfiguration(String name) throws ConfigurationException {
		StoredConfiguration sub = sub(name);
		synchronized (store) {
			node();
			if (store.view(handler, sub.path) == null) {
				throw new NameNotFoundException("configuration " + sub.path + " does not exist");
			}
		}
		return sub;
	}

	public Configuration createSubConfiguration(String name) throws ConfigurationException {
		return createSubConfiguration(name, 0);
	}

	public Configuration createSubConfiguration(String name, int type) throws ConfigurationException {
		StoredConfiguration sub = sub(name);
		String parent = ConfigurationStore.parent(sub.path);
		synchronized (store) {
			changed();
			if (store.view(handler, parent) == null) {
				throw new NameNotFoundException("configuration " + parent + " does not exist");
			}
			if (store.view(handler, sub.path) != null) {
				throw new NameAlreadyExistsException("configuration " + sub.path + " exists already");
			}
			String subName = ConfigurationStore.name(sub.path);
			store.change(handler, lockPath, parent).children.put(subName, new Node(subName, type));
		}
		return sub;
	}

	public String[] getAllSubConfigurationNames() throws ConfigurationException {
		synchronized (store) {
			return node().children.keySet().toArray(new String[0]);
		}
	}

	public ConfigMetaData[] getAllSubConfigurationMetaData() throws ConfigurationException {
		List<ConfigMetaData> result = new ArrayList<>();
		synchronized (store) {
			for (Node child : node().children.values()) {
				result.add(new ConfigMetaData(child.name, child.type));
			}
		}
		return result.toArray(new ConfigMetaData[0]);
	}

	public Map<String, Configuration> getAllSubConfigurations() throws ConfigurationException {
		Map<String, Configuration> result = new LinkedHashMap<>();
		for (String name : getAllSubConfigurationNames()) {
			result.put(name, sub(name));
		}
		return result;
	}

	public void deleteConfiguration() throws ConfigurationException {
		checkWrite();
		synchronized (store) {
			store.delete(handler, lockPath, path);
		}
	}

	public void deleteAllSubConfigurations() throws ConfigurationException {
		synchronized (store) {
			changed().children.clear();
		}
	}

	// config entries, kept serialised

	public void addConfigEntry(String name, Object value) throws ConfigurationException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(value);
		} catch (IOException e) {
			throw new ConfigurationException("cannot store entry " + name + ": " + e.getMessage(), e);
		}
		synchronized (store) {
			Node node = changed();
			if (node.entries.containsKey(name)) {
				throw new NameAlreadyExistsException("entry " + name + " exists already in " + path);
			}
			node.entries.put(name, bytes.toByteArray());
		}
	}

	public Object getConfigEntry(String name) throws ConfigurationException {
		byte[] bytes;
		synchronized (store) {
			bytes = node().entries.get(name);
		}
		if (bytes == null) {
			throw new NameNotFoundException("entry " + name + " does not exist in " + path);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new ConfigurationException("cannot read entry " + name + ": " + e.getMessage(), e);
		}
	}

	public String[] getAllConfigEntryNames() throws ConfigurationException {
		synchronized (store) {
			return node().entries.keySet().toArray(new String[0]);
		}
	}

	public void deleteConfigEntry(String name) throws ConfigurationException {
		synchronized (store) {
			if (changed().entries.remove(name) == null) {
				throw new NameNotFoundException("entry " + name + " does not exist in " + path);
			}
		}
	}

	// files

	public void addFileAsStream(String name, InputStream content) throws ConfigurationException {
		checkWrite();
		StoredFile file = store.storeContent(content);
		synchronized (store) {
			try {
				Node node = changed();
				if (node.files.containsKey(name)) {
					throw new NameAlreadyExistsException("file " + name + " exists already in " + path);
				}
				node.files.put(name, file);
				handler.created.add(file.id());
			} catch (ConfigurationException e) {
				store.deleteContent(file);
				throw e;
			}
		}
	}

	public void addFileEntryByKey(String name, File file) throws ConfigurationException {
		try (InputStream in = new FileInputStream(file)) {
			addFileAsStream(name, in);
		} catch (IOException e) {
			throw new ConfigurationException("cannot read " + file + ": " + e.getMessage(), e);
		}
	}

	public boolean existsFile(String name) throws ConfigurationException {
		synchronized (store) {
			return node().files.containsKey(name);
		}
	}

	public InputStream getFile(String name) throws ConfigurationException {
		synchronized (store) {
			StoredFile file = node().files.get(name);
			if (file == null) {
				throw new NameNotFoundException("file " + name + " does not exist in " + path);
			}
			return new ByteArrayInputStream(store.content(file));
		}
	}

	public String[] getAllFileEntryNames() throws ConfigurationException {
		synchronized (store) {
			return node().files.keySet().toArray(new String[0]);
		}
	}

	public Map<String, InputStream> getAllFileEntries() throws ConfigurationException {
		Map<String, InputStream> result = new LinkedHashMap<>();
		synchronized (store) {
			for (Map.Entry<String, StoredFile> file : node().files.entrySet()) {
				result.put(file.getKey(), store.lazyContent(file.getValue()));
			}
		}
		return result;
	}

	public void deleteFile(String name) throws ConfigurationException {
		synchronized (store) {
			if (changed().files.remove(name) == null) {
				throw new NameNotFoundException("file " + name + " does not exist in " + path);
			}
		}
	}

	// property sheet

	public PropertySheet getPropertySheetInterface() throws ConfigurationException {
		if ((getConfigurationType() & 1) == 0) {
			throw new ConfigurationException("configuration " + path + " is no property sheet");
		}
		return this;
	}

	public Properties getProperties() throws ConfigurationException {
		Properties properties = new Properties();
		synchronized (store) {
			properties.putAll(node().properties);
		}
		return properties;
	}

	public void createPropertyEntries(Properties properties) throws ConfigurationException {
		synchronized (store) {
			Node node = changed();
			for (String name : properties.stringPropertyNames()) {
				if (node.properties.containsKey(name)) {
					throw new NameAlreadyExistsException("property " + name + " exists already in " + path);
				}
			}
			for (String name : properties.stringPropertyNames()) {
				node.properties.put(name, properties.getProperty(name));
			}
		}
	}

	public void deleteAllPropertyEntries() throws ConfigurationException {
		synchronized (store) {
			changed().properties.clear();
		}
	}

	// index, export, import

	public Index getIndex() throws ConfigurationException {
		synchronized (store) {
			Node node = node();
			if ((node.type & 4) == 0) {
				throw new ConfigurationException("configuration " + path + " is not indexed");
			}
			return index(node);
		}
	}

	private static Index index(Node node) {
		Map<String, byte[]> files = new TreeMap<>();
		for (Map.Entry<String, StoredFile> file : node.files.entrySet()) {
			files.put(file.getKey(), file.getValue().hash());
		}
		List<Index> folders = new ArrayList<>();
		for (Node child : node.children.values()) {
			if ((child.type & 1) == 0) {
				folders.add(index(child));
			}
		}
		return new Index(node.name, files, folders.toArray(new Index[0]));
	}

	public void export(String fileName) throws ConfigurationException {
		store.export(handler, path, fileName);
	}

	public void importContent(String fileName) throws ConfigurationException {
		checkWrite();
		store.importContent(handler, lockPath, path, fileName);
	}
}
