/*
 * Registers change listeners per path and notifies them for a named entry.
 */
package com.sap.ds.core.persistency;

public interface INotificationHandler  {
	
	public void addChangeListener(IPersistencyChangeListener changeListenr, String path);
	public void notifyListeners( String name);

}
