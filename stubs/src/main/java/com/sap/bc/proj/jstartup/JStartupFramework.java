/*
 * Stand-in for JStartup's framework: the instance's profile parameters, here the system properties.
 */
package com.sap.bc.proj.jstartup;

public class JStartupFramework {

	public static String getParam(String name) {
		return System.getProperty(name);
	}
}
