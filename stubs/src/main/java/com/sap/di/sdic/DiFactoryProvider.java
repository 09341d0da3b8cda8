/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the factories of properties and dependencies.
 */
package com.sap.di.sdic;

import com.sap.di.sdic.component.DiComponentFactory;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.local.LocalComponentFactory;
import com.sap.di.sdic.local.LocalPropertyFactory;

public final class DiFactoryProvider {

	private DiFactoryProvider() {
	}

	public static DiPropertyFactory getPropertyFactory() throws DiException {
		return new LocalPropertyFactory();
	}

	public static DiComponentFactory getComponentFactory() throws DiException {
		return new LocalComponentFactory();
	}
}
