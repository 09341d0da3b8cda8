package com.sap.ds.core.processor;

import com.sap.ds.core.eventing.IEvent;
import com.sap.ds.core.exceptions.EventException;
import com.sap.ds.core.exceptions.ServiceException;

import java.util.Properties;

/**
 * The Event Broker Service interface.The event broker service notifies the
 * events to the processors which are subscribed to Event Broker service. In
 * essence the event brokers helps in decoupling of events between services (or
 * for that matter between processors registered for Service Framework).
 * 
 * 
 */

public interface IEventBroker {

	/**
	 * Fires the event with given eventName and properties.
	 * 
	 * @param eventName
	 * @param properties
	 * @return the fired event
	 * @throws ServiceException
	 */
	IEvent fireEvent(String eventName, Properties properties)
			throws EventException, ServiceException;

	/**
	 * Fires the given event. This will ask the event queue to enque this event
	 * for processing. This is an no-block method and will not wait for the
	 * dispatcher to finish the task. Incase any error occurs while enqueueing
	 * the event, then an EventException is thrown.
	 * 
	 * @param event
	 * @return the fired event
	 * @throws EventException
	 */
	IEvent fireEvent(IEvent event) throws EventException, ServiceException;

}
