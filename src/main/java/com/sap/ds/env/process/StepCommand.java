/*
 * Work that a ProcessStep performs when executed, given the process's StepMarker.
 */
package com.sap.ds.env.process;

import com.sap.ds.core.exceptions.ServiceException;

public interface StepCommand {
	public void execute(StepMarker stepMarker) throws ServiceException ;
}
