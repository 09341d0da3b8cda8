package com.sap.ds.env.repository.exceptions;

import com.sap.tc.logging.Location;

/**
 * Besides forwarding to NwdiGenericException, this class carries a dcNameExample. No constructor
 * sets that value, so it stays empty until setDcNameExample is called.
 */
public class InvalidDCNameException extends NwdiGenericException {

    /**
     * The field starts as an empty string, so the getter returns non-null unless null was passed
     * to the setter.
     */
    private String dcNameExample = ""; //$NON-NLS-1$

    /**
     * @param argMessageKey
     */
    public InvalidDCNameException(String argMessageKey) {
        super(argMessageKey);
    }

    /**
     * @param argLocation
     * @param argMessageKey
     */
    public InvalidDCNameException(Location argLocation, String argMessageKey) {
        super(argLocation, argMessageKey);
    }

    /**
     * @param argMessageKey
     * @param argParameters
     */
    public InvalidDCNameException(String argMessageKey, Object[] argParameters) {
        super(argMessageKey, argParameters);
    }

    /**
     * @param argLocation
     * @param argMessageKey
     * @param argParameters
     */
    public InvalidDCNameException(
        Location argLocation,
        String argMessageKey,
        Object[] argParameters) {

        // A bare null last argument is ambiguous with the (Location, String, Throwable) overload
        // and does not compile. Cast it.
        super(argLocation, argMessageKey, argParameters);
    }

    /**
     * @param argLocation
     * @param argCause
     */
    public InvalidDCNameException(Location argLocation, Throwable argCause) {
        super(argLocation, argCause);
    }

    /**
     * @param argLocation
     * @param argMessageKey
     * @param argCause
     */
    public InvalidDCNameException(
        Location argLocation,
        String argMessageKey,
        Throwable argCause) {

        super(argLocation, argMessageKey, argCause);
    }

    /**
     * @param argCause
     */
    public InvalidDCNameException(Throwable argCause) {
        super(argCause);
    }

    /**
     * @param argLocation
     * @param argMessageKey
     * @param argCause
     * @param argParams
     */
    public InvalidDCNameException(
        Location argLocation,
        String argMessageKey,
        Throwable argCause,
        Object[] argParams) {

        super(argLocation, argMessageKey, argCause, argParams);
    }

    /**
     * @return the dcNameExample
     */
    public String getDcNameExample() {
        return this.dcNameExample;
    }

    /**
     * @param argDcNameExample the dcNameExample to set
     */
    public void setDcNameExample(String argDcNameExample) {
        // The argument is stored as given, including null, with no check.
        this.dcNameExample = argDcNameExample;
    }
}
