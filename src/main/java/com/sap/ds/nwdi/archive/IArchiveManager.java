package com.sap.ds.nwdi.archive;

import com.sap.ds.env.repository.exceptions.NwdiGenericException;

import java.util.HashMap;

/**
 * Syncs the archives that the NWDI built for development components. The
 * archives are handed to the registered <code>IArchiveCallBack</code>.
 * 
 */
public interface IArchiveManager {

	/**
	 * Registers the callback that gets the synced archives.
	 * 
	 * @param archiveCallBack
	 */
	public void registerCallBack(IArchiveCallBack archiveCallBack);

	/**
	 * Deregisters the callback once the sync is done.
	 * 
	 * @param archiveCallBack
	 */
	public void deRegisterCallBack(IArchiveCallBack archiveCallBack);

	/**
	 * Syncs the archives of all active development components of a software
	 * component.
	 * 
	 * @return the synced archives, or null if no callback is registered
	 * @throws NwdiGenericException
	 */
	public ArchiveObject[] syncArchives(String scName, String scVendor, String variant) throws NwdiGenericException;

	/**
	 * Syncs the archives of one active development component.
	 * 
	 * @return the synced archives, or null if no callback is registered
	 * @throws NwdiGenericException
	 */
	public ArchiveObject[] syncArchive(String scName, String scVendor, String dcName, String dcVendor, String variant)
			throws NwdiGenericException;

	/**
	 * Syncs the public part and definition archives that the build plugin of a
	 * development component needs: those of the DC and of its dependencies.
	 * 
	 * @return the synced archives, or null if no callback is registered
	 * @throws NwdiGenericException
	 */
	public ArchiveObject[] syncBuildPluginArchive(String scName, String scVendor, String dcName, String dcVendor,
			String variant) throws NwdiGenericException;

	/**
	 * Syncs the build plugin archives of a development component, skipping the
	 * DCs already synced.
	 * 
	 * @param dcSynced
	 *            the DCs synced so far, keyed <code>vendor:name</code>
	 * @return the synced archives, or null if no callback is registered
	 * @throws NwdiGenericException
	 */
	public ArchiveObject[] syncBuildPluginArchiveForDC(String scName, String scVendor, String dcName, String dcVendor,
			String variant, HashMap dcSynced) throws NwdiGenericException;
}
