package com.sap.ds.core.eventing;

/**
 * This interface represents the meta information for a source of event.
 */
public interface IEventSourceInfo {
	/**
	 * Returns the name of this event source.
	 * @return  name of this event source
	 */
	public String getName();

	/**
	 * Each source is composed of a number of bundles of functionality represented
	 * as applications. This is the name of the application that this event source is a part of.
	 *
	 * @return   name of the application in which this event source exists
	 */
	public String getApplication() ;

	/**
	 * This is the name of the class that implements this event source.
	 * @return name of the class that implements this event source
	 */
	public String getClassName();

	/**
	 * Lists the descriptors of the events that are belonging to this source.
	 * @return meta information for all the events that are present in this source.
	 */
	public IEventInfo [] getEventDescriptors();

	/**
	 * An API to retrieve meta information about a specific event of this source that matches the name specified.
	 * @param name name of the specific event for which meta info needs to be retrieved
	 * @return event info representing the event identified by the name
	 */
	public IEventInfo getEventDescriptor(String name);
}
