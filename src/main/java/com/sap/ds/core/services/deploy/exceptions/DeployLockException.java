package com.sap.ds.core.services.deploy.exceptions;

import com.sap.tc.logging.Location;

/**
 * Deploy Lock Exception describes a deployment refused because another
 * deployment holds the target system.
 */
public class DeployLockException extends DeployException {

	/**
	 * Only a cause-taking constructor exists, so no message parameters can be given.
	 */
	public DeployLockException(Location loc, String messageKey, Throwable cause) {
		super(loc, messageKey, cause);
	}
}
