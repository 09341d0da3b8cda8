/*
 * Stand-in for NWDI's client (com.sap.di.sdic): a compartment of the development configuration: one software component with its states.
 */
package com.sap.di.sdic.configuration;

import com.sap.di.sdic.component.DiSWComponent;
import com.sap.di.sdic.exception.DiException;

public interface DiCompartment {

	String getCompartmentName() throws DiException;

	DiSWComponent getActiveSoftwareComponent() throws DiException;

	boolean getHasSourceState() throws DiException;

	boolean getHasArchiveState() throws DiException;

	boolean isDefaultCompartment() throws DiException;

	DiBuildVariant getBuildVariant(String name) throws DiException;

	DiBuildVariant[] getBuildVariants() throws DiException;
}
