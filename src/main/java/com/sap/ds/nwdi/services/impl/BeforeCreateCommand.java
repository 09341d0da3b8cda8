/*
 * Does nothing on execute. Its undo deletes a project through the service when the project's
 * settings hold an activity name, then clears the activity and vendor settings and stores them
 * back.
 */
package com.sap.ds.nwdi.services.impl;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.service.IService;
import com.sap.ds.env.repository.services.IRepositoryWriter;

import java.util.Properties;

class BeforeCreateCommand extends AbstractCommand
{
  private BeforeCreateCommand()
  {
  }

  public static void register(String listenerName, int key)
  {
    if (!isRegistered(listenerName, key))
      register(listenerName, key, new BeforeCreateCommand());
  }

  public void execute(IService service, Object source)
    throws ServiceException
  {
  }

  public void undo(IService service, Object source)
    throws ServiceException
  {
    String projectName = "";
    Project project = null;
    Properties properties = null;
    IRepositoryWriter writer = null;
    projectName = (String)source;
    project = service.getClientWorkspace().getProject(projectName);
    properties = project.getProjectSettings();
      // With a blank or whitespace-only activity name, the delete is skipped and the settings are
      // saved unchanged.
      if (!properties.getProperty("activity-name").trim().equals(""))
      {
        // The service must also implement IRepositoryWriter, or this cast throws
        // ClassCastException.
        writer = (IRepositoryWriter)service;
        writer.delete(project);
        properties.setProperty("activity-name", "");
        properties.setProperty("vendor", "");
      }
      project.setProjectSettings(properties);
  }
}
