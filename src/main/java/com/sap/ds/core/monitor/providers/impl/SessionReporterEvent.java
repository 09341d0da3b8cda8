package com.sap.ds.core.monitor.providers.impl;

import com.sap.ds.core.eventing.BaseEvent;

import java.util.Properties;

/**
 * EVENT_KEY and EVENT_NAME hold the same string and are not final; changing one separates getName
 * from the name the provider fires.
 */
public class SessionReporterEvent extends BaseEvent
{
	
	public SessionReporterEvent(Properties props) {
		
		super(props);
	}
	
		
	
		public int getType() {
		return 4;
		
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.core.eventing.IEvent#getName()
	 */
	public String getName()
	{
		return EVENT_KEY;
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.core.eventing.IEvent#getSource()
	 */
	public String getSource()
	{
		return "EventManager";
	}
	/**
	 * The key which indicates the Event name
	 */
	public static String EVENT_KEY = "SessionsReporter";
	
	/**
	 * The key which indicates the Event name
	 */
	public static String EVENT_NAME = "SessionsReporter";
	
	
	
}
