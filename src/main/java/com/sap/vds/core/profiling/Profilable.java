package com.sap.vds.core.profiling;

/**
 * An object that reports samples to an attached {@link Profiler}.
 * 
 */
public interface Profilable {

	/**
	 * Attaches the profiler
	 * 
	 * @param profiler
	 */
	public void attachProfiler(Profiler profiler);

	/**
	 * Detaches the profiler
	 */
	public void detachProfiler();
}
