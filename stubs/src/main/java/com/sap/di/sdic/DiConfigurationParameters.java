/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the parameters of the client service.
 */
package com.sap.di.sdic;

public interface DiConfigurationParameters {

	String getDefaultDevConfig();
}
