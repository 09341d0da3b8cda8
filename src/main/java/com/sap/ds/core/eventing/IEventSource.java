/*
 * Lists event names and builds an IEvent from a name and parameters.
 */
package com.sap.ds.core.eventing;

import java.util.Properties;

public interface IEventSource {

    public IEvent newEvent(String name,Properties params);

    public String[] getEvents();
}
