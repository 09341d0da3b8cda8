/*
 * Supplies the thread-bound service context and provider lookup used by the monitoring classes:
 * each client it creates is a ServiceRequest for a fixed principal named "systemuser", and
 * providers are fetched by registration key from the runtime's DataProviderManager service.
 */
package com.sap.ds.core.monitor;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.monitor.providers.DataProviderManager;
import com.sap.ds.core.monitor.providers.IDataProvider;
import com.sap.ds.core.requests.ServiceRequest;
import com.sap.ds.core.runtime.DevelopmentServer;

import java.security.Principal;

public class MonitoringHelper {
	public final static String SYSTEMUSER = "systemuser";
	/**
	 * Ignores loginAlias and always answers SYSTEMUSER.
	 */
	public static  String getUserName(String loginAlias) throws ServiceException{
		return SYSTEMUSER;
	}
	
	/**
	 * Ignores alias; does the same as attachSystemClient apart from the declared ServiceException.
	 */
	public static  ServiceRequest attachClient(String alias)throws ServiceException {
		SystemUser user = new SystemUser();	
		ServiceRequest srequest = new ServiceRequest(null,null,user);
		
		srequest.attachtoThread();
		return srequest;
	}
	
	public static  ServiceRequest attachSystemClient(){
		SystemUser user = new SystemUser();	
		ServiceRequest srequest = new ServiceRequest(null,null,user);
		srequest.attachtoThread();
		return srequest;
	}
	
	public static  void detachClient(ServiceRequest serviceRequest){
		// Tolerates a null request.
		if(serviceRequest!=null)
			serviceRequest.detachfromThread();
	}
	
	
	/**
	 * Keys used in this code are StatisticsProvider, SessionProvider, WorkspaceDataProvider and
	 * RepositoryProvider.
	 */
	public static IDataProvider  getDataProvider(String registrtionKey) throws ServiceException{
		DataProviderManager  dataProviderManager = (DataProviderManager)DevelopmentServer.getInstance().getRuntime().getServiceLocator().getService(DataProviderManager.SERVICE_KEY);
		return dataProviderManager.getDataProvider(registrtionKey);
	}
	
	private static class SystemUser implements Principal{
		public String getName() {
			return SYSTEMUSER;
		}
	}
	
	
}
