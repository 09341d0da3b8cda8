package com.sap.ds.env.repository.repositoryaccessor.comp;

/**
 * Groups the reader, writer and monitor of one component repository; each getter returns the
 * matching role-specific interface.
 */
public interface IComponentRepositoryAccessor {

	/**
	 * Retrieve the associated component repository reader.
	 * 
	 * @return component repository reader
	 */
	public IComponentRepositoryReader getComponentRepositoryReader();

	/**
	 * Retrieve the associated component repository writer.
	 * 
	 * @return component repository writer
	 */
	public IComponentRepositoryWriter getComponentRepositoryWriter();

	/**
	 * Retrieve the associated component repository monitor.
	 * 
	 * @return component repository monitor
	 */
	public IComponentRepositoryMonitor getComponentRepositoryMonitor();

}
