/*
 * Replacement for the engine's hash library (com.sap.engine.lib.io.hash):
 * the outcome of comparing two indexes.
 */
package com.sap.engine.lib.io.hash;

public class FolderCompareResult {

	private final boolean changed;

	FolderCompareResult(boolean changed) {
		this.changed = changed;
	}

	public boolean isChanged() {
		return changed;
	}
}
