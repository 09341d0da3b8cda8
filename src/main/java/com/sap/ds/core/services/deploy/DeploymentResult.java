package com.sap.ds.core.services.deploy;

import java.util.Properties;

/**
 * The result of a deployment.
 */
public class DeploymentResult {

	private long duration;
	/**
	 * Kept as passed in, and getProperties returns this same instance, so changes by any holder
	 * are seen by all.
	 */
	private Properties properties;

	/**
	 * Constructor
	 * 
	 * @param duration duration of the deployment in milliseconds
	 * @param properties
	 */
	public DeploymentResult(long duration, Properties properties) {
		this.duration = duration;
		this.properties = properties;
	}

	/**
	 * @return duration of the deployment in milliseconds
	 */
	public long getDuration() {
		return duration;
	}

	public Properties getProperties() {
		return properties;
	}
}
