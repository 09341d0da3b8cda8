package com.sap.ds.env.repository.repositoryaccessor.gen;

/**
 * RepositoryWriter.
 * 
 * 
 */
public interface IGenericRepositoryWriter {
}
