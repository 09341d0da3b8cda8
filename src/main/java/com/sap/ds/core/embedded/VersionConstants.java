/*
 * Holds one property key and two short version tags as public static strings.
 */
package com.sap.ds.core.embedded;

public class VersionConstants {
	public static String VERSION_PROPERTY = "ds.version";
	public static String NEWYORK_VERSION = "NY";
	public static String CE_VERSION = "CE";
}
