package com.sap.ds.core.services.runtime;

/**
 * Value object for Result objects describing the origin of a method call<br>
 *
 */
public final class Origin {
    
    private String origin;

    /*
     * hide constructor
     */
    private Origin(String iOrigin) {
        // The private constructor limits instances to the three constants below; Result.setOrigin
        // keeps only the string, e.g. "build" for BUILD.
        origin = iOrigin;
    }

    /**
     * @return origin as string
     */
    public String toString() {
        return origin;
    }
    
    /**
     * static constants for origins of a method call<br>
     */
    public static final Origin COMPILE = new Origin("compile");      //NON-NLS-1
    public static final Origin BUILD   = new Origin("build");        //NON-NLS-1
    public static final Origin DEPLOY  = new Origin("deploy");       //NON-NLS-1
}
