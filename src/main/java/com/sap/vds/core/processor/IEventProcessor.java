package com.sap.vds.core.processor;

import com.sap.ds.core.eventing.IEvent;
import com.sap.ds.core.exceptions.EventException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.processor.IEventBroker;
import com.sap.ds.core.processor.IProcessor;

import java.util.Properties;

/**
 * The processor of the event extension points: creates the events and
 * dispatches them to the handlers registered on this node.
 * 
 */
public interface IEventProcessor extends IProcessor, IEventBroker {

	/**
	 * Dispatches the event to the handlers registered on this node
	 * 
	 * @param event
	 * @return the event after it has been handled
	 * @throws EventException
	 * @throws ServiceException
	 */
	public IEvent fireEventLocal(IEvent event) throws EventException, ServiceException;

	/**
	 * Creates the event by means of its registered event source
	 * 
	 * @param eventName
	 * @param arguments
	 * @return the event
	 * @throws ServiceException
	 *             if no event source is registered for the event
	 */
	public IEvent getEvent(String eventName, Properties arguments) throws ServiceException;
}
