package com.sap.ds.core.types;

import com.sap.ds.core.exceptions.ServiceException;

/**
 * This interface associates an object name with the class, which implements this object.
 */
public interface IObjectInfo {
    /**
     * Gets the Class which stands behind an object
     * @param sObjectName the object name
     * @return Class
     * @throws ServiceException
     */

    Class getClassForObject(String sObjectName) throws ServiceException;
}
