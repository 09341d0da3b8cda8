package com.sap.ds.dummy.transformers;

import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.env.metamodel.MMRepositoryObject;

/**
 * MMRepositoryobject represents a ModelResource
 * 
 */
public class MMRepositoryObjectImpl implements MMRepositoryObject {
	/**
	 * Underlying File obj
	 */
	VirtualFile file;

	/**
	 * Constructor that takes a File obj
	 * @param file
	 * 
	 */
	public MMRepositoryObjectImpl(VirtualFile file) {
		this.file = file;
	}

	/**
	 * Returns the same VirtualFile that was passed to the constructor, typed as Object; callers
	 * must cast it back.
	 */
	public Object getFile() {
		return file;
	}
}
