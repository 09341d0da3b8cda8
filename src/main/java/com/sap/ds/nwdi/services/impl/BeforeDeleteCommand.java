/*
 * On execute, looks up the workspace project named by the source and deletes it through the
 * service, cast to IRepositoryWriter. Undo does nothing.
 */
package com.sap.ds.nwdi.services.impl;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.service.IService;
import com.sap.ds.env.repository.services.IRepositoryWriter;

class BeforeDeleteCommand extends AbstractCommand
{
  private BeforeDeleteCommand()
  {
  }

  public static void register(String listenerName, int key)
  {
    if (!isRegistered(listenerName, key))
      register(listenerName, key, new BeforeDeleteCommand());
  }

  public void execute(IService service, Object source)
    throws ServiceException
  {
    String projectName = "";
    Project project = null;
    projectName = (String)source;
    project = service.getClientWorkspace().getProject(projectName);
      // The service passed in must implement IRepositoryWriter; otherwise the cast throws
      // ClassCastException before anything is deleted.
      IRepositoryWriter writer = (IRepositoryWriter)service;
      writer.delete(project);
  }

  public void undo(IService service, Object source)
    throws ServiceException
  {
  }
}
