/*
 * Holds registered repository accessors in one static map keyed by accessor key, shared by all
 * callers of the class. RepositoryManager fills it at initialization with proxies around each
 * extension. The getters cast entries back to RepositoryAccessor, so anything added must implement
 * it or a later read throws ClassCastException. The type filters scan all entries twice, once to
 * size the result array and once to fill it.
 */
package com.sap.ds.env.repository.repositoryaccessor;

import com.sap.ds.env.repository.repositoryaccessor.databinders.AccessorInfo;

import java.util.HashMap;

public class RepositoryAccessorStorage {

     /**
      * Putting an existing key again replaces the earlier accessor; entries stay until
      * clearAccessors is called.
      */
     private static HashMap accessors = new HashMap();

    public static void addAccessor(String accessorKey, Object accessor) {
        accessors.put(accessorKey,accessor);
    }

    /**
     * Returns null when no accessor is stored under the key.
     */
    public static RepositoryAccessor getAccessor(String accessorKey) {
        return (RepositoryAccessor)accessors.get(accessorKey);
    }

    public static RepositoryAccessor[] getAccessors() {
        // Values come out in HashMap iteration order, not insertion order; an empty map gives an
        // empty array.
        Object[] allAccessors = accessors.values().toArray();
        if (allAccessors == null)
            return null;
        RepositoryAccessor[] arrayToReturn = new RepositoryAccessor[allAccessors.length];
        for (int i=0 ; i< allAccessors.length ; i++) {
          arrayToReturn[i] = (RepositoryAccessor)allAccessors[i];
        }
        return arrayToReturn;
    }

    public static AccessorInfo[] getAccessorsInfo() {
        Object[] allAccessors = accessors.values().toArray();
        if (allAccessors == null)
            return null;
        AccessorInfo[] arrayToReturn = new AccessorInfo[allAccessors.length];
        for (int i=0 ; i< allAccessors.length ; i++) {
          RepositoryAccessor currentAccessor = (RepositoryAccessor)allAccessors[i];
          arrayToReturn[i] = currentAccessor.getAccessorinfo();
        }
        return arrayToReturn;
    }

    /**
     * Matching ignores case. With stored types COMPONENT_ACCESSOR, GENERIC_ACCESSOR and
     * COMPONENT_ACCESSOR and the argument component_accessor, the first pass counts 2, the array
     * gets length 2, and the second pass fills both slots in map order. A null argument matches
     * nothing and yields an empty array.
     */
    public static RepositoryAccessor[] getAccessorsOfType(String accessorType) {
        Object[] allAccessors = accessors.values().toArray();
        if (allAccessors == null)
            return null;
        int length = 0;
        for (int i=0 ; i< allAccessors.length ; i++) {
          RepositoryAccessor currentAccessor = (RepositoryAccessor)allAccessors[i];
          if (currentAccessor.getAccessorinfo().getAccessorType().equalsIgnoreCase(accessorType))
           length++;
        }
       RepositoryAccessor[] arrayToReturn = new RepositoryAccessor[length];
       int count = 0;
        for (int i=0 ; i< allAccessors.length ; i++) {
          RepositoryAccessor currentAccessor = (RepositoryAccessor)allAccessors[i];
          if (currentAccessor.getAccessorinfo().getAccessorType().equalsIgnoreCase(accessorType))
                arrayToReturn[count++] = currentAccessor;
        }
        return arrayToReturn;
    }

    public static AccessorInfo[] getAllAccessorInfoOfType(String accessorType) {
        Object[] allAccessors = accessors.values().toArray();
        if (allAccessors == null)
            return null;
        int length = 0;
        for (int i=0 ; i< allAccessors.length ; i++) {
          RepositoryAccessor currentAccessor = (RepositoryAccessor)allAccessors[i];
          if (currentAccessor.getAccessorinfo().getAccessorType().equalsIgnoreCase(accessorType))
           length++;
        }
        AccessorInfo[] arrayToReturn = new AccessorInfo[length];
        int count = 0;
        for (int i=0 ; i< allAccessors.length ; i++) {
          RepositoryAccessor currentAccessor = (RepositoryAccessor)allAccessors[i];
          if (currentAccessor.getAccessorinfo().getAccessorType().equalsIgnoreCase(accessorType))
                arrayToReturn[count++] = currentAccessor.getAccessorinfo();
        }
        return arrayToReturn;
    }

    /**
     * Afterwards getAccessor returns null and the list methods return empty arrays until accessors
     * are added again.
     */
    public static void clearAccessors() {
        accessors.clear();
    }
}
