package com.sap.ds.core.project.exportimport.exceptions;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.tc.logging.Location;

/**
 * ModelImportException class has the necessary Contructors for 
 * {@link ModelImportException}
 * <p/>
 */

public class ModelImportException extends ServiceException
{
	/**
	 * ModelImportException Constructor
	 * @param loc
	 * @param messageKey
	 */
	public ModelImportException(Location loc, String messageKey)
	{
		super(loc, messageKey);
	}

	/**
	 * ModelImportException Constructor
	 * @param loc
	 * @param messageKey
	 * @param parameters
	 */
	public ModelImportException(Location loc, String messageKey,
			Object[] parameters){
		super(loc, messageKey, parameters);
	}
	
	/**
	 * Here the parameters come before the cause, the reverse of ModelExportException. A call with
	 * the two swapped fails to compile unless nulls are passed, because Object[] and Throwable do
	 * not convert to each other.
	 */
	public ModelImportException(Location loc, String messageKey, Object[] parameters, Throwable cause) {
		super(loc, messageKey, parameters, cause);
	}

	/**
	 * ModelImportException Constructor
	 * @param loc
	 * @param messageKey
	 * @param cause
	 */
	public ModelImportException(Location loc, String messageKey, Throwable cause)
	{
		super(loc, messageKey, cause);
	}

	/**
	 * ModelImportException Constructor
	 * @param loc
	 * @param cause
	 */
	public ModelImportException(Location loc, Throwable cause)
	{
		super(loc, cause);
	}
}
