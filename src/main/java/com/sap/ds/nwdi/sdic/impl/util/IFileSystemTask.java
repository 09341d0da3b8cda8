/*
 * One deferred write of a repository Resource to a destination path: commit performs it, isSuccess
 * reports whether it completed, and the task ID keys it inside a task collection.
 */
package com.sap.ds.nwdi.sdic.impl.util;

import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.nwdi.sdic.impl.repository.Resource;

public interface IFileSystemTask
{
   public String getTaskID();
   
   public void commit() throws NwdiGenericException,PersistencyException ;
   
   public Resource getResource();
   
   public void setResource(Resource resource);
   
   public boolean isSuccess();

   public String getDestinationPath();
   
   public void setDestinationPath(String destinationPath);

}
