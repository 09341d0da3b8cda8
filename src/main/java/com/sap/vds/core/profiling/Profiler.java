package com.sap.vds.core.profiling;

/**
 * Receives the samples of the {@link Profilable} objects it is attached to.
 * 
 */
public interface Profiler {

	/**
	 * 
	 * @param sampleName
	 * @param data
	 */
	public void sample(String sampleName, Object data);
}
