package com.sap.ds.env.repository.repositoryaccessor.gen;

/**
 * RepositoryReader.
 * 
 * 
 */
public interface IGenericRepositoryReader {
}
