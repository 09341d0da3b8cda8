/*
 * Looks up a data provider among the service extensions registered under the data-provider
 * extension point, matching on its registration key. Each lookup scans the extension list again,
 * since nothing is cached, and the lifecycle hooks do no work.
 */
package com.sap.ds.core.monitor.providers;

import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.ServiceNotFoundException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.service.AbstractService;
import com.sap.ds.core.service.IService;
import com.sap.tc.logging.Location;

public class DataProviderManager extends AbstractService {

	public static String SERVICE_KEY= "DataProviderManager" ;
	private static Location location = Location.getLocation(DataProviderManager.class.getName());
	
	/**
	 * Returns the first extension, in the order getExtensions yields them, whose registration key
	 * equals the argument; a null argument never matches and so ends in the not-found path.
	 */
	public IDataProvider getDataProvider(String registrationKey) throws ServiceException{
	IDataProvider ln_DataProvider=null ;
	
	IService[] providers = getExtensions(IDataProvider.EXTENSION_POINT);
	
	if(providers!=null){
			for(int i=0;i<providers.length;i++){
				if(((IDataProvider)providers[i]).getRegistrationKey().equals(registrationKey)){
					ln_DataProvider=(IDataProvider)providers[i];
					break;
					}
				}
	}
	
	// Reached when the extension list is null or nothing matched; the exception is logged through
	// Logger.simpleLog before it is thrown, so callers get both a log entry and the exception.
	if(ln_DataProvider == null ){
		ServiceNotFoundException ln_Exception = new ServiceNotFoundException(Constants.ServiceLayer.ERR_SERVICE_NOT_FOUND 
			+ new String[]{"datapovider not found with registration key" + registrationKey});
			Logger.simpleLog(500, location , "ServiceNotFoundException occurred Reason (0)", "", "DS.ds_api.000001",
				ln_Exception, new Object[] {ln_Exception.getMessage()});
		throw ln_Exception;
	}
	
	return ln_DataProvider;
}
	public void initialize() {

	}

	public void shutdown() {

	}
}
