/*
 * Replacement for the engine's Configuration Manager (com.sap.engine.frame.core.configuration):
 * the store behind all handlers, kept in a folder so that it survives a restart:
 *   configurations.dat  the committed tree (names, types, config entries, property sheets,
 *                       file names with the id and hash of their content), replaced as a whole
 *                       on each commit
 *   files/<id>          the content of one stored file; written when the file is added,
 *                       deleted when no committed or uncommitted configuration uses it any more
 * A handler that changes something below a path it holds the write lock of works on its own
 * copy of that subtree; commit puts the copies into the committed tree and writes it.
 */
package com.sap.engine.frame.core.configuration;

import com.sap.engine.frame.core.configuration.Node.StoredFile;
import com.sap.engine.lib.io.hash.HashUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.UUID;

public class ConfigurationStore implements ConfigurationHandlerFactory {

	private static final int TREE = 0x43464731;
	private static final int EXPORT = 0x43464758;

	private record Registration(ConfigurationChangedListener listener, String path) {
	}

	private final File treeFile;
	private final File contentFolder;
	/** The nameless node whose children are the root configurations. */
	private Node committed;
	/** Write locks: path to the handler holding it. */
	private final Map<String, StoreHandler> locks = new HashMap<>();
	private final List<Registration> listeners = new ArrayList<>();

	public ConfigurationStore(File folder) {
		treeFile = new File(folder, "configurations.dat");
		contentFolder = new File(folder, "files");
		try {
			Files.createDirectories(contentFolder.toPath());
			load();
		} catch (IOException e) {
			throw new UncheckedIOException("cannot open the configuration store in " + folder, e);
		}
	}

	public ConfigurationHandler getConfigurationHandler() {
		return new StoreHandler(this);
	}

	// paths: names joined by '/', empty names dropped; "" is the node above the roots

	static String normalize(String path) {
		StringJoiner joined = new StringJoiner("/");
		for (String name : path.split("/")) {
			if (!name.isEmpty()) {
				joined.add(name);
			}
		}
		return joined.toString();
	}

	static String join(String path, String relativePath) {
		return normalize(path + "/" + relativePath);
	}

	static String[] segments(String path) {
		return path.isEmpty() ? new String[0] : path.split("/");
	}

	static String parent(String path) {
		int slash = path.lastIndexOf('/');
		return slash < 0 ? "" : path.substring(0, slash);
	}

