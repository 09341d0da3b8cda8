package com.sap.ds.core.security;

/**
 * Login context carries what the security provider needs to log a user in or
 * out: the request and the response of the client (for HTTP the servlet
 * request and response) and a payload specific to the operation.
 */
public class LoginContext {
	/**
	 * Kept as plain objects so any client type fits. The servlet passes its HTTP request and
	 * response and a null payload for both login and logout.
	 */
	private Object request;
	private Object response;
	private Object payload;

	/**
	 * Constructor
	 * 
	 * @param request request of the client
	 * @param response response to the client
	 * @param payload operation specific data, may be <code>null</code>
	 */
	public LoginContext(Object request, Object response, Object payload) {
		this.request = request;
		this.response = response;
		this.payload = payload;
	}

	public Object getRequest() {
		return request;
	}

	public Object getResponse() {
		return response;
	}

	public Object getPayload() {
		return payload;
	}
}
