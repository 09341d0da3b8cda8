package com.sap.ds.env.repository.repositoryaccessor.events;

import com.sap.ds.core.eventing.BaseEvent;
import com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo;

//Carries the resource info whose custom properties are to be set.
public class SetCustomPropertiesEvent extends BaseEvent {

	private ResourceInfo resourceInfo;
	public static String EVENT_KEY = "SetCustomPropertiesEvent";

	public static String EVENT_NAME = "SetCustomPropertiesEvent";
	public SetCustomPropertiesEvent(ResourceInfo binder)
	{
		// No Properties are passed to BaseEvent. The only payload is this reference, which is
		// stored as passed and may be null.
		this.resourceInfo = binder;
	}
	/**
	 * Overriding method
	 */
	public String getName() {
		return EVENT_KEY;
	}
	public String getSource() {
		// The source is null for this event, so callers must not dereference getSource() without a
		// check.
		return null;
	}
	public int getType() {
		return 0;
	}
	
	/**
	 * Get the associated resource info
	 */
	public ResourceInfo getResourceInfo()
	{
		
		return this.resourceInfo;
	}
	
}
