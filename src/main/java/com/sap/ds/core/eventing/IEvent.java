package com.sap.ds.core.eventing;

import com.sap.ds.core.client.IClient;
import com.sap.ds.core.exceptions.WarningException;

import java.io.Serializable;
import java.util.Properties;

/**
 *
 * This interface represents the contract for an event. Objects implementing this inteface
 * could be added to the frameworks event dispatcher service for events. Delivery of events
 * to listeners is based on the event type and sinks to listen to the event
 * @see com.sap.ds.core.eventing.IEventSource
 */
public interface IEvent extends Serializable {

	public static final String CORE_EVENT_PROPERTY = "coreEvent";

	/**
	 * Event type codes returned by getType(), running from 0 to 4; BaseEvent reports SYNCHRONOUS
	 * unless a subclass overrides it.
	 */
	public static final int SYNCHRONOUS = 0;

	public static final int ASYNCHRONOUS = 1;

	public static final int BROADCAST_SYNCHRONOUS = 2;

	public static final int BROADCAST_ASYNCHRONOUS = 3;

	public static final int BROADCAST_SYNCHRONOUS_HANDSHAKE = 4;

	// event property for storing the client  with whom the event is associated
	public static final String CLIENT_PARAMETER="client";


	/**
	 * @return  the name of this event
	 */
	public String getName();

	/**
	 * @return name of the source that this event is source for
	 */
	public String getSource();

	/**
	 * @return parameters to be set to an event
	 */
	public Properties getParameters();

	/**
	 * @return the type of the event as one of synchronous, asynchronous, etc
	 */
	public int getType();

	/**
	 * @return the client on whose complete execution this event triggered
	 */
	public IClient getClient();

	/**
	 * @return all the warnings that have been notified during the event processing
	 */
	public WarningException[] getWarnings();

	/**
	 *
	 * @param warning  the warning to be added to an event
	 */
	public void addWarning(WarningException warning);
}
