package com.sap.ds.env.globalcache;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.ServiceNotFoundException;
import com.sap.ds.core.exceptions.ServiceReferenceException;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Resolves archives and entries of the DCs held in an IScope.
 */
public interface IArchiveFetcherService
{
	/**
	 * The key under which this service is registered and looked up.
	 */
	public static final String SERVICE_KEY = "ArchiveFetcherService";

	public static final String CACHE_DISABLED =
		"metamodel_archives_cache_disabled";

	public static final String PROP_CACHE_ENABLED =
		"ds.env.metamodel.cache.enabled";

	public HashMap getArchiveFromInScopeDcs(String dcName, IScope currentScope);

	/**
	 * Retrieves Archives(sc.dc) for all DCs in scope of TC having a specific resource
	 * @param resourcePath
	 * @return HashMap <DCLabel, Archive>
	 */
	public HashMap getArchivesForEntriesInScopeDCs(String resourcePath, IScope currentScope);

	/**
	 * get all archives of the DCs in the given scope
	 * @param currentScope
	 * @return HashMap of (DC name ) <Archive>
	 */
	public HashMap getAllArchives(IScope currentScope);

	/**
	 * Reads the entry at resourcePath from the in-scope DCs, one byte array each. Failures in
	 * looking up the service surface as the declared exceptions.
	 */
	public byte[][] getEntriesFromInScopeDCs(String resourcePath, IScope currentScope)
		throws ServiceReferenceException,
			ServiceNotFoundException,
			ServiceException;

	/**
	 * Stream counterpart of getEntriesFromInScopeDCs for the same resource path and scope.
	 */
	public InputStream[] getEntryAsInputStreamFromInScopeDCs(String resourcePath, IScope currentScope)
		throws ServiceReferenceException,
			ServiceNotFoundException,
			ServiceException;

	/**
	 * Returns the scope this service currently works on. getScopeNewInsatance returns a separate
	 * one, so additions to either do not reach the other.
	 */
	public IScope getCurrentScope();

	public IScope getScopeNewInsatance();

	/**
	 * Marks the target as 'in scope'
	 *
	 * @param targetLabel is the logical name of the target
	 */
	public IScope addDCToScope(String targetLabel);


	/**
	 * get and add Archive(s) for the dc from Content in scope
	 * @param dcName
	 * @param vf
	 * @return Hashtable of the archives
	 */
	public Hashtable getContentArchive(String dcName, File vf);

	/**
	 * get content archive of dc and add to the FileData cache
	 * @param dc
	 * @param vf
	 */
	public void updateCachWithContentArchive(String dc, File vf);


	/**
	 * Tells which AccessorTypeEnum this service uses to reach archives.
	 */
	public AccessorTypeEnum getMArchiveAccessor();
	
	
	

}
