package com.sap.ds.core.requests;

import com.sap.ds.core.protocolhandlers.IProtocolHandler;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A ServiceRequest represents a existing service request executed in thread
 *
 */
public class ServiceRequest {
	private HttpServletRequest theRequest;
	private HttpServletResponse theResponse;
	private Principal theUser;
	/**
	 * Stays null until setProtocolHandler is called, so getProtocolHandler may return null.
	 */
	private IProtocolHandler thePrHandler = null;

	/**
	 * Create service request
	 */
	public ServiceRequest(
		HttpServletRequest request,
		HttpServletResponse response,
		Principal authenticatedUser) {
		theRequest = request;
		theResponse = response;
		theUser = authenticatedUser;
	}

	/* Get http request object of this request */
	public HttpServletRequest getRequest() {
		return theRequest;
	}
	
	/* Get http response object of this request */
	public HttpServletResponse getResponse() {
		return theResponse;
	}
	
	/* Get protocol handler object of this request */
	public IProtocolHandler getProtocolHandler() {
		return thePrHandler;
	}
	
	/* Set protocol handler object of this request and bind it to this request */
	public void setProtocolHandler(IProtocolHandler handler) {
		this.thePrHandler = handler;
		// Links the handler back to this request. A null handler throws NullPointerException here,
		// after the field has already been overwritten.
		this.thePrHandler.setServiceRequest(this);
	}
	
	/**
	 * Attaches the current request to the calling thread.
	 */
	public void attachtoThread() {
		// Replaces any request already bound to the calling thread. Pair with detachfromThread so
		// the thread does not keep this request.
		ServiceRequestBinder.bindRequestToThread(this);
	}

	/**
	 * Detaches the current request from the calling thread.
	 */
	public void detachfromThread() {
		ServiceRequestBinder.unbindRequestFromThread();
	}
	
	/**
	 * Returns the principal given at construction, unchanged.
	 */
	public Principal getUserPrincipal(){
		return theUser;
	}
}
