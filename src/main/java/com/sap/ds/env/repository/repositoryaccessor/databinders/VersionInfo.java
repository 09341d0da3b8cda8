package com.sap.ds.env.repository.repositoryaccessor.databinders;

/**
 * Describes the version of a resource
 */
public class VersionInfo {
}
