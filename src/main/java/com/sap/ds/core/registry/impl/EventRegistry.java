/*
 * Keeps in-memory tables of event sources, the events they offer, and event handlers with their
 * subscriptions. These tables are filled from registry change notifications or by direct calls.
 * handleRegistryChange turns each Extension into either an EventSourceInfo, when it extends the
 * eventsource extension point, or an EventHandlerInfo, and then registers or unregisters it
 * depending on the event type. Sources feed _allEvents and _eventsToSources through
 * registerEventSource, which rejects an event name that any source already owns. Handlers feed
 * _allHandlers and the per-event handler tables read by getEventHandlers, and unregisterApp
 * removes the sources and handlers of one application.
 */
package com.sap.ds.core.registry.impl;

import com.sap.ds.core.eventing.IEventHandlerInfo;
import com.sap.ds.core.eventing.IEventInfo;
import com.sap.ds.core.eventing.IEventSourceInfo;
import com.sap.ds.core.eventing.IEventSubscriptionInfo;
import com.sap.ds.core.eventing.impl.EventHandlerInfo;
import com.sap.ds.core.eventing.impl.EventInfo;
import com.sap.ds.core.eventing.impl.EventSourceInfo;
import com.sap.ds.core.eventing.impl.EventSubscriptionInfo;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.registry.IEventRegistry;
import com.sap.tc.logging.Location;
import com.sap.vds.core.profiling.Profiler;
import com.sap.vds.core.registry.Extension;
import com.sap.vds.core.registry.ExtensionPoint;
import com.sap.vds.core.registry.IRegistryListener;
import com.sap.vds.core.registry.RegistryEntry;
import com.sap.vds.core.registry.RegistryEvent;
import com.sap.vds.core.registry.RegistryException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

/**
 * Event Registry.
 */
public class EventRegistry implements IEventRegistry, IRegistryListener {
	public static final String EVENT_REGISTRY_ID = "com.sap.ds.";

	// registry for event sources
	private Hashtable            _evtSources      = new Hashtable();
	
	private Hashtable            _evtHandlers;
	
	// container contains all events with it's properties - registered from all sources - key = eventName, value = eventDescriptor
	private Hashtable _allEvents      = new Hashtable();
	
	// contains all event to ieventInfo mappings in case of reverse search - key = eventName, value = ieventSourceInfo
	private Hashtable _eventsToSources = new Hashtable();
	
	// event to handler mapping
	private Hashtable _evtToHandlers;
	
	// container contains all registered handlers configurations
	private Hashtable _allHandlers;
	
	// profiling
	private Profiler profiler;	
	/**
	 * Used as the logging and exception location for the conflict errors raised by
	 * registerEventSource, checkEventRegistry and handleRegistryChange.
	 */
	private final static Location location =
	Location.getLocation(EventRegistry.class.getName());
	
	
	/** 
	 * Constructor.
	 */
	public EventRegistry() {
		_evtHandlers = new Hashtable();
		_allHandlers = new Hashtable();
		_evtToHandlers = new Hashtable();		
	}
	
/**
 * Checks only _allEvents, so it is true both for events added by a source and for events added
 * directly through registerEvent.
 */
public boolean isRegisteredEvent(String evtName){
		return _allEvents.containsKey(evtName);
	}  
	
	/**
	 * Keyed by event name, so a later registration with the same name replaces the earlier
	 * descriptor; no event-to-source mapping is created here, and Hashtable throws
	 * NullPointerException for a null name.
	 */
	public void registerEvent(IEventInfo info) throws ServiceException{

		sample("Registering event  " + info.getName());

		if (_allEvents.containsKey(info.getName())) {
			_allEvents.remove(info.getName());
		}
		_allEvents.put(info.getName(),info);

	}
	
