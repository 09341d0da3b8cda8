/*
 * One write of a repository resource's content to a destination folder, done through the VfsUtil
 * chosen by the persistency type. The target path is destinationPath, then a slash, then the
 * resource path. It is built when commit or getResourcePath runs, so setters called earlier change
 * where the write goes. commit does the write and sets the success flag that isSuccess reports.
 */
package com.sap.ds.nwdi.sdic.impl.util;

import com.sap.di.sdic.exception.DiException;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.persistency.PersistencyType;
import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;
import com.sap.ds.nwdi.sdic.impl.repository.Resource;
import com.sap.ds.nwdi.sdic.impl.repository.sync.RepositoryCallBack;

import java.io.InputStream;

public class ConfigFileSystemTask implements IFileSystemTask
{

   private String                 mTaskID;

   private Resource               mResource;

   private PersistencyType        mPersistencyType;

   private String                 mDestinationPath;

   private boolean                mSuccess = false;

   private static final RepositoryLogger mLogger  = new RepositoryLogger(RepositoryCallBack.class.getName());

   /**
    * Package-private, so tasks are only created inside this package, for example by
    * ConfigFileSystemTasks.addTask.
    */
   ConfigFileSystemTask(String taskID, Resource resource, PersistencyType persistencyType, String destinationPath)
   {
      mTaskID = taskID;
      mResource = resource;
      mPersistencyType = persistencyType;
      mDestinationPath = destinationPath;

   }

   public void commit() throws NwdiGenericException, PersistencyException
   {
      try
      {
         // The repository content is read here, at commit time. With destination /cfg and resource
         // path /src/a.xml, the target is /cfg//src/a.xml.
         VfsUtil.getVfsUtil(mPersistencyType).writeFile(mResource.getRepositoryFile().getContent(), mDestinationPath + "/" + mResource.getPath());
      }
      catch (PersistencyException e)
      {
         mSuccess = false;
         throw e;
      }
      catch (DiException e2)
      {
         mSuccess = false;
         // A DiException from reading the repository is wrapped in NwdiGenericException, while a
         // PersistencyException from the write is rethrown unchanged.
         NwdiGenericException occuredException = new NwdiGenericException(mLogger.getLocation(), e2);
         throw occuredException;
      }

      // Reached only when the write returned normally, so mSuccess is true only after a complete
      // commit.
      mSuccess = true;

   }

   public Resource getResource()
   {
      return mResource;
   }

   public void setResource(Resource resource)
   {
      this.mResource = resource;
   }

   public String getDestinationPath()
   {
      return mDestinationPath;
   }

   public void setDestinationPath(String destinationPath)
   {
      this.mDestinationPath = destinationPath;
   }

   public PersistencyType getPersistencyType()
   {
      return mPersistencyType;
   }

   public void setPersistencyType(PersistencyType persistencyType)
   {
      this.mPersistencyType = persistencyType;
   }

   public boolean isSuccess()
   {
      return mSuccess;
   }

   public String getTaskID()
   {
      return mTaskID;
   }

   /**
    * Reads the content again on each call; a DiException is logged and then thrown wrapped.
    */
   public InputStream getResourceContent() throws NwdiGenericException
   {
      InputStream resourceContent = null;
      try
      {
         resourceContent = mResource.getRepositoryFile().getContent();
      }
      catch (DiException e)
      {
         NwdiGenericException occuredException = new NwdiGenericException(mLogger.getLocation(), e);
         Object[] parameter = new Object[] { e.getMessage() };
         mLogger.simpleLogError(e, "DS.ds_rep.000099", "DiException occurred while  reading the content from DTR. Reason: {0}", parameter);
         throw occuredException;
      }
      
      return resourceContent;
   }

   public String getResourcePath()
   {
      return mDestinationPath + "/" + mResource.getPath();
   }
}
