/*
 * Converts service, event source, event handler, command, index type and custom object type
 * descriptors into registry Extension and ExtensionPoint entries, and turns an Extension back into
 * a ServiceInfo or an index type info. Each adapt method appends to the list the caller passes in
 * and hooks each new extension to a fixed extension point looked up by name in the registry. The
 * registry and entry factory are fetched again on every call from the development server runtime.
 * Service metadata is written under fixed property keys in adaptServiceInfos and read back with
 * the same keys in getServiceInfo, so those keys must change together.
 */
package com.sap.vds.core.container.impl;

import com.sap.ds.core.eventing.IEventHandlerInfo;
import com.sap.ds.core.eventing.IEventInfo;
import com.sap.ds.core.eventing.IEventSourceInfo;
import com.sap.ds.core.eventing.IEventSubscriptionInfo;
import com.sap.ds.core.index.IndexObjectTypeInfo;
import com.sap.ds.core.index.impl.IndexTypeInfoImpl;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.service.IServiceExtension;
import com.sap.ds.core.service.IServiceInfo;
import com.sap.ds.core.service.ServiceScope;
import com.sap.ds.core.service.impl.ServiceInfo;
import com.sap.ds.core.shell.CommandInfo;
import com.sap.vds.core.registry.Extension;
import com.sap.vds.core.registry.ExtensionPoint;
import com.sap.vds.core.registry.IRegistry;
import com.sap.vds.core.registry.IRegistryEntryFactory;
import com.sap.vds.core.registry.RegistryEntry;
import com.sap.vds.core.registry.RegistryException;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Utility class to convert the Service info to the REgistry entry and vice a versa 
 */
public class Helper {
	/**
	 *   Creates Resitry Extension 
	 */
	public static void adaptServiceInfos(IServiceInfo[] serviceInfos, ArrayList registryEntries) throws RegistryException {

		// A null array adds nothing; the null check sits in the loop condition so the loop simply
		// never runs.
		for(int i = 0; serviceInfos != null && i < serviceInfos.length; i++) {
			
			// The extension takes the service name as its ID and the service class as its class,
			// and belongs to the service's application.
			Extension extension = getFactory().newExtension(serviceInfos[i].getName(), serviceInfos[i].getServiceClass(), serviceInfos[i].getApplicationName());
			extension.extend(getRegistry().getExtensionPoint("com.sap.ds.vds.core.registry.ep.services"));
			
			extension.setDescription(serviceInfos[i].getDescription());
			
			Properties properties =  new Properties();
			// Properties is a Hashtable, so this value and the three below must be non-null or put
			// throws NullPointerException.
			properties.put("com.sap.ds.vds.core.registry.ep.services.scope", serviceInfos[i].getScope());
			
			properties.put("com.sap.ds.vds.core.registry.ep.services.declaredXps", serviceInfos[i].getdeclaredExtensionPoints()); 
			// Every element must be the ServiceInfo implementation, or this cast throws
			// ClassCastException.
			properties.put("com.sap.ds.vds.core.registry.ep.services.declaredExts", ((ServiceInfo)serviceInfos[i]).getExtensions());
			properties.put("com.sap.ds.vds.core.registry.ep.services.overrideclass", ((ServiceInfo)serviceInfos[i]).getOverridenClass());
			extension.setAdditionMetadata(properties);
			
			extension.setConfiguration(serviceInfos[i].getServiceConfiguration());
			
			// The service extension goes into the list before the extension points it declares, so
			// a service declaring points "a" and "b" yields [extension, a, b].
			registryEntries.add(extension);
			
			IServiceExtension[] serviceExtensions = serviceInfos[i].getdeclaredExtensions();
			for(int j = 0; serviceExtensions != null && j < serviceExtensions.length; j++) {
				// Each declared extension name is resolved in the registry first; only when no
				// such point exists is a new one created for the service's application.
				ExtensionPoint extPoint = getRegistry().getExtensionPoint(serviceExtensions[j].getName());
				if(extPoint == null)  
					extPoint = getFactory().newExtensionPoint(serviceExtensions[j].getName(), serviceInfos[i].getApplicationName()); 
				extension.extend(extPoint);
			}
			
			// The declared extension point table must be non-null, since its key set is read
			// directly; each key becomes a new ExtensionPoint added to the list.
			Hashtable declaredExtPts = serviceInfos[i].getdeclaredExtensionPoints();
			String[] names = (String[]) declaredExtPts.keySet().toArray(new String[0]); 
			for(int j = 0; names != null && j < names .length; j++) {
				ExtensionPoint extPoint = getFactory().newExtensionPoint(names[j], serviceInfos[i].getApplicationName());
				registryEntries.add(extPoint);
			}
		}
		
		
	}
	
