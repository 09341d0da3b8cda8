/*
 * Stand-in for the engine's Deploy Controller client API: creates clients. A client deploys through
 * the deploy service of an engine that it finds in the engine's naming: the local engine's, or the
 * one at host:P4 port, which answers only where that is this engine (127.0.0.1 and the setting
 * ds.p4.port) and where the user's password is right; a client for any other engine is refused.
 */
package com.sap.engine.services.dc.api;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import com.sap.engine.services.dc.api.util.DALog;

public final class ClientFactory {

	private static final ClientFactory INSTANCE = new ClientFactory();

	private ClientFactory() {
	}

	public static ClientFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * In both methods the log is ignored here, unlike the real factory, whose client logs through
	 * it.
	 */
	public Client createClient(DALog log) throws ConnectionException {
		return createClient(new Hashtable<String, String>(), "the local engine");
	}

	public Client createClient(DALog log, String host, int p4Port, String user, String password)
			throws ConnectionException {
		Hashtable<String, String> environment = new Hashtable<>();
		environment.put(Context.INITIAL_CONTEXT_FACTORY, "com.sap.engine.services.jndi.InitialContextFactoryImpl");
		environment.put(Context.PROVIDER_URL, host + ":" + p4Port);
		environment.put(Context.SECURITY_PRINCIPAL, user);
		environment.put(Context.SECURITY_CREDENTIALS, password);
		return createClient(environment, host + ":" + p4Port);
	}

	private static Client createClient(Hashtable<String, String> environment, String engine) throws ConnectionException {
		try {
			return new LocalClient(new InitialContext(environment));
		} catch (NamingException e) {
			throw new ConnectionException("No connection to the Deploy Controller on " + engine + ": " + e.getMessage());
		}
	}
}
