/*
 * Mirrors the shared workspace into the index and checks the two against each other. reIndexAll
 * walks each folder that listFolders returns for the empty path. For each folder holding matching
 * projects it creates a "softwareComponent" index object, plus a "project" object per project
 * linked by "memberOf" and a "sub-project" object per sub-project, named "project/sub-project" and
 * linked both ways to its project. listConflictingIOs builds the same names from the workspace and
 * hands them, level by level, to getDiff, which fills one map with missing and additional names.
 * The workspace and index manager are fetched from server singletons on every call, so the class
 * keeps no state besides its logging location.
 */
package com.sap.ds.core.shellcommands;

import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.index.IndexManager;
import com.sap.ds.core.index.datamodel.Attribute;
import com.sap.ds.core.index.datamodel.IndexObject;
import com.sap.ds.core.index.exceptions.AlreadyIndexedException;
import com.sap.ds.core.index.exceptions.GenericException;
import com.sap.ds.core.index.exceptions.IndexObjectNotFound;
import com.sap.ds.core.index.exceptions.InvalidStateException;
import com.sap.ds.core.index.exceptions.WriteAcessDeniedException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.monitor.exceptions.ProjectNotFoundException;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.project.ProjectState;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.core.workspace.impl.WorkspaceHelper;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

/**
 * Helper for commands used to display shared workspace related information
 *
 */
public class SharedWorkspaceCommandHelper {

  /**
   * Keys under which getDiff stores name lists in the map from listConflictingIOs: each MISSING_
   * key holds workspace names with no index object, and each EXTRA_ key holds index object names
   * with no workspace counterpart.
   */
  public static final String MISSING_SC_IO = "Missing SC Index Objects";

  public static final String MISSING_DC_IO = "Missing DC Index Objects";

  public static final String MISSING_COMPONENT_IO = "Missing COMPONENT Index Objects";

  public static final String EXTRA_SC_IO = "Additional SC Index Objects";

  public static final String EXTRA_DC_IO = "Additional DC Index Objects";

  public static final String EXTRA_COMPONENT_IO = "Additional COMPONENT Index Objects";

  public static final String TYPE_ONLY_EXTRA = "List only additional IndexObjects";

  public static final String TYPE_ONLY_MISSING = "List only missing IndexObjects";

  public static final String TYPE_BOTH = "List all conflicting IndexObjects";

  /**
   * IO_PROPERTIES and SW_PROPERTIES key the map from getSWPrjProperties: the first holds the index
   * object's attributes as a Hashtable, the second the project's settings.
   */
  public static final String IO_PROPERTIES = "List of properties stored in Index Object";

  public static final String SW_PROPERTIES = "List of properties stored as SharedWorkspace project settings";

  /**
   * Passing this value to getPrjProperties selects the shared workspace; any other value, null
   * included, selects the calling user's client workspace.
   */
  public static final String SW_WRKSPC = "shared workspace";

  private static Location location = Location.getLocation(SharedWorkspaceCommandHelper.class.getName());

  /**
   * Deletes every index object the search service returns for the given type, using each object's
   * own type and name; an empty result deletes nothing.
   */
  public void deleteAllIndexes(String type) throws GenericException {
    IndexManager indexManager = getIndexManager();
    IndexObject ios[] = indexManager.getSearchService().getIndexObjects(type);
    for (int i = 0; i < ios.length; i++) {
      indexManager.getIndexingService().deleteIndex(ios[i].getType(), ios[i].getName());
    }
  }

