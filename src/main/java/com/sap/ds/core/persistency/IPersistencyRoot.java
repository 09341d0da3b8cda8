/*
 * Marker interface that declares no members.
 */
package com.sap.ds.core.persistency;

public interface IPersistencyRoot {
}
