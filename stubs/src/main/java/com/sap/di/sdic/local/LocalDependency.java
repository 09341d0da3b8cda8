/*
 * Stand-in for NWDI's client (com.sap.di.sdic): a dependency kept in a DC definition.
 */
package com.sap.di.sdic.local;

import com.sap.di.sdic.component.DiDependency;
import com.sap.di.sdic.component.DiDependencyTarget;
import com.sap.di.sdic.exception.DiException;

final class LocalDependency implements DiDependency {

	private final Dtr.Dep dep;
	private final LocalManager manager;

	LocalDependency(Dtr.Dep dep, LocalManager manager) {
		this.dep = dep;
		this.manager = manager;
	}

	/** @return the DC or public part depended on */
	public DiDependencyTarget getTarget() throws DiException {
		synchronized (manager.dtr) {
			Dtr.Dc dc = manager.dtr.dcAnywhere(dep.dcName, dep.dcVendor);
			if (dc == null) {
				throw new DiException("Dependency target " + dep.dcVendor + "/" + dep.dcName + " does not exist");
			}
			if (dep.ppName == null || dep.ppName.isEmpty()) {
				return new LocalDevelopmentComponent(dc, manager, null);
			}
			Dtr.PP pp = dc.def.pps.get(dep.ppName);
			if (pp == null) {
				throw new DiException("Public part " + dep.ppName + " of " + dep.dcVendor + "/" + dep.dcName
						+ " does not exist");
			}
			return new LocalPublicPart(dc, pp, manager);
		}
	}

	public String getDependencyTargetName() {
		return dep.dcName;
	}

	public String getDependecyTargetVendorName() {
		return dep.dcVendor;
	}

	public String getPublicPartName() {
		return dep.ppName;
	}

	public boolean isBuildTimeDependency() {
		return dep.build;
	}

	public boolean isDeployTimeDependency() {
		return dep.deploy;
	}

	public boolean isRunTimeDependency() {
		return dep.run;
	}

	public void setBuildTimeDependency(boolean on, String qualifier) {
		dep.build = on;
		manager.dtr.changed();
	}

	public void setDeployTimeDependency(boolean on, String qualifier) {
		dep.deploy = on;
		manager.dtr.changed();
	}

	public void setRunTimeDependency(boolean on, String qualifier) {
		dep.run = on;
		dep.runQualifier = qualifier;
		manager.dtr.changed();
	}
}
