/*
 * Declares an empty class that has no fields and no methods of its own.
 */
package com.sap.ds.env.repository.repositoryaccessor.comp;

public class RepositoryProperties {
}
