package com.sap.ds.core.client.impl;

import com.sap.ds.core.client.IClient;
import com.sap.ds.core.client.IClientConnectionManager;

import java.security.Principal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Implementation of the client manager service.
 * Manages the client connecting to the development server
 * Instances of Client objects are created for all principals who 
 * try to connect to the development server and maintained for 
 * the life time of the development server
 *
 */
public class ClientConnectionManager implements IClientConnectionManager  {
	
	/**
	 * Both getClient overloads share this map, so a principal named X and the client ID X resolve
	 * to the same client.
	 */
	private HashMap _users;
	
	public ClientConnectionManager() {
		_users = new HashMap();
		IClient client = Client.getEnvironmentClient();
		// The environment client is registered at construction, so getAllClients never returns an
		// empty array.
		_users.put(client.getName(), client);
	}

	/**
	 * Returns the client object specified for this user.
	 * creates and registers a new client obj if none is present
	 * @param user
	 * @return
	 */
	public IClient getClient(Principal user) {
		
		// An unknown name creates and registers a client, so this never returns null.
		IClient client = (IClient)_users.get(user.getName());
		
		if (client == null) {
			client = new Client(user.getName(), user.getName(), user);
			_users.put(user.getName(), client);
		}
		
		return client;
	}
	
	/**
	 * Returns all existing clients
	 */

	public IClient[] getAllClients() {
		IClient[] clients = new IClient[_users.size()];
		
		Collection col = _users.values();
		Iterator iter = col.iterator();
		
		int i = 0;
		while(iter.hasNext()) {
			IClient element = (IClient)iter.next();
			clients[i] = element;
			i++;
		}
		
		return clients;	

	}
	
	/**
	 * Returns the client object associated with the 
	 * specified id.
	 */
	public IClient getClient(String clientID) {

		
		IClient client = (IClient)_users.get(clientID);
		
		if (client == null) {
			// Clients created from an ID have no principal, so getPrincipal returns null for them.
			client = new Client(clientID, clientID, null);
			_users.put(clientID, client);
		}
		
		return client;

	}
	
	/**
	 * Removes the client associated witht he spcified ID
	 * does nothing if the client with the spcify specified ID
	 * does not exist.
	 */
	public void removeClient(String clientID) {
		synchronized (_users) {
			if (_users.containsKey(clientID)) {
				_users.remove(clientID);
			}
		}
	}

}
