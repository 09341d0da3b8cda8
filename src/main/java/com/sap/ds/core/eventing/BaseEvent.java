package com.sap.ds.core.eventing;

import com.sap.ds.core.client.IClient;
import com.sap.ds.core.exceptions.WarningException;

import java.util.ArrayList;
import java.util.Properties;

/**
 * This class provides an implementation for handling an event. Developers need to extend this class
 * to provide their own events.
 */
public abstract class BaseEvent implements IEvent {

	/**
	 * Raw list that should hold only WarningException entries, because getWarnings casts its array
	 * to that type.
	 */
	private ArrayList listofWarnings = new ArrayList();

	protected Properties props;

	private IClient _client;

	public BaseEvent() {
	}

	public BaseEvent(Properties properties) {
		// The given Properties object is stored as is, not copied; with the no-argument
		// constructor props stays null and getParameters returns null.
		props = properties;
	}

	/**
	 * @see com.sap.ds.core.eventing.IEvent#getClient()
	 *
	 * @return the client on whose complete execution this event triggered
	 */
	public IClient getClient() {
		// Null until setClient has been called.
		return _client;
	}

	/**
	 * @see com.sap.ds.core.eventing.IEvent#getWarnings()
	 *
	 * @return all the warnings that have been notified during the event processing
	 */
	public WarningException[] getWarnings() {
		// Builds a new array on every call; with no warnings it is empty, not null.
		return (WarningException[]) listofWarnings
				.toArray(new WarningException[0]);
	}

	/**
	 * @see com.sap.ds.core.eventing.IEvent#addWarning(WarningException)
	 *
	 * @param warning  the warning to be added to an event
	 */
	public void addWarning(WarningException warning) {
		// Adds under the event's own monitor and wakes every thread waiting on this event, so a
		// waiter can pick up the new warning.
		synchronized(this){
			listofWarnings.add(warning);
			this.notifyAll();
		}
	}

	/**
	 * Sets the client associated with the event.
	 * @param client the client to be set to an event
	 */

	public void setClient(IClient client) {
		_client = client;
	}
	
	/**
	* Returns the default type of event.
	* @return SYNCHRONOUS
	*/
	public int getType() {
		// Subclasses override this to report one of the other IEvent type codes.
		return SYNCHRONOUS;
	}

	/**
	* Returns the parameters of the event.
	* @return value of props
	*/
	public Properties getParameters() {
		return props;
	}

}
