/*
 * Translates SDIC exceptions into NWDI repository exceptions. mapExecptions logs the cause and
 * then always throws one of four exceptions: authentication failure, not authorised, server down
 * or generic. It never returns normally. The checks run in a fixed order and the first match wins.
 * A remote-server error counts as server down only when its message matches the COMMUNICATION
 * pattern.
 */
package com.sap.ds.nwdi.sdic.exceptions;

import com.sap.di.sdic.exception.DiAuthenticationException;
import com.sap.di.sdic.exception.DiAuthorizationException;
import com.sap.di.sdic.exception.DiCommunicationException;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.exception.DiRemoteServerException;
import com.sap.ds.core.client.IClient;
import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.env.repository.exceptions.NwdiAuthenticationFailure;
import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.env.repository.exceptions.NwdiNotAuthorisedException;
import com.sap.ds.env.repository.exceptions.NwdiServerDown;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;

import java.util.Locale;

public class ExceptionMapper {

	public static void mapExecptions(DiException e, RepositoryLogger logger) throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {
		logger.logError(e);
		// Looked up before any type check, so every path, including the generic one, needs a
		// current request whose principal resolves to a client.
		String userName = getClientName();
		if((Object) e instanceof DiAuthenticationException) {
			Object args[] = {userName, e.getMessage()};
			logger.simpleLogError(e,"DS.ds_rep.000046", "DiAuthenticationException occurred: Authentication failed for user {0}. Reason: {1}", args); 
			throw new NwdiAuthenticationFailure(logger.getLocation(), Constants.NWDI.ERR_NWDI_AUTHENTIACTION_FAILURE, e);
		}
		if((Object) e instanceof DiAuthorizationException)
		{
			Object args[] = {userName, e.getMessage()};
			logger.simpleLogError(e,"DS.ds_rep.000047", "DiAuthorizationException occurred: Authorisation failed for user {0}. Reason: {1}", args);
			throw new NwdiNotAuthorisedException(logger.getLocation(), Constants.NWDI.ERR_NWDI_AUTHORISATION_FAILED, e);
		}
		if((Object) e instanceof DiCommunicationException)
		{
			logger.simpleLogError(e,"DS.ds_rep.000048","Communication failed with remote NWDI server.",null);
			throw new NwdiServerDown(logger.getLocation(), Constants.NWDI.ERR_NWDI_COMMUNICATION_FAILURE, e);
		}
		// The message is lowercased with the English locale and trimmed, then matched. For
		// example, "Remote: Communication Error" becomes "remote: communication error" and
		// matches. The message must be non-null for this test.
		if(e instanceof DiRemoteServerException && e.getMessage().toLowerCase(Locale.ENGLISH).trim().matches(SdicExceptions.COMMUNICATION) )
		{
			logger.simpleLogError(e,"DS.ds_rep.000048","Communication failed with remote NWDI server.",null);
			throw new NwdiServerDown(logger.getLocation(), Constants.NWDI.ERR_NWDI_COMMUNICATION_FAILURE, e);
		}
		// Fallback for any other DiException, including remote-server errors whose message lacks
		// the communication text.
		Object args[] = {e.getMessage()};
		logger.simpleLogError(e,"DS.ds_rep.000008", "NwdiGenericException occurred: Reason: {0}", args);
		throw new NwdiGenericException(logger.getLocation(), e);
	}
	private static String  getClientName(){
		IClient client =  DevelopmentServer.getInstance().getRuntime().getClientManager().getClient(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
		return client.getName(); 
	}

	/**
	 * Each pattern is meant for String.matches, which must match the whole message. The leading
	 * and trailing [\s\S]* let the key phrase sit anywhere, even across line breaks.
	 */
	public static class SdicExceptions {
		public static final String COMMUNICATION="[\\s\\S]*communication error[\\s\\S]*";
		public static final String ALREADY_CHECKED_OUT="[\\s\\S]*conflict \\[\\(pre\\|\\|post\\)-condition failed: x:no-exclusivity-with-existing-checked-out-resources\\][\\s\\S]*";
		public static final String ACCESS_DENIED="[\\s\\S]*DAV:access-denied[\\s\\S]*";
		public static final String RESOURCE_ALREADY_EXISTS="[\\s\\S]*x:name-conflict[\\s\\S]*";
	}
}
