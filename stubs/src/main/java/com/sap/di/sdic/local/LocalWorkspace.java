/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the inactive or active workspace of a software
 * component; activities are created in it, on the SAP system of this engine and the side of the
 * manager that creates them.
 */
package com.sap.di.sdic.local;

import com.sap.bc.proj.jstartup.JStartupFramework;
import com.sap.di.sdic.exception.DiActionForbiddenException;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiActivity;
import com.sap.di.sdic.repository.DiWorkspace;

final class LocalWorkspace implements DiWorkspace {

	private final Dtr.Sc sc;
	private final boolean active;
	private final LocalManager manager;

	LocalWorkspace(Dtr.Sc sc, boolean active, LocalManager manager) {
		this.sc = sc;
		this.active = active;
		this.manager = manager;
	}

	public String getName() {
		return sc.compartmentName() + (active ? "_active" : "_inactive");
	}

	public DiActivity createActivity(String name) throws DiException {
		if (active) {
			throw new DiActionForbiddenException("Activities are created in the inactive workspace only");
		}
		return new LocalActivity(manager.dtr.createActivity(sc, name, manager.user,
				JStartupFramework.getParam("SAPSYSTEMNAME"), manager.side()), manager);
	}
}
