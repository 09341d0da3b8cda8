/*
 * Serves read-only views of the runtime registries, covering services, extension points, events,
 * event sources, event handlers, custom data types, index types and resources. It does this by
 * querying the DevelopmentServer runtime on every call. Nothing is cached, so each result reflects
 * the registries at call time. Several methods cast the runtime's registries to EventRegistry or
 * ServiceMetadataRepository and rely on those concrete types being returned. The name-based
 * lookups scan the full list and return null or an empty result when nothing matches.
 */
package com.sap.ds.core.monitor.providers.impl;

import com.sap.ds.core.eventing.IEventHandlerInfo;
import com.sap.ds.core.eventing.IEventInfo;
import com.sap.ds.core.eventing.IEventSourceInfo;
import com.sap.ds.core.index.IndexObjectTypeInfo;
import com.sap.ds.core.registry.IResourceInfo;
import com.sap.ds.core.registry.impl.EventRegistry;
import com.sap.ds.core.registry.impl.ServiceMetadataRepository;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.service.AbstractService;
import com.sap.ds.core.service.IServiceInfo;
import com.sap.vds.core.monitor.providers.IRegistryProvider;
import com.sap.vds.core.types.ObjectInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

/** 
 * This is the data collection service that will fetch
 * all the required information through APIs
 */
public class RegistryDataProvider extends AbstractService implements  IRegistryProvider 
{


	public RegistryDataProvider()
	{

	}

	public IEventHandlerInfo[] getEventHandlers()
	{
		// Relies on the runtime's event registry being an EventRegistry; any other type throws
		// ClassCastException.
		EventRegistry eventHandler =   (EventRegistry)DevelopmentServer.getInstance().getRuntime().getEventRegistry();
		IEventHandlerInfo[] eventHandlerInfo   = eventHandler.getAllEventHandlers();
		return eventHandlerInfo;

	}
	
	/**
	 * Returns only the handler class names for appName, in registry order, or an empty list when
	 * the registry returns null.
	 */
	public ArrayList getEventHandlerDetailsForApp(String appName) {
	
		ArrayList    arrEventHandler   = new ArrayList();
		IEventHandlerInfo[] eventHandlers 	= DevelopmentServer.getInstance().getRuntime().getEventRegistry().getAllEventHandlers(appName);
		if (eventHandlers != null) {
			for (int i = 0; i < eventHandlers.length; i++) {
			
				arrEventHandler.add(eventHandlers[i].getClassName());
			}
		}
		return arrEventHandler;
	}

	/**
	 * List all services
	 * 
	 * @return
	 */
	public IServiceInfo[] listServices() {
		return ((ServiceMetadataRepository) DevelopmentServer
				.getInstance().getRuntime().getServiceRegistry())
				.listServices();
	}

	/**
	 * Linear scan by exact, case-sensitive name; returns the first match, or null when nothing
	 * matches or the registry returns null.
	 */
	public IServiceInfo listService(String ServiceName) {
		IServiceInfo[]  serviceInfos = ((ServiceMetadataRepository) DevelopmentServer
				.getInstance().getRuntime().getServiceRegistry())
				.listServices();
		IServiceInfo result=null;
		for (int i = 0; serviceInfos != null && i < serviceInfos.length; i++) {
			if (serviceInfos[i].getName().equals(ServiceName)){
				result = serviceInfos[i];
				break;
			}
		}
		return result;
		
	}
	
	/**
	 * Builds a table keyed by extension point name. Each value is a Properties holding the
	 * declaring application, service and extension point name.
	 */
	public Hashtable listExtensionPoints() {
		IServiceInfo[]  serviceInfos = DevelopmentServer.getInstance().getRuntime().getServiceRegistry().listServices();
		String appName = null;
		String serviceName  = null;
		Hashtable xps = null;
		Iterator itrExtnNames = null;
		Hashtable result = new Hashtable();
		
		if (serviceInfos != null) 
		{
			for (int i = 0; i < serviceInfos.length; i++) {
				appName = serviceInfos[i].getApplicationName();
				serviceName = serviceInfos[i].getName();
				xps = serviceInfos[i].getdeclaredExtensionPoints();
				
				// Services missing an application name, a name or a declared extension point table
				// are skipped.
				if (appName != null && serviceName != null && xps != null) {
					itrExtnNames = xps.keySet().iterator();
					if (itrExtnNames != null) {
						while(itrExtnNames.hasNext()) {
							String extensionPointName = itrExtnNames.next().toString();
							Properties properties = new Properties();
							properties.setProperty(ExtensionPointConstants.APP_NAME, appName);
							properties.setProperty(ExtensionPointConstants.SERVICE_NAME, serviceName);
							properties.setProperty(ExtensionPointConstants.EXTENSION_POINT, extensionPointName);
							
							// Keys are extension point names alone, so when two services declare
							// the same name, the service later in the array replaces the earlier
							// entry.
							result.put(extensionPointName, properties);
						}
					}
				}
			}
		}
		return result;
		
	}
	/**
	 * List all Events
	 * 
	 * @return
	 */
	public IEventInfo[] listEvents() {
		return ((EventRegistry) DevelopmentServer
				.getInstance().getRuntime().getEventRegistry())
				.getAllEvents();
	}

