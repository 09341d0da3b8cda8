/*
 * Creates repository service events and remembers each one by name, so getEvents can report every
 * event name created so far.
 */
package com.sap.ds.nwdi.sdic.eventing;

import com.sap.ds.core.eventing.IEvent;
import com.sap.ds.core.eventing.IEventSource;

import java.util.HashMap;
import java.util.Properties;

public class NWDIEventSource implements IEventSource {

    private HashMap events;

    public NWDIEventSource() {
        this.events = new HashMap();
    }

    public IEvent newEvent(String eventName, java.util.Properties arguments) {
        RepositoryServiceEvent event;
        if (eventName.equals("SETUP") || eventName.equals("UPDATE")) {
            // SETUP and UPDATE get type 2; every other name uses the two-argument constructor,
            // which leaves the type at 0.
            event = new RepositoryServiceEvent(eventName, arguments, 2);
        } else {
            event = new RepositoryServiceEvent(eventName, arguments);
        }
        // An event with an existing name replaces the earlier one, so each name appears only once.
        events.put(eventName, event);
        return event;
    }

    public String[] getEvents() {
        // The array order follows HashMap iteration and is not fixed.
        String[] eventsArray = new String[events.size()];
        this.events.keySet().toArray(eventsArray);
        return eventsArray;
    }
}