	/**
	 * Removes only the _allEvents entry; the event-to-source mapping is left to
	 * unregisterEventSource, and an unknown name is ignored.
	 */
	public void unregisterEvent(IEventInfo info) throws ServiceException{
    
		sample("UnRegistering event " + info.getName());

		if (_allEvents.containsKey(info.getName())) {
			_allEvents.remove(info.getName());
		}
	}
   
	
	/**
	 * The source is stored, replacing any source with the same name, before its events are
	 * checked, so when a conflict is thrown the source stays in _evtSources and the events handled
	 * before the conflicting one stay mapped.
	 */
	public void registerEventSource(IEventSourceInfo info) throws ServiceException{

		sample("Registering event source " + info.getName());

		if (_evtSources.containsKey(info.getName())) {
			_evtSources.remove(info.getName());
		}
		_evtSources.put(info.getName(),info);
		
		IEventInfo evts[] = info.getEventDescriptors();
		
		for (int i = 0; i < evts.length; i++) {
			// Any existing mapping counts as a conflict, including one from this same source, so
			// registering a source twice without unregistering it first fails on its first event.
			// Example: source S1 offers evtA; a second source S2 offering evtA throws ERR_EVT_004
			// here.
			if (_eventsToSources.containsKey(evts[i].getName())) {
				// event with this name already registered from another event source 
				ServiceException e =  new ServiceException(location,"ERR_EVT_004",new String[] { evts[i].getName() });
				
				Logger.simpleLog(500,
						location,
						"ServiceException occurred Reason:{0}",
						"",
						"DS.vds_core.000038",
						e,
						new Object[] { e.getMessage() }
								);
				
				throw e; 
			}
			
			// add event to event source map
			_eventsToSources.put(evts[i].getName(), info);
			// Each event goes into both tables, so getEvent and getEventSource agree for events
			// provided by a source.
			this.registerEvent(evts[i]);
		}

	}
	
    /**
     * Does nothing unless a source with this name is registered; the event names removed come from
     * the descriptors of the passed info, not from the stored source, so they must match what was
     * registered.
     */
    public void unregisterEventSource(IEventSourceInfo info) throws ServiceException {
        // remove from the registery 
        sample("UnRegistering event source " + info.getName());

        if (_evtSources.containsKey(info.getName())) {
            // remove from events container
            IEventInfo evts[] = info.getEventDescriptors();
            for (int i = 0; i < evts.length; i++) {
            	_eventsToSources.remove(evts[i].getName());
            	 this.unregisterEvent(evts[i]);
            }
            
            // remove event source info
            _evtSources.remove(info.getName());
        }
    }

	/**
	 * Handlers are keyed by class name, so a second handler with the same class name replaces the
	 * first in _allHandlers and in each subscribed event's table.
	 */
	public void registerHandler(IEventHandlerInfo hInfo) throws ServiceException{

		sample("Registering event handler " + hInfo.getClassName());

		if (_allHandlers.containsKey(hInfo.getClassName())) {
			_allHandlers.remove(hInfo.getClassName());
		}

		_allHandlers.put(hInfo.getClassName(),hInfo);
		
		// handle map of subscriptions
		IEventSubscriptionInfo subs[] = hInfo.getSubscriptions();
		
		// Builds _evtToHandlers as event name to a table of handler class name to handler info,
		// creating the inner table on the first subscription to an event. Example: handler H
		// subscribing to evtA and evtB ends up in two inner tables.
		for (int i = 0 ; i < subs.length ; i++ ) {
			IEventSubscriptionInfo sinfo = subs[i];
			Hashtable list = (Hashtable) _evtToHandlers.get(sinfo.getSubscribedEvent());
			if (list == null) {
				list = new Hashtable();
				_evtToHandlers.put(sinfo.getSubscribedEvent(), list);
			}
			
			list = (Hashtable) _evtToHandlers.get(sinfo.getSubscribedEvent());
			list.put(hInfo.getClassName(), hInfo);
		}
	}

	/**
	 * Removes the handler by class name from _allHandlers and from the inner table of each event
	 * it subscribes to; inner tables are kept even when they become empty, and getEventHandlers
	 * then returns an empty array for them.
	 */
	public void unRegisterHandler(IEventHandlerInfo hInfo) throws ServiceException{

    sample("UnRegistering event handler " + hInfo.getClassName());
    
		if (_allHandlers.containsKey(hInfo.getClassName())) {
    }

		_allHandlers.remove(hInfo.getClassName());
		
		// remove events to handler mappings
		IEventSubscriptionInfo subs[] = hInfo.getSubscriptions();
		Hashtable list = null;
	    for (int i = 0 ; i < subs.length ; i++ ) {
			list = (Hashtable) _evtToHandlers.get(subs[i].getSubscribedEvent());
	    	 if (list != null) {
				if (list.containsKey(hInfo.getClassName())) {
					list.remove(hInfo.getClassName());
	    	 	}
	    	 }
		}
	}

	public IEventInfo getEvent(String evtName){
		return (IEventInfo) _allEvents.get(evtName);
	}
	
	public IEventSourceInfo getEventSource(String eventName){
		return(IEventSourceInfo) _eventsToSources.get(eventName);
	}

	/**
	 * Returns an empty array rather than null when no handler subscribes to the event; the order
	 * follows Hashtable iteration, not registration order.
	 */
	public IEventHandlerInfo[] getEventHandlers(String evtName){
		Hashtable list = (Hashtable) _evtToHandlers.get(evtName);
		if (list != null){
			return (IEventHandlerInfo[]) list.values().toArray(new IEventHandlerInfo[0]);
		}
		return new IEventHandlerInfo[0];
	}
	
