package com.sap.ds.core.container.handler;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.WarningException;

/**
 *
 * An action that can be executed
 *
 */
public interface IAction {

    /**
     * a hook method that runs the action
     *
     * @return the result of the action, may be <code>null</code>
     * @throws ServiceException if the action fails
     * @throws WarningException if the action ends with a warning
     */
    Object doAction() throws ServiceException, WarningException;

}
