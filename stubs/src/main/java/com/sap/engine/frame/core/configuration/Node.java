/*
 * Replacement for the engine's Configuration Manager (com.sap.engine.frame.core.configuration):
 * the data of one configuration as the store keeps it. Config entries are kept serialised;
 * a file is the name of its content file in the store plus the content hash.
 */
package com.sap.engine.frame.core.configuration;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Node {

	record StoredFile(String id, byte[] hash) {
	}

	final String name;
	final int type;
	final TreeMap<String, Node> children = new TreeMap<>();
	final TreeMap<String, byte[]> entries = new TreeMap<>();
	final TreeMap<String, StoredFile> files = new TreeMap<>();
	final TreeMap<String, String> properties = new TreeMap<>();

	Node(String name, int type) {
		this.name = name;
		this.type = type;
	}

	/** A copy of the whole subtree; entry bytes and stored files are never changed, so they are shared. */
	Node copy() {
		Node copy = new Node(name, type);
		for (Node child : children.values()) {
			copy.children.put(child.name, child.copy());
		}
		copy.entries.putAll(entries);
		copy.files.putAll(files);
		copy.properties.putAll(properties);
		return copy;
	}

	/** Adds the ids of all content files of the subtree. */
	void collectFiles(Set<String> ids) {
		for (StoredFile file : files.values()) {
			ids.add(file.id());
		}
		for (Node child : children.values()) {
			child.collectFiles(ids);
		}
	}

	/** The node at the relative path below this one, or null. */
	Node find(String relativePath) {
		Node node = this;
		for (String name : ConfigurationStore.segments(relativePath)) {
			node = node.children.get(name);
			if (node == null) {
				return null;
			}
		}
		return node;
	}

	/** Moves everything of the other node into this one; any name that both have fails. */
	void merge(Node other) throws NameAlreadyExistsException {
		checkFree(children, other.children);
		checkFree(entries, other.entries);
		checkFree(files, other.files);
		checkFree(properties, other.properties);
		children.putAll(other.children);
		entries.putAll(other.entries);
		files.putAll(other.files);
		properties.putAll(other.properties);
	}

	private static void checkFree(Map<String, ?> existing, Map<String, ?> added) throws NameAlreadyExistsException {
		for (String name : added.keySet()) {
			if (existing.containsKey(name)) {
				throw new NameAlreadyExistsException(name + " exists already");
			}
		}
	}
}
