package com.sap.ds.core.eventing.impl;

import com.sap.ds.core.eventing.IEventSubscriptionInfo;

/**
 * The subscription of an event handler to an event.
 */
public class EventSubscriptionInfo implements IEventSubscriptionInfo {
	private String subscribedEvent;
	private String sinkMethod;

	/**
	 * 
	 * @param subscribedEvent
	 *            name of the event
	 * @param sinkMethod
	 *            name of the handler method notified of the event, empty for
	 *            the default method
	 */
	public EventSubscriptionInfo(String subscribedEvent, String sinkMethod) {
		this.subscribedEvent = subscribedEvent;
		// Neither value is checked, so a null event name or sink method is stored as given.
		this.sinkMethod = sinkMethod;
	}

	public String getSubscribedEvent() {
		return subscribedEvent;
	}

	public String getSinkMethod() {
		return sinkMethod;
	}
}
