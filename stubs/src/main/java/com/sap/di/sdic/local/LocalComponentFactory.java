/*
 * Stand-in for NWDI's client (com.sap.di.sdic): creates transient dependencies, added to DCs later.
 */
package com.sap.di.sdic.local;

import com.sap.di.sdic.component.DiComponentFactory;
import com.sap.di.sdic.component.DiTransientDependency;

public final class LocalComponentFactory implements DiComponentFactory {

	static final class TransientDependency implements DiTransientDependency {

		final Dtr.Dep dep = new Dtr.Dep();

		public void setBuildTimeDependency(boolean on, String qualifier) {
			dep.build = on;
		}

		public void setDeployTimeDependency(boolean on, String qualifier) {
			dep.deploy = on;
		}

		public void setDesignTimeDependency(boolean on, String qualifier) {
			dep.design = on;
		}

		public void setRunTimeDependency(boolean on, String qualifier) {
			dep.run = on;
			dep.runQualifier = qualifier;
		}
	}

	/** @param flags not used by the stand-in */
	public DiTransientDependency createDefaultTransientDependency(String dcName, String dcVendor,
			String publicPartName, int flags) {
		TransientDependency t = new TransientDependency();
		t.dep.dcName = dcName;
		t.dep.dcVendor = dcVendor;
		t.dep.ppName = publicPartName;
		return t;
	}
}
