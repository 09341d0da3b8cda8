/*
 * A process-wide singleton that memoises DI lookups made during check-in, grouped by activity.
 * getDiVersionedFolder resolves a versioned folder once per combination of SC name, SC vendor, DC
 * name, DC vendor, activity id and resource path, joined with "###", and also records it in a
 * per-activity list. getTransientResource hands out one ImprovedTransientResource per folder path
 * and activity, and getActivityResouces remembers each DiActivity's resource array.
 * clearCacheOfActivity and clearActivityResourcesCache drop those entries. Every method that reads
 * or writes the maps is synchronized on the instance, and the public folder getters delegate to
 * the synchronized getDiVersionedFolder.
 */
package com.sap.ds.nwdi.sdic.impl.repository.cache;

import com.sap.di.sdic.DiManager;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiActivity;
import com.sap.di.sdic.repository.DiVersionedFolder;
import com.sap.di.sdic.repository.DiVersionedResource;
import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;
import com.sap.ds.nwdi.sdic.impl.repository.ImprovedTransientResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class CheckinCacheHandler {

  private static CheckinCacheHandler checkinCacheHandler;

  private RepositoryLogger logger = new RepositoryLogger(CheckinCacheHandler.class.getName());

  private String seperator = "###";
  private Map<String /* scName### / scVendor### / dcName### / dcVendor###
                       / activityId ### / resourcePath */, DiVersionedFolder> diVersionedFolderMap = new HashMap<String, DiVersionedFolder>();
  private Map<String /* diVersionedFolder###activityId */, ImprovedTransientResource> transientResourceMap = new HashMap<String, ImprovedTransientResource>();

  private Map<String /* activityId */, List<DiVersionedFolder>> activityToDiFolderMap = new HashMap<String, List<DiVersionedFolder>>();
  private Map<DiActivity, DiVersionedResource[]> activityResourcesMap = new HashMap<DiActivity, DiVersionedResource[]>();
  
  /**
   * Lazy creation under the class lock ensures only one instance is ever built.
   */
  public static synchronized CheckinCacheHandler getInstance(){
    if (checkinCacheHandler==null){
      checkinCacheHandler = new CheckinCacheHandler();
    }
    return checkinCacheHandler;
  }
  
  private CheckinCacheHandler(){
  }

  public DiVersionedFolder getCachedDiVersionedFolder(String scName, String scVendor, String dcName, String dcVendor,
      String activityId, DiManager diManager) throws DiException {
    // The empty resource path addresses the DC root folder, so its key ends with activityId
    // followed by "###".
    return this.getDiVersionedFolder(scName, scVendor, dcName, dcVendor, activityId, diManager, "");
  }
  
  public DiVersionedFolder getCachedDiVersionedPackagesFolder(String scName, String scVendor, String dcName, String dcVendor,
      String activityId, DiManager diManager) throws DiException {
    return this.getDiVersionedFolder(scName, scVendor, dcName, dcVendor, activityId, diManager, "/src/packages");
  }

  /**
   * On a cache miss the folder is fetched from diManager.location(), stored under the key and
   * appended to the activity's folder list.
   */
  private synchronized DiVersionedFolder getDiVersionedFolder(String scName, String scVendor, String dcName, String dcVendor,
      String activityId, DiManager diManager, String resourcePath) throws DiException {
    String key = calculateKey(scName, scVendor, dcName, dcVendor, activityId, resourcePath);
    DiVersionedFolder root = (DiVersionedFolder) diVersionedFolderMap.get(key);
    if (root == null) {
      // then calculate the di resource
      root = (DiVersionedFolder) diManager.location().getVersionedResource(scName, scVendor, dcName, dcVendor, resourcePath);
      // A null lookup raises a DiException and caches nothing, so the next call tries again.
      if (root == null) {
        // then throw exception
        throw new DiException(logger.getLocation(),
            new NwdiGenericException("Unable to calculate the DiVersionedFolder of " + dcVendor + "\\" + dcName
                + " in CheckinCacheHandler.getDiVersionedFolder"));
      } else {
        // cache the DiVersionedFolder
        diVersionedFolderMap.put(key, root);
        // A folder is appended only on a cache miss, so each key adds one entry to the activity's
        // list.
        List<DiVersionedFolder> diFolderList = activityToDiFolderMap.get(activityId);
        if (diFolderList == null) {
          diFolderList = new ArrayList<DiVersionedFolder>();
          activityToDiFolderMap.put(activityId, diFolderList);
        }
        diFolderList.add(root);

      }
    }

    return root;
  }

  private String calculateKey(String scName, String scVendor, String dcName, String dcVendor, String activityId, String resourcePath) {
    // scName scVendor dcName dcVendor activityId resourcePath
    String key = scName + seperator + scVendor + seperator + dcName + seperator + dcVendor + seperator + activityId + seperator + resourcePath;
    return key;
  }

  public synchronized ImprovedTransientResource getTransientResource(DiVersionedFolder diVersionedFolder, String activityId) {
    // The key uses the folder's path rather than the full cache key, so lookups with the same path
    // and activity share one transient resource.
    String key = diVersionedFolder.getPath() + seperator + activityId;
    ImprovedTransientResource retFolder = transientResourceMap.get(key);
    if (retFolder == null) {
      retFolder = new ImprovedTransientResource("", null, false);
      transientResourceMap.put(key, retFolder);
    }

    return retFolder;
  }

  public synchronized List<DiVersionedFolder> getDiVersionedFolderList(String key) {
    // Returns the stored list itself, or null when no folder has been resolved for that activity
    // id.
    return activityToDiFolderMap.get(key);
  }

  /*
   * This method clears the cache for an activity
   */
  public synchronized void clearCacheOfActivity(String activityId) {
    // Matching keys are collected first and removed afterwards, so the map is not modified while
    // its entry set is being iterated.
    List<String> keys = new ArrayList<String>();
    for (Iterator<Entry<String, DiVersionedFolder>> it = diVersionedFolderMap.entrySet().iterator(); it.hasNext();) {
      Entry<String, DiVersionedFolder> entry = it.next();
      // The two suffixes match the root and "/src/packages" keys built by the public getters, e.g.
      // "...###A1###" and "...###A1###/src/packages" for activity A1.
      if (entry.getKey().endsWith(activityId + seperator) || entry.getKey().endsWith(activityId + seperator + "/src/packages")) {
        keys.add(entry.getKey());
      }
    }
    for (String key : keys) {
      DiVersionedFolder diVersionedFolder = diVersionedFolderMap.get(key);
      // The transient resource is found again through the folder's path, which is why the folder
      // is read before its entry is removed.
      String transientKey = diVersionedFolder.getPath() + seperator + activityId;
      transientResourceMap.remove(transientKey);
      diVersionedFolderMap.remove(key);
    }
    activityToDiFolderMap.remove(activityId);
  }
  
  /*
   * This method returns the DiVersionedResources of an activity; if the request is repeated it is retrieved from the cache
   */
  public synchronized DiVersionedResource[] getActivityResouces(DiActivity diActivity) throws DiException {
    //check the cache
    DiVersionedResource[] resources = activityResourcesMap.get(diActivity);
    // Entries are keyed by DiActivity equality, so an activity's resources are fetched once and
    // the same array is returned until clearActivityResourcesCache is called.
    if (resources == null){
      resources = diActivity.getActivityResources();
      activityResourcesMap.put(diActivity, resources);
    }
    return resources;
  }
  
  /*
   * This method clears the DiVersionedResources of an activity from the cache
   */
  public synchronized void clearActivityResourcesCache(DiActivity diActivity){
    activityResourcesMap.remove(diActivity);
  }
  
  
}
