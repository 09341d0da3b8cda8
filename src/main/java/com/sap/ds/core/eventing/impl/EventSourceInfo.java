package com.sap.ds.core.eventing.impl;

import com.sap.ds.core.eventing.IEventInfo;
import com.sap.ds.core.eventing.IEventSourceInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The meta information of an event source and of the events it offers.
 */
public class EventSourceInfo implements IEventSourceInfo {
	private String name;
	private String application;
	private String className;
	/**
	 * Keyed by event name, in insertion order. A later descriptor with the same name replaces the
	 * earlier one in the same position.
	 */
	private Map eventDescriptors = new LinkedHashMap();

	/**
	 * 
	 * @param name
	 *            name of the event source
	 * @param application
	 *            application the event source belongs to
	 * @param className
	 *            class implementing the event source
	 */
	public EventSourceInfo(String name, String application, String className) {
		this.name = name;
		this.application = application;
		this.className = className;
	}

	/**
	 * Adds an event the source offers
	 * 
	 * @param eventInfo
	 */
	public void addEventDescriptor(IEventInfo eventInfo) {
		eventDescriptors.put(eventInfo.getName(), eventInfo);
	}

	public String getName() {
		return name;
	}

	public String getApplication() {
		return application;
	}

	public String getClassName() {
		return className;
	}

	/**
	 * Returns a new array in the order the event names were first added.
	 */
	public IEventInfo[] getEventDescriptors() {
		return (IEventInfo[]) eventDescriptors.values().toArray(new IEventInfo[0]);
	}

	/**
	 * Returns null when the source offers no event of that name.
	 */
	public IEventInfo getEventDescriptor(String name) {
		return (IEventInfo) eventDescriptors.get(name);
	}
}
