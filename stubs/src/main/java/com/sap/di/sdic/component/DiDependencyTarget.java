/*
 * Stand-in for NWDI's client (com.sap.di.sdic): what a dependency points to: a DC or a public part.
 */
package com.sap.di.sdic.component;

import com.sap.di.sdic.exception.DiException;

public interface DiDependencyTarget {

	String getName() throws DiException;
}
