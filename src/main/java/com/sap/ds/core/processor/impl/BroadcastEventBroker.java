/*
 * Sends events across the cluster. Both fireEvent variants end in the boot context's message
 * listener, which delivers the event to other nodes and either waits for their answers or not,
 * depending on the event type. The name-and-arguments variant first has the runtime's event
 * broker, used as an event processor, build the event.
 */
package com.sap.ds.core.processor.impl;

import com.sap.ds.core.eventing.IEvent;
import com.sap.ds.core.exceptions.EventException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.processor.IEventBroker;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.vds.core.processor.IEventProcessor;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

import java.util.Properties;

public class BroadcastEventBroker implements IEventBroker {

	public IEvent fireEvent(IEvent event) throws EventException,
			ServiceException {
		// Returns what the listener returns, which for the shown listener is the same event
		// object; on a waiting send, each node's answer has been added to its parameters.
		return ((com.sap.ds.core.runtime.impl.Runtime) (((IDevelopmentServerRuntimeExtension) DevelopmentServer
				.getInstance().getRuntime())).getBootContext())
				.getMessageListener().fireClusterWideEvent(event);

	}

	public IEvent fireEvent(String eventName, Properties arguments)
			throws EventException, ServiceException {
		IEvent event = getEventProcessor().getEvent(eventName, arguments);
		return fireEvent(event);
	}

	private IEventProcessor getEventProcessor() {
		return (IEventProcessor) ((IDevelopmentServerRuntimeExtension) DevelopmentServer
				.getInstance().getRuntime()).getEventBroker();
	}

	public static Integer[] eventTypes = { new Integer(3),
			new Integer(2), new Integer(4) };

}
