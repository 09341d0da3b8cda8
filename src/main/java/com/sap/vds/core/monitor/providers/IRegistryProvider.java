package com.sap.vds.core.monitor.providers;

import com.sap.ds.core.eventing.IEventHandlerInfo;
import com.sap.ds.core.eventing.IEventSourceInfo;
import com.sap.ds.core.monitor.providers.IDataProvider;
import com.sap.ds.core.service.IServiceInfo;

import java.util.HashMap;

/**
 * Provides the content of the registries of the Development Server.
 */
public interface IRegistryProvider extends IDataProvider {

	/**
	 * Keys of the extension point properties
	 */
	public interface ExtensionPointConstants {
		/**
		 * These are property keys. Whoever writes and whoever reads extension point properties
		 * must use these exact strings.
		 */
		public static final String APP_NAME = "app-name";
		public static final String SERVICE_NAME = "service-name";
		public static final String EXTENSION_POINT = "extension-point";
	}

	/**
	 * 
	 * @return the registered services
	 */
	public IServiceInfo[] listServices();

	/**
	 * 
	 * @return the registered event sources
	 */
	public IEventSourceInfo[] listEventSources();

	/**
	 * 
	 * @return the registered event handlers
	 */
	public IEventHandlerInfo[] listEventHandlers();

	/**
	 * 
	 * @return the metadata of the custom data types
	 */
	public HashMap listCustomDataTypes();
}
