/*
 * Gives a service instance its view of the development server. The constructor fetches a service
 * locator, the service registry and the event broker, and it stores the client, instance ID and
 * configuration. The descriptor is set afterwards. The workspace is not cached: getWorkspace asks
 * the client workspace manager for the current client's workspace on every call. Because of that,
 * swapClient changes what later calls return, since it re-runs init under this object's monitor
 * and then wakes any waiting threads. The request getters read whatever ServiceRequest
 * ServiceRequestBinder holds at call time. They return null when there is none.
 */
package com.sap.ds.core.service.impl;

import com.sap.ds.core.client.IClient;
import com.sap.ds.core.client.impl.ClientWorkspaceManager;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.IPersistencyManager;
import com.sap.ds.core.persistency.PersistencyType;
import com.sap.ds.core.processor.IEventBroker;
import com.sap.ds.core.processor.IServiceLocator;
import com.sap.ds.core.processor.impl.ServiceLocationMgr;
import com.sap.ds.core.registry.IServiceRegistry;
import com.sap.ds.core.requests.ServiceRequest;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.runtime.impl.DevelopmentServerRuntime;
import com.sap.ds.core.service.IServiceInfo;
import com.sap.ds.core.service.ServiceContext;
import com.sap.ds.core.workspace.IWorkSpace;

import java.security.Principal;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Design service context for a service
 */
public class ServiceContextImpl extends ServiceContext{
	private IServiceLocator locator;
	private IServiceRegistry registry;
	private IWorkSpace workspace;
	private IClient client;
	private IServiceInfo info;
	private String instanceID;
	private IEventBroker _broker;
	private Properties serviceProps;
	private ClientWorkspaceManager  cwMgr;

	/**
	 * Constructor
	 * 
	 * @param Client 
	 * @param InstanceID
	 * @param props Service Config Properties
	 */
	public ServiceContextImpl(IClient Client,String InstanceID, Properties props){
		this.serviceProps = props;
		this.instanceID = InstanceID;
		this.locator = new ServiceLocationMgr();
		//get service registery and event broker
		DevelopmentServerRuntime rt = (DevelopmentServerRuntime)DevelopmentServer.getInstance().getRuntime();
		this.registry = rt.getServiceRegistry();
		this._broker = rt.getEventBroker();
		// init runs last so that the client and the workspace manager are set through the same
		// path that swapClient uses later.
		init(Client);
	}

	/**
	 * initiates class members
	 * @param Client
	 */
	private void init(IClient Client) {
		this.client = Client;
		// The workspace manager is read from the runtime again on every init, so a client swap
		// also picks up the runtime's current manager.
		cwMgr = (ClientWorkspaceManager)DevelopmentServer.getInstance().getRuntime().getWorkspaceManager();
	}

	public IServiceLocator getLocator(){
		return this.locator;
	}

	public IServiceRegistry getServiceRegistry(){
		return this.registry;
	}

	public IWorkSpace getWorkspace(){
		// Resolved on each call rather than cached, so the result follows the client set by the
		// latest init.
		return cwMgr.getClientWorkspace(client);
	}

	public IFileSystem getFileSystem(String rootName){
		// Always requests the CONFIG_MANAGER persistency type. The cast assumes that the manager
		// returns an IFileSystem for that type.
		return (IFileSystem)getPersistencyManager().getFileSystem(rootName, PersistencyType.CONFIG_MANAGER);
	}

	public IClient getClient(){
		return this.client;
	}

	public IServiceInfo getServiceDescriptor(){
		return this.info;
	}

	public void setServiceDescriptor(IServiceInfo inf){
		this.info = inf;
	}

	public String getInstanceID() {
		return instanceID;
	}

	public Properties getConfigurations() {
		return this.serviceProps;
	}

	public IPersistencyManager getPersistencyManager() {
		// Looked up on each call and never stored, so it reflects the runtime's persistency
		// manager at call time.
		return DevelopmentServer.getInstance().getRuntime().getPersistencyManager();
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.core.service.IServiceContext#swapClient(com.sap.ds.core.client.IClient)
	 */
	public  void swapClient(IClient client) {
		// Locks this context so that init and notifyAll happen as one step. notifyAll requires
		// holding the monitor, and threads waiting on this object wake up to find the new client
		// already in place.
		synchronized(this){
			init(client);
			this.notifyAll();
		}
	}

	/**
	 * Return event broker for the instance
	 * @return
	 */
	public IEventBroker getEventBroker() {
		// The broker is normally set in the constructor. This lazy fetch covers the case where the
		// runtime returned null at that time.
		if (_broker == null) {
			this._broker =  DevelopmentServer.getInstance().getRuntime().getEventBroker();
		}
		return this._broker;
	}

	public Principal getUserPrincipal() {
		// Reads the request currently held by ServiceRequestBinder. With none bound, there is no
		// principal to report.
		ServiceRequest	request = ServiceRequestBinder.getCurrentRequest();
		if (request != null) {
			return request.getUserPrincipal();
		} else {
			return null;
		}
	}
	/*
	 * (non-Javadoc)
	 * @see com.sap.ds.core.service.IServiceContext#getHTTPRequest()
	 */
	public HttpServletRequest getHTTPRequest() {
		ServiceRequest	request = ServiceRequestBinder.getCurrentRequest();
		
		if (request != null) {
			return request.getRequest();
		} else {
			return null;
		}
	}
	/*
	 * (non-Javadoc)
	 * @see com.sap.ds.core.service.IServiceContext#getHTTPRequestParameters()
	 */
	public Map getHTTPRequestParameters() {
		// Two null cases both give null rather than an empty map: no bound request, and a bound
		// request that carries no servlet request.
		ServiceRequest	request = ServiceRequestBinder.getCurrentRequest();
		
		if (request != null) {
			if (request.getRequest() != null) {
				return request.getRequest().getParameterMap();
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	/*
	 * (non-Javadoc)
	 * @see com.sap.ds.core.service.IServiceContext#getUserLocale()
	 */
	public Locale getUserLocale() {
		// Returns null, not a default locale, when there is no bound request or no servlet
		// request.
		ServiceRequest	request = ServiceRequestBinder.getCurrentRequest();
		if (request != null) {
			if (request.getRequest() != null) {
				return request.getRequest().getLocale();
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	/*
	 * (non-Javadoc)
	 * @see com.sap.ds.core.service.IServiceContext#getHTTPResponse()
	 */
	public HttpServletResponse getHTTPResponse() {
		// Uses the same bound request as getHTTPRequest, so the two getters refer to the same
		// exchange.
		ServiceRequest	request = ServiceRequestBinder.getCurrentRequest();
		
		if (request != null) {
			return request.getResponse();
		} else {
			return null;
		}
	}
}