	static String name(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** Whether inner is outer or lies below it. */
	static boolean covers(String outer, String inner) {
		return outer.isEmpty() || inner.equals(outer) || inner.startsWith(outer + "/");
	}

	private static String relative(String outer, String inner) {
		return inner.equals(outer) ? "" : inner.substring(outer.length() + 1);
	}

	// handler operations

	synchronized Configuration open(StoreHandler handler, String path, boolean write) throws ConfigurationException {
		path = normalize(path);
		if (view(handler, path) == null) {
			throw new NameNotFoundException("configuration " + path + " does not exist");
		}
		if (write) {
			lock(handler, path);
		}
		return new StoredConfiguration(handler, path, write, path);
	}

	synchronized Configuration create(StoreHandler handler, String path) throws ConfigurationException {
		path = normalize(path);
		if (view(handler, parent(path)) == null) {
			throw new NameNotFoundException("configuration " + parent(path) + " does not exist");
		}
		if (view(handler, path) != null) {
			throw new NameAlreadyExistsException("configuration " + path + " exists already");
		}
		lock(handler, path);
		Node node = new Node(name(path), 0);
		if (handler.scopeOf(path).equals(path)) {
			handler.copies.put(path, node);
		} else {
			change(handler, path, parent(path)).children.put(node.name, node);
		}
		return new StoredConfiguration(handler, path, true, path);
	}

	/** Makes the handler's changes durable and visible; returns the paths whose subtrees changed. */
	synchronized List<String> commit(StoreHandler handler) throws ConfigurationException {
		if (handler.copies.isEmpty()) {
			discard(handler, null);
			return List.of();
		}
		Map<String, Node> replaced = new LinkedHashMap<>();
		for (String path : handler.copies.keySet()) {
			Node parent = committed.find(parent(path));
			if (parent == null) {
				throw new InconsistentReadException("configuration " + parent(path) + " no longer exists");
			}
			replaced.put(path, parent.children.get(name(path)));
		}
		handler.copies.forEach(this::put);
		try {
			save();
		} catch (IOException e) {
			replaced.forEach(this::put);
			throw new ConfigurationException("commit failed: " + e.getMessage(), e);
		}
		List<String> changed = new ArrayList<>(handler.copies.keySet());
		Set<String> unused = new HashSet<>(handler.created);
		for (Node old : replaced.values()) {
			if (old != null) {
				old.collectFiles(unused);
			}
		}
		handler.created.clear();
		discard(handler, null);
		deleteUnused(unused);
		return changed;
	}

	private void put(String path, Node node) {
		Node parent = committed.find(parent(path));
		if (node == null) {
			parent.children.remove(name(path));
		} else {
			parent.children.put(name(path), node);
		}
	}

	/** Drops the uncommitted changes and the lock at the scope (all of them for null). */
	synchronized void discard(StoreHandler handler, String scope) {
		for (Iterator<String> it = handler.scopes.iterator(); it.hasNext();) {
			String path = it.next();
			if (scope == null || path.equals(scope)) {
				it.remove();
				locks.remove(path);
				handler.copies.remove(path);
			}
		}
		deleteUnused(handler.created);
	}

	/** Deletes those content files of the set that no configuration uses any more and removes them from it. */
	private void deleteUnused(Set<String> ids) {
		if (ids.isEmpty()) {
			return;
		}
		Set<String> used = new HashSet<>();
		committed.collectFiles(used);
		for (StoreHandler owner : new HashSet<>(locks.values())) {
			for (Node copy : owner.copies.values()) {
				if (copy != null) {
					copy.collectFiles(used);
				}
			}
		}
		for (Iterator<String> it = ids.iterator(); it.hasNext();) {
			String id = it.next();
			if (!used.contains(id)) {
				new File(contentFolder, id).delete();
				it.remove();
			}
		}
	}

	synchronized void addListener(ConfigurationChangedListener listener, String path) {
		listeners.add(new Registration(listener, normalize(path)));
	}

	synchronized void removeListener(ConfigurationChangedListener listener, String path) {
		listeners.remove(new Registration(listener, normalize(path)));
	}

	/** Tells the listeners registered in, above or below a changed path. */
	void notifyListeners(List<String> changed) {
		List<Registration> registrations;
		synchronized (this) {
			registrations = new ArrayList<>(listeners);
		}
		for (String path : changed) {
			for (Registration registration : registrations) {
				if (covers(registration.path(), path) || covers(path, registration.path())) {
					registration.listener().configurationChanged(new ChangeEvent(path));
				}
			}
		}
	}

	// node access for the configurations; callers hold the store's monitor

	/** The node as the handler sees it: in its own copy where it has changed something, else the committed one. */
	Node view(StoreHandler handler, String path) {
		String scope = handler.scopeOf(path);
		if (scope != null && handler.copies.containsKey(scope)) {
			Node copy = handler.copies.get(scope);
			return copy == null ? null : copy.find(relative(scope, path));
		}
		return committed.find(path);
	}

	Node read(StoreHandler handler, String path) throws InconsistentReadException {
		Node node = view(handler, path);
		if (node == null) {
			throw new InconsistentReadException("configuration " + path + " no longer exists");
		}
		return node;
	}

	/**
	 * The node in the handler's own copy, to be changed. Unless the handler holds a lock above
	 * the path, it locks lockPath first; it copies the locked subtree on its first change there.
	 */
	Node change(StoreHandler handler, String lockPath, String path) throws ConfigurationException {
		String scope = scope(handler, lockPath, path);
		if (!handler.copies.containsKey(scope)) {
			Node node = committed.find(scope);
			handler.copies.put(scope, node == null ? null : node.copy());
		}
		Node copy = handler.copies.get(scope);
		Node node = copy == null ? null : copy.find(relative(scope, path));
		if (node == null) {
			throw new InconsistentReadException("configuration " + path + " no longer exists");
		}
		return node;
	}

	void delete(StoreHandler handler, String lockPath, String path) throws ConfigurationException {
		String scope = scope(handler, lockPath, path);
		if (scope.equals(path)) {
			read(handler, path);
			handler.copies.put(scope, null);
		} else if (change(handler, lockPath, parent(path)).children.remove(name(path)) == null) {
			throw new InconsistentReadException("configuration " + path + " no longer exists");
		}
	}

	private String scope(StoreHandler handler, String lockPath, String path) throws ConfigurationLockedException {
		String scope = handler.scopeOf(path);
		if (scope == null) {
			lock(handler, lockPath);
			scope = handler.scopeOf(path);
		}
		return scope;
	}

	/** Takes the write lock of the path; locks and changes of the handler below it become part of it. */
	private void lock(StoreHandler handler, String path) throws ConfigurationLockedException {
		if (handler.scopeOf(path) != null) {
			return;
		}
		for (Map.Entry<String, StoreHandler> lock : locks.entrySet()) {
			if (lock.getValue() != handler && (covers(lock.getKey(), path) || covers(path, lock.getKey()))) {
				throw new ConfigurationLockedException("configuration " + path + " is locked by another handler");
			}
		}
		Node base = committed.find(path);
		Node merged = null;
		for (Iterator<String> it = handler.scopes.iterator(); it.hasNext();) {
			String inner = it.next();
			if (!covers(path, inner)) {
				continue;
			}
			it.remove();
			locks.remove(inner);
			if (handler.copies.containsKey(inner)) {
				Node copy = handler.copies.remove(inner);
				if (merged == null && base != null) {
					merged = base.copy();
				}
				Node parent = merged == null ? null : merged.find(parent(relative(path, inner)));
				if (parent != null && copy == null) {
					parent.children.remove(name(inner));
				} else if (parent != null) {
					parent.children.put(name(inner), copy);
				}
			}
		}
		handler.scopes.add(path);
		locks.put(path, handler);
		if (merged != null) {
			handler.copies.put(path, merged);
		}
	}

	// file contents

	/** Writes the content to a new content file; the caller puts it into a node or deletes it. */
	StoredFile storeContent(InputStream content) throws ConfigurationException {
		String id = UUID.randomUUID().toString();
		File file = new File(contentFolder, id);
		MessageDigest digest = HashUtils.newDigest();
		try (OutputStream out = new FileOutputStream(file)) {
			new DigestInputStream(content, digest).transferTo(out);
		} catch (IOException e) {
			file.delete();
			throw new ConfigurationException("cannot store file content: " + e.getMessage(), e);
		}
		return new StoredFile(id, digest.digest());
	}

	void deleteContent(StoredFile file) {
		new File(contentFolder, file.id()).delete();
	}

	byte[] content(StoredFile file) throws ConfigurationException {
		try {
			return Files.readAllBytes(new File(contentFolder, file.id()).toPath());
		} catch (IOException e) {
			throw new ConfigurationException("cannot read file content: " + e.getMessage(), e);
		}
	}

	/** The content, read when the stream is first read. */
	InputStream lazyContent(StoredFile file) {
		File source = new File(contentFolder, file.id());
		return new InputStream() {
			private InputStream content;

			private InputStream content() throws IOException {
				if (content == null) {
					content = new ByteArrayInputStream(Files.readAllBytes(source.toPath()));
				}
				return content;
			}

			public int read() throws IOException {
				return content().read();
			}

			public int read(byte[] buffer, int offset, int length) throws IOException {
				return content().read(buffer, offset, length);
			}
		};
	}

	// export and import: the tree format with the file contents in place of their ids

	synchronized void export(StoreHandler handler, String path, String fileName) throws ConfigurationException {
		Node node = read(handler, path);
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(fileName)))) {
			out.writeInt(EXPORT);
			writeNode(out, node, true);
		} catch (IOException e) {
			throw new ConfigurationException("export to " + fileName + " failed: " + e.getMessage(), e);
		}
	}

	void importContent(StoreHandler handler, String lockPath, String path, String fileName) throws ConfigurationException {
		Node imported;
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(fileName)))) {
			if (in.readInt() != EXPORT) {
				throw new ConfigurationException(fileName + " holds no exported configuration");
			}
			imported = readNode(in, handler);
		} catch (IOException e) {
			throw new ConfigurationException("import from " + fileName + " failed: " + e.getMessage(), e);
		}
		synchronized (this) {
			change(handler, lockPath, path).merge(imported);
		}
	}

	// persistence

	private void load() throws IOException {
		if (treeFile.exists()) {
			try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(treeFile)))) {
				if (in.readInt() != TREE) {
					throw new IOException(treeFile + " holds no configurations");
				}
				committed = readNode(in, null);
			} catch (ConfigurationException e) {
				throw new IOException(e);
			}
		} else {
			committed = new Node("", 0);
		}
		// contents of changes that were never committed
		Set<String> used = new HashSet<>();
		committed.collectFiles(used);
		for (File file : contentFolder.listFiles()) {
			if (!used.contains(file.getName())) {
				file.delete();
			}
		}
	}

	private void save() throws IOException {
		File temp = new File(treeFile.getPath() + ".new");
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(temp)))) {
			out.writeInt(TREE);
			writeNode(out, committed, false);
		}
		Files.move(temp.toPath(), treeFile.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
	}

	/** inline: the file contents instead of their ids and hashes. */
	private void writeNode(DataOutputStream out, Node node, boolean inline) throws IOException {
		writeString(out, node.name);
		out.writeInt(node.type);
		out.writeInt(node.entries.size());
		for (Map.Entry<String, byte[]> entry : node.entries.entrySet()) {
			writeString(out, entry.getKey());
			writeBytes(out, entry.getValue());
		}
		out.writeInt(node.properties.size());
		for (Map.Entry<String, String> property : node.properties.entrySet()) {
			writeString(out, property.getKey());
			writeString(out, property.getValue());
		}
		out.writeInt(node.files.size());
		for (Map.Entry<String, StoredFile> file : node.files.entrySet()) {
			writeString(out, file.getKey());
			if (inline) {
				writeBytes(out, Files.readAllBytes(new File(contentFolder, file.getValue().id()).toPath()));
			} else {
				writeString(out, file.getValue().id());
				writeBytes(out, file.getValue().hash());
			}
		}
		out.writeInt(node.children.size());
		for (Node child : node.children.values()) {
			writeNode(out, child, inline);
		}
	}

	/** importer null: the tree format; else the export format, whose contents become new content files of the importer. */
	private Node readNode(DataInputStream in, StoreHandler importer) throws IOException, ConfigurationException {
		Node node = new Node(readString(in), in.readInt());
		for (int i = in.readInt(); i > 0; i--) {
			node.entries.put(readString(in), readBytes(in));
		}
		for (int i = in.readInt(); i > 0; i--) {
			node.properties.put(readString(in), readString(in));
		}
		for (int i = in.readInt(); i > 0; i--) {
			String name = readString(in);
			if (importer == null) {
				node.files.put(name, new StoredFile(readString(in), readBytes(in)));
			} else {
				StoredFile file = storeContent(new ByteArrayInputStream(readBytes(in)));
				synchronized (this) {
					importer.created.add(file.id());
				}
				node.files.put(name, file);
			}
		}
		for (int i = in.readInt(); i > 0; i--) {
			Node child = readNode(in, importer);
			node.children.put(child.name, child);
		}
		return node;
	}

	private static void writeString(DataOutputStream out, String value) throws IOException {
		writeBytes(out, value.getBytes(StandardCharsets.UTF_8));
	}

	private static String readString(DataInputStream in) throws IOException {
		return new String(readBytes(in), StandardCharsets.UTF_8);
	}

	private static void writeBytes(DataOutputStream out, byte[] value) throws IOException {
		out.writeInt(value.length);
		out.write(value);
	}

	private static byte[] readBytes(DataInputStream in) throws IOException {
		byte[] value = new byte[in.readInt()];
		in.readFully(value);
		return value;
	}
}
