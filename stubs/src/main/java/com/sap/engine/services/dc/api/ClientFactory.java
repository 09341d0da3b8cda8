/*
 * Stand-in for the engine's Deploy Controller client API: creates clients. The client of the
 * local engine works in process; no remote engine is reached, so a client for a host is refused.
 */
package com.sap.engine.services.dc.api;

import com.sap.engine.services.dc.api.util.DALog;

public final class ClientFactory {

	private static final ClientFactory INSTANCE = new ClientFactory();

	private ClientFactory() {
	}

	public static ClientFactory getInstance() {
		return INSTANCE;
	}

	public Client createClient(DALog log) {
		return new LocalClient();
	}

	public Client createClient(DALog log, String host, int p4Port, String user, String password)
			throws ConnectionException {
		throw new ConnectionException("No connection to the Deploy Controller on " + host + ":" + p4Port);
	}
}
