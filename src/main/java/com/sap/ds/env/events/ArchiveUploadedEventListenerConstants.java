/*
 * Property key names for archive upload listeners; most match ArchiveUploadedEvent's keys, but
 * CLUSTER_NODE_ID stands for the key "NODE_NAME".
 */
package com.sap.ds.env.events;

public class ArchiveUploadedEventListenerConstants
{

	public static final String ISPLUGIN = "ISPLUGIN";

	public static final String DC_VENDOR = "DC_VENDOR";
	public static final String DC_NAME = "DC_NAME";

	public static final String PP_NAME = "PP_NAME";

	public static final String CLUSTER_NODE_ID = "NODE_NAME";

}
