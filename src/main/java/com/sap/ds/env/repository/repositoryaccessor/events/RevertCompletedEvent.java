package com.sap.ds.env.repository.repositoryaccessor.events;

import com.sap.ds.core.eventing.BaseEvent;

import java.util.Properties;

public class RevertCompletedEvent extends BaseEvent {

	/**
	 * This field is not final, and getName() reads it on every call. Reassigning it changes the
	 * name reported by every instance.
	 */
	public static String EVENT_KEY = "RevertCompletedEvent";
	public static String EVENT_NAME = "RevertCompletedEvent";
	
	/**
	 * Constructor
	 * @param proparray Properties carried by the event
	 */
	public RevertCompletedEvent(Properties proparray) {
		super(proparray);
		
	}
	
	/**
	 * Current DC's structure. Map<String dcName, Map <String: subdcname, SubDCInfo: subdcinfo>
	 */
	public static final String DC_FOLDERS = "DC_FOLDERS";
	
	/**
	 * Overriding method
	 * Returns the type of the event
	 */
	@Override
	public int getType() {
		// This is the same type value as SyncCompletedEvent. The start events in this package
		// return 0 instead.
		return 3;
	}

	/**
	 * Overriding method
	 * Returns the name of the event
	 */
	public String getName() {
		return EVENT_KEY;
	}

	/**
	 * Overriding method
	 * Returns the source which triggered the event
	 */
	public String getSource() {
		return "EventManager";
	}

	
	
	
}
