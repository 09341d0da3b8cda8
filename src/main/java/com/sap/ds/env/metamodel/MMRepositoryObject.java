package com.sap.ds.env.metamodel;

/**
 * The MMRepositoryObject holds a repository object together with its associated file.
 */

public interface MMRepositoryObject
{
	/**
	 * Returns Object, so callers cast to the file type they expect.
	 */
	public Object getFile();
}
