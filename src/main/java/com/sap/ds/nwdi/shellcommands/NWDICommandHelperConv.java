/*
 * Backs the NWDI shell command with three repository operations. One finds a model's ".vcmodelDef"
 * resource and forces its sync through RepositoryHandlerConv. One merges properties into a folder
 * of the "ClientWorkspaces" file system. One maps exclusively checked-out components of a DC to a
 * checkouter.
 */
package com.sap.ds.nwdi.shellcommands;

import com.sap.di.sdic.DiManager;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiVersionedFolder;
import com.sap.di.sdic.repository.DiVersionedResource;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.IPersistent;
import com.sap.ds.core.project.Language;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.repository.repositoryaccessor.comp.impl.RepositoryUtilConv;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericWriterException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.nwdi.NWDIConnectionException;
import com.sap.ds.nwdi.sdic.impl.repository.RepositoryHandlerConv;

import java.util.HashMap;
import java.util.Properties;

import javax.naming.NamingException;

public class NWDICommandHelperConv {

  /**
   * The resource is named after the component name built from resourceInfo, plus ".vcmodelDef",
   * under the given SC and DC. Connection, DI and naming failures are wrapped in
   * GenericWriterException. The sync is called with Boolean.TRUE and the located resource.
   */
  public void forcedSync(String scName, String scVendor, String dcName, String dcPrefix, String dcVendor, String dcNature, String resourceName, String packageName, String isupdateproperties) throws GenericWriterException{
    ResourceInfo resourceInfo = new ResourceInfo(resourceName,dcName,dcVendor,scName,scVendor,dcNature,dcPrefix,packageName);
    RepositoryHandlerConv _handler = RepositoryHandlerConv.getInstance();
    DiManager diManager;
    DiVersionedResource resource ;
    try {
      diManager = RepositoryHandlerConv.getInstance().getDiManager();
      DiVersionedFolder parent = (DiVersionedFolder)diManager.location().getVersionedResource(resourceInfo.getScName(), resourceInfo.getScVendor(), dcName, resourceInfo.getDcVendor(), RepositoryUtilConv.getComponentName(resourceInfo)+".vcmodelDef");
    
      resource = parent;
    }catch (NWDIConnectionException e) {
      throw new GenericWriterException(e);
    }catch (DiException e) {
      throw new GenericWriterException(e);
    }catch (NamingException e) {
      throw new GenericWriterException(e);
    }
    
    _handler.syncResourceInternal(resourceInfo,ModelType.getModelType(dcNature),isupdateproperties,diManager,Boolean.TRUE,resource);
  }
  
  /**
   * The folder path is user + '/' + componentPath, so user "u1" and path "a/b" give "u1/a/b". If
   * the folder does not exist nothing is written. putAll overwrites stored keys that share a name
   * with the new properties.
   */
  public void refreshProperties(String componentPath, Properties props, String user) throws PersistencyException {
    IFileSystem fileSystem = null;
    Properties _settings = null;
    IPersistent component = null;
    fileSystem = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem("ClientWorkspaces");
    if (fileSystem.exists(user+'/'+componentPath)) {
      _settings = fileSystem.getFolderProperties(user+'/'+componentPath);        
      _settings.putAll(props);
      fileSystem.setFolderProperties(user+'/'+componentPath, _settings);
    }
  }
  
  /**
   * Only non-file children that are exclusively checked out are included. Each maps its name to
   * its first foreign checkouter, or to the given user when that list is null or empty.
   */
  public HashMap getAllCheckedoutComponents(String scName, String scVendor, String dcName,  String dcPrefix, String dcVendor, String dcNature, String user) throws DiException, ServiceException, NamingException {
    DCInfo dcInfo = new DCInfo(dcName, dcNature, dcVendor, dcPrefix, scName, scVendor,Language.AMERICAN_ENGLISH);

    HashMap map = new HashMap();
    final DiVersionedResource[] children = RepositoryHandlerConv.getInstance().getComponents(dcInfo);
    String[] checkouters;
    for (int i = 0; i < children.length; i++) {
      if ((!children[i].isFile())&&children[i].isExclusivelyCheckedOut()) {
        checkouters = children[i].getForeignCheckouters();
        map.put(children[i].getName(),(checkouters != null)&&(checkouters.length>0)?checkouters[0]:user);
      }
    }
    return map;
  }
}
