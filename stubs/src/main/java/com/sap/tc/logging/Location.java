/*
 * Replacement for SAP's logging library (com.sap.tc.logging): a trace location, named after a
 * class or package.
 */
package com.sap.tc.logging;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Location extends LogController {

	private static final Map<String, Location> LOCATIONS = new ConcurrentHashMap<String, Location>();

	private Location(String name) {
		super(name);
	}

	public static Location getLocation(String name) {
		return LOCATIONS.computeIfAbsent(name, Location::new);
	}

	public static Location getLocation(Class clazz) {
		return getLocation(clazz.getName());
	}

	public void debugT(String message) {
		write(Severity.DEBUG, getName(), message, null, null);
	}

	public void infoT(String message) {
		write(Severity.INFO, getName(), message, null, null);
	}

	public void entering(String method) {
		write(200, getName(), "Entering method " + method, null, null);
	}

	public void exiting() {
		write(200, getName(), "Exiting method", null, null);
	}

	public void logT(int severity, String message) {
		write(severity, getName(), message, null, null);
	}

	public void logT(int severity, Category category, String message) {
		write(severity, getName(), message, null, null);
		category.write(severity, category.getName(), message, null, null);
	}

	public void traceThrowableT(int severity, String message, Throwable throwable) {
		write(severity, getName(), message, null, throwable);
	}

	public void traceThrowableT(int severity, String subLocation, String message, Throwable throwable) {
		write(severity, getName() + "." + subLocation, message, null, throwable);
	}
}
