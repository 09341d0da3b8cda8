/*
 * Stand-in for the engine's timeout listener: check() decides whether timeout() runs this time.
 */
package com.sap.engine.services.timeout;

public interface TimeoutListener {

	boolean check();

	void timeout();
}
