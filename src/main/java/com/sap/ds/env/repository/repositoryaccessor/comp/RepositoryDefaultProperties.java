/*
 * Holds plain string keys for repository default settings; unlike the workspace key sets, these
 * carry no dotted prefix.
 */
package com.sap.ds.env.repository.repositoryaccessor.comp;

public class RepositoryDefaultProperties {

	public static final String	DEFAULT_DC_PREFIX		=	"defaultdcprefix";
	public static final String	DEFAULT_PACKAGE_PREFIX	=	"defaultpackageprefix";
	public static final String	DEFAULT_SC_VENDOR		=	"defaultscvendor";
	public static final String	DEFAULT_SC_NAME			=	"defaultscname";
	public static final String	DEFAULT_DC_VENDOR		=	"defaultdcvendor";
	public static final String	DEFAULT_DEV_CONFIG		=	"defaultdevconfig";
	
	/**
	 * A separate key, outside the default-setting group, with a dotted name.
	 */
	public static final String CURRENT_REPOSITORY = "ds.repository";
}
