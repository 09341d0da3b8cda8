/*
 * Stores one AfterCreateCommand per listener and key if none is there yet. Its execute and undo
 * both do nothing, so running it for a pair has no effect.
 */
package com.sap.ds.nwdi.services.impl;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.service.IService;

class AfterCreateCommand extends AbstractCommand
{
  private AfterCreateCommand()
  {
  }

  public static void register(String listenerName, int key)
  {
    if (!isRegistered(listenerName, key))
      register(listenerName, key, new AfterCreateCommand());
  }

  public void execute(IService service, Object source)
    throws ServiceException
  {
  }

  public void undo(IService service, Object source)
    throws ServiceException
  {
  }
}
