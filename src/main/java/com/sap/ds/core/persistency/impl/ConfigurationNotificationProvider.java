/*
 * Records change listeners by path and receives configuration change events. configurationChanged
 * only writes the event's path to the log, and notifyListeners has an empty body, so registered
 * listeners are not called by this code.
 */
package com.sap.ds.core.persistency.impl;

import com.sap.ds.core.logging.LoggingConstants;
import com.sap.ds.core.persistency.INotificationHandler;
import com.sap.ds.core.persistency.IPersistencyChangeListener;
import com.sap.engine.frame.core.configuration.ChangeEvent;
import com.sap.engine.frame.core.configuration.ConfigurationChangedListener;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ConfigurationNotificationProvider implements
		INotificationHandler, ConfigurationChangedListener {

	private HashMap _myListeners = new HashMap();
	private static final Location location = Location.getLocation(ConfigurationNotificationProvider.class.getName());
	private static final Category category = LoggingConstants.DEVSERVER_CATEGORY;
	
	public ConfigurationNotificationProvider() {
	}
	
	public void addChangeListener(IPersistencyChangeListener listener,
			String path) {
		
		// Each path holds one listener, so registering again for the same path replaces the
		// earlier one; the weak reference lets the listener be garbage-collected.
		_myListeners.put(path, new WeakReference(listener));

	}

	public void notifyListeners(String path) {
		

	}

	/**
	 * Logs through the category at error severity when either the category or the location has
	 * error output enabled.
	 */
	public void configurationChanged(ChangeEvent changeEvent) {		
		if(category.beError() || location.beError()){			
			category.errorT(location, "Received a notification for " + changeEvent.getPath());
		}
	}

	

}