	/**
	 * Matches the application name exactly, without trimming, unlike the source check in
	 * unregisterApp.
	 */
	public IEventSourceInfo[] getEventSources(String ApplicationName){
		ArrayList list = new ArrayList();
		if (_evtSources != null){
			IEventSourceInfo infos[] = (IEventSourceInfo[]) _evtSources.values().toArray(new IEventSourceInfo[0]);		
			for (int i = 0; i<infos.length;i++){
				if ((infos[i]).getApplication().equals((ApplicationName))){
					list.add(infos[i]);
				}
			}
		}
		return (IEventSourceInfo[]) list.toArray(new IEventSourceInfo[0]);
	}
	
	/**
	 * Exact match on the handler's application name; unregisterApp uses this to find the handlers
	 * it removes.
	 */
	public IEventHandlerInfo[] getAllEventHandlers(String ApplicationName){
		ArrayList list = new ArrayList();
		if (_allHandlers != null){
			IEventHandlerInfo infos[] = (IEventHandlerInfo[]) _allHandlers.values().toArray(new IEventHandlerInfo[0]);		
			for (int i = 0; i<infos.length;i++){
				if ((infos[i]).getApplicationName().equals(ApplicationName)){
					list.add(infos[i]);
				}
			}
		}
		return (IEventHandlerInfo[]) list.toArray(new IEventHandlerInfo[0]);		
	}


	public IEventInfo[] getAllEvents(){
		return (IEventInfo[]) _allEvents.values().toArray(new IEventInfo[0]);
	}
	
	public IEventSourceInfo[] getAllEventSources(){
		return (IEventSourceInfo[]) _evtSources.values().toArray(new IEventSourceInfo[0]);
	}
	
	public IEventHandlerInfo[] getAllEventHandlers(){
		return (IEventHandlerInfo[]) _allHandlers.values().toArray(new IEventHandlerInfo[0]);
	}
	
	/**
	 * Works on array snapshots taken from the tables, so unregistering entries inside the loops
	 * does not disturb the iteration.
	 */
	public synchronized void unregisterApp(String appName) throws ServiceException {
		sample("Unregistering application " + appName);
		IEventSourceInfo eventSourceInfos[] = this.getAllEventSources();
		for (int i = 0; (eventSourceInfos!=null) && (i < eventSourceInfos.length); i++) {
			// Sources are matched on their trimmed application name, while handlers are found
			// through getAllEventHandlers with an exact match.
			if (eventSourceInfos[i].getApplication().trim().equals(appName)) { 
				this.unregisterEventSource(eventSourceInfos[i]);
			}
		}

		IEventHandlerInfo eventHandlerInfos[] = this.getAllEventHandlers(appName);
		for (int i = 0; (eventHandlerInfos !=null) && (i < eventHandlerInfos.length); i++) {
			this.unRegisterHandler(eventHandlerInfos[i]);
		}
	}
	
