package com.sap.ds.core.session;

/**
 * This interface defines a Development Session.
 */
public interface IDevelopmentSession {
    /**
     * Returns whether the Development Session is currently active.
     * @return <code>boolean</code>
     */
    boolean isActive();
    
    /**
     * Set the activity state of the Development Session.
     * @param active the activity state
     */
    void setIsActive(boolean active);
    
    /**
     * Returns the id of the Client associated with the Development Session.
     * @return String containing the Client id.
     */
    String getClientID();
    
    /**
     * Returns the Development Session id.
     * @return String containing the id.
     */
    String getSessionID();
    
    /**
     * Returns a time stamp of the time of the creation of this Development Session.
     * @return String containing the login time.
     */
    String getLoginTime();
}
