/*
 * Action that, when run, publishes an ApplicationStopEvent carrying the stored application name
 * through the development server's event broker, which the handler uses to invalidate the service
 * cache on stop; the action always returns null.
 */
package com.sap.ds.core.container.handler.services;

import com.sap.ds.core.container.handler.IAction;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.WarningException;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.vds.core.events.ApplicationStopEvent;

public class ServiceCacheInvalidateAction implements IAction{

	private String appName;
	
	public ServiceCacheInvalidateAction(String appName) {
		super();
		this.appName = appName;
	}
	/*
	 * fire an application stop event which will invalidate the cache
	 * 
	 */
	public Object doAction() throws ServiceException, WarningException {
		DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(new ApplicationStopEvent(appName));
		
		return null;
	}

}
