/*
 * Stand-in for javax.rmi.PortableRemoteObject (removed from the JDK with CORBA): superclass of
 * remote objects. Nothing is exported; no other process calls them here.
 */
package javax.rmi;

import java.rmi.RemoteException;

public class PortableRemoteObject {

	/**
	 * Unlike the JDK class, whose constructor exports the object, this stub exports nothing.
	 */
	protected PortableRemoteObject() throws RemoteException {
	}
}
