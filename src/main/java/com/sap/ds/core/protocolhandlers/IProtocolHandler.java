/*
 * Contract a handler implements: receive a service request, parse it into an operation, then write
 * that operation's response.
 */
package com.sap.ds.core.protocolhandlers;

import com.sap.ds.core.requests.ServiceRequest;
import com.sap.ds.core.types.ServiceOperation;

public interface IProtocolHandler {
    public void setServiceRequest(ServiceRequest request);

    public ServiceOperation processRequest();

    public void processResponse(ServiceOperation operation);
}
