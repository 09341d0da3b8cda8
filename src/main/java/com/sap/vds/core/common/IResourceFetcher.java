package com.sap.vds.core.common;

import com.sap.ds.core.exceptions.ResourceFetchException;

import java.io.InputStream;

/**
 * <code>IResourceFetcher</code>
 * This interface is used by the editor for retrieving model attachments.
 */
public interface IResourceFetcher {
	
	/**
	 * This method returns the input stream for a member. This can be used for reading attachments, which are part of deployed kit.
	 * @param kitName
	 * @param memberPath
	 * @return InputStream - stream for the member
	 * @throws ResourceFetchException in case the member is not found
	 */
	public InputStream getResource(final String kitName, final String memberPath) throws ResourceFetchException;
	
	/**
	 * This method checks whether the member exists or not
	 * @param kitName
	 * @param memberPath
	 * @return boolean representing the existance of the member
	 * @throws ResourceFetchException in case the member cannot be checked
	 */
	public boolean isExists(final String kitName, final String memberPath) throws ResourceFetchException;
	
	/**
	 * This method enumerates the contents of the O/S file system that this IResourceFetcher represents if memberPath is a directory
	 * e.g a Development server resources can  be opened as J2EEResourceFetcher
	 * @param kitName
	 * @param memberPath
	 * @return String[] representing a list of strings naming the files and directories
	 * @throws ResourceFetchException in case the member is not found
	 */
	public String[] listMembers(final String kitName, final String memberPath) throws ResourceFetchException;
	
	/**
	 * This method checks whether a member is a directory or not
	 * e.g a Development server resources can  be opened as J2EEResourceFetcher
	 * @param kitName
	 * @param memberPath
	 * @return boolean representing whether the member is a directory or file
	 * @throws ResourceFetchException in case the member is not found
	 */
	public boolean isDirectory(final String kitName, final String memberPath) throws ResourceFetchException;
	
}
