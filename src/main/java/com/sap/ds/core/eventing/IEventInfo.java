package com.sap.ds.core.eventing;

/**
 * This interface represents the meta information for an event.
 */
public interface IEventInfo {
	/**
	 * Returns the name of this event
	 * @return  the name of the event
	 */
	public String getName();

	/**
	 * Returns the type of this event
	 * @return  the type of the event
	 */
	public int getType();
}
