package com.sap.ds.core.service;

/**
 * class to enumerate the state of service
 */

public final class ServiceState {
    private int value;

    /**
     * A private constructor means STARTED and STOPPED are the only instances, so == comparison is
     * enough.
     */
    private ServiceState(int i) {
        value = i;
    }

    /** 
     * Service has started 
     */
    public static final ServiceState STARTED = new ServiceState(0);

    
    /** 
     * Service has stopped
     */
    public static final ServiceState STOPPED = new ServiceState(1);

}
