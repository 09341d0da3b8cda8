/*
 * Resets a workspace project's settings when executed. The source is taken as the project name,
 * the activity name is cleared, the project is marked local, and the settings are stored back.
 * Undo does nothing.
 */
package com.sap.ds.nwdi.services.impl;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.service.IService;

import java.util.Properties;

class AfterDeleteCommand extends AbstractCommand
{
  private AfterDeleteCommand()
  {
  }

  public static void register(String listenerName, int key)
  {
    if (!isRegistered(listenerName, key))
      register(listenerName, key, new AfterDeleteCommand());
  }

  public void execute(IService service, Object source)
    throws ServiceException
  {
    String projectName = "";
    Project project = null;
    Properties properties = null;
    // The source must be a String, or this cast throws ClassCastException.
    projectName = (String)source;
    project = service.getClientWorkspace().getProject(projectName);
    properties = project.getProjectSettings();
      properties.setProperty("activity-name", "");
      properties.setProperty("islocal", "true");
      project.setProjectSettings(properties);
  }

  public void undo(IService service, Object source)
    throws ServiceException
  {
  }
}
