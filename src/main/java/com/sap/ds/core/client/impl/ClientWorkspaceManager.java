package com.sap.ds.core.client.impl;

import com.sap.ds.core.client.IClient;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.service.IService;
import com.sap.ds.core.service.IServiceInfo;
import com.sap.ds.core.workspace.IClientWorkspaceManager;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.core.workspace.impl.Workspace;
import com.sap.tc.logging.Location;

import java.security.Principal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Implementation of the Client workspace manager
 * A workspace manager manages the workspaces for the connected clients
 * It maintains all of the active client workspaces.
 * A Workspace is an indivudal collection of all of the services that are 
 * active for a given client session.
 * for every client session a workspace is created and destroyed when the session
 * is closed
 *
 */
public class ClientWorkspaceManager implements IClientWorkspaceManager  {
	
	private static final Location location = Location.getLocation(ClientWorkspaceManager.class.getName());

	/**
	 * Keyed by client ID. The principal overload keys by principal name, which matches the ID of
	 * clients built from a principal by ClientConnectionManager.
	 */
	private HashMap _workSpaces;
	
	
	/**
	 * However the same holds true for the private services
	 * how long the private services should survive?
	 * This is a question to be answered? Should the services be released
	 * on closing the current connection?
	 * which would require generating a service restore info file for
	 * the active services and the active service state/status
	 *
	 */
	//-- start private service handles
	
	HashMap sharedWorkspace;
	
	/**
	 * Service handles by name. The first handle registered for a name is kept until cleanup
	 * removes it.
	 */
	private HashMap _globalServices;
	
	public ClientWorkspaceManager() {
		_workSpaces = new HashMap();
		_globalServices = new HashMap();
		sharedWorkspace = new HashMap();
	}

	/**
	 * Returns the instance of the workspace associated with the client
	 * A client gets a workspace and unique through-out 
	 */
	public IWorkSpace getClientWorkspace(IClient client) {
		
		// The workspace is created lazily on first request, so each client ID keeps one workspace
		// until deleteWorkspace removes it.
		IWorkSpace workspace = (IWorkSpace)_workSpaces.get(client.getID());
		
		if (workspace == null) {

			if (Logger.beTraced(location, 100)) {
				Logger.simpleTrace(100, location, "Workspace does not exist for " + client.getID() + " creating a new instance","",null);
			}
			workspace = new Workspace(client);
			((Workspace)workspace).initialize();
			// It is stored only after initialize returns; if initialize throws, nothing is
			// registered.
			_workSpaces.put(client.getID(), workspace);
		} 
		
		return workspace;
	}
	
	public IWorkSpace getSharedWorkspace(IClient actualClient) {
		// does not make sense -- why would there be workspace
		return getClientWorkspace(actualClient);
	}
	
	/**
	 * Destroys the workspace associated with the specified client
	 * It uninitializes the client's workspace and drops it together with its shared workspace
	 */
	public void deleteWorkspace(IClient client) {
		// A null client is traced and ignored rather than raising.
		if(client == null) {
			if (Logger.beTraced(location, 100)) {
				Logger.simpleTrace(100, location, "Client is null, delete workspace cannot be executed", "", null);
			}
			return;
		}
		
		Workspace space = (Workspace)_workSpaces.get(client.getID());
	
		if (space != null) {
		    // uninit runs before the entry is removed; a client without a workspace skips both
		    // steps.
		    space.uninit();
			space = null;
			_workSpaces.remove(client.getID());
		}
		
		//Workspace of Shared Object        
		Workspace sharedSpace = (Workspace)sharedWorkspace.get(client.getID());
		if(sharedSpace != null) {
			sharedSpace = null;
			sharedWorkspace.remove(client.getID());
		}
		
	}

	/**
	 * clears all the clients Workspaces if active
	 */
	public synchronized void  clearAll() {
		// Each workspace is cleared but stays in the map.
		Collection coll = _workSpaces.values();
		
		Iterator iter = coll.iterator();
		while(iter.hasNext()) {
			IWorkSpace element = (IWorkSpace)iter.next();
			((Workspace)element).clear();
		}
	}
	
	/** 
	 * Creates a new workspace associated with client
	 */
	public synchronized IWorkSpace createWorkSpace(IClient client) {
	
		IWorkSpace space = new Workspace(client);
		((Workspace)space).initialize();
		// Unlike getClientWorkspace, this always builds a new workspace and overwrites any entry
		// under the same ID.
		_workSpaces.put(client.getID(), space);
		
		return space;
	}
	

	/**
	 * returns all of the workspaces existing in the current runtime
	 */
	public synchronized IWorkSpace[] getWorkSpaces() {
		Collection coll = _workSpaces.values();
		// The array is a snapshot; later changes to the map do not affect it.
		IWorkSpace[] ret = new Workspace[coll.size()];
		int i = 0;
		Iterator iter = coll.iterator();
		while(iter.hasNext()) {
			Workspace space = (Workspace)iter.next();
			ret[i] = space;
			i++;
		}
		
		return ret;
	}
	
	public synchronized IService getServiceHandle(String serviceName) {
			if(_globalServices.containsKey(serviceName)) {
				return (IService)_globalServices.get(serviceName);
			} else { return null; }
		
	}
	
	public synchronized void setServiceHandle(String serviceName, IService servicehandle) {
		
    			// First registration wins; a later handle for the same name is ignored.
    			if(!_globalServices.containsKey(serviceName)) {
    				_globalServices.put(serviceName, servicehandle);
    			} 
	}
	
	/**
	 * Removes the global handles of the given services and drops them from all workspaces.
	 */
	public synchronized void cleanup(IServiceInfo[] services) {
		
		Set keyset = _globalServices.keySet();
		
		// Matching keys are removed through the iterator, which avoids a
		// ConcurrentModificationException on the key set. Each removed handle is also dropped from
		// every workspace.
		for (int j = 0 ; j < services.length ; j++) {
			
			Iterator i = keyset.iterator();
			while (i.hasNext()) {
				String thekey =  (String )i.next(); 
				if (thekey.equals(services[j].getName())) {
					this.removeServiceHandlefromAllWS(services[j].getName());
					i.remove();
				}
			}
		}
		
	}
	
	/*
	 * This is to be made call-back based
	 */
	public synchronized void removeServiceHandlefromAllWS(String ServiceName) {
		// The loop walks the array from getWorkSpaces rather than the live map.
		IWorkSpace[] spaces = getWorkSpaces();
		for(int i = 0 ; i < spaces.length ; i++) {
			((Workspace) spaces[i]).removeServiceHandle(ServiceName);
		}
	}
	
	private boolean isInitialized = false;
	
	public void initialize() {
		
		// The guard creates the environment workspace once. After uninit, the next call creates it
		// again and replaces the old entry.
		if(!isInitialized) {
			IClient defaultclient = Client.getEnvironmentClient();
			
			Workspace space = new Workspace(defaultclient);
			space.initialize();
			_workSpaces.put(defaultclient.getID(), space);
			isInitialized = true;
		}
		
	}
	
	public synchronized void uninit() {
		isInitialized = false;
	}
	
	
	public IWorkSpace getClientWorkspace(Principal principal)  {
		// The key is the principal name, the same ID that ClientConnectionManager gives clients
		// created from a principal.
		IWorkSpace workspace = (IWorkSpace)_workSpaces.get(principal.getName());
		
		if (workspace == null) {
			workspace = new Workspace(new Client(principal.getName(), principal.getName(), principal));
			((Workspace)workspace).initialize();
			_workSpaces.put(principal.getName(), workspace);
		}
		
		return workspace;
	}
}
