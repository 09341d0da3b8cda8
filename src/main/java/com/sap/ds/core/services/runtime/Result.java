package com.sap.ds.core.services.runtime;

/**
 * A result object which is used to provide results from a runtime method call<br>
 * e.g. from a compile, build or deploy operation<br>
 *
 */
public class Result {
    
    /*
     * the status of the result, e.g. 'success', 'error' etc
     */
    private String status;
    
    /*
     * a result message
     */
    private String message;
    
    /*
     * an optional link to get a more detailed information<br>
     */
    private String link;
    
    /* 
     * describes the origin of a message<br>
     */
    private String origin;

    /**
     * Set the status<br>
     * @param iStatus    status of result
     */
    public void setStatus(Status iStatus) {
        // Keeps the string form, not the Status object; a null argument throws
        // NullPointerException here.
        this.status = iStatus.toString();
    }

    /**
     * Set a message<br>
     * @param iMessage   message of result
     */
    public void setMessage(String iMessage) {
       message = iMessage;
    }

    /**
     * Set a link<br>
     * @param iLink   link of result
     */
    public void setLink(String iLink) {
        link = iLink;
    }

    /**
     * Set the origin<br>
     * @param iOrigin    origin of result
     */
    public void setOrigin(Origin iOrigin) {
        // As in setStatus, only Origin's string is kept, and a null argument throws
        // NullPointerException.
        origin = iOrigin.toString();
    }
    
    /**
     * Get the status<br>
     * @return status of result
     */
    public String getStatus() {
        // Null until setStatus is called; message, link and origin are likewise null until set.
        return status;
    }

    /**
     * Get the message<br>
     * @return message of result
     */
    public String getMessage() {
        return message;
    }

    /**
     * Get a link<br>
     * @return link of result
     */
    public String getLink() {
        return link;
    }

    /**
     * Get the origin<br>
     * @return origin of result
     */
    public String getOrigin() {
        return origin;
    }
}
