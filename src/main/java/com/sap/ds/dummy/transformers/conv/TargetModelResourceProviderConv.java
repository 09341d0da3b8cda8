/*
 * Reads and writes files by path in the persistency file system, relative to the workspace of the
 * current request's user. getModelResources reads either a project's gen/metadata output,
 * including subfolders, or only the files directly in a folder inside the workspace. It returns
 * null after a logged read failure. The three-argument writeResource places a file under a folder
 * given relative to the workspace path. getRecursive and getRecursiveAll walk a folder listing and
 * keep only files, appending them to the list they are given.
 */
package com.sap.ds.dummy.transformers.conv;

import com.sap.ds.core.eventing.impl.SharedWorkspaceEventListener;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.IPersistent;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.env.model.ModelResourceProvider;
import com.sap.tc.logging.Location;

import java.util.ArrayList;

public class TargetModelResourceProviderConv implements ModelResourceProvider {

  private static Location location = Location.getLocation(SharedWorkspaceEventListener.class
      .getName());

  @Override
  public void writeResource(final String modelname, final Object resourceData) {

  }

  @Override
  public Object[] getModelResources(String componentPath) {
    Logger.simpleTrace(100, location, "Enter:getModelResources model name",
        componentPath, null);
    final IWorkSpace workSpace = DevelopmentServer.getInstance().getRuntime()
    .getWorkspaceManager().getClientWorkspace(
    ServiceRequestBinder.getCurrentRequest().getUserPrincipal());

    // A path that does not start with the workspace path is taken as a project name; a path that
    // does is read as a folder.
    if (!componentPath.startsWith(workSpace.getPath())) {
      // path is not under the workspace: treat it as a project and read its gen/metadata output
      final Project project = workSpace.getProject(componentPath);

      // With workspace /ws, project path p and project name comp, the folder read is
      // /ws/p/comp/gen/metadata/comp.
      final String projectPath = workSpace.getPath() + "/" + project.getProjectPath() + "/"
      + project.getName();
      String genPath = projectPath + "/gen/metadata/" + project.getName();
      // All whitespace is removed and runs of slashes collapse to one, so a / b//c becomes a/b/c.
      genPath = genPath.replaceAll("\\s*", "").replaceAll("/+", "/");

      final IFileSystem vfs = DevelopmentServer.getInstance().getRuntime().getPersistencyManager()
      .getFileSystem(genPath);
      try {
        // Files in nested folders are included.
        final ArrayList resources = getRecursiveAll(vfs.getContents(), new ArrayList());
        Logger.simpleTrace(100, location, "EXIT:getModelResources model name",
            componentPath, null);
        return resources.toArray();
      } catch (final PersistencyException e) {
        final Object[] parameter = { e.getStackTraceString() };
        // A read failure is only logged with its message, and control falls through to the null
        // return.
        Logger.simpleTrace(500, location,
            "Error in case of reverse transform when project is available Reason {0}", "",
            "DS.vds_core.000090", new Object[] { e.getMessage() });

      }

    } else // path is inside the workspace: read the files directly under it
    {
      // The same whitespace and slash cleanup as above, applied to the folder path itself.
      componentPath = componentPath.replaceAll("\\s*", "").replaceAll("/+", "/");
      final IFileSystem vfs = DevelopmentServer.getInstance().getRuntime().getPersistencyManager()
      .getFileSystem(componentPath);
      try {
        // Only files directly in the folder are collected, and subfolders are skipped.
        final ArrayList resources = getRecursive(vfs.getContents(), new ArrayList());
        Logger.simpleTrace(100, location, "EXIT:getModelResources model name",
            componentPath, null);
        return resources.toArray();
      } catch (final PersistencyException e) {
        Logger.simpleTrace(500, location, "Error in case of reverse transform no project is available Reason {0}", "",
            "DS.vds_core.000089",new Object[]{e.getMessage()});

      }
    }
    Logger.simpleTrace(100, location, "EXIT:getModelResources model name",
        componentPath, null);

    // Reached only after a PersistencyException has been caught in either branch.
    return null;
  }

  @Override
  public Object getResource(final String resourceName) {

    return null;
  }

  public void writeResource(String targetPath, final String resourcePath, final Object resource) {
    Logger.simpleTrace(100, location, "ENTER:writeResource model" + targetPath
        + " resource name" + resourcePath, "", null);

    final IWorkSpace workSpace = DevelopmentServer.getInstance().getRuntime()
    .getWorkspaceManager().getClientWorkspace(
    ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
    // The cleanup runs before the workspace prefix is added, so a leading slash in targetPath
    // leaves a double slash after the prefix.
    targetPath = targetPath.replaceAll("\\s*", "").replaceAll("/+", "/");
    targetPath = workSpace.getPath() + "/" + targetPath;

    final IFileSystem vfs = DevelopmentServer.getInstance().getRuntime().getPersistencyManager()
    .getFileSystem(targetPath);

    try {
      final IPersistent resurceP = (IPersistent) resource;
      // type 2 marks a file
      if (resurceP.getType() == 2) {
        vfs.createFile(resourcePath, ((VirtualFile) resurceP).getContentsasInputStream(), true);
      }
    } catch (final PersistencyException e) {
      // The failure is logged with its message and not rethrown, so the caller sees no error.
      Logger.simpleTrace(500, location, "Unable to create file under given root Reason {0}", "",
          "DS.vds_core.000091",new Object[]{e.getMessage()});

    }

    Logger.simpleTrace(100, location, "EXIT:writeResource modelName " + targetPath
        + " resource name" + resourcePath, "", null);

  }

  /**
   * get list of files directly under given root ( dir )
   * 
   * @param root
   *          - directory to list
   * @return list of files under root
   */
  private ArrayList getRecursive(final IPersistent root, final ArrayList listOfFiles) {
    Logger.simpleTrace(100, location, "Enter:getRecursive", "", null);
    final IPersistent[] contents = root.list();
    for (int i = 0; i < contents.length; i++) {
      if (!contents[i].isDirectory()) {
        // Each non-directory entry is cast to VirtualFile and appended to the list that was passed
        // in, and that same list is returned.
        listOfFiles.add(((VirtualFile) contents[i]));
      }

    }
    Logger.simpleTrace(100, location, "EXIT:getRecursive", "", null);
    return listOfFiles;
  }

  /**
   * get list of files under given root ( dir ), including its subdirectories
   * 
   * @param root
   *          - directory to list
   * @return list of files under root
   */
  private ArrayList getRecursiveAll(final IPersistent root, final ArrayList listOfFiles) {
    Logger.simpleTrace(100, location, "Enter:getRecursive", "", null);
    final IPersistent[] contents = root.list();
    for (int i = 0; i < contents.length; i++) {
      if (contents[i].isDirectory()) {
        // Files from subfolders are appended to the same list depth-first, in listing order.
        getRecursiveAll(contents[i], listOfFiles);
      } else {
        listOfFiles.add(((VirtualFile) contents[i]));
      }

    }
    Logger.simpleTrace(100, location, "EXIT:getRecursive ", "", null);
    return listOfFiles;
  }
}
