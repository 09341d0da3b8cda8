/*
 * Loads, once at construction, the activity that holds a batch of resources and indexes that
 * activity's contents, so later lookups are plain map reads. init runs four steps in a fixed
 * order. It collects the distinct DC names, fetches the activity through SdicHelper, maps DC names
 * to development-component elements whose first resource path contains "<dcName>/_comp/.dcdef",
 * and sorts the activity's versioned resources into per-DC definition lists or lists keyed by
 * "packagePrefix.resourceName". The getters read those three hashtables and return null when
 * nothing matched. Every DiException from the DI layer is handed to ExceptionMapper.mapExecptions
 * with the class logger.
 */
package com.sap.ds.nwdi.sdic.impl.repository;

import com.sap.di.sdic.DiManager;
import com.sap.di.sdic.component.DiDevelopmentComponent;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiActivity;
import com.sap.di.sdic.repository.DiActivityElement;
import com.sap.di.sdic.repository.DiVersionedResource;
import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.env.repository.exceptions.NwdiAuthenticationFailure;
import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.env.repository.exceptions.NwdiNotAuthorisedException;
import com.sap.ds.env.repository.exceptions.NwdiServerDown;
import com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.NoResourceFoundException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.nwdi.NWDIConnectionException;
import com.sap.ds.env.repository.services.Activity;
import com.sap.ds.nwdi.repository.IResourceProvider;
import com.sap.ds.nwdi.sdic.exceptions.ExceptionMapper;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;
import com.sap.ds.nwdi.sdic.impl.util.SdicHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.naming.NamingException;

public class ResourceProvider implements IResourceProvider {
  /**
   * Shared by all instances; its location is also passed into the NoResourceFoundException raised
   * by initActivity.
   */
  private static final RepositoryLogger logger         = new RepositoryLogger(ResourceProvider.class.getName());
  private Activity                      activity;

  private ArrayList<String>             dcNames;
  private ResourceInfo[]                resourceInfos;
  private DiActivity                    diActivity;
  private DiVersionedResource[]         versionedResources;
  private DiActivityElement[]           activityElements;

  private DiManager                     _diManager;
  private SdicHelper                    _sdicHelper;

  // Hashtable of resources and the activity resources found by comparing package prefixes and resource
  // names
  private Hashtable<String, ArrayList<DiVersionedResource>> hashTableOfActivityResources;
  // Hashtable of dc names and ArrayList of elements for the corresponding dc
  private Hashtable<String, ArrayList<DiActivityElement>> developmentComponentsAsElements;
  // Hashtable of dc names and ArrayList of versioned resource(s) for the corresponding dc
  private Hashtable<String, ArrayList<DiVersionedResource>> developmentComponentsAsResources;

  /**
   * resourceInfos and activity must be stored before init runs, because every init step reads
   * them.
   */
  public ResourceProvider(ResourceInfo[] resourceInfos, Activity activity) throws NWDIConnectionException,
                                                                          DiException, NamingException ,
                                                                          NwdiServerDown, NwdiAuthenticationFailure,
                                                                          NwdiNotAuthorisedException, NwdiGenericException, NoResourceFoundException {
    this.activity = activity;
    this.resourceInfos = resourceInfos;

    // The DiManager comes from the RepositoryHandlerConv singleton and is shared with SdicHelper,
    // which needs it before init.
    this._diManager = RepositoryHandlerConv.getInstance().getDiManager();

    this._sdicHelper = new SdicHelper(_diManager);

    this.init();
  }

  /**
   * Order matters: the last two steps dereference diActivity set by initActivity, and
   * initActivityElements iterates the dcNames list built first.
   */
  private void init() throws NwdiServerDown, NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiGenericException, NoResourceFoundException {

    this.initDcNames();
    this.initActivity();
    this.initActivityElements();
    this.initActivityResources();
  }

  /**
   * Keeps first-appearance order without duplicates, e.g. infos with DC names a, b, a give [a, b].
   */
  private void initDcNames() {
    this.dcNames = new ArrayList<String>();
    for (ResourceInfo resourceInfo : resourceInfos) {
      String dcName = resourceInfo.get_DcName();
      if (!this.dcNames.contains(dcName)) {
        this.dcNames.add(dcName);
      }
    }
  }

  private void initActivity() throws NwdiServerDown, NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiGenericException, NoResourceFoundException {
    // The null guard makes the call a no-op once an activity is loaded.
    if ( this.diActivity == null ) {

      // Only the first entry's getScName and getScVendor are used to look up the activity for the
      // whole batch.
      if (this.resourceInfos != null && this.resourceInfos.length > 0 ) {
        try {
          this.diActivity = this._sdicHelper.getActivity(this.activity.getId(),
                                                         this.resourceInfos[0].getScName(),
                                                         this.resourceInfos[0].getScVendor());
        } catch (DiException e) {
          ExceptionMapper.mapExecptions(e, logger);
        }
      } else {
        // A null or empty resourceInfos array yields the no-resources-to-checkin error code.
        throw new NoResourceFoundException(logger.getLocation(), Constants.NWDI.ERR_NWDI_NO_RESOURCES_TO_CHECKIN);
      }
    }
  }

