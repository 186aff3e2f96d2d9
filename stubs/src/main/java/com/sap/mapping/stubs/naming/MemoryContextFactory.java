package com.sap.mapping.stubs.naming;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

/**
 * Stand-in for the application server's naming service: an InitialContextFactory whose contexts
 * share one in-memory map of the JVM (no server, no network). It is chosen by the standard
 * setting java.naming.factory.initial (jndi.properties of this module). The contexts bind,
 * rebind, unbind and look up objects by their full name; other operations are not supported.
 */
public class MemoryContextFactory implements InitialContextFactory {

	private static final Map<String, Object> BINDINGS = new ConcurrentHashMap<String, Object>();

	public Context getInitialContext(Hashtable<?, ?> environment) {
		final Hashtable<?, ?> l_environment = (Hashtable<?, ?>) environment.clone();
		InvocationHandler l_handler = new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
				String l_name = (args != null && args.length > 0) ? String.valueOf(args[0]) : null;
				switch (method.getName()) {
					case "lookup":
						Object l_object = BINDINGS.get(l_name);
						if (l_object == null) {
							throw new NameNotFoundException(l_name);
						}
						return l_object;
					case "bind":
						if (BINDINGS.putIfAbsent(l_name, args[1]) != null) {
							throw new NameAlreadyBoundException(l_name);
						}
						return null;
					case "rebind":
						BINDINGS.put(l_name, args[1]);
						return null;
					case "unbind":
						BINDINGS.remove(l_name);
						return null;
					case "getEnvironment":
						return l_environment;
					case "close":
						return null;
					case "toString":
						return "MemoryContext" + BINDINGS.keySet();
					case "hashCode":
						return System.identityHashCode(proxy);
					case "equals":
						return proxy == args[0];
					default:
						throw new OperationNotSupportedException(method.getName());
				}
			}
		};
		return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] { Context.class }, l_handler);
	}
}
