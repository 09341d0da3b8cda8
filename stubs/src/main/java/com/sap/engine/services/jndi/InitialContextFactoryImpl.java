/*
 * Stand-in for the engine's naming client (java.naming.factory.initial of a remote client): the
 * provider URL host:P4 port reaches the naming of this engine where it names 127.0.0.1 and the
 * setting ds.p4.port; no other engine answers.
 */
package com.sap.engine.services.jndi;

import java.util.Hashtable;

import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import com.sap.engine.boot.InMemoryContextFactory;

public class InitialContextFactoryImpl implements InitialContextFactory {

	public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
		Object url = environment.get(Context.PROVIDER_URL);
		String p4Port = System.getProperty("ds.p4.port");
		if (p4Port == null || !("127.0.0.1:" + p4Port).equals(url))
			throw new CommunicationException("No engine answers at " + url);
		return new InMemoryContextFactory().getInitialContext(environment);
	}
}
