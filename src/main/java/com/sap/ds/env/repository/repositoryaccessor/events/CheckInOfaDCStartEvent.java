package com.sap.ds.env.repository.repositoryaccessor.events;

import com.sap.ds.core.eventing.BaseEvent;

import java.util.Properties;

/**
 * This event is fired before checkin of a single development component.
 * The following custom properties are provided:
 * <ul>
 *   <li>SCName: name of the source component</li>
 *   <li>SCVendor: vendor of the source component</li>
 *   <li>DCName: name of the development component</li>
 *   <li>DCVendor: vendor of the development component</li>
 *   <li>DCPrefix: prefix of the development component</li>
 *   <li>DCType: type of the development component</li>
 *   <li>Language: language of the development component</li>
 *   <li>SyncToPath: the path to which the development component resources will be imported locally</li>
 * </ul>
 *   
 */
public class CheckInOfaDCStartEvent extends BaseEvent {

  public CheckInOfaDCStartEvent(Properties props) {
    super(props);
  }
  
  /*
   * @see BaseEvent#getName()
   */
  public String getName() {
    return EVENT_KEY;
  }

  public int getType() {
		return 0;
	}
  
  /*
   * @see BaseEvent#getSource()
   */
  public String getSource() {
    return "RepositoryEventSource";
  }

  /**
   * EVENT_NAME takes this value at class initialization only, so a later reassignment of EVENT_KEY
   * reaches getName but not EVENT_NAME.
   */
  public static String EVENT_KEY = "CheckInOfaDCStartEvent";
  public static String EVENT_NAME = EVENT_KEY;
  
  /**
   * Keys for the properties handed to the constructor, as listed in the class comment. Their
   * spelling matches the completed and pre-delete events, so one property set fits all three.
   */
  public static final String SC_NAME         = "SCName";
  public static final String SC_VENDOR       = "SCVendor";
  public static final String DC_NAME         = "DCName";
  public static final String DC_VENDOR       = "DCVendor";
  public static final String DC_PREFIX       = "DCPrefix";
  public static final String DC_TYPE         = "DCType";
  public static final String LANGUAGE        = "Language";
  public static final String SYNC_TO_PATH    = "SyncToPath";

}
