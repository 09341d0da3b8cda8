/*
 * Stand-in for NWDI's client (com.sap.di.sdic): a version within a version set.
 */
package com.sap.di.sdic.repository;

import com.sap.di.sdic.component.DiDevelopmentComponent;
import com.sap.di.sdic.exception.DiException;

public interface DiVersion {

	DiDevelopmentComponent getAssociatedDevelopmentComponent() throws DiException;
}
