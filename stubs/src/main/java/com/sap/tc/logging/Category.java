/*
 * Replacement for SAP's logging library (com.sap.tc.logging): a log category such as
 * /System/Server/DevServer.
 */
package com.sap.tc.logging;

/**
 * Each call makes a new Category, unlike SAP's library, which keeps one category per name.
 */
public class Category extends LogController {

	public static final Category SYSTEM = new Category("/System");
	public static final Category SYS_SERVER = new Category("/System/Server");

	private Category(String name) {
		super(name);
	}

	public static Category getCategory(Category parent, String name) {
		return new Category(parent.getName() + "/" + name);
	}

	public String toString() {
		return getName();
	}

	public void errorT(Location location, String message) {
		logT(Severity.ERROR, location, message);
	}

	public void logT(int severity, Location location, String message) {
		write(severity, getName() + SEPARATOR.trim() + location.getName(), message, null, null);
	}

	public void logThrowableT(int severity, Location location, String message, Throwable throwable) {
		write(severity, getName() + SEPARATOR.trim() + location.getName(), message, null, throwable);
	}
}
