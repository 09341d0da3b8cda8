package com.sap.ds.core.services.search;

public class CommonVersion {
    private static final int DEFAULT_SBI_MAJOR_VERSION = 1;
    private static final int DEFAULT_SBI_MINOR_VERSION = 2;

    /**
     * Nothing in this class changes these fields, so the getters return the defaults 1 and 2.
     */
    private static int       sbiMajorVersion           = DEFAULT_SBI_MAJOR_VERSION;

    private static int       sbiMinorVersion           = DEFAULT_SBI_MINOR_VERSION;


    /**
     * @return Major version for service broker server
     */
    public static final int getSbiMajorVersion() {
        return sbiMajorVersion;
    }

    /**
     * @return Minor version for service broker server
     */
    public static final int getSbiMinorVersion() {
        return sbiMinorVersion;
    }
}
