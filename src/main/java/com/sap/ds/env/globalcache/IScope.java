package com.sap.ds.env.globalcache;

import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.env.repository.services.RepositoryModel;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * The set of DCs marked in scope, each mapped to its archives. Entry lookups here search only
 * these DCs, so a DC not added is never found.
 */
public interface IScope
{
	/**
	 * get map of dcs and archives of the scope
	 * @return HashMap of dcs and archives
	 */
	public HashMap getDCScopeList();

	/**
	 * set DC scope list
	 * @param dcScopeList
	 */
	public void setDCScopeList(HashMap dcScopeList);

	/**
	 * Adds by name only. The overload below also takes the archive file.
	 */
	public void addDCToScope(String dcName);

	public void addDCToScope(String dcName, File archiveFile);

	/**
	 * Removal can be by model or by name. Both overloads must give the same result for the same
	 * DC.
	 */
	public void removeDCFromScope(RepositoryModel dcName);
	
	public void removeDCFromScope(String dcName);
	
	/**
	 * Declared here so every scope supplies its own text form.
	 */
	public String toString();

	/**
	 * Empties the scope, so later entry lookups cover no DC until DCs are added again.
	 */
	public void removeAllDCsFromScope();

	/**
	 * this method returns the archive of dc
	 * @param dcName
	 * @return HashMap
	 */
	public HashMap getArchive(String dcName);

	/**
	 * this method retrieves archive(content and extracted) from all dcs having entry mentioned
	 * @param entryPath
	 * @return HashMap
	 */
	public HashMap getArchivesForEntries(String entryPath);

	/**
	 * gets all archives(content and extracted) from in scope dcs
	 * @return HashMap
	 */
	public HashMap getAllArchives();

	/**
	 * Returns a Hashtable for all Archives(Content and Extracted) of the given Dc.
	 * @param dcName
	 * @return HashTable
	 */
	public Hashtable getAllArchives(String dcName);

	/**
	 * Takes an SC label rather than a DC name, and refreshes the archives of the in-scope DCs it
	 * covers.
	 */
	public void updateArchivesInScopeDC(String scLabel);

	/**
	 * returns the entry in the scope dcs
	 * @param entryPath
	 * @return byte[][]
	 */
	public byte[][] getEntries(String entryPath);

	/**
	 * returns an entry of the scope dcs as input streams
	 * @param entryPath path of the entry
	 * @return inputStream
	 */
	public InputStream[] getEntryAsInputStream(String entryPath);

	/**
	 * Tests whether any in-scope DC has the entry, without reading its content.
	 */
	public boolean hasEntry(String entryPath);

	/**
	 * @param fs
	 */
	public void setDefaultFSHandle(IFileSystem fs);

	/**
	 * @return IFileSystem
	 */
	public IFileSystem getDefaultFSHandle();
	
	/**
	 * update Content Archive in scope dc
	 * @param dc
	 * @param vf
	 */
	public void updateContentArchiveInScopeDC(String dc, File vf);
	
	
	

}
