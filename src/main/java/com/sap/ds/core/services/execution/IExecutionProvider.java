package com.sap.ds.core.services.execution;

/**
 * Interface providing execution handler
 *
 */
public interface IExecutionProvider {

    /**
     * Execute action. Message format is not specified, just look for compability 
     * between different search providers 
     * @param aData
     * @return String with xml result
     */
    String execute(String aData);
}