	/**
	 * This method is called by the Registry framewposr whenever any 
	 * new entries are added or existing entries are removed or modified.
	 * The RegistyreChangeEvent will give the RegsitryEntry details
	 * and the type of modification.
	 * 
	 * The EventRegistry implementation ignores all events for MODIFIED type.
	 */
	public void handleRegistryChange( RegistryEvent registryChangeEvent )
		throws RegistryException {
		try {
		RegistryEntry registryEntry = registryChangeEvent.getRegistryEntry();
		// Only Extension entries carry the configuration used here; any other entry type is
		// ignored.
		if (!(registryEntry instanceof Extension)) return;
			Extension extension = (Extension)registryEntry;
			// An extension reached through the eventsource extension point becomes a source named
			// by its unique ID; any other extension is treated as a handler.
			ExtensionPoint extenPnt =
				extension.getExtendingPoint("com.sap.ds.vds.core.registry.ep.eventsource");
			EventSourceInfo sourceInfo = null;
			EventHandlerInfo handlerInfo = null;
			if ( null != extenPnt ) {
				sourceInfo =
					new EventSourceInfo(
						extension.getUniqueID(),
						extension.getApplicationName(),
						extension.getClassName());
		
				//Get the configuration element for the source. These are the events
				//the source offers. The name and priority for each event have been
				//specified as the key and value.
				Properties properties = extension.getConfiguration();
				if( null != properties ) {
				for ( Iterator iterator = properties.keySet().iterator();
					iterator.hasNext(); ) {
					String epName = (String)iterator.next();
		
					// Values are read with get and cast to Integer, so a value stored as a String
					// raises ClassCastException. Example: key evtA with Integer value 5 adds an
					// EventInfo named evtA with 5.
					EventInfo eventInfo =
						new EventInfo(epName, (Integer)properties.get(epName ) );
					sourceInfo.addEventDescriptor(eventInfo);
				}//for
				}//if
				// The conflict check runs here before the event type is examined, so a conflict
				// found here aborts processing whatever the event type.
				try {
					checkEventRegistry(sourceInfo);
				} catch (ServiceException e) {
					throw new RegistryException(location, e.getMessage(), e);
				}				
			} else { //The extension doesnot contain the source extension point
				handlerInfo = new EventHandlerInfo( extension.getApplicationName(), extension.getClassName() );
				//Get the configuration element for the listener. These are the events
				//the listener is subscribed for. The event name and sink method are specified
				//as the key and value in the configuration.
				Properties properties = extension.getConfiguration();
				if( null != properties ) {
					for ( Iterator iterator = properties.keySet().iterator();
						iterator.hasNext(); ) {
						String epName = (String)iterator.next();
						// getProperty returns null for values that are not Strings, so such a
						// subscription gets a null sink method.
						String sinkMethod = properties.getProperty( epName );
						EventSubscriptionInfo subscriptionInfo =
						new EventSubscriptionInfo( epName, sinkMethod ); 
			
						handlerInfo.addSubscription( subscriptionInfo ); 
					}//for
				}//if
			}//if
		
			
		
		// event types: 0 = pre-register, 1 = post-register, 3 = post-unregister
		if ( registryChangeEvent.getEventType() == 0 ) {
			// On pre-register only the conflict check is made and nothing is stored.
			sample("Received event: PRE_REGISTER" + registryChangeEvent.getEventType() );
			if( null != sourceInfo ) 
				this.checkEventRegistry( sourceInfo );
		} else if ( registryChangeEvent.getEventType() == 1 ) {
			// An extension yields either a source or a handler, never both, so at most one of
			// these calls runs.
			sample( "Received event: POST_REGISTER" + registryChangeEvent.getEventType() );
			if( null != sourceInfo )
				registerEventSource( sourceInfo );
			if( null != handlerInfo )
				registerHandler( handlerInfo );
		} else if( registryChangeEvent.getEventType() == 3 ) {
			// The infos are rebuilt from the extension's current configuration, so the event names
			// and subscriptions removed are the ones it declares now.
			sample( "Received event: POST_UNREGISTER" + registryChangeEvent.getEventType() );
			if( null != sourceInfo )
				unregisterEventSource( sourceInfo );
			if( null != handlerInfo )
				unRegisterHandler( handlerInfo );
		}//if
		
		} catch (ServiceException e) {
			throw new RegistryException(location, e.getMessage(), e);
		}
	}
	
	/**
	 * Throws only when the event is already registered and its owning source belongs to a
	 * different application. Example: app X's source offers evtA; a source from app Y offering
	 * evtA fails here, while one from app X passes here but is still rejected by
	 * registerEventSource while evtA stays mapped.
	 */
	private void checkEventRegistry( IEventSourceInfo eventSourceInfo ) throws ServiceException {
		//Checks whether an application other than the current one already offers
		//the same event.
		IEventInfo[] eventInfoList = eventSourceInfo.getEventDescriptors();
		  for (int i=0; (eventInfoList != null) && (i<eventInfoList.length); i++) {
			if (this.isRegisteredEvent(eventInfoList[i].getName())) {
			   IEventSourceInfo esiInfo = this.getEventSource(eventInfoList[i].getName());
			   // A registered event with no source mapping, added directly via registerEvent, is
			   // not treated as a conflict.
			   if (esiInfo != null)
			   if ((!esiInfo.getApplication().equals(eventSourceInfo.getApplication()))) {
			   	 throw new ServiceException(location, "Event " + eventInfoList[i].getName() + " is already registered in the development server");
			}

			}
		}
	}

	/**
	 * handleRegistryChange tells these two extension points apart by checking for the eventsource
	 * one.
	 */
	public String[] subscribedFor() {
		return new String[]{"com.sap.ds.vds.core.registry.ep.eventlistener",
		                    "com.sap.ds.vds.core.registry.ep.eventsource"};
	}

	
	public void attachProfiler(Profiler profiler) {
		this.profiler = profiler;
	}


	public void detachProfiler() {
		this.profiler = null;
	}


	/**
	 * Samples are tagged with the runtime class name and are dropped while no profiler is
	 * attached.
	 */
	private void sample(String sample) {
		if (profiler != null)
			profiler.sample(this.getClass().getName(),sample);
	}


	
}