	/**
	 * Returns ServiceInfo 
	 */
	public static ServiceInfo getServiceInfo(RegistryEntry entry){
		// Entries other than Extension have no service form and give null.
		if(entry instanceof Extension){
			Extension extension = (Extension)entry;
			Properties properties =  (Properties)extension.getAdditionMetadata();
			Properties serviceconfig = extension.getConfiguration();
			// These defaults apply only when the extension has no additional metadata.
			ServiceScope scope = ServiceScope.GLOBAL;
			Hashtable declaredXps = null;
			Hashtable declaredExts = null;
			String overridenclass = "";
			if(properties != null){
				// When metadata exists but a key is absent, get returns null, which replaces the
				// GLOBAL default.
				scope = (ServiceScope) properties.get("com.sap.ds.vds.core.registry.ep.services.scope");
				declaredXps = (Hashtable) properties.get("com.sap.ds.vds.core.registry.ep.services.declaredXps");
				declaredExts = (Hashtable) properties.get("com.sap.ds.vds.core.registry.ep.services.declaredExts");
				overridenclass = (String) properties.get("com.sap.ds.vds.core.registry.ep.services.overrideclass");
			}
			// The unique ID serves as the service name, and the application name fills two
			// consecutive constructor arguments.
			ServiceInfo serviceInfo = new ServiceInfo(extension.getUniqueID(),extension.getApplicationName(),extension.getApplicationName(),extension.getClassName(),scope,extension.getDescription(),serviceconfig,declaredXps,declaredExts, overridenclass);
			return serviceInfo;
		}else{
			return null;
		}
	}
	
	/**
	 *   Creates Resitry Extension 
	 */
	public static ArrayList adaptEventSources(IEventSourceInfo[] eventSourceInfos, ArrayList registryEntries) throws RegistryException {

		for(int i = 0; eventSourceInfos != null && i < eventSourceInfos.length; i++) {
			Extension extension = getFactory().newExtension(eventSourceInfos[i].getName(), eventSourceInfos[i].getClassName(), eventSourceInfos[i].getApplication());
			Properties configuration =  new Properties();
			
			IEventInfo[] events= eventSourceInfos[i].getEventDescriptors();
			for(int j = 0; events != null && j < events.length; j++){
				// Each event name maps to its type as an Integer; if two events share a name, the
				// later type wins.
				configuration.put(events[j].getName(), new Integer(events[j].getType()));
			}
			extension.setConfiguration(configuration);
			extension.extend(getRegistry().getExtensionPoint("com.sap.ds.vds.core.registry.ep.eventsource"));
			registryEntries .add(extension);
		}
		
		// The same list that came in is returned, now holding one extension per event source.
		return registryEntries;
		
	}
	
	/**
	 *   Creates Resitry Extension 
	 */
	public static ArrayList adaptEventHandlers(IEventHandlerInfo[] eventHandlerInfos, ArrayList registryEntries) throws RegistryException {

		for(int i = 0; eventHandlerInfos != null && i < eventHandlerInfos.length; i++) {
			// A handler has no separate name, so its class name serves as both ID and class.
			Extension extension = getFactory().newExtension(eventHandlerInfos[i].getClassName(), eventHandlerInfos[i].getClassName(), eventHandlerInfos[i].getApplicationName());
			
			Properties configuration =  new Properties();
			IEventSubscriptionInfo[] events= eventHandlerInfos[i].getSubscriptions();
			for(int j = 0; events != null && j < events.length; j++){
				// Maps each subscribed event to its sink method; a second subscription to the same
				// event overwrites the first, and a null sink method makes put throw.
				configuration.put(events[j].getSubscribedEvent(),
						events[j].getSinkMethod());
			}
			extension.setConfiguration(configuration);
			extension.extend(getRegistry().getExtensionPoint("com.sap.ds.vds.core.registry.ep.eventlistener"));
			registryEntries.add(extension);
		}
		
		return registryEntries;
		
	}
	
