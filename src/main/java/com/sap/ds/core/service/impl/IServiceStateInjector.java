/*
 * Declares the operations that mark a service instance in use or free, report whether it is free,
 * and set its descriptor, configuration properties and client.
 */
package com.sap.ds.core.service.impl;

import com.sap.ds.core.client.IClient;
import com.sap.ds.core.service.IServiceInfo;

import java.util.Properties;

public interface IServiceStateInjector{

	public abstract void setinUse();

	public abstract void setFree();

	public abstract boolean isFree();

	public abstract void setServiceDescriptor(IServiceInfo info);

	public abstract void setConfigurations(Properties props);

	public abstract IClient getClient();

	public abstract void setClient(IClient client);
}
