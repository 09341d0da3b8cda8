/*
 * Declares an empty class with no fields or methods.
 */
package com.sap.ds.env.repository.repositoryaccessor.databinders;

public class DependencyInfo {
}
