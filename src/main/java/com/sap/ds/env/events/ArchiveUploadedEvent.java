/*
 * Event for an uploaded archive whose details travel in the Properties bag handed to BaseEvent,
 * keyed by the constants below; isplugIn reads one of those keys back as a boolean.
 */
package com.sap.ds.env.events;

import com.sap.ds.core.eventing.BaseEvent;

import java.util.Properties;

/**
 * Event signalling an uploaded archive.
 * The ISPLUGIN property tells whether the archive is a plug in.
 */
public class ArchiveUploadedEvent extends BaseEvent
{

	public ArchiveUploadedEvent(Properties props)
	{
		super(props);
	}

	/**
	 * @see com.sap.ds.core.eventing.BaseEvent#getType()
	 */
	@Override
	public int getType()
	{
		return 3;
	}

	public String getName()
	{
		// Returns EVENT_KEY, which holds the same text as EVENT_NAME; neither field is final.
		return EVENT_KEY;
	}

	public String getSource()
	{
		return "EventManager";
	}

	public static String EVENT_KEY = "ArchiveUploadedEvent";
	public static String EVENT_NAME = "ArchiveUploadedEvent";

	public static final String ISPLUGIN = "ISPLUGIN";

    public static final String DC_FOLDERS = "DC_FOLDERS";
	public static final String DC_VENDOR = "DC_VENDOR";
	public static final String DC_NAME = "DC_NAME";

	public static final String PP_NAME = "PP_NAME";

	public boolean isplugIn()
	{
		// new Boolean(String) is true only for "true" in any letter case, so a missing ISPLUGIN
		// property gives null and thus false.
		return new Boolean(props.getProperty(ISPLUGIN)).booleanValue();
	}

}
