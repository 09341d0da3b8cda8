package com.sap.ds.env.repository.repositoryaccessor.gen;

/**
 * Repository accessor class.
 * 
 * Holds the Reader and Writer objects for the available repository types
 * 
 */
public interface IGenericRepositoryAccessor {

	/**
	 * 
	 * @return IGenericRepositoryReader
	 */
	public IGenericRepositoryReader getGenericRepositoryReader();

	/**
	 * 
	 * @return IGenericRepositoryWriter
	 */
	public IGenericRepositoryWriter getGenericRepositoryWriter();
}