	/**
	 *   Creates Resitry Extension 
	 */
	public static ArrayList adaptCommands(CommandInfo[] commandInfos, ArrayList registryEntries) throws RegistryException {
		
		for(int i = 0; commandInfos != null && i < commandInfos.length; i++) {
			Extension extension = getFactory().newExtension(commandInfos[i].getName(), commandInfos[i].getClassName(), commandInfos[i].getApplicationName());
			Properties configuration =  new Properties();
			// setProperty also rejects null, so each command needs a group name and help text.
			configuration.setProperty("group", commandInfos[i].getGroupName());
			configuration.setProperty("help", commandInfos[i].getHelp());

			extension.setConfiguration(configuration);
			extension.extend(getRegistry().getExtensionPoint("com.sap.ds.vds.core.registry.ep.commands"));
			registryEntries.add(extension);
		}
		
		return registryEntries;
		
	}
	
	/**
	 *   Creates Resitry Extension 
	 */
	public static ArrayList adaptIndexTypes(IndexObjectTypeInfo[] indexObjectTypeInfos, ArrayList registryEntries) throws RegistryException {
		
		for(int i = 0; indexObjectTypeInfos != null && i < indexObjectTypeInfos.length; i++) {
			// Index types carry only a type name, so the class name is left empty.
			Extension extension = getFactory().newExtension(indexObjectTypeInfos[i].getType(), "", indexObjectTypeInfos[i].getApplicationName());
			extension.extend(getRegistry().getExtensionPoint("com.sap.ds.vds.core.registry.ep.indexing"));
			registryEntries.add(extension);
		}
		
		return registryEntries;
		
	}
	
	/**
	 *   Creates Resitry Extension 
	 */
	public static ArrayList adaptCustomObjectTypes(String[] objectTypes, String applicationName, ArrayList registryEntries) throws RegistryException {
		for(int i = 0; objectTypes != null && i < objectTypes.length; i++) {
			// The object type string serves as both the extension ID and its class name.
			Extension extension = getFactory().newExtension(objectTypes[i], objectTypes[i], applicationName); 
			extension.extend(getRegistry().getExtensionPoint("com.sap.ds.vds.core.registry.ep.objects"));
			registryEntries.add(extension);
		}
		
		return registryEntries;
		
	}
	
	/**
	 * Creates IndexTypeInfo
	 */
	public static IndexObjectTypeInfo getIndexObjectTypeInfo(Extension extension){
		// Null gives null; otherwise only the unique ID, as the type, and the application name are
		// carried over.
		if(extension != null){
			String type = extension.getUniqueID();
			String applicationname = extension.getApplicationName();
			IndexTypeInfoImpl indexTypeInfoImpl = new IndexTypeInfoImpl(type, applicationname);
			return indexTypeInfoImpl;
		}
		return null;
	}
	
	/**
	 * Get the IRegistry from the DevelopmentServerExtension of Runtime 
	 */
	public static IRegistry getRegistry(){
		// The runtime must implement IDevelopmentServerRuntimeExtension, or this cast throws
		// ClassCastException.
		IDevelopmentServerRuntimeExtension rtx = (IDevelopmentServerRuntimeExtension)DevelopmentServer.getInstance().getRuntime();
		return rtx.getRegistryManager().getRegistry();
	}
	
	/**
	 * Get the IRegistryEntryFactory from the DevelopmentServerExtension of Runtime 
	 */
	public static IRegistryEntryFactory getFactory(){
		IDevelopmentServerRuntimeExtension rtx = (IDevelopmentServerRuntimeExtension)DevelopmentServer.getInstance().getRuntime();
		return rtx.getRegistryManager().getFactory();
	}

}
