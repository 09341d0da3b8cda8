/*
 * Defines the string keys used for project settings and builds a default settings table.
 * getdefaults returns a new Properties on each call, with every key given a string value; flags
 * are stored as the text "true" or "false". getPropertyNames lists a subset of those keys.
 * Changing any key string changes the name under which callers read and write that setting.
 */
package com.sap.ds.core.project;

import java.util.Date;
import java.util.Properties;

public final class ProjectProperties {
	/** Not instantiable */
	private ProjectProperties() {
	}

	/**
	 * Each call builds a fresh table, so callers can change it without touching other callers'
	 * defaults. Twenty-five keys are set here; HAS_RESUABLE, USER_FOR_STATE, ERROR, ERROR_REASON
	 * and PROJECT are not among them.
	 */
	public static Properties getdefaults() {
		Properties props = new Properties();
		props.put(ProjectProperties.NATURE, "");
		props.put(ProjectProperties.REPOSITORY_PATH, "");
		props.put(ProjectProperties.IS_LOCAL, "true");
		props.put(ProjectProperties.ACTIVITY_NAME, "");
		props.put(ProjectProperties.DEFAULT_PACKAGE, "");
		props.put(ProjectProperties.VENDOR, "");
		props.put(ProjectProperties.LAST_SYNC_DATE, "");
		props.put(ProjectProperties.SYNC_TIME, "");
		props.put(ProjectProperties.STATE, "");
		props.put(ProjectProperties.VISIBLE, "true");
		props.put(ProjectProperties.ACTIVITY_ID, "");
		props.put(ProjectProperties.IS_READ_ONLY, "false");
		props.put(ProjectProperties.DC_NAME, "");
		props.put(ProjectProperties.DC_PREFIX, "");
		props.put(ProjectProperties.PACKAGE_PRFIX, "");
		props.put(ProjectProperties.SOURCE_COMPARTMENT, "");
		props.put(ProjectProperties.SC_NAME, "");
		props.put(ProjectProperties.SC_VENDOR, "");
		props.put(ProjectProperties.DC_TYPE, "");
		props.put(ProjectProperties.ACTIVITY_DESCRIPTION, "");
		// "en" is the ID of Language.AMERICAN_ENGLISH, so Language.getLanguage on this default
		// returns that instance.
		props.put(ProjectProperties.LANGUAGE, "en");
		props.put(ProjectProperties.DOMAIN, "");
		props.put(ProjectProperties.VERSION_SNO, "");
		// Unlike the other entries, this one depends on the call: it holds the time of the
		// getdefaults call, formatted by Date.toString in the JVM's default time zone.
		props.put(ProjectProperties.LAST_MODIFICATION_DATE, new Date()
				.toString());
		props.put(ProjectProperties.CHECKEDOUT_FROM_OTHER_CLIENT, "false");
		return props;
	}

	/**
	 * Returns twenty-three keys in a fixed order. It leaves out ACTIVITY_DESCRIPTION and
	 * LAST_MODIFICATION_DATE, which getdefaults sets, so code that iterates this list will not see
	 * those two.
	 */
	public static String[] getPropertyNames() {
		return new String[] { NATURE, REPOSITORY_PATH, IS_LOCAL, ACTIVITY_NAME,
				DEFAULT_PACKAGE, VENDOR, LAST_SYNC_DATE, SYNC_TIME, STATE,
				CHECKEDOUT_FROM_OTHER_CLIENT, VISIBLE, ACTIVITY_ID,
				IS_READ_ONLY, DC_NAME, DC_PREFIX, DC_TYPE, PACKAGE_PRFIX,
				SOURCE_COMPARTMENT, SC_NAME, SC_VENDOR, LANGUAGE, DOMAIN,
				VERSION_SNO };

	}

	public static final String NATURE = "project-nature";

	public static final String REPOSITORY_PATH = "repository-path";

	public static final String IS_LOCAL = "islocal";

	public static final String ACTIVITY_NAME = "activity-name";

	public static final String DEFAULT_PACKAGE = "default-package";

	public static final String VENDOR = "vendor";

	public static final String LAST_SYNC_DATE = "last-sync-date";

	public static final String SYNC_TIME = "last-sync-time";

	/**
	 * This key, like USER_FOR_STATE, ERROR, ERROR_REASON and PROJECT, gets no default and is not
	 * listed by getPropertyNames.
	 */
	public static final String HAS_RESUABLE = "has-reusables";

	public static final String STATE = "state";

	public static final String USER_FOR_STATE = "user-responsible-for-current-state";

	public static final String CHECKEDOUT_FROM_OTHER_CLIENT = "checked-out-from-other-client";

	public static final String VISIBLE = "visible";

	public static final String ACTIVITY_ID = "activity-id";

	public static final String ACTIVITY_DESCRIPTION = "activity-description";

	public static final String IS_READ_ONLY = "read-only";

	public static final String DC_NAME = "dc-name";

	public static final String DC_PREFIX = "dc-prefix";

	public static final String PACKAGE_PRFIX = "package-prefix";

	public static final String SOURCE_COMPARTMENT = "compartment";

	public static final String SC_NAME = "sc-name";

	public static final String SC_VENDOR = "sc-vendor";

	public static final String DC_TYPE = "dc-type";

	public static final String ERROR = "error";

	public static final String ERROR_REASON = "error-reason";

	public static final String LANGUAGE = "language";

	public static final String DOMAIN = "domain";

	public static final String VERSION_SNO = "version";

	public static final String LAST_MODIFICATION_DATE = "modification-date";

	public static final String PROJECT = "project";

}
