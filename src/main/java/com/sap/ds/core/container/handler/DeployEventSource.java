package com.sap.ds.core.container.handler;

import com.sap.ds.core.eventing.BaseEvent;
import com.sap.ds.core.eventing.IEvent;
import com.sap.ds.core.eventing.IEventSource;
import com.sap.ds.env.events.ArchiveUnDeployedEvent;
import com.sap.ds.env.events.ArchiveUploadedEvent;

import java.util.Properties;

/**
 * <code>DeployEventSource</code> event source of the events the handlers of the deploy
 * container fire: the start and stop of a resource package and, received from the other
 * cluster nodes, the upload and removal of public-part archives in the build space
 */
public class DeployEventSource implements IEventSource {

	public static final String RESOURCE_DEPLOYED = "ResourceDeployed";

	public static final String RESOURCE_UNDEPLOYED = "ResourceUnDeployed";

	/**
	 * @see com.sap.ds.core.eventing.IEventSource#newEvent(String, Properties)
	 */
	public IEvent newEvent(String eventName, Properties arguments) {
		// Archive events are matched by name first. Any other name, known or not, becomes a
		// ResourceEvent, so this never returns null. A null eventName throws NullPointerException.
		if (eventName.equals(ArchiveUploadedEvent.EVENT_NAME)) {
			return new ArchiveUploadedEvent(arguments);
		}
		if (eventName.equals(ArchiveUnDeployedEvent.EVENT_NAME)) {
			return new ArchiveUnDeployedEvent(arguments);
		}
		return new ResourceEvent(eventName, arguments);
	}

	/**
	 * @see com.sap.ds.core.eventing.IEventSource#getEvents()
	 */
	public String[] getEvents() {
		// Declares the events of this source. newEvent also accepts names that are not listed
		// here.
		return new String[] { RESOURCE_DEPLOYED, RESOURCE_UNDEPLOYED, ArchiveUploadedEvent.EVENT_NAME,
				ArchiveUnDeployedEvent.EVENT_NAME };
	}

	/**
	 * A synchronous event of a resource package: its path and application
	 */
	private static class ResourceEvent extends BaseEvent {

		private String name;

		ResourceEvent(String name, Properties arguments) {
			super(arguments);
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public String getSource() {
			// Every resource event reports the outer class as its source, whatever its name.
			return DeployEventSource.class.getName();
		}
	}
}