	/**
	 * 
	 * @param EventName
	 * @return
	 */
	public IEventInfo listEvent(String EventName) {
		return ((EventRegistry) DevelopmentServer
				.getInstance().getRuntime().getEventRegistry())
				.getEvent(EventName);
	}

	/**
	 * List all Event Sources
	 * 
	 * @return
	 */
	public IEventSourceInfo[] listEventSources() {
		return ((EventRegistry) DevelopmentServer
				.getInstance().getRuntime().getEventRegistry())
				.getAllEventSources();
	}

	/**
	 * 
	 * @param eventsourceName
	 * @return
	 */
	public IEventSourceInfo listEventSource(String eventsourceName) {
		IEventSourceInfo[] eventSourceInfos = ((EventRegistry) DevelopmentServer
				.getInstance().getRuntime().getEventRegistry())
				.getAllEventSources();
		IEventSourceInfo result=null;
		// Same exact-name linear search as listService, applied to event sources.
		for (int i = 0; eventSourceInfos != null && i < eventSourceInfos.length; i++) {
			if (eventSourceInfos[i].getName().equals(eventsourceName)){
				result = eventSourceInfos[i];
				break;
			}
		}
		return result;
		
	}
	
	/**
	 * list all Event Handlers
	 * 
	 * @return
	 */
	public IEventHandlerInfo[] listEventHandlers() {
		return ((EventRegistry) DevelopmentServer
				.getInstance().getRuntime().getEventRegistry())
				.getAllEventHandlers();
	}
	
	/**
	 * Returns every handler whose class name contains eventHandlerName anywhere. "Order" matches
	 * both "OrderHandler" and "com.x.OrderAudit".
	 */
	public IEventHandlerInfo[] listEventHandlers(String eventHandlerName) {
		
		String keyName = "";
		ArrayList result = new ArrayList();
		IEventHandlerInfo[] eventHandlers = null;
		try {	
		eventHandlers = 
				((EventRegistry) (EventRegistry) DevelopmentServer.getInstance()
						.getRuntime()
						.getEventRegistry()).getAllEventHandlers();

		if (eventHandlers != null) {

			for (int i = 0; i < eventHandlers.length; i++) {

				keyName = eventHandlers[i].getClassName();

				if (keyName.indexOf(eventHandlerName) != -1) {

					result.add(eventHandlers[i]);
				}
			}
		}
		} catch (Exception e) {
			// Any failure is only printed; the handlers matched so far are still returned.
			e.printStackTrace();
		}
	
		// Yields an empty array, never null, when nothing matches.
		return (IEventHandlerInfo[])result.toArray(new IEventHandlerInfo[0]);
	}	

	/**
	 * Returns the custom data type metadata.
	 * @return
	 */
	public HashMap listCustomDataTypes() {
	
		return ((ObjectInfo) DevelopmentServer
				.getInstance().getRuntime().getObjectInfo())
				.getMetaDate();
	}
	
	
	/**
	 * List index types
	 */
	public IndexObjectTypeInfo[] listIndexTypes(){
		String[] types = DevelopmentServer.getInstance().getRuntime().getIndexObjectTypeRegistry().getTypes();
		ArrayList result = new ArrayList();
		IndexObjectTypeInfo indexObjectTypeInfo;
		// Looks up the info for each registered type name and keeps the results in the registry's
		// order.
		for (int i = 0; types != null && i < types.length; i++) {
			indexObjectTypeInfo = DevelopmentServer.getInstance().getRuntime().getIndexObjectTypeRegistry().getTypeInfo(types[i]);
			result.add(indexObjectTypeInfo);
		}
		return (IndexObjectTypeInfo[])result.toArray(new IndexObjectTypeInfo[0]);
	}
	
	/**
	 * List an index object type info
	 */
	public IndexObjectTypeInfo listIndexTypes(String indexTypeName){
		return  DevelopmentServer.getInstance().getRuntime().getIndexObjectTypeRegistry().getTypeInfo(indexTypeName);
	}
	
	/**
	 * Returns the registry's result as is, without a null check.
	 */
	public  IServiceInfo[] listExtensionPointDetails(String ExtensionPointName) {
		IServiceInfo[] extnPoints = DevelopmentServer
										.getInstance()
											.getRuntime()
												.getServiceRegistry()
													.getExtenstions(ExtensionPointName);
		return extnPoints;
	}
	
	
	public IResourceInfo[]  listResources() {
		return DevelopmentServer.getInstance().getRuntime().getResourceRegistry().getResources();
	}

	/**
	 * Key under which this provider is registered and looked up.
	 */
	public String getRegistrationKey() {
		
		return "RegistryDataProvider";
	}

	public void initialize() {

	}

	

	public void shutdown() {

	}

	

}
