/*
 * Copies model files between a project in the client workspace of the current request's user and a
 * generated metadata folder, in either direction, without changing their contents. A forward copy,
 * chosen when the target type is null, reads project resources through GmlModelProviderConv and
 * writes them through TargetModelProviderConv. A reverse copy, chosen when the source type is
 * null, reads files from a path and recreates a subproject to hold them. The two transform
 * overloads differ only in how the forward target folder is found, and clean trims slashes from
 * path pieces for the reverse copy. Every call that does not throw returns null.
 */
package com.sap.ds.dummy.transformers.conv;

import com.sap.ds.core.eventing.impl.SharedWorkspaceEventListener;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.service.AbstractService;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.env.metamodel.MetamodelRootManager;
import com.sap.ds.env.model.ModelProvider;
import com.sap.ds.env.model.ModelResourceProvider;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.model.transform.ExtendedModelTransformer;
import com.sap.ds.env.repository.exceptions.TransformationFailedException;
import com.sap.tc.logging.Location;

public class DummyTransformerConvImpl extends AbstractService implements
    ExtendedModelTransformer {
  /**
   * Trace output of this class is logged under the location named after
   * SharedWorkspaceEventListener, not after this class.
   */
  private static Location location = Location.getLocation(SharedWorkspaceEventListener.class.getName());

  /**
   * Indicates whether this transformer can be used to transform data between the given source and target model
   * types/aspects.
   * 
   * @return true if source and target model types/aspects are supported by this transformer, false otherwise
   */
  public boolean canTransform(final ModelType sourceModel, final ModelType targetModel) {
    // Answers false for every pair of model types, including null ones.
    return false;
  }

  /*
   * This is simple copy method which takes client workspace files to other physical filePath OR
   * vice-versa .
   */
  @Override
  public Object transform(final String sourceModel, final ModelType src, final ModelType tgt,
      final String trgModel) throws ServiceException {
    ModelResourceProvider sourceResourceProvider = null;
    ModelResourceProvider targetResourceProvider = null;
    String moddifilePath = sourceModel;
    MetamodelRootManager metamodelRootManager = null;
    // The null model type picks the direction: a null target means forward and a null source means
    // reverse. If both are set, neither branch runs and the method only logs and returns null.
    if (tgt == null) {
      Logger.simpleTrace(100, location, "formward transform model : ",
          moddifilePath, null);
      // forward transform
      final ModelProvider sourceModelProvider = new GmlModelProviderConv();
      sourceResourceProvider = sourceModelProvider.getModelResourceProvider();
      final ModelProvider targetModelProvider = new TargetModelProviderConv();
      targetResourceProvider = targetModelProvider.getModelResourceProvider();
      // Each element is cast to VirtualFile below, so the source provider must return files and
      // not other objects.
      final Object files[] = sourceResourceProvider.getModelResources(moddifilePath);

      // In this overload the caller names the target folder directly, and sourceModel is used only
      // to find the files to read.
      moddifilePath = trgModel;

      // Collapses doubled slashes, so a//b//c becomes a/b/c; replaceAll takes a regular
      // expression, which here matches two literal slashes.
      moddifilePath = moddifilePath.replaceAll("//", "/");

      // Each file keeps its own name and is written into the target folder.
      for (int i = 0; i < files.length; i++) {
        targetResourceProvider.writeResource(moddifilePath,
            ((VirtualFile) files[i]).getName(), files[i]);
      }

    } else if (src == null) {
      Logger.simpleTrace(100, location, "reverse transform model : ",
          moddifilePath, null);
      // reverse transform
      final ModelProvider sourceModelProvider = new TargetModelProviderConv();
      sourceResourceProvider = sourceModelProvider.getModelResourceProvider();
      final ModelProvider targetModelProvider = new GmlModelProviderConv();
      targetResourceProvider = targetModelProvider.getModelResourceProvider();
      final IWorkSpace workSpace = DevelopmentServer.getInstance().getRuntime()
      .getWorkspaceManager().getClientWorkspace(
      ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
      final Object files[] = sourceResourceProvider.getModelResources(moddifilePath);

      // The path must contain ClientWorkspaces/ followed by the client name, or index 1 does not
      // exist and an ArrayIndexOutOfBoundsException is thrown. Only the part after it is kept, so
      // /root/ClientWorkspaces/c1/proj/gen/metadata/comp gives /proj/gen/metadata/comp.
      moddifilePath = moddifilePath.split("ClientWorkspaces/" + workSpace.getClient().getName())[1];
      // Splitting on gen/metadata/ yields the project part and the component part, here /proj/ and
      // comp.
      String srcPaths[] = moddifilePath.split("gen/metadata/");
      // Trimming the slashes turns the pieces into proj and comp, the names looked up below.
      srcPaths = clean(srcPaths);

      final Project project = workSpace.getProject(srcPaths[0]);

      try {
        // An existing subproject of that name is deleted first, so its old content is replaced and
        // not merged.
        Project subPrj = project.getSubProject(srcPaths[1]);
        if (subPrj != null) {
          project.deleteSubProject(subPrj);
        }

        // The new subproject takes the language of its parent project.
        subPrj = project.createSubProject(srcPaths[1], project.getLanguage());

        for (int i = 0; i < files.length; i++) {
          // Files go into a folder named after the component inside the new subproject's path, for
          // example that path followed by /comp.
          targetResourceProvider.writeResource(
              subPrj.getProjectPath() + "/" + srcPaths[1], ((VirtualFile) files[i]).getName(),
              files[i]);
        }
      } catch (final PersistencyException e) {
        // Persistency failures from the subproject steps are rethrown, wrapped as
        // TransformationFailedException.
        throw new TransformationFailedException(e);
      }
    }
    Logger.simpleTrace(100, location, "End: transform ", moddifilePath, null);
    // metamodelRootManager is never assigned, so the result is always null.
    return metamodelRootManager;

  }

  @Override
  public void initialize() {

  }

  @Override
  public void shutdown() {

  }

  /**
   * Uses the same two directions as the other overload, but here the forward target is derived
   * from sourceModel. sourceData, targetData and isBlackBoxTransformation are never read.
   */
  public Object transform(final String sourceModel, final ModelType src, final ModelType tgt,
      final Object sourceData, final Object targetData, final boolean isBlackBoxTransformation)
      throws ServiceException {

    ModelResourceProvider sourceResourceProvider = null;
    ModelResourceProvider targetResourceProvider = null;

    String moddifilePath = sourceModel;
    MetamodelRootManager metamodelRootManager = null;
    if (tgt == null) {
      Logger.simpleTrace(100, location, "formward transform model : ",
          moddifilePath, null);
      // forward transform
      final ModelProvider sourceModelProvider = new GmlModelProviderConv();
      sourceResourceProvider = sourceModelProvider.getModelResourceProvider();
      final ModelProvider targetModelProvider = new TargetModelProviderConv();
      targetResourceProvider = targetModelProvider.getModelResourceProvider();
      final Object files[] = sourceResourceProvider.getModelResources(moddifilePath);
      final int indexOfLastSlash = moddifilePath.lastIndexOf("/");
      // Only a single trailing slash is removed, so that the last path segment can be taken as the
      // component name.
      if (indexOfLastSlash >= 0 && indexOfLastSlash == moddifilePath.length() - 1) // check if there is last slash at end of
      // filepath
      {
        moddifilePath = moddifilePath.substring(0, moddifilePath.lastIndexOf("/"));
      }
      final String componentName = moddifilePath.substring(moddifilePath.lastIndexOf("/") + 1);
      // For sourceModel a/b/comp/, the component name is comp and the target becomes
      // a/b/comp/gen/metadata//comp, which the next line turns into a/b/comp/gen/metadata/comp.
      moddifilePath = moddifilePath + "/" + "gen/metadata/" + "/" + componentName;

      moddifilePath = moddifilePath.replaceAll("//", "/");

      for (int i = 0; i < files.length; i++) {
        targetResourceProvider.writeResource(moddifilePath, ((VirtualFile) files[i]).getName(),
            files[i]);
      }

    } else if (src == null) {
      Logger.simpleTrace(100, location, "reverse transform model : ",
          moddifilePath, null);
      // reverse transform
      final ModelProvider sourceModelProvider = new TargetModelProviderConv();
      sourceResourceProvider = sourceModelProvider.getModelResourceProvider();
      final ModelProvider targetModelProvider = new GmlModelProviderConv();
      targetResourceProvider = targetModelProvider.getModelResourceProvider();
      final IWorkSpace workSpace = DevelopmentServer.getInstance().getRuntime()
      .getWorkspaceManager().getClientWorkspace(
      ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
      final Object files[] = sourceResourceProvider.getModelResources(moddifilePath);
      // The same precondition as in the other overload applies: the path must contain
      // ClientWorkspaces/ plus the client name.
      moddifilePath = moddifilePath.split("ClientWorkspaces/" + workSpace.getClient().getName())[1];
      String srcPaths[] = moddifilePath.split("gen/metadata/");

      srcPaths = clean(srcPaths);

      final Project project = workSpace.getProject(srcPaths[0]);

      try {
        Project subPrj = project.getSubProject(srcPaths[1]);
        if (subPrj != null) {
          project.deleteSubProject(subPrj);
        }

        subPrj = project.createSubProject(srcPaths[1], project.getLanguage());

        for (int i = 0; i < files.length; i++) {
          targetResourceProvider.writeResource(
              subPrj.getProjectPath() + "/" + srcPaths[1], ((VirtualFile) files[i]).getName(),
              files[i]);
        }
      } catch (final PersistencyException e) {
        throw new TransformationFailedException(e);
      }
    }
    Logger.simpleTrace(100, location, "END of transform", "", null);
    return metamodelRootManager;
  }

  /**
   * Trims at most one trailing slash and then one leading slash from each element, in place, and
   * returns the same array. An element that is just / becomes empty.
   */
  private String[] clean(String[] string) {

    for (int i = 0; i < string.length; i++) {
      if ((string[i]).endsWith("/")) {
        string[i] = (string[i]).substring(0, (string[i]).length() - 1);
      }
      if ((string[i]).startsWith("/")) {
        string[i] = (string[i]).substring(1);
      }
    }
    return string;

  }

}
