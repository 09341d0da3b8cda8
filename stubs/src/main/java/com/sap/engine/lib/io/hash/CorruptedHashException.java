/*
 * Replacement for the engine's hash library (com.sap.engine.lib.io.hash):
 * serialised index data that cannot be read back.
 */
package com.sap.engine.lib.io.hash;

import java.io.IOException;

public class CorruptedHashException extends IOException {

	public CorruptedHashException(String message) {
		super(message);
	}
}
