package com.sap.ds.env.metamodel;

import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.persistency.IFileSystem;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads take the IFileSystem to read from as an argument. hasEntry and getEntryList take none.
 */
public interface IArchive
{

	/**
	 * returns an InputStream onto the archive.
	 * @param mFs is the file system to read from
	 * @return InputStream
	 */
	public InputStream getArchiveStream(IFileSystem mFs) throws PersistencyException;
	
	/**
	 * @param path entry path into the archive
	 * @return InputStream
	 */
	public InputStream getEntryAsInputStream(String path, IFileSystem mFs);

	
	/**
	 * Byte counterpart of getEntryAsInputStream for the same path and file system. Like it, it
	 * declares no PersistencyException, unlike getArchiveStream.
	 */
	public byte [] getEntryAsBytes(String path, IFileSystem mFs);
	
	
	/**
	 * @param path
	 * @return boolean
	 */
	public boolean hasEntry(String path);

	public String getPath(String resource);
	/**
	 * 
	 * @param name of the Archive for which to get the languages
	 * @return Collection of the Languages that this Archive has
	 */
	public ArrayList getAvailableLanguages(String name);

	/**
	 * Get the list of resources in the archive
	 * @return String[] of the entries
	 */
	public String[] getEntryList();
	
	//returns a list of dc types that need to be stored in the cache
	public String [] getListOfDCTypestoCache(); 
	
	//adds a dc type to the list of dc types that are to be cached
	public void addToListOfDCTypestoCache(String anType);
}
