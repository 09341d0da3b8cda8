/*
 * Event carrying a Properties bag about an archive that was undeployed; the string constants name
 * the keys expected in that bag, and the event reports type 3, source "EventManager" and its own
 * name.
 */
package com.sap.ds.env.events;

import com.sap.ds.core.eventing.BaseEvent;

import java.util.Properties;

public class ArchiveUnDeployedEvent extends BaseEvent {

	public ArchiveUnDeployedEvent(Properties props) {
		super(props);
	}

	/**
	 * @see com.sap.ds.core.eventing.BaseEvent#getType()
	 */
	@Override
	public int getType() {
		// ArchiveUploadedEvent also returns 3, so the type alone does not tell the two apart;
		// getName does.
		return 3;
	}

	public String getName() {
		return EVENT_NAME;
	}

	public String getSource() {
		return "EventManager";
	}

	/**
	 * Not final, so reassigning EVENT_NAME changes getName for every instance.
	 */
	public static String EVENT_NAME = "ArchiveUnDeployedEvent";
	public static String EVENT_KEY = "ArchiveUnDeployedEvent";

	public static final String ISPLUGIN = "ISPLUGIN";

	public static final String DC_VENDOR = "DC_VENDOR";
	public static final String DC_FOLDERS = "DC_FOLDERS";
	public static final String DC_NAME = "DC_NAME";

	public static final String PP_NAME = "PP_NAME";

}
