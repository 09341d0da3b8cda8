/*
 * Stand-in for NWDI's client (com.sap.di.sdic): selects the operations a callback is told of (none given: all).
 */
package com.sap.di.sdic.callback;

public interface DiRepositoryCallbackFilter {
}
