/*
 * Collection of file-write tasks keyed by ID, which can be added per resource, looked up, removed
 * or discarded; commitAll reports whether writing succeeded.
 */
package com.sap.ds.nwdi.sdic.impl.util;

import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.nwdi.sdic.impl.repository.Resource;

public interface IFileSystemTasks
{

   public boolean commitAll() throws NwdiGenericException;

   public void addTask(String taskID, Resource resource);

   public void removeTask(String taskID);

   public IFileSystemTask getAvailableTask(String resourceName);

   public void cancelAll();
}
