/*
 * Event for a completed activity checkout; it passes the caller's Properties to BaseEvent and
 * reports type 3, the name CheckOutCompletedEvent and the source "EventManager".
 */
package com.sap.ds.env.repository.repositoryaccessor.events;

import com.sap.ds.core.eventing.BaseEvent;

import java.util.Properties;

/**
 * This event is fired after checkout of an activity
 */
public class CheckOutCompletedEvent extends BaseEvent {

  public CheckOutCompletedEvent(Properties props) {
    super(props);
  }
  public int getType() {
    return 3;
  }
  public String getName() {
    return EVENT_KEY;
  }
   /*
    * @see BaseEvent#getSource()
    */
   public String getSource() {
     return "EventManager";
   }
   
   /**
    * Not final: reassigning EVENT_KEY later changes getName but not EVENT_NAME, which copied the
    * value once at class initialization.
    */
   public static String EVENT_KEY = "CheckOutCompletedEvent";
   public static String EVENT_NAME = EVENT_KEY;
   
   public static final String   DC_FOLDERS  = "DC_FOLDERS";
 }
