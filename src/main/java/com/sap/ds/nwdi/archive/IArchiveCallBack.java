package com.sap.ds.nwdi.archive;

import java.util.Properties;

/**
 * Receives the archives synced by an <code>IArchiveManager</code> and tells
 * which kinds of archives to sync.
 * 
 */
public interface IArchiveCallBack {

	/**
	 * Called before the archives of a development component are synced.
	 * 
	 * @param dcName
	 *            the name of the development component
	 * @param dcVendor
	 *            the vendor of the development component
	 * @param dcType
	 *            the name of the type of the development component
	 * @param properties
	 *            further details, may be <code>null</code>
	 */
	public void beforeSync(String dcName, String dcVendor, String dcType, Properties properties);

	/**
	 * @return <code>true</code> if the deployable archive is to be synced
	 */
	public boolean syncDeployableArchive();

	/**
	 * @return <code>true</code> if the public part archives are to be synced
	 */
	public boolean syncPublicPartArchive();

	/**
	 * @return <code>true</code> if the definition archive is to be synced
	 */
	public boolean syncDefinitionArchive();

	/**
	 * Called with the synced archives.
	 * 
	 * @param archiveObjects
	 *            the synced archives
	 */
	public void afterSync(ArchiveObject[] archiveObjects);
}
