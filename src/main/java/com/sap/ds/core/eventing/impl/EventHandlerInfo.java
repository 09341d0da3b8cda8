package com.sap.ds.core.eventing.impl;

import com.sap.ds.core.eventing.IEventHandlerInfo;
import com.sap.ds.core.eventing.IEventSubscriptionInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The meta information of an event handler and of its subscriptions.
 */
public class EventHandlerInfo implements IEventHandlerInfo {
	private String applicationName;
	private String className;
	/**
	 * Keyed by subscribed event name, in insertion order. A second subscription for the same event
	 * replaces the first but keeps the first one's position.
	 */
	private Map subscriptions = new LinkedHashMap();

	/**
	 * 
	 * @param applicationName
	 *            application the handler belongs to
	 * @param className
	 *            class implementing the handler
	 */
	public EventHandlerInfo(String applicationName, String className) {
		this.applicationName = applicationName;
		this.className = className;
	}

	/**
	 * Adds a subscription of the handler
	 * 
	 * @param subscription
	 */
	public void addSubscription(EventSubscriptionInfo subscription) {
		subscriptions.put(subscription.getSubscribedEvent(), subscription);
	}

	public String getClassName() {
		return className;
	}

	public String getApplicationName() {
		return applicationName;
	}

	/**
	 * Returns a new array in the order the event names were first added.
	 */
	public IEventSubscriptionInfo[] getSubscriptions() {
		return (IEventSubscriptionInfo[]) subscriptions.values().toArray(new IEventSubscriptionInfo[0]);
	}

	/**
	 * Returns null when the handler has no subscription for that event name.
	 */
	public IEventSubscriptionInfo getSubscription(String subscriptionName) {
		return (IEventSubscriptionInfo) subscriptions.get(subscriptionName);
	}
}
