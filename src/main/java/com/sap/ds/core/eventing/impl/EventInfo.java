package com.sap.ds.core.eventing.impl;

import com.sap.ds.core.eventing.IEventInfo;

/**
 * The meta information of an event.
 */
public class EventInfo implements IEventInfo {
	private String name;
	/**
	 * Expected to be one of the IEvent type constants. The value is not checked here.
	 */
	private int type;

	/**
	 * 
	 * @param name
	 *            name of the event
	 * @param type
	 *            type of the event, see the constants of
	 *            {@link com.sap.ds.core.eventing.IEvent}
	 */
	public EventInfo(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}
}
