package com.sap.ds.core.monitor.providers.impl;

import com.sap.ds.core.eventing.IEvent;
import com.sap.ds.core.eventing.IEventSource;

import java.util.Properties;

/**
 * <code>SessionReporterEventSource</code> event source of the handshake that collects the
 * sessions of all cluster nodes
 */
public class SessionReporterEventSource implements IEventSource {

	/**
	 * @see com.sap.ds.core.eventing.IEventSource#newEvent(String, Properties)
	 */
	public IEvent newEvent(String eventName, Properties arguments) {
		// The event name is ignored; every request yields a SessionReporterEvent carrying the
		// given arguments.
		return new SessionReporterEvent(arguments);
	}

	/**
	 * @see com.sap.ds.core.eventing.IEventSource#getEvents()
	 */
	public String[] getEvents() {
		// This source offers exactly one event.
		return new String[] { SessionReporterEvent.EVENT_NAME };
	}
}
