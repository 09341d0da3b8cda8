package com.sap.ds.core.eventing;

/**
 * This interface represents the subscriptions for  notification of an event.
 */
public interface IEventSubscriptionInfo {
	/**
	 * Returns the name of the event to which this sink has subscribed.
	 * @return   name of the event for which this sink is a receiver.
	 */
	public String getSubscribedEvent();

    /**
     * Each sink/handler maps to a event and a corresponding method of this sink.
     * This method returns the name of the method that is being notified for these
     * events.
     * @return   name of the  method which will be notified by this subscriber
     */
	public String getSinkMethod();
}