  /**
   * method would reads the shared workspace data structure and build corresponding index objects
   *
   *
   * @throws GenericException
   * @throws ParseException
   * @throws WriteAcessDeniedException
   * @throws IndexObjectNotFound
   * @throws InvalidStateException
   * @throws AlreadyIndexedException
   */
  public void reIndexAll(String nature) throws AlreadyIndexedException, InvalidStateException, GenericException, IndexObjectNotFound, WriteAcessDeniedException, ParseException {
    IWorkSpace sharedWorkspace = getSharedWorkSpace();
    IndexManager indexManager = getIndexManager();
    // With no workspace or index manager the method only traces at debug level and returns,
    // indexing nothing.
    if (sharedWorkspace == null || indexManager == null) {
      Logger.simpleTrace(Severity.DEBUG, location, "Instance of workspace/index manager is null", "", (String[]) null);
      return;
    }
    String SCs[] = sharedWorkspace.listFolders("");
    for (int i = 0; i < SCs.length; i++) {
      Project[] prjs = null;
      // A null nature takes every project in the folder; otherwise only projects of that nature
      // are indexed.
      if (nature != null) {
        prjs = sharedWorkspace.getProjects(nature, SCs[i]);
      } else {
        prjs = sharedWorkspace.getProjects(SCs[i]);
      }
      // A folder without matching projects gets no software component object, which matches how
      // listConflictingIOs builds its expected list, so such folders never appear as missing.
      if (prjs.length > 0) {
        IndexObject io = indexManager.getIndexObjectFactory().newIndexObject("softwareComponent", SCs[i],new Attribute[] {new Attribute("IsDefault", "true")});
        indexManager.getIndexingService().createIndex(io);
      }
      // Each project object is created and linked to the software component above before the
      // sub-project objects whose associations name it are created.
      for (int j = 0; j < prjs.length; j++) {
        createPrjIO(indexManager, SCs[i], prjs[j]);
        Project[] subPrjs = prjs[j].getSubProjects();
        for (int k = 0; k < subPrjs.length; k++) {
          String prjName = prjs[j].getName();
          createSubProjectIO(indexManager, prjName, subPrjs[k]);
        }
      }
    }
  }

  /**
   * Returns an empty map when the workspace or index manager is missing; otherwise the map holds
   * all six MISSING_/EXTRA_ keys, each mapped to a list that may be empty.
   */
  public HashMap listConflictingIOs(String filterType, String nature) throws GenericException {
    IWorkSpace sharedWorkspace = getSharedWorkSpace();
    IndexManager indexManager = getIndexManager();
    ArrayList cfsSCList = new ArrayList();
    ArrayList cfsDCList = new ArrayList();
    ArrayList cfsComponentList = new ArrayList();
    HashMap diffMap = new HashMap();
    if (sharedWorkspace != null && indexManager != null) {
      String cfsSCs[] = sharedWorkspace.listFolders("");
      for (int i = 0; i < cfsSCs.length; i++) {
        Project[] prjs = null;
        if(nature != null) {
          prjs = sharedWorkspace.getProjects(nature, cfsSCs[i]);
        } else {
          prjs = sharedWorkspace.getProjects(cfsSCs[i]);
        }  
        // Names are built exactly as reIndexAll names its index objects (folder name, project
        // name, "project/sub-project"), so a match by name means the object exists.
        if (prjs.length > 0) {
          cfsSCList.add(cfsSCs[i]);
          for (int j = 0; j < prjs.length; j++) {
            cfsDCList.add(prjs[j].getName());
            Project[] subPrjs = prjs[j].getSubProjects();
            for (int k = 0; k < subPrjs.length; k++) {
              cfsComponentList.add(prjs[j].getName() + "/" + subPrjs[k].getName());
            }
          }
        }
      }
      IndexObject ios[] = indexManager.getSearchService().getIndexObjects("softwareComponent");
      getDiff(cfsSCList, ios, MISSING_SC_IO, EXTRA_SC_IO, diffMap);
      ios = indexManager.getSearchService().getIndexObjects("project");
      getDiff(cfsDCList, ios, MISSING_DC_IO, EXTRA_DC_IO, diffMap);
      ios = indexManager.getSearchService().getIndexObjects("sub-project");
      getDiff(cfsComponentList, ios, MISSING_COMPONENT_IO, EXTRA_COMPONENT_IO, diffMap);

    }
    return diffMap;
  }

  public HashMap getSWPrjProperties(String componentPath, String type) throws GenericException, ProjectNotFoundException, IndexObjectNotFound {
    HashMap map = new HashMap();
    IndexManager indexManager = getIndexManager();
    // Only the part after the first "/" is used to find the index object, e.g. "sc1/dc1" looks up
    // "dc1"; a path without "/" is used whole, since indexOf returns -1 and -1 + 1 is 0.
    String componentName = componentPath.substring(componentPath.indexOf("/") + 1);
    IndexObject io = indexManager.getSearchService().getIndexObject(type, componentName);
    // The index object is checked before the workspace is read, so ProjectNotFoundException can
    // only arise once the index object exists.
    if (io == null) {
      throw new IndexObjectNotFound(location, "Index Object for given type:" + type + " and path:" + componentPath + " not found.");
    }
    // getPrjProperties always reads the shared workspace here, with the full path, and returns a
    // fresh map that replaces the empty one created above.
    map = getPrjProperties(componentPath, SW_WRKSPC);
    map.put(IO_PROPERTIES, getHashTable(io.getAttributes()));
    return map;
  }

