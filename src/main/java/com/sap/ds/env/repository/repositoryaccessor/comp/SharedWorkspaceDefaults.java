/*
 * Collects constant key strings for shared workspace settings, which any implementing class
 * inherits; the first five keys share one dotted prefix and match the user workspace key set.
 */
package com.sap.ds.env.repository.repositoryaccessor.comp;

/**
 * Property names and defaults for the shared workspace.
 */
public interface SharedWorkspaceDefaults {

	public final static String DEFAULT_DC_PREFIX = "ds.env.sharedworkspace.defaultdcprefix";

	public final static String DEFAULT_PACKAGE_PREFIX = "ds.env.sharedworkspace.defaultpackageprefix";

	public final static String DEFAULT_SC_VENDOR = "ds.env.sharedworkspace.defaultscvendor";

	public final static String DEFAULT_SC_NAME = "ds.env.sharedworkspace.defaultscname";

	public final static String DEFAULT_DC_VENDOR = "ds.env.sharedworkspace.defaultdcvendor";

	/**
	 * Unlike the keys above, this one and the next two are bare names with no dotted shared
	 * workspace prefix.
	 */
	public final static String DEFAULT_DEV_CONFIG = "SWDevelopmentConfiguration";

	public final static String DEFAULT_SERVERID = "SWServerID";

	public final static String DEFAULT_CLUSTERID = "SWClusterID";
}
