/*
 * Shared property keys and identifiers used by the development server container.
 */
package com.sap.ds.core.container.impl;

public final class FrameConstants {

	public static final String DS_DISPATCHER_APP = "ds.core.dispatcherapp";

	public static final String DS_ENABLE_CONTAINER = "ds.core.enablecontainer";

	public static final String DS_EXTENSIONS = "ds.core.extensions";

	/**
	 * Begins with the "service:" prefix that ApplicationManager.startApplication returns early on,
	 * so passing this identifier never starts an application.
	 */
	public static final String DS_SERVICE_IDENTIFIER = "service:developmentserver";

	public static final String DS_EXTENSION_SEPARATOR = "#";
	
	public static final String DS_PERSISTENCYROOT = "ds.core.persistency.absoluteroot";
	
	public static final String DS_MM_PERSISTENCE_ONFILESYSTEM = "ds.env.metamodel.persistence.onfilesystem";

	public static final String DS_JDK_PATH = "ds.core.jdkpath";
	
	public static final String DS_INDEX_CLEANUP_INTERVAL = "ds.core.index.cleanupinterval";
	
	public static final String DS_ENABLE_FILE_INDEXING = "ds.core.index.filesystem";
	

}
