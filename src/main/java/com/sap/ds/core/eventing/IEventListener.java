package com.sap.ds.core.eventing;

import com.sap.ds.core.exceptions.EventException;
import com.sap.ds.core.exceptions.WarningException;

/**
 * This interface represents the contract for handling an event.
 */
public interface IEventListener {
    /**
    * This method handles an event.
    * @param event  the event to be handled
    */
    public void handleEvent(IEvent event) throws EventException, WarningException;
}
