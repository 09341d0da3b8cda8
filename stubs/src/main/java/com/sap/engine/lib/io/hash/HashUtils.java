/*
 * Replacement for the engine's hash library (com.sap.engine.lib.io.hash):
 * builds the index of a folder tree from the SHA-1 of each file, and reads a serialised index back.
 */
package com.sap.engine.lib.io.hash;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UTFDataFormatException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class HashUtils {

	private HashUtils() {
	}

	/** The digest that makes the content hashes of an index. */
	public static MessageDigest newDigest() {
		try {
			return MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Index getIndex(File folder) throws IOException {
		File[] children = folder.listFiles();
		if (children == null) {
			throw new FileNotFoundException(folder + " is no readable folder");
		}
		Map<String, byte[]> files = new TreeMap<>();
		List<Index> folders = new ArrayList<>();
		for (File child : children) {
			if (child.isDirectory()) {
				folders.add(getIndex(child));
			} else {
				files.put(child.getName(), hash(child));
			}
		}
		return new Index(folder.getName(), files, folders.toArray(new Index[0]));
	}

	/** Reads an index written by Index.toByteArr(). */
	public static Index getIndex(FileInputStream stream) throws IOException {
		DataInputStream in = new DataInputStream(stream);
		try {
			if (in.readInt() != Index.MAGIC) {
				throw new CorruptedHashException("no index data");
			}
			Index index = Index.read(in);
			if (in.read() != -1) {
				throw new CorruptedHashException("data after the index");
			}
			return index;
		} catch (EOFException | UTFDataFormatException e) {
			throw new CorruptedHashException("truncated index data");
		}
	}

	private static byte[] hash(File file) throws IOException {
		MessageDigest digest = newDigest();
		try (InputStream in = new DigestInputStream(new FileInputStream(file), digest)) {
			in.transferTo(OutputStream.nullOutputStream());
		}
		return digest.digest();
	}
}
