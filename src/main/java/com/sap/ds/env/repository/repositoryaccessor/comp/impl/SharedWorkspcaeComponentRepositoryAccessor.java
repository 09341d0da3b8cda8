/*
 * Hands out reader and writer objects for the shared workspace component repository, creating a
 * new object on every call. No monitor is offered here, so callers of
 * getComponentRepositoryMonitor must handle null.
 */
package com.sap.ds.env.repository.repositoryaccessor.comp.impl;

import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryAccessor;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryMonitor;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryReader;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter;

/**
 * <code>SharedWorkspcaeComponentRepositoryAccessor</code> component accessor for the shared workspace
 */
public class SharedWorkspcaeComponentRepositoryAccessor implements IComponentRepositoryAccessor {

  /* (non-Javadoc)
   * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryAccessor#getComponentRepositoryReader()
   */
  public IComponentRepositoryReader getComponentRepositoryReader() {
    // Two calls never return the same reader object, so nothing is shared between readers obtained
    // separately.
    return new SharedWorkspaceRepositoryReader();
  }

  /* (non-Javadoc)
   * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryAccessor#getComponentRepositoryWriter()
   */
  public IComponentRepositoryWriter getComponentRepositoryWriter() {
    // As with the reader, each call builds a separate writer object.
    return new SharedWorkspaceRepositoryWriter();
  }

  /* (non-Javadoc)
   * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryAccessor#getComponentRepositoryMonitor()
   */
  public IComponentRepositoryMonitor getComponentRepositoryMonitor() {
    // Returns null, so any caller asking for a monitor must check the result before use.
    return null;
  }

}
