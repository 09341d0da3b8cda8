/*
 * Reads and writes files of a project in the client workspace of the current request's user.
 * getModelResources collects the content of every resource in the named project. The
 * three-argument writeResource creates a file resource in the named project. The two-argument
 * writeResource does nothing, and getResource returns null.
 */
package com.sap.ds.dummy.transformers.conv;

import com.sap.ds.core.eventing.impl.SharedWorkspaceEventListener;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.persistency.IPersistent;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.project.ProjectResource;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.env.model.ModelResourceProvider;
import com.sap.tc.logging.Location;

import java.util.ArrayList;

public class GmlModelResourceProviderConv implements ModelResourceProvider {

  private static Location location = Location.getLocation(SharedWorkspaceEventListener.class
      .getName());

  @Override
  public void writeResource(final String resourceName, final Object resource) {

  }

  @Override
  public Object[] getModelResources(final String componentPath) {

    Logger.simpleTrace(100, location, "Enter:getModelResources model name",
        componentPath, null);
    final IWorkSpace workSpace = DevelopmentServer.getInstance().getRuntime()
    .getWorkspaceManager().getClientWorkspace(
    ServiceRequestBinder.getCurrentRequest().getUserPrincipal());

    // componentPath is used unchanged as the project name.
    final Project project = workSpace.getProject(componentPath);
    final ArrayList resources = new ArrayList();
    final ProjectResource[] files = project.getResources();
    for (int i = 0; i < files.length; i++) {
      // Resource contents are collected in project order, and transform later casts each one to
      // VirtualFile.
      resources.add(files[i].getContent());
    }
    Logger.simpleTrace(100, location, "EXIT:getModelResources model name",
        componentPath, null);
    return resources.toArray();
  }

  @Override
  public Object getResource(final String resourceName) {
    return null;
  }

  public void writeResource(final String componentPath, final String resourceName, final Object resource) {
    Logger.simpleTrace(100, location, "ENTER:writeResource model" + componentPath
        + " resource name" + resourceName, "", null);
    String fileName = resourceName;
    // Only the part from the last slash on is kept, and that slash stays, so a/b/x.xml gives
    // /x.xml.
    if (resourceName.indexOf("/") >= 0) {
      fileName = resourceName.substring(resourceName.lastIndexOf("/"));
    }
    final IWorkSpace workSpace = DevelopmentServer.getInstance().getRuntime()
    .getWorkspaceManager().getClientWorkspace(
    ServiceRequestBinder.getCurrentRequest().getUserPrincipal());

    // componentPath names the project that receives the file.
    final Project subPrj = workSpace.getProject(componentPath);
    final IPersistent resurceP = (IPersistent) resource;
    // type 2 marks a file
    if (resurceP.getType() == 2) {
      subPrj.createResource(fileName, ((VirtualFile) resurceP).getContentsasInputStream());
    }

    Logger.simpleTrace(100, location, "EXIT:writeResource modelName " + componentPath
        + " resource name" + resourceName, componentPath, null);

  }

}
