/*
 * Mirrors the shared workspace key set under a user workspace prefix, with the same five dotted
 * keys but no server or cluster key.
 */
package com.sap.ds.env.repository.repositoryaccessor.comp;

public interface UserWorkspaceDefaults {
	
	public static final String DEFAULT_DC_PREFIX = "ds.env.userworkspace.defaultdcprefix";
	
	public static final String DEFAULT_SC_VENDOR = "ds.env.userworkspace.defaultscvendor";
	
	public static final String DEFAULT_SC_NAME = "ds.env.userworkspace.defaultscname";
	
	public static final String DEFAULT_DC_VENDOR = "ds.env.userworkspace.defaultdcvendor";
	
	public static final String DEFAULT_PACKAGE_PREFIX = "ds.env.userworkspace.defaultpackageprefix";
	
	public static final String DEFAULT_DEV_CONFIG = "UWDevelopmentConfiguration";
	
	/**
	 * A bare key name outside the dotted prefix, with no counterpart in the shared workspace set.
	 */
	public static final String IS_UPDATED = "IsPropertiesUpdated";
	

}
