/*
 * An AbstractCommand whose execute and undo both return at once, doing nothing with the resource
 * or the monitoring element they receive.
 */
package com.sap.ds.nwdi.services.impl;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.service.IService;

class nullCommand extends AbstractCommand
{

	@Override
	public void execute(IService executableResource, Object monitoringElement)
	{
	}

	@Override
	public void undo(IService executableResource, Object monitoringElement) throws ServiceException
	{
	}

}
