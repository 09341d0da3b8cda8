/*
 * Callback receiving the entry name, event name and change kind for persistency changes.
 */
package com.sap.ds.core.persistency;

public interface IPersistencyChangeListener {

	public void handleChange(String objectname, String eventname,
			PersistentChange change);
}
