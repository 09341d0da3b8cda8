/*
 * String names of descriptor nodes, grouped by the section they belong to: the service itself, its
 * configurations and resources, eventing (sources, handlers, subscriptions, events), custom data
 * types and indexes. All are compile-time constants, so callers hold inlined copies and must be
 * recompiled after a value changes.
 */
package com.sap.ds.core.deploy;

public final class ServiceDescriptorConstants {
	public static final String DS_SERVICE_NODE = "service";

	/**
	 * Same value "name" as DS_RESOURCE_NAME_NODE and DS_CUSTOMDATA_NAME_NODE; they are separate
	 * constants, so changing one leaves the others as they are.
	 */
	public static final String DS_SERVICE_NAME_NODE = "name";

	public static final String DS_SERVICE_JNDINAME_NODE = "jndi-name";

	public static final String DS_SERVICE_SERVICETYPE_NODE = "service-type";

	public static final String DS_SERVICESCOPE_NODE = "service-scope";

	public static final String DS_SERVICE_CLASS_NODE = "service-class";

	/**
	 * Same value "description" as DS_CUSTOMDATA_DESC_NODE.
	 */
	public static final String DS_SERVICE_DESC_NODE = "description";

	public static final String DS_SERVICE_CONFIGS_NODE = "service-configurations";

	public static final String DS_SERVICE_EXTPOINTS_NODE = "extension-points";

	public static final String DS_SERVICE_EXTS_NODE = "extensions";

	public static final String DS_SERVICE_REFS_NODE = "references";

	public static final String DS_SERVICE_REF_NODE = "reference";

	public static final String DS_SERVICE_RESOURCES_NODE = "service-resources";

	public static final String DS_SERVICE_RESOURCES_FILE = "file";

	/**
	 * Same value "folder" as DS_RESOURCE_FOLDER_NAME_NODE.
	 */
	public static final String DS_SERVICE_RESOURCES_FOLDER = "folder";

	public static final String DS_SERVICE_RESOURCES_INCLUDE = "include";

	public static final String DS_SERVICE_RESOURCES_EXCLUDE = "exclude";

	public static final String DS_EVENT_SOURCE_NODE = "event-source";

	public static final String DS_EVENT_HANDLER_NODE = "event-handler";

	public static final String DS_SUBSCRIPTIONS_NODE = "subscriptions";

	/**
	 * Same value "class" as DS_CUSTOMDATA_CLASS_NODE.
	 */
	public static final String DS_CLASS_NODE = "class";

	/**
	 * Same value "type" as DS_INDEX_TYPE.
	 */
	public static final String DS_EVENT_TYPE = "type";

	public static final String DS_EVENTS_NODE = "events";

	public static final String DS_RESOURCE_NODE = "resource";

	public static final String DS_RESOURCE_NAME_NODE = "name";

	public static final String DS_RESOURCE_FOLDER_NAME_NODE = "folder";

	public static final String DS_CUSTOMDATA_NODE = "customdatatype";

	public static final String DS_CUSTOMDATA_CLASS_NODE = "class";

	public static final String DS_CUSTOMDATA_DESC_NODE = "description";

	public static final String DS_CUSTOMDATA_NAME_NODE = "name";

	public static final String DS_INDEX_NODE = "index";

	public static final String DS_INDEX_TYPE = "type";

	public static final String DS_OVERRIDE_TYPE = "override-class";

}//End of class ServiceDescriptorConstants
