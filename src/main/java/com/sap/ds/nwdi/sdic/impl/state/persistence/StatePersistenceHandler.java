/*
 * Saves a HashMap as a Java-serialized file in the development server's virtual file system and
 * loads it back. Both methods look up the file system from the persistency manager by path on
 * every call, and everything in the map must be serializable. Errors never reach the caller:
 * writeMap only logs them, and readMap logs them and returns null.
 */
package com.sap.ds.nwdi.sdic.impl.state.persistence;

import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class StatePersistenceHandler implements IStatePersistenceHandler
{
   private static RepositoryLogger logger = new RepositoryLogger(StatePersistenceHandler.class.getName());

   /**
    * Serializes the whole map into memory first, then passes the bytes as one stream to createFile
    * under fileName, with the true flag.
    */
   public void writeMap(HashMap map, String path, String fileName)
   {
      try
      {
         IFileSystem vfs = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(path);
         ByteArrayOutputStream bos = new ByteArrayOutputStream();
         ObjectOutputStream outStream = new ObjectOutputStream(bos);

         outStream.writeObject(map);

         // Closing the object stream flushes its buffered block data into bos; calling toByteArray
         // before this could miss the tail of the serialized map.
         outStream.flush();
         outStream.close();
         bos.flush();
         bos.close();

         ByteArrayInputStream in = new ByteArrayInputStream(bos.toByteArray());

         VirtualFile file = (VirtualFile) vfs.createFile(fileName, in, true);

      }
      catch (IOException e)
      {
         Object[] parameter = new Object[] { e.getMessage() };
         logger.simpleLogError(e, "DS.ds_rep.000097", "IOException occured. Reason: {0}", parameter);
      }
      catch (PersistencyException e)
      {
         Object[] paramters = new Object[] { e.getMessage() };
         logger.simpleLogError(e, "DS.ds_rep.000000", "PersistencyException Occured : Reason : {0}", paramters);

      }
   }

   @SuppressWarnings("unchecked")
   public HashMap readMap(String path, String fileName)
   {

      try
      {
         IFileSystem vfs = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(path);

         VirtualFile file = (VirtualFile) vfs.getFile(fileName);

         HashMap map;

         // A file that does not exist yet gives a fresh empty map, so a first read returns an
         // empty map, not null; null comes back only after a caught failure.
         if (file == null)
         {
            map = new HashMap();
            return map;
         }

         ObjectInputStream istream = new ObjectInputStream(file.getContentsasInputStream());

         // The cast assumes writeMap produced the file; any other serialized type throws
         // ClassCastException, which is not caught here.
         map = (HashMap) istream.readObject();

         return map;
      }
      catch (PersistencyException e)
      {
         Object[] paramters = new Object[] { e.getMessage() };
         logger.simpleLogError(e, "DS.ds_rep.000000", "PersistencyException Occured : Reason : {0}", paramters);

      }
      catch (IOException e)
      {
         Object[] parameter = new Object[] { e.getMessage() };
         logger.simpleLogError(e, "DS.ds_rep.000097", "IOException occured. Reason: {0}", parameter);
      }
      catch (ClassNotFoundException e)
      {
         Object[] parameter = new Object[] { e.getMessage() };
         logger.simpleLogError(e, "DS.ds_rep.000098", "ClassNotFoundException occurred. Reason: {0}", parameter);
      }

      return null;
   }
}
