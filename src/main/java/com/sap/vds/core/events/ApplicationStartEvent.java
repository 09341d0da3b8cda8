package com.sap.vds.core.events;

import com.sap.ds.core.eventing.BaseEvent;

import java.util.Properties;

/**
 * Fired when an application of the Development Server is started. The
 * parameter "com.sap.ds.core.appname" holds the name of the application.
 */
public class ApplicationStartEvent extends BaseEvent {

	/**
	 * 
	 * @param appName
	 *            the application
	 */
	public ApplicationStartEvent(String appName) {
		super(new Properties());
		// Writes into the inherited props. A null appName throws NullPointerException, because
		// Properties is a Hashtable and rejects null values.
		props.setProperty("com.sap.ds.core.appname", appName);
	}

	public String getName() {
		return "ApplicationStartEvent";
	}

	public String getSource() {
		return "EventManager";
	}
}
