/*
 * Runs an inner task with an optional ServiceRequest attached to the current thread, detaching it
 * in finally so it is released even if the task throws.
 */
package com.sap.ds.core.runtime.impl;

import com.sap.ds.core.requests.ServiceRequest;

public class CoreThread implements Runnable {

	private ServiceRequest theRequest = null;
	private Runnable theInner = null; // inner runnable

	public CoreThread(ServiceRequest theController, Runnable inner) {
		theRequest = theController;
		theInner = inner;
	}

	public void run() {
		if (theRequest != null) {
			theRequest.attachtoThread();
		}
		try {
			theInner.run();
		} finally {
			if (theRequest != null) {
				theRequest.detachfromThread();
			}
		}
	}

}
