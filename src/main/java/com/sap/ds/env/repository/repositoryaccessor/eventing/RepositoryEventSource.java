/*
 * Lists the repository client event names and builds RepositoryEvent objects for the eventing
 * framework. getEvents reports twenty names. Most come in start and completed pairs, for DC and
 * package name reservation, sync, check-out, check-in, export, import and check-in of a DC. A few
 * stand alone, such as the default dependency, revert package, move resources to local and
 * pre-delete DC events. newEvent wraps a name and its properties without consulting that list.
 */
package com.sap.ds.env.repository.repositoryaccessor.eventing;

import com.sap.ds.core.eventing.IEvent;
import com.sap.ds.core.eventing.IEventSource;
import com.sap.ds.env.repository.repositoryaccessor.events.RepositoryEvent;
import com.sap.tc.logging.Location;

import java.util.Properties;

/**
 * <code>RepositoryEventSource</code> event source for repository client events
 */
public class RepositoryEventSource implements IEventSource {

	/** list of all the Repository client events provided by this service. */
	private static String[] allEvents = {	"ReserveDCNameStartEvent", 
											"ReserveDCNameCompletedEvent",
											"ReservePackageNameStartEvent", 
											"ReservePackageNameCompletedEvent",
											"SyncStartEvent", 
											"SyncCompletedEvent",
											"CheckOutStartEvent", 
											"CheckOutCompletedEvent",
											"CheckInStartEvent", 
											"CheckInCompletedEvent",
											"ExportStartEvent", 
											"ExportCompletedEvent",
											"ImportStartEvent", 
											"ImportCompletedEvent",
											"DefaultDependencyEvent",
											"CheckInOfaDCStartEvent",
											"CheckInOfaDCCompletedEvent",
											"RevertPackageCompletedEvent",
											"MoveResourcesToLocalEvent",
											"PreDeleteDCEvent"
										};
	/** Trace location */
	private static final Location location = Location.getLocation(RepositoryEventSource.class.getName());

  
	/**
	 * @see com.sap.ds.core.eventing.IEventSource#newEvent(String, Properties)
	 * {@inheritDoc}
	 */
	public IEvent newEvent(final String eventName, final Properties arguments) {
		// Any eventName is accepted, including one absent from allEvents, and arguments is passed
		// through unchanged.
		return new RepositoryEvent(eventName, arguments);
	}

	/**
	 * @see com.sap.ds.core.eventing.IEventSource#getEvents()
	 * {@inheritDoc}
	 */
	public String[] getEvents() {
		// Returns the static array itself, so a change made by one caller is seen by every later
		// caller.
		return allEvents;
	}

}
