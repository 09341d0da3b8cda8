package com.sap.ds.core.project.exportimport.exceptions;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.tc.logging.Location;

/**
 * ModelExportException class has the necessary Contructors for 
 * {@link ModelExportException}
 * <p/>
 */

public class ModelExportException extends ServiceException
{

	/**
	 * ModelExportException constructor
	 * @param loc
	 * @param messageKey
	 * @param cause
	 * @param params
	 */
	public ModelExportException(Location loc, String messageKey, Throwable cause, Object[] params)
	{
		// This constructor takes the cause before the parameters, the reverse of
		// ModelImportException's four-argument constructor. Each class hands its arguments to
		// ServiceException in its own order, so moving a call between the two classes means
		// swapping the last two arguments.
		super(loc, messageKey, cause, params);

	}

	/**
	 * ModelExportException constructor
	 * @param loc
	 * @param messageKey
	 * @param cause
	 */
	public ModelExportException(Location loc, String messageKey, Throwable cause)
	{
		super(loc, messageKey, cause);

	}

	/**
	 * ModelExportException constructor
	 * @param loc
	 * @param cause
	 */
	public ModelExportException(Location loc, Throwable cause)
	{
		super(loc, cause);

	}

	/**
	 * ModelExportException constructor
	 * @param loc
	 * @param messageKey
	 */
	public ModelExportException(Location loc, String messageKey)
	{
		super(loc, messageKey);

	}
	
	/**
	 * ModelExportException constructor
	 * @param loc
	 * @param messageKey
	 * @param parameters
	 */
	public ModelExportException(Location loc, String messageKey,
			Object[] parameters){
		super(loc, messageKey, parameters);
	}

}
