/*
 * Stand-in for the engine's naming client (java.naming.factory.initial of a remote client): the
 * provider URL host:P4 port reaches the naming of this engine where it names 127.0.0.1 and the
 * setting ds.p4.port; no other engine answers. The user (security principal) logs on with its
 * password (security credentials), the setting ds.user.<user>; another is refused.
 */
package com.sap.engine.services.jndi;

import java.util.Hashtable;

import javax.naming.AuthenticationException;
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
		Object user = environment.get(Context.SECURITY_PRINCIPAL);
		Object password = environment.get(Context.SECURITY_CREDENTIALS);
		if (password == null || !password.equals(System.getProperty("ds.user." + user)))
			throw new AuthenticationException("User " + user + " is refused at " + url);
		return new InMemoryContextFactory().getInitialContext(environment);
	}
}
