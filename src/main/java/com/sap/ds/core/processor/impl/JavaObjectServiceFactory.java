/*
 * Produces IService instances by reflectively calling the no-argument constructor of a class given
 * at construction. Every call to create returns a new instance. If the class cannot be
 * instantiated, the failure is logged and rethrown as a ServiceException that carries the class
 * name and the cause.
 */
package com.sap.ds.core.processor.impl;

import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.processor.IServiceFactory;
import com.sap.ds.core.service.IService;
import com.sap.tc.logging.Location;

/**
 * Implementation of IServiceFactory for Plain Java Objects
 * 
 */
public class JavaObjectServiceFactory implements IServiceFactory {
	private static final Location location = Location.getLocation(JavaObjectServiceFactory.class.getName());
	/**
	 * Set only by the one-argument constructor; the no-argument constructor leaves it null.
	 */
	private Class clazz;
	
	/**
	 * constructor for a service that is not auto-installed
	 *
	 */
	public JavaObjectServiceFactory() {
		
	}
	
    /**
     * @param theClass Class of POJO
     */
    public JavaObjectServiceFactory(final Class theClass){
    	this.clazz = theClass; 	
    }
    
	/**
	 * @see com.sap.ds.core.processor.IServiceFactory#create()
	 */
	public IService create() throws ServiceException{
		
		IService service = null;
		try {
			// newInstance needs an accessible no-argument constructor. A class that does not
			// implement IService fails the cast with ClassCastException, which the same handler
			// catches.
			service = (IService) clazz.newInstance();
		} catch (Exception e) {
			ServiceException exception = new ServiceException(
					location,Constants.ServiceLayer.ERR_SERVICE_INSTANCE,
					new String[] {
							clazz.getName()
					},e
			);
			Logger.simpleLog(500,
					location,
					"New Instance can't be created Reason {0}",
					"",
					"DS.vds_core.000033",
					e,
					new Object[] {
							e.getMessage()
					}
			);
			// Logged first, then thrown, so the caller receives the ServiceException with the
			// original exception as its cause.
			throw exception;
		}
		return service;
	}

}
