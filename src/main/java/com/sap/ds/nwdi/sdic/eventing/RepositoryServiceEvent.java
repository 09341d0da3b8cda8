package com.sap.ds.nwdi.sdic.eventing;

import com.sap.ds.core.eventing.BaseEvent;

import java.util.Properties;

/**
 * 
 * The NWDI event. Will be used for a setup, update or shutdown change to the
 * NWDI service. Created by the NWDI event source.
 * 
 */
public class RepositoryServiceEvent extends BaseEvent {
    /** The event name */
    private String name = null;
    /** The event parameters */
    private Properties prop = null;
    /** The event type - this can be PRIO or NORMAL */
    private int type = 0;

    /*
     * Creates a new event with the given name and parameters. This is
     * a NORMAL event.
     */
    RepositoryServiceEvent(String eventName, Properties arguments) {
        // The type stays 0, which the class comments call NORMAL.
        name = eventName;
        prop = arguments;
    }

    /*
     * Creates a new event with the given name, parameters and type.
     */
    RepositoryServiceEvent(String eventName, Properties arguments, int type) {
        name = eventName;
        prop = arguments;
        this.type = type;
    }

    /*
     * @see com.sap.ds.core.eventing.IEvent#getName()
     */
    public String getName() {
        return name;
    }

    /*
     * @see com.sap.ds.core.eventing.IEvent#getSource()
     */
    public String getSource() {
        // The source name is fixed and does not depend on which source instance created the event.
        return "NWDIEventSource";
    }

    /*
     * @see com.sap.ds.core.eventing.IEvent#getParameters()
     */
    public Properties getParameters() {
        // This returns the Properties object given to the constructor without copying it, so
        // changes made by either side are visible to the other.
        return prop;
    }

    /*
     * @see com.sap.ds.core.eventing.IEvent#getType()
     */
    public int getType() {
        return type;
    }
}
