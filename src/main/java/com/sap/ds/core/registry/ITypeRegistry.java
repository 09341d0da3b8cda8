package com.sap.ds.core.registry;

/**
 * The APIs to access the type registry
 *
 */
public interface ITypeRegistry {
}
