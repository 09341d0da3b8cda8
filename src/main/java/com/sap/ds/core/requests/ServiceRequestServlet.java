/*
 * Serves HTTP service calls. Both doPost and doGet start with login, which initializes the
 * deployed applications once per servlet instance and then asks the runtime's security provider
 * for a principal. doPost binds a ServiceRequest to the calling thread while the runtime processor
 * runs. doGet picks its action from the path info.
 */
package com.sap.ds.core.requests;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.protocolhandlers.DefaultProtocolHandler;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.runtime.IDevelopmentServerRuntime;
import com.sap.ds.core.runtime.impl.Runtime;
import com.sap.ds.core.security.LoginContext;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

import java.io.IOException;
import java.security.Principal;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Entry of the service calls over HTTP: logs the user in through the
 * runtime's security provider and runs the posted operation as a
 * {@link ServiceRequest} of the current thread. A GET of /logout logs the
 * user out, a GET of /Report.zip?Problemid=id answers the support report.
 * The first request registers the deployed applications.
 */
public class ServiceRequestServlet extends HttpServlet {

	/**
	 * Read and set only inside synchronized(this) in login, so concurrent first requests run
	 * lazyInitializeApps once, since one servlet instance serves all threads.
	 */
	private boolean appsInitialized;

	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		IDevelopmentServerRuntime runtime = DevelopmentServer.getInstance().getRuntime();
		Principal user = login(runtime, request, response);
		// no user: the security provider has answered the request already
		if (user == null)
			return;
		ServiceRequest serviceRequest = new ServiceRequest(request, response, user);
		serviceRequest.setProtocolHandler(new DefaultProtocolHandler());
		// The processor runs the operation as the ServiceRequest of the current thread, so it must
		// be attached before doProcessing.
		serviceRequest.attachtoThread();
		try {
			runtime.getProcessor().doProcessing();
		} finally {
			// In finally so a pooled thread never keeps this request, even when processing throws.
			serviceRequest.detachfromThread();
		}
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		IDevelopmentServerRuntime runtime = DevelopmentServer.getInstance().getRuntime();
		Principal user = login(runtime, request, response);
		if (user == null)
			return;
		try {
			if ("/logout".equals(request.getPathInfo())) {
				// Logs out at the security provider, then ends the user's sessions in the session
				// manager, then drops the HTTP session.
				runtime.getSecurityProvider().logout(new LoginContext(request, response, null));
				runtime.getSessionManager().doLogout(user);
				request.getSession().invalidate();
			} else if ("/Report.zip".equals(request.getPathInfo())) {
				IFileSystem reports = runtime.getPersistencyManager().getFileSystem("reports");
				// Problemid=42 gives "Report_42.zip"; without the parameter the name becomes
				// "Report_null.zip".
				String name = "Report_" + request.getParameter("Problemid") + ".zip";
				if (!reports.exists(name)) {
					response.sendError(HttpServletResponse.SC_NOT_FOUND);
					return;
				}
				response.setContentType("application/zip");
				response.getOutputStream().write(((VirtualFile) reports.getFile(name)).getcontents());
			} else {
				// Any other path gets the inherited HttpServlet handling, which answers with an
				// error.
				super.doGet(request, response);
			}
		} catch (ServiceException e) {
			throw new ServletException(e);
		}
	}

	private Principal login(IDevelopmentServerRuntime runtime, HttpServletRequest request,
			HttpServletResponse response) throws ServletException {
		try {
			synchronized (this) {
				// If lazyInitializeApps throws, the flag stays false and the next request tries
				// again.
				if (!appsInitialized) {
					((Runtime) ((IDevelopmentServerRuntimeExtension) runtime).getBootContext())
							.getDevelopmentServiceContainer().lazyInitializeApps();
					appsInitialized = true;
				}
			}
			// Runs outside the lock so that logins do not wait for each other.
			return runtime.getSecurityProvider().login(new LoginContext(request, response, null));
		} catch (ServiceException e) {
			throw new ServletException(e);
		}
	}
}
