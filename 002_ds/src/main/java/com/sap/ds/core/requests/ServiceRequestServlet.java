package com.sap.ds.core.requests;

import com.sap.ds.core.protocolhandlers.DefaultProtocolHandler;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.runtime.IDevelopmentServerRuntime;
import com.sap.ds.core.security.LoginContext;
import com.sap.ds.core.security.SecurityException;

import java.io.IOException;
import java.security.Principal;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Entry of the service calls over HTTP: logs the user in through the
 * runtime's security provider and runs the posted operation as a
 * {@link ServiceRequest} of the current thread.
 */
public class ServiceRequestServlet extends HttpServlet {

	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		IDevelopmentServerRuntime runtime = DevelopmentServer.getInstance().getRuntime();
		Principal user;
		try {
			user = runtime.getSecurityProvider().login(new LoginContext(request, response, null));
		} catch (SecurityException e) {
			throw new ServletException(e);
		}
		// no user: the security provider has answered the request already
		if (user == null)
			return;
		ServiceRequest serviceRequest = new ServiceRequest(request, response, user);
		serviceRequest.setProtocolHandler(new DefaultProtocolHandler());
		serviceRequest.attachtoThread();
		try {
			runtime.getProcessor().doProcessing();
		} finally {
			serviceRequest.detachfromThread();
		}
	}
}
