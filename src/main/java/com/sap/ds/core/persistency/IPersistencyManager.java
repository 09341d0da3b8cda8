/*
 * Looks up file systems by root path, persistency type, or both; the combined form returns an
 * untyped object.
 */
package com.sap.ds.core.persistency;

public interface IPersistencyManager {

	public IFileSystem getFileSystem(String root_path);
	public Object getFileSystem(String root_path, PersistencyType ptype);
	public IFileSystem getFileSystem(PersistencyType ptype);

}
