/*
 * Collects the file writes of one RepositoryOperation in one of two modes, chosen once by the
 * runtime property ds.transacted.save.enabled. When it is true, addTask only queues a task by ID
 * and commitAll writes all queued resources in one bulk call. When it is false, addTask writes
 * each resource at once, and commitAll does nothing and returns true. Failures are reported to the
 * operation through markSucess(false), and in every case except the DiException path of commitAll
 * also through captureOccuredException.
 */
package com.sap.ds.nwdi.sdic.impl.util;

import com.sap.di.sdic.exception.DiException;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.persistency.PersistencyType;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;
import com.sap.ds.nwdi.sdic.impl.repository.Resource;
import com.sap.ds.nwdi.sdic.impl.repository.sync.RepositoryCallBack;
import com.sap.ds.nwdi.sdic.impl.repository.sync.RepositoryOperation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ConfigFileSystemTasks implements IFileSystemTasks
{

   private static final RepositoryLogger mLogger                  = new RepositoryLogger(RepositoryCallBack.class.getName());

   private static String                 DS_TRANSACTED_SAVE_ENABLED = "ds.transacted.save.enabled";

   private boolean                       mTransactedSaveEnabled     = false;

   private RepositoryOperation           mRepositoryOperation;

   /**
    * Maps task ID to IFileSystemTask; adding an ID that is already present replaces the earlier
    * task.
    */
   @SuppressWarnings("unchecked")
   private Map                           mFileSystemTasksMap;

   
   @SuppressWarnings("unchecked")
   public ConfigFileSystemTasks(RepositoryOperation repositoryOperation)
   {
      super();

      mRepositoryOperation = repositoryOperation;

      mFileSystemTasksMap = new HashMap();

      // new Boolean(String) is true only for true in any letter case, so a missing property or any
      // other value selects immediate writes.
      mTransactedSaveEnabled = new Boolean(DevelopmentServer.getInstance().getRuntime().getRuntimeProperties().getProperty(DS_TRANSACTED_SAVE_ENABLED, "false")).booleanValue();
   }

   public boolean commitAll() throws NwdiGenericException
   {
      boolean success = true;

      /**
       * We write the resources in a bulk.
       */
      if (mTransactedSaveEnabled == true)
      {
         // The array is sized from the map and filled in the map's iteration order, which need not
         // match the order in which tasks were added.
         Resource[] resources = new Resource[mFileSystemTasksMap.size()];

         PersistencyType persistencyType = mRepositoryOperation.getPersistencyType();

         IFileSystemTask task;
         int i = 0;

         for (Iterator iter = mFileSystemTasksMap.values().iterator(); iter.hasNext();)
         {
            task = (IFileSystemTask) iter.next();

            resources[i] = task.getResource();
            i++;
         }

         try
         {
            // The bulk write uses the operation's current persistency type and destination path,
            // not the values stored in each task, and the queue is not emptied afterwards.
            VfsUtil.getVfsUtil(persistencyType).writeRepositoryFiles(resources, mRepositoryOperation.getDestinationPath());
         }
         catch (PersistencyException e1)
         {
            Object[] paramters = new Object[] { e1.getMessage() };
            mLogger.simpleLogError(e1, "DS.ds_rep.000000", "PersistencyException Occured : Reason : {0}", paramters);
            mRepositoryOperation.markSucess(false);
            mRepositoryOperation.captureOccuredException(e1);

            // A persistency failure is logged and reported by returning false, not by throwing.
            success = false;
         }
         catch (DiException e)
         {
            NwdiGenericException occuredException = new NwdiGenericException(mLogger.getLocation(), e);
            Object[] parameter = new Object[] { e.getMessage() };
            mLogger.simpleLogError(e, "DS.ds_rep.000099", "DiException occurred while  reading the content from DTR. Reason: {0}", parameter);
            mRepositoryOperation.markSucess(false);
            success = false;
            // A repository read failure marks the operation failed and is thrown wrapped, without
            // being captured on the operation.
            throw occuredException;
         }
      }

      return success;
   }

   @SuppressWarnings("unchecked")
   public void addTask(String taskID, Resource resource)
   {
      // Each task copies the operation's persistency type and destination path as they are when
      // the task is added.
      IFileSystemTask fileSystemTask = new ConfigFileSystemTask(taskID, resource, mRepositoryOperation.getPersistencyType(), mRepositoryOperation.getDestinationPath());

      if (mFileSystemTasksMap == null)
         mFileSystemTasksMap = new HashMap();

      if (mTransactedSaveEnabled == true)
      {
         mFileSystemTasksMap.put(fileSystemTask.getTaskID(), fileSystemTask);
      }
      else
      {

         try
         {
            // In immediate mode the task is never stored, so getAvailableTask and removeTask find
            // nothing for its ID, and errors are recorded on the operation instead of reaching the
            // caller.
            fileSystemTask.commit();
         }
         catch (PersistencyException e1)
         {
            Object[] paramters = new Object[] { e1.getMessage() };
            mLogger.simpleLogError(e1, "DS.ds_rep.000000", "PersistencyException Occured : Reason : {0}", paramters);
            mRepositoryOperation.markSucess(false);
            mRepositoryOperation.captureOccuredException(e1);
         }
         catch (NwdiGenericException e)
         {
            Object[] parameters = new Object[] { e.getMessage() };
            mLogger.simpleLogError(e, "DS.ds_rep.000008", "NwdiGenericException Occured: Reason: {0}", parameters);
            mRepositoryOperation.markSucess(false);
            mRepositoryOperation.captureOccuredException(e);
         }
      }
   }

   public void removeTask(String taskID)
   {
      if (mFileSystemTasksMap != null && mFileSystemTasksMap.containsKey(taskID))
      {
         mFileSystemTasksMap.remove(taskID);
      }
   }

   public IFileSystemTask getAvailableTask(String taskID)
   {
      // Returns null for an unknown ID.
      if (mFileSystemTasksMap.containsKey(taskID))
      {
         return (IFileSystemTask) mFileSystemTasksMap.get(taskID);
      }

      return null;
   }

   public void cancelAll()
   {
      // Drops queued tasks without writing them; resources already written in immediate mode stay
      // as they are.
      mFileSystemTasksMap.clear();
   }
}
