package com.sap.ds.core.eventing;

import com.sap.ds.core.exceptions.EventException;

/**
 * This class acts as an adaptor which provides a sink for each event that happens.
 * The developer will need to extend this class and override the individual event methods
 * for which event notification and handling is required.
 */
public abstract class EventAdaptor implements IEventListener {

	/**
	 * This method handles an event.
	 * @param event the IEvent object to be handled
	 */
	public final void handleEvent(IEvent event) throws EventException {

	}

}
