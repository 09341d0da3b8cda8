/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the source compartment of one software component
 * in the development configuration, with its inactive and active states.
 */
package com.sap.di.sdic.local;

import com.sap.di.sdic.component.DiSWComponent;
import com.sap.di.sdic.configuration.DiBuildVariant;
import com.sap.di.sdic.configuration.DiSourceCompartment;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiWorkspace;

final class LocalCompartment implements DiSourceCompartment {

	/** The one build variant of a compartment. */
	private static final String DEFAULT_VARIANT = "default";

	private final Dtr.Sc sc;
	private final LocalManager manager;

	LocalCompartment(Dtr.Sc sc, LocalManager manager) {
		this.sc = sc;
		this.manager = manager;
	}

	public String getCompartmentName() {
		return sc.compartmentName();
	}

	public DiSWComponent getActiveSoftwareComponent() {
		return new LocalSwComponent(sc, true, manager);
	}

	public DiSWComponent getInactiveSoftwareComponent() {
		return new LocalSwComponent(sc, false, manager);
	}

	public DiWorkspace getInactiveWorkspace() {
		return new LocalWorkspace(sc, false, manager);
	}

	public boolean getHasSourceState() {
		return true;
	}

	public boolean getHasArchiveState() {
		return false;
	}

	public boolean isDefaultCompartment() {
		return true;
	}

	public DiBuildVariant getBuildVariant(String name) throws DiException {
		if (!DEFAULT_VARIANT.equals(name)) {
			throw new DiException("Build variant " + name + " is not defined for " + sc.compartmentName());
		}
		return new DiBuildVariant() {
		};
	}

	public DiBuildVariant[] getBuildVariants() {
		return new DiBuildVariant[] { new DiBuildVariant() {
		} };
	}
}
