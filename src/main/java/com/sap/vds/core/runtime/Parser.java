package com.sap.vds.core.runtime;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.vds.core.registry.Extension;
import com.sap.vds.core.registry.ExtensionPoint;
import com.sap.vds.core.registry.RegistryEntry;

/**
 * Parses a deployment descriptor into the entries an application registers.
 * 
 */
public interface Parser {

	/**
	 * Parses the descriptor
	 * 
	 * @throws ServiceException
	 */
	public void parse() throws ServiceException;

	/**
	 * 
	 * @return the registry entries declared by the descriptor
	 */
	public RegistryEntry[] getRegistryEntries();

	/**
	 * 
	 * @return the extension points declared by the descriptor
	 */
	public ExtensionPoint[] getExtensionPoints();

	/**
	 * 
	 * @return the extensions declared by the descriptor
	 */
	public Extension[] getExtensions();
}
