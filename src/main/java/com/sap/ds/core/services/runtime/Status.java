package com.sap.ds.core.services.runtime;

/**
 * Value object for Result objects describing the status of a runtime method call<br>
 *
 */
public final class Status {
    
    private String status;

    /*
     * hide constructor
     */
    private Status(String iStatus) {
        // The private constructor limits instances to the four constants below; Result.setStatus
        // stores only the string, so readers compare against values such as "error" or "success".
        status = iStatus;
    }
    
    /**
     * @return status as string
     */
    public String toString() {
        return status;
    }

    /*
     * static constants for result statuses<br>
     */
    public static final Status SUCCESS     = new Status("success");      //NON-NLS-1
    public static final Status INFORMATION = new Status("information");  //NON-NLS-1
    public static final Status WARNING     = new Status("warning");      //NON-NLS-1
    public static final Status ERROR       = new Status("error");        //NON-NLS-1
}
