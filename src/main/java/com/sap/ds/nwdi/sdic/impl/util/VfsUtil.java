/*
 * Picks the IVfsUtil implementation for a persistency type: a local one for the OS file system, a
 * config one for the config manager, otherwise null.
 */
package com.sap.ds.nwdi.sdic.impl.util;

import com.sap.ds.core.persistency.PersistencyType;

/**
 * Returns the IVfsUtil implementation for a persistency type
 */
public class VfsUtil {

	
	public static IVfsUtil getVfsUtil(PersistencyType persistencyType) {
		
		if(persistencyType == PersistencyType.OS_FILESYSTEM) {
			
			return new LocalVfsUtil();
		}
		else if(persistencyType == PersistencyType.CONFIG_MANAGER) {
			
			return new ConfigVfsUtil();
		}
		
		return null;
	}
}
