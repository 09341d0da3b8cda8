/*
 * Stand-in for NWDI's client (com.sap.di.sdic): any object of the repository or the component model.
 */
package com.sap.di.sdic;

public interface DiObject {
}
