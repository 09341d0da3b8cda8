package com.sap.ds.core.service;

/**
 * Class to enumerate the scope of service
 */
public final class ServiceScope {
    /**
     * Has no accessor. The constants are told apart by reference, not by this code.
     */
    private int _scope;

    /**
     * A private constructor means GLOBAL and the two workspace scopes are the only instances, so
     * == comparison is enough.
     */
    private ServiceScope(int scope) {
        _scope = scope;
    }
    
    /** 
     * The service is instantiated only once per system 
     */
    public static final ServiceScope GLOBAL = new ServiceScope(0);

    
    /** 
     * One instance of the service is created per user Session
     */
    public static final ServiceScope USER_WORKSPACE_SINGLETON = new ServiceScope(1);


    /** 
     * Multiple instances of the service are created per user session
     */ 
    public static final ServiceScope USER_WORKSPACE_MULTI_INSTANCE = new ServiceScope(2);

}
