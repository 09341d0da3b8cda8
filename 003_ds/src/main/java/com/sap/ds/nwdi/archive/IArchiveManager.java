package com.sap.ds.nwdi.archive;

/**
 * Syncs the archives that the NWDI built for development components. The
 * archives are handed to the registered <code>IArchiveCallBack</code>.
 * 
 */
public interface IArchiveManager {
}
