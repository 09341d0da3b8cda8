package com.sap.ds.core.service;

/**
 * Ties an extension's name to the metadata of the service that implements it.
 */
public interface IServiceExtension {

    /**
     * Returns the meta-information of the service that is the implementation for the extension
     * @return IServiceInfo
     */
    IServiceInfo getServiceMetadata();
 
    /**
     * Name of the service.
     * @return String
     */
    String getName();
}
