/*
 * Stand-in for NWDI's client (com.sap.di.sdic): creates transient dependencies.
 */
package com.sap.di.sdic.component;

import com.sap.di.sdic.exception.DiException;

public interface DiComponentFactory {

	DiTransientDependency createDefaultTransientDependency(String dcName, String dcVendor, String publicPartName,
			int flags) throws DiException;
}
