package com.sap.ds.env.repository.repositoryaccessor.events;

import com.sap.ds.core.eventing.BaseEvent;

import java.util.Properties;

/**
 * The event carries information in its properties
 * Information is added at the consumers of the event 
 * pertaining to the delivery unit
 * 
 */
public class RevertDCStartEvent extends BaseEvent {
	
//Fires locally
/**
 * This Event occurs when a DC is rename to local and shelve revert dc is called. 
 */		
	public static String EVENT_KEY = "RevertDCStartEvent";

	public static String EVENT_NAME = "RevertDCStartEvent";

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
	 * Constructor
	 * @param proparray Properties carried by the event
	 */
	public RevertDCStartEvent(Properties proparray) {
		
		// The properties go to BaseEvent as given. Nothing here checks that the attribute keys
		// declared above are present.
		super(proparray);
	}

	/**
	 * Overriding method
	 * Returns the name of the event
	 */
	 
	public String getName() {
		// This returns the non-final EVENT_KEY, whose value matches
		// RepositoryEventConstants.PRE_REVERT_DC.EVENT_KEY. Keep both equal so that comparisons
		// against that constant still hold.
		return EVENT_KEY;
	}
	
	/**
	 * Returns the type of the event EVENT_TYPE_BEFORE_ACTION
	 */
	
	public int getType()
	{
		return 0;
	}

	/**
	 * Overriding method
	 * Returns the source which triggered the event
	 */
	 
	public String getSource() {
		// The start events report "RepositoryEventSource" as their source, while the completed
		// events report "EventManager".
		return "RepositoryEventSource";
	}
}
