package com.sap.vds.core.monitor.providers;

/**
 * An object whose internal state can be inspected.
 */
public interface InspectionProvider {

	/**
	 * Attaches the state to the inspector
	 * 
	 * @param inspector
	 */
	public void inspect(Inspector inspector);
}
