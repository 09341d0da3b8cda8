/*
 * Replacement for the engine's Configuration Manager (com.sap.engine.frame.core.configuration):
 * a handler of the ConfigurationStore with its locks and uncommitted changes.
 */
package com.sap.engine.frame.core.configuration;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class StoreHandler implements ConfigurationHandler {

	private final ConfigurationStore store;
	/** Paths this handler holds the write lock of; none lies below another. */
	final Set<String> scopes = new LinkedHashSet<>();
	/** Uncommitted copies of the subtrees at scopes where something changed; null for a deleted one. */
	final Map<String, Node> copies = new HashMap<>();
	/** Content files written for uncommitted changes. */
	final Set<String> created = new HashSet<>();

	StoreHandler(ConfigurationStore store) {
		this.store = store;
	}

	ConfigurationStore store() {
		return store;
	}

	/** The locked path at or above the path, or null. */
	String scopeOf(String path) {
		for (String scope : scopes) {
			if (ConfigurationStore.covers(scope, path)) {
				return scope;
			}
		}
		return null;
	}

	public Configuration openConfiguration(String path, int mode) throws ConfigurationException {
		return store.open(this, path, mode == 1);
	}

	public Configuration createRootConfiguration(String name) throws ConfigurationException {
		return store.create(this, name);
	}

	public Configuration createSubConfiguration(String path) throws ConfigurationException {
		return store.create(this, path);
	}

	public void commit() throws ConfigurationException {
		List<String> changed = store.commit(this);
		store.notifyListeners(changed);
	}

	public void rollback() {
		store.discard(this, null);
	}

	public void closeConfiguration(Configuration config) {
		StoredConfiguration stored = (StoredConfiguration) config;
		if (stored.holdsLock()) {
			store.discard(this, stored.getPath());
		}
	}

	public void closeAllConfigurations() {
		store.discard(this, null);
	}

	public void addConfigurationChangedListener(ConfigurationChangedListener listener, String path) {
		store.addListener(listener, path);
	}

	public void removeConfigurationChangedListener(ConfigurationChangedListener listener, String path) {
		store.removeListener(listener, path);
	}
}
