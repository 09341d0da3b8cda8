/*
 * Abstract handler base that keeps one service request for subclasses to read.
 */
package com.sap.ds.core.protocolhandlers;

import com.sap.ds.core.requests.ServiceRequest;

public abstract class AbstractProtocolHandler implements IProtocolHandler
{
	/**
	 * Null until setServiceRequest runs; each later call replaces it.
	 */
	protected ServiceRequest _Request;

	public void setServiceRequest(ServiceRequest req) {
		_Request = req;
	}

}
