/*
 * Pairs a service descriptor with one extension name and exposes both without setters.
 * ServiceInfo.getdeclaredExtensions builds one of these for each value in its extension table.
 */
package com.sap.ds.core.service.impl;

import com.sap.ds.core.service.IServiceExtension;
import com.sap.ds.core.service.IServiceInfo;

public class ServiceExtension implements IServiceExtension
{
	
	private IServiceInfo _info;
	private String extensionName;
	public ServiceExtension(IServiceInfo info,String name){
		_info = info;
		extensionName = name;
	}
	public IServiceInfo getServiceMetadata() {
		return _info;
	}

	public String getName() { 
		return extensionName;
	}
    
}
