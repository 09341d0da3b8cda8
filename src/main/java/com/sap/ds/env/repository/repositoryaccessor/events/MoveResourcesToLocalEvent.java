/*
 * Event for moving resources to local storage, holding a source and a target Properties set.
 * Neither is passed to BaseEvent, so these are available only through the getters here; the source
 * is null and the type 0.
 */
package com.sap.ds.env.repository.repositoryaccessor.events;

import com.sap.ds.core.eventing.BaseEvent;

import java.util.Properties;

public class MoveResourcesToLocalEvent extends BaseEvent {

    /*
     * @see BaseEvent#getName()
     */
    public String getName() {
        return EVENT_KEY;
    }

    /*
     * @see BaseEvent#getSource()
     */
    public String getSource() {
        return null;
    }
    
    public int getType(){
        return 0;
    }

    private Properties sourceProperties;
    private Properties targetProperties;

    /**
     * No super call, so the implicit no-argument BaseEvent constructor runs.
     */
    public MoveResourcesToLocalEvent(final Properties properties, final Properties target) {
        this.sourceProperties = properties;
        this.targetProperties = target;
    }

    public Properties getSourceProperties() {
        return sourceProperties;
    }
    
    public Properties getTargetProperties() {
        return targetProperties;
    }

    /**
     * Not final: reassigning EVENT_KEY later changes getName but not EVENT_NAME.
     */
    public static String EVENT_KEY = "MoveResourcesToLocalEvent";
    public static String EVENT_NAME = EVENT_KEY;

}