  private void initActivityElements() throws NwdiServerDown, NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiGenericException {
    if ( this.activityElements == null ) {
      try {
        // Activity caching on the DiManager is switched on only around getElements and switched
        // back off afterwards.
        this._diManager.setActivitiesCached(true);
        this.activityElements = this.diActivity.getElements();
        this._diManager.setActivitiesCached(false);

      } catch (DiException e) {
        ExceptionMapper.mapExecptions(e, logger);
      }

      this.developmentComponentsAsElements = new Hashtable<String, ArrayList<DiActivityElement>>();
      for (DiActivityElement activityElement : this.activityElements) {

        // Only development-component elements are indexed; every other element kind is skipped.
        if (!(activityElement instanceof DiDevelopmentComponent))  continue;

        for (Iterator<String> iterator = this.dcNames.iterator(); iterator.hasNext(); ) {

          String dcName = iterator.next();
          // For DC name "x/y" the key is "x/y/_comp/.dcdef", matched as a substring of the
          // element's path.
          String key = dcName + "/_comp/.dcdef";

          try {
            // Only the first resource of the element is inspected.
            if (activityElement.getActivityElementResources()[0].getPath().indexOf(key) > -1) {
              ArrayList<DiActivityElement> list = new ArrayList<DiActivityElement>();
              list.add(activityElement);
              // put replaces any earlier entry, so a DC maps to a one-element list holding the
              // last matching element.
              this.developmentComponentsAsElements.put(dcName, list);
              // Stops at the first DC name that matches this element.
              break;
            }
          } catch (DiException e) {
            ExceptionMapper.mapExecptions(e, logger);
          }
        }
      }
    }
  }

  private void initActivityResources() throws NwdiServerDown, NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiGenericException {
    if ( this.versionedResources == null) {

      try {
        this.versionedResources = this.diActivity.getActivityResources();
      } catch (DiException e) {
        ExceptionMapper.mapExecptions(e, logger);
      }

      this.hashTableOfActivityResources = new Hashtable<String, ArrayList<DiVersionedResource>>();
      this.developmentComponentsAsResources = new Hashtable<String, ArrayList<DiVersionedResource>>();

      // Each versioned resource lands in at most one map entry, because the inner loop breaks at
      // its first matching ResourceInfo.
      for (DiVersionedResource versionedResource : this.versionedResources) {

        String path = versionedResource.getPath();

        for (ResourceInfo resourceInfo : this.resourceInfos) {

          // Only the first .dcdef resource per DC is stored; a later one for the same DC falls
          // through to the package-prefix check.
          if (path.indexOf(resourceInfo.get_DcName() + "/_comp/.dcdef") > -1
              && !this.developmentComponentsAsResources.containsKey(resourceInfo.get_DcName())) {
            ArrayList<DiVersionedResource> list = new ArrayList<DiVersionedResource>();
            list.add(versionedResource);
            this.developmentComponentsAsResources.put(resourceInfo.get_DcName(), list);
            break;
          }

          // E.g. prefix "com.x" and name "View" give "com.x.View"; any path containing that
          // substring matches.
          String key = resourceInfo.getPackagePrefix() + "." + resourceInfo.getResourceName();

          if (path.indexOf(key) <= -1) continue;

          // Several versioned resources can share one key, so the list grows with each match.
          if (this.hashTableOfActivityResources.containsKey(key)) {
            ArrayList<DiVersionedResource> list = this.hashTableOfActivityResources.get(key);
            list.add(versionedResource);
          } else {
            ArrayList<DiVersionedResource> list = new ArrayList<DiVersionedResource>();
            list.add(versionedResource);
            this.hashTableOfActivityResources.put(key, list);
          }

          break;
        }
      }
    }
  }

  public ArrayList          getActivityElementsForResource(ResourceInfo resourceInfo) throws NwdiServerDown, NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiGenericException {
    return null;
  }

  /**
   * Returns the list held in the map itself, or null when no activity resource matched the key.
   */
  public ArrayList<DiVersionedResource> getActivityResourcesForResource(ResourceInfo resourceInfo) {
    String key = resourceInfo.getPackagePrefix() + "." + resourceInfo.getResourceName();

    if (this.hashTableOfActivityResources.containsKey(key)) {
      return this.hashTableOfActivityResources.get(key);
    }

    return null;
  }

  /**
   * Returns the stored list, or null when no development-component element was found for the DC
   * name.
   */
  public ArrayList<DiActivityElement> getDevelopmentComponentAsElement(ResourceInfo resourceInfo) {
    if (this.developmentComponentsAsElements.containsKey(resourceInfo.get_DcName())) {
      ArrayList<DiActivityElement> list = this.developmentComponentsAsElements.get(resourceInfo.get_DcName());
      return list;
    }

    return null;
  }

  public ArrayList<DiVersionedResource> getDevelopmentComponentAsResource(ResourceInfo resourceInfo) {
    if (this.developmentComponentsAsResources.containsKey(resourceInfo.get_DcName())) {
      ArrayList<DiVersionedResource> list = this.developmentComponentsAsResources.get(resourceInfo.get_DcName());
      return list;
    }

    return null;
  }

  /**
   * Replaces any existing entry for dcName, which also makes isDcDefCheckedOut return true for
   * that DC.
   */
  public void setDevelopmentComponentAsElement(String dcName, ArrayList arrayList) {
    this.developmentComponentsAsElements.put(dcName, arrayList);
  }

  public void setDevelopmentComponentAsResource(String dsName, ArrayList arrayList) {

  }

  /**
   * True when initActivityElements found a .dcdef element for the DC or
   * setDevelopmentComponentAsElement stored one.
   */
  public boolean isDcDefCheckedOut(ResourceInfo resourceInfo) {
    if (this.developmentComponentsAsElements.containsKey(resourceInfo.get_DcName()))
      return true;
    return false;
  }
}
