/*
 * Serializable holder for a single session id, exposed through one getter and one setter.
 */
package com.sap.ds.core.types;

import java.io.Serializable;

public class DevelopmentSession implements Serializable {
    private String SessionID;

    public String getSessionID() {
        return SessionID;
    }

    public void setSessionID(String regSessionID) {
        this.SessionID = regSessionID;
    }

}
