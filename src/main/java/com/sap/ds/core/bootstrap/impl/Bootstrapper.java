/*
 * Registers the core services listed in a descriptor stream under a fixed application name by
 * handing the stream to RegisterServicesAction, and traces any ServiceException or
 * WarningException instead of passing it to the caller.
 */
package com.sap.ds.core.bootstrap.impl;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.WarningException;
import com.sap.ds.core.logging.Logger;
import com.sap.tc.logging.Location;

import java.io.InputStream;

public class Bootstrapper {

	public final static String DESCRIPTOR = "DevelopmentServices.xml";

	private final static String APPLICATION_NAME = "service:developmentserver";
	private final static Location location = Location
			.getLocation(Bootstrapper.class.getName());

	/**
	 * Does nothing; services are registered only through the overload that takes a descriptor
	 * stream.
	 */
	public void start() {
	}

	public void start(InputStream descriptor) {
		// A null descriptor is skipped without any trace, so nothing is registered and nothing is
		// reported.
		if (descriptor != null) {
			RegisterServicesAction action = new RegisterServicesAction(
					APPLICATION_NAME, descriptor);
			try {
				action.doAction();
			} catch (ServiceException e) {
				Logger.simpleTrace(500, location,
						"Failed to register core services.", "",
						"DS.ds_core.000000", e, null);
			} catch (WarningException e) {
				Logger.simpleTrace(500, location,
						"Failed to register core services.", "",
						"DS.ds_core.000000", e, null);
			}
		}
	}
}
