/*
 * Contract for saving a HashMap under a path and name, and for reading it back.
 */
package com.sap.ds.nwdi.sdic.impl.state.persistence;

import java.util.HashMap;

public interface IStatePersistenceHandler
{
   public void writeMap(HashMap map, String path, String configName);

   public HashMap readMap(String path, String configName);
}
