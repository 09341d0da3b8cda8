/*
 * Collects string constants under the ds.core and ds.env key prefixes, plus a service identifier
 * and the separator #; the class is final and has no instance members, so it only holds these
 * values.
 */
package com.sap.vds.core.container.impl;

public final class FrameConstants {
	
	public final static String DS_DISPATCHER_APP = "ds.core.dispatcherapp";
	
	public final static String DS_ENABLE_CONTAINER = "ds.core.enablecontainer";
	
	public final static String DS_EXTENSIONS = "ds.core.extensions";

	public final static String DS_SERVICE_IDENTIFIER = "service:developmentserver";
	
	
	public final static String DS_EXTENSION_SEPARATOR = "#";
	
	public final static String DS_PERSISTENCYROOT = "ds.core.persistency.absoluteroot";
	
	public final static String DS_MM_PERSISTENCE_ONFILESYSTEM ="ds.env.metamodel.persistence.onfilesystem";
	
	public final static String DS_JDK_PATH = "ds.core.jdkpath";
	  
	public final static String DS_INDEX_CLEANUP_INTERVAL ="ds.core.index.cleanupinterval";
	  
    public final static String DS_ENABLE_FILE_INDEXING ="ds.core.index.filesystem";	
}
