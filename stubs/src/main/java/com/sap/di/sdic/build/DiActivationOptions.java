/*
 * Stand-in for NWDI's client (com.sap.di.sdic): options of an activation request (bit flags).
 */
package com.sap.di.sdic.build;

public class DiActivationOptions {

	short options;

	public void setOption(short option) {
		options |= option;
	}
}
