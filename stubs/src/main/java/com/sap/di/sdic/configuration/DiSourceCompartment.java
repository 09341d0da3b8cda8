/*
 * Stand-in for NWDI's client (com.sap.di.sdic): a compartment whose sources are developed: it has an inactive state and workspace.
 */
package com.sap.di.sdic.configuration;

import com.sap.di.sdic.component.DiSWComponent;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiWorkspace;

public interface DiSourceCompartment extends DiCompartment {

	DiSWComponent getInactiveSoftwareComponent() throws DiException;

	DiWorkspace getInactiveWorkspace() throws DiException;
}
