package com.sap.ds.env.repository.repositoryaccessor.events;

import com.sap.ds.core.eventing.BaseEvent;

import java.util.Properties;

/**
 * The event carries information in its properties
 * Information is added at the consumers of the event 
 * pertaining to the delivery unit
 * 
 */
public class SyncStartEvent extends BaseEvent {
	

/**
 * This Event occurs when a Sync is about to be initiated. 
 */
	
	public static String EVENT_KEY = "SyncStartEvent";

	public static String EVENT_NAME = "SyncStartEvent";

//	ATTRIBUTES...
	
	/**
	 * Happens to be the Software Component name
	 */
	public static final String SC_NAME="SCName";
	/**
	 * Happens to be the Software Component vendor
	 */
	public static final String SC_VENDOR="SCVendor";
	/**
	 * Happens to be the Development Component name
	 */
	public static final String DC_NAME="DCName";
	/**
	 * Happens to be the Development Component vendor
	 */
	public static final String DC_VENDOR="DCVendor";
	/**
	 * Happens to be the Development Component prefix
	 */
	public static final String DC_PREFIX="DCPrefix";
	/**
	 * Happens to be the Development Component type
	 */
	public static final String DC_TYPE="DCType";
	/**
	 * Happens to be the Development Component  language
	 */
	public static final String LANGUAGE="Language";
	
	
	/**
	 * This is the same string as RepositoryEventConstants.PRE_SYNC.SYNC_TO_PATH, so either
	 * constant reads this property. The completed-sync key in POST_SYNC is "SyncedToPath" and does
	 * not match.
	 */
	public static final String SYNC_TO_PATH="SyncToPath";

	/**
	 * Constructor
	 * @param proparray Properties carried by the event
	 */
	public SyncStartEvent(Properties proparray) {
		super(proparray);
	}

	/**
	 * Overriding method
	 * Returns the name of the event
	 */
	 
	public String getName() {
		// EVENT_KEY equals RepositoryEventConstants.PRE_SYNC.EVENT_KEY and must be kept in step
		// with it.
		return EVENT_KEY;
	}
	
	public int getType()
	{
		// This is the same value as RevertDCStartEvent.getType(), which that class documents as
		// the before-action type.
		return 0;
	}

	/**
	 * Overriding method
	 * Returns the source which triggered the event
	 */
	 
	public String getSource() {
		return "RepositoryEventSource";
	}
}
