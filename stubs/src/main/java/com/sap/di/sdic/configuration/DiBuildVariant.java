/*
 * Stand-in for NWDI's client (com.sap.di.sdic): a build variant of a compartment.
 */
package com.sap.di.sdic.configuration;

public interface DiBuildVariant {
}
