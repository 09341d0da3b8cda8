/*
 * Stand-in for the engine's naming service (java.naming.factory.initial): one name space in memory,
 * shared by every InitialContext of the process; bind, rebind, unbind and lookup by name.
 */
package com.sap.engine.boot;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

public class InMemoryContextFactory implements InitialContextFactory {

	private static final Map<String, Object> OBJECTS = new ConcurrentHashMap<>();

	public Context getInitialContext(Hashtable<?, ?> environment) {
		return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] {Context.class},
				(proxy, method, args) -> invoke(proxy, method, args, environment));
	}

	/**
	 * The methods of Context the project uses; a name may come as String or as Name.
	 */
	private static Object invoke(Object proxy, Method method, Object[] args, Hashtable<?, ?> environment)
			throws NamingException {
		String name = args == null || args.length == 0 ? null : String.valueOf(args[0]);
		// Unlike Context, an empty name looks up no new context but is sought like any other name,
		// and bind or rebind of a null object throws.
		switch (method.getName()) {
		case "lookup":
			Object object = OBJECTS.get(name);
			if (object == null)
				throw new NameNotFoundException(name);
			return object;
		case "bind":
			if (OBJECTS.putIfAbsent(name, args[1]) != null)
				throw new NameAlreadyBoundException(name);
			return null;
		case "rebind":
			OBJECTS.put(name, args[1]);
			return null;
		case "unbind":
			OBJECTS.remove(name);
			return null;
		case "getEnvironment":
			return environment;
		case "close":
			return null;
		case "equals":
			return proxy == args[0];
		case "hashCode":
			return System.identityHashCode(proxy);
		case "toString":
			return "in-memory naming";
		default:
			throw new OperationNotSupportedException(method.getName());
		}
	}
}
