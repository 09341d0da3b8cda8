/*
 * Extends the file system with bulk copy and move of its contents to another path; the move also
 * takes an AbstractCFSCallable callback.
 */
package com.sap.ds.core.persistency;

import com.sap.ds.core.exceptions.PersistencyException;

public  interface IFileSystemTemp extends  IFileSystem {

	public void copyContentsTo(String path, boolean isShallowCopy)throws PersistencyException;
  public void moveContentsTo(String path, boolean isShallowCopy, AbstractCFSCallable fl)  throws PersistencyException;
  
}