  /**
   * Returns a map with the single SW_PROPERTIES entry, or throws ProjectNotFoundException when the
   * chosen workspace has no project at the path; the client workspace branch needs a current
   * request from ServiceRequestBinder.
   */
  public HashMap getPrjProperties(String componentPath, String wrkspace) throws ProjectNotFoundException {
    IWorkSpace workspace = null;
    if (SW_WRKSPC.equals(wrkspace)) {
      workspace = getSharedWorkSpace();
    } else {
      workspace = DevelopmentServer.getInstance().getRuntime().getWorkspaceManager().getClientWorkspace(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
    }
    HashMap map = new HashMap();
    Project project = workspace.getProject(componentPath);
    if (project != null) {
      map.put(SW_PROPERTIES, project.getProjectSettings());
      return map;
    }
    throw new ProjectNotFoundException(location, "project for given path:" + componentPath + " not found.");
  }

  public void syncForced(String componentPath, String nature, boolean updateProperties) throws PersistencyException, ProjectNotFoundException {
    WorkspaceHelper.getInstance();
    DevelopmentServer.getInstance().getRuntime().getWorkspaceManager().getClientWorkspace(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
    getSharedWorkSpace();
  }

  public HashMap listCheckedOutComponents() {
    return null;
  }

  /**
   * A later attribute with the same name replaces an earlier one, and since Hashtable rejects null
   * keys and values, an attribute with a null name or value makes put throw NullPointerException.
   */
  private Hashtable getHashTable(Attribute[] attrs) {
    Hashtable hashTable = new Hashtable();
    for (int i = 0; i < attrs.length; i++) {
      hashTable.put(attrs[i].getName(), attrs[i].getValue());
    }
    return hashTable;
  }

  /**
   * Matches workspace names to index object names one to one: each workspace name consumes the
   * first index object with that name, unmatched names are missing and unconsumed objects are
   * additional. Example: workspace [A, B] against index [B, C] gives missing [A] and additional
   * [C]; workspace [A, A] against index [A] reports one A missing.
   */
  private void getDiff(ArrayList cfsList, IndexObject[] ios, String misingType, String additonalType, HashMap diffMap) throws GenericException {
    ArrayList ioList = new ArrayList();
    ArrayList missingIOList = new ArrayList();
    ArrayList additionalIOList = new ArrayList();
    IndexObject tempIO = null;
    boolean existing = false;

    for (int i = 0; i < ios.length; i++) {
      ioList.add(ios[i]);
    }

    for (Iterator iter = cfsList.iterator(); iter.hasNext();) {
      String tempCFS = (String) iter.next();
      existing = false;
      for (Iterator iterator = ioList.iterator(); iterator.hasNext();) {
        tempIO = (IndexObject) iterator.next();
        if (tempIO.getName().equals(tempCFS)) {
          // The removal is directly followed by break, so this iterator is never advanced after
          // the list changed and no ConcurrentModificationException is raised.
          ioList.remove(tempIO);
          existing = true;
          break;
        }
      }
      if (!existing) {
        missingIOList.add(tempCFS);
      }
    }
    diffMap.put(misingType, missingIOList);

    // At project and sub-project level, leftover objects whose IsReservedName attribute is "true"
    // are dropped from the additional list; at software component level every leftover is
    // reported.
    for (Iterator iter = ioList.iterator(); iter.hasNext();) {
      tempIO = (IndexObject) iter.next();
      if (!misingType.equals(MISSING_SC_IO)) {
        Attribute element = tempIO.getAttribute("IsReservedName");
        if (element != null) {
          String val = element.getValue();
          if ("true".equals(val)) {
            iter.remove();
          }
        }
      }
    }
    for (Iterator iter = ioList.iterator(); iter.hasNext();) {
      additionalIOList.add(((IndexObject) iter.next()).getName());
    }
    diffMap.put(additonalType, additionalIOList);

  }

  private void createSubProjectIO(IndexManager indexManager, String prjName, Project subPrj) throws AlreadyIndexedException, InvalidStateException, GenericException, IndexObjectNotFound, ParseException {
    Properties subPrjProperties = subPrj.getProjectSettings();
    // The sub-project counts as checked out only when its "state" setting equals
    // ProjectState.CHECKEDOUT_MODEL. When it does not, checkoutTime and userCheckedout hold their
    // own attribute names as placeholder values and lastCheckedinUser takes the user responsible
    // for the current state; when it does, lastCheckedinUser holds "userCheckedout".
    boolean isCheckedOut = ProjectState.CHECKEDOUT_MODEL.equals(subPrjProperties.getProperty("state"));
    Attribute[] attributes = { 
        new Attribute("nature", subPrj.getProjectNature()), 
        new Attribute("Language", subPrj.getLanguage().getLanguageID()), 
        new Attribute("PackagePrefix", subPrjProperties.getProperty("package-prefix")),
        new Attribute("IsReservedName","false"),
        new Attribute("checkedout", isCheckedOut ? "true" : "false"), 
        new Attribute("checkoutTime", isCheckedOut ? subPrjProperties.getProperty("modification-date") : "checkoutTime"), 
        new Attribute("userCheckedout", isCheckedOut ? subPrjProperties.getProperty("user-responsible-for-current-state") : "userCheckedout"), 
        new Attribute("lastCheckedinUser", !isCheckedOut ? subPrjProperties.getProperty("user-responsible-for-current-state") : "userCheckedout"), 
        new Attribute("lastCheckedintime", parseDate(subPrjProperties.getProperty("modification-date"))) };
    // The "project/sub-project" name is the form listConflictingIOs expects; the object is created
    // before the two associations, "contains" from project to sub-project and "under" back again.
    String subPrjName = prjName + "/" + subPrj.getName();
    IndexObject io1 = indexManager.getIndexObjectFactory().newIndexObject("sub-project", subPrjName, attributes);
    indexManager.getIndexingService().createIndex(io1);
    indexManager.getIndexingService().addAssociation("project", prjName, "contains", "sub-project", subPrjName);
    indexManager.getIndexingService().addAssociation("sub-project", subPrjName, "under", "project", prjName);
  }

  /**
   * Turns a date setting into epoch milliseconds as a string, first parsing it with
   * DateFormat.getInstance(), the default short date and time style of the default locale. If that
   * fails the value is read as a number, e.g. "0042" gives "42". A value that is neither makes the
   * Long constructor throw NumberFormatException, not ParseException.
   */
  private String parseDate(String value) throws ParseException {
    try {
      return new Long(DateFormat.getInstance().parse(value).getTime()).toString();
    } catch (ParseException e) {
      return new Long(value).toString();
    }
  }

  private void createPrjIO(IndexManager indexManager, String scName, Project prj) throws AlreadyIndexedException, InvalidStateException, GenericException, IndexObjectNotFound {
    Properties prjProperties = prj.getProjectSettings();
    // A null or empty responsible user becomes "DefaultValue", which serves as both lock user and
    // last check-in user.
    String userForState = prjProperties.getProperty("user-responsible-for-current-state");
    if (prjProperties.getProperty("user-responsible-for-current-state") == null || "".equals(prjProperties.getProperty("user-responsible-for-current-state")))
      userForState = "DefaultValue";
    ArrayList<Attribute> attributeList = new ArrayList<Attribute>();
    attributeList.add(new Attribute("nature", prj.getProjectNature()));
    String dcPrefix = prjProperties.getProperty("dc-prefix");
    // The prefix attribute is added only when dc-prefix has non-whitespace content; the other
    // settings are added even when missing, and modification-date is stored as is rather than
    // passed through parseDate as for sub-projects.
    if(dcPrefix != null && dcPrefix.trim().length() > 0)
      attributeList.add(new Attribute("prefix", prjProperties.getProperty("dc-prefix")));
    attributeList.add(new Attribute("vendor", prjProperties.getProperty("vendor")));
    attributeList.add(new Attribute("Language", prj.getLanguage().getLanguageID()));
    attributeList.add(new Attribute("IsReservedName","false"));
    attributeList.add(new Attribute("lockDependencyList","false"));
    attributeList.add(new Attribute("lockDependencyListUser", userForState));
    attributeList.add(new Attribute("lastCheckedinUser", userForState));
    attributeList.add(new Attribute("lastCheckedintime", prjProperties.getProperty("modification-date")));
    IndexObject io = indexManager.getIndexObjectFactory().newIndexObject("project", prj.getName(), attributeList.toArray(new Attribute[0]));
    indexManager.getIndexingService().createIndex(io);
    // Links the project to the software component of the folder it was found in, which reIndexAll
    // created before calling this method.
    indexManager.getIndexingService().addAssociation("project", prj.getName(), "memberOf", "softwareComponent", scName);

  }

  private IWorkSpace getSharedWorkSpace() {
    return WorkspaceHelper.getInstance().getSharedWorkSpace();
  }

  private IndexManager getIndexManager() {
    IndexManager indexingFwkManager = DevelopmentServer.getInstance().getRuntime().getIndexManager();
    return indexingFwkManager;
  }
}
