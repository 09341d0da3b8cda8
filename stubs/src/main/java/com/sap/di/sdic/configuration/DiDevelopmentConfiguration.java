/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the development configuration: its compartments, name service and build space.
 */
package com.sap.di.sdic.configuration;

import com.sap.di.sdic.build.DiBuildSpace;
import com.sap.di.sdic.component.DiDevelopmentComponent;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.landscape.DiNameService;

public interface DiDevelopmentConfiguration {

	DiCompartment[] getCompartments() throws DiException;

	DiCompartment getCompartmentByName(String name) throws DiException;

	DiCompartment getDefaultCompartmentForSC(String scName, String scVendor) throws DiException;

	DiDevelopmentComponent getDevelopmentComponent(String dcName, String dcVendor) throws DiException;

	String getNameServerURL() throws DiException;

	DiNameService getNameService() throws DiException;

	DiBuildSpace getBuildSpace() throws DiException;
}
