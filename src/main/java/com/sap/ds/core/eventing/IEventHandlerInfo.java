package com.sap.ds.core.eventing;

/**
 * This interface represents the event sink for notification of an event.
 */
public interface IEventHandlerInfo {

	/**
	 * Returns the name of the class that has been implemented as an event handler.
	 * @return  the name of the class which acts as event handler
	 */
	public String getClassName();

	/**
	 * Returns name of the application that registers this handler.
	 * @return  the application name  which has class as event handler
	 */
	public String getApplicationName();

	/**
	 * Lists the subscriber information for this event handler.
	 * @return array of  subscribed events and the induced methods
	 */
	public IEventSubscriptionInfo [] getSubscriptions();

	/**
	 * Helps in returning the subscription info for a specific handler.
	 *
	 * @param subscriptionName  name of subscription to return the handler
	 *
	 * @return information for the subscription specified
	 */
	public IEventSubscriptionInfo getSubscription(String subscriptionName);
}
