/*
 * Replacement for the engine's hash library (com.sap.engine.lib.io.hash):
 * the hash index of a folder tree: the folder name, the content hash of each file and the
 * index of each sub-folder.
 */
package com.sap.engine.lib.io.hash;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Index {

	static final int MAGIC = 0x48494458;

	private final String name;
	private final TreeMap<String, byte[]> files;
	private final TreeMap<String, Index> folders = new TreeMap<>();

	/** files: file name to content hash as made by HashUtils.newDigest(). */
	public Index(String name, Map<String, byte[]> files, Index[] folders) {
		this.name = name;
		this.files = new TreeMap<>(files);
		for (Index folder : folders) {
			this.folders.put(folder.name, folder);
		}
	}

	public String getName() {
		return name;
	}

	public Index[] getFolders() {
		return folders.values().toArray(new Index[0]);
	}

	/**
	 * Compares the content below both folders (their own names do not count). A file with
	 * another hash is a change; with cutAddedRemoved false, so is a file or folder on one side only.
	 */
	public FolderCompareResult compare(Index other, boolean cutAddedRemoved) {
		return new FolderCompareResult(differs(other, cutAddedRemoved));
	}

	private boolean differs(Index other, boolean cutAddedRemoved) {
		if (!cutAddedRemoved && (!files.keySet().equals(other.files.keySet())
				|| !folders.keySet().equals(other.folders.keySet()))) {
			return true;
		}
		for (Map.Entry<String, byte[]> file : files.entrySet()) {
			byte[] otherHash = other.files.get(file.getKey());
			if (otherHash != null && !Arrays.equals(file.getValue(), otherHash)) {
				return true;
			}
		}
		for (Index folder : folders.values()) {
			Index otherFolder = other.folders.get(folder.name);
			if (otherFolder != null && folder.differs(otherFolder, cutAddedRemoved)) {
				return true;
			}
		}
		return false;
	}

	public byte[] toByteArr() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(MAGIC);
		write(out);
		out.flush();
		return bytes.toByteArray();
	}

	private void write(DataOutputStream out) throws IOException {
		out.writeUTF(name);
		out.writeInt(files.size());
		for (Map.Entry<String, byte[]> file : files.entrySet()) {
			out.writeUTF(file.getKey());
			out.writeInt(file.getValue().length);
			out.write(file.getValue());
		}
		out.writeInt(folders.size());
		for (Index folder : folders.values()) {
			folder.write(out);
		}
	}

	static Index read(DataInputStream in) throws IOException {
		String name = in.readUTF();
		TreeMap<String, byte[]> files = new TreeMap<>();
		for (int i = in.readInt(); i > 0; i--) {
			String file = in.readUTF();
			int length = in.readInt();
			if (length < 0 || length > 64) {
				throw new CorruptedHashException("bad hash length " + length);
			}
			byte[] hash = new byte[length];
			in.readFully(hash);
			files.put(file, hash);
		}
		List<Index> folders = new ArrayList<>();
		for (int i = in.readInt(); i > 0; i--) {
			folders.add(read(in));
		}
		return new Index(name, files, folders.toArray(new Index[0]));
	}
}
