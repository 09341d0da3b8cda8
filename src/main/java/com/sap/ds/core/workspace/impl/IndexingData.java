/*
 * Declares the attribute names, index object type names and association names that the workspace
 * code passes as plain strings to the indexing service. SharedWorkspaceIndexer builds Attribute
 * objects from these keys and links index objects through the association names. The values must
 * match what is already stored in the index, so changing one affects how existing entries are
 * found.
 */
package com.sap.ds.core.workspace.impl;

/**
 * Interface which declares all the constants used in the WorkSpace module to
 * interface with indexing service.
 */
public interface IndexingData {
  
  /**
   * SharedWorkspaceIndexer.getAttrs sets this attribute to "false" when it indexes a sub-project.
   */
  public static final String CHECKED_OUT = "checkedout";

  public static final String USER_CHECKED_OUT = "userCheckedout";

  public static final String CHECK_OUT_TIME = "checkoutTime";

  public static final String LAST_CHECKED_IN_TIME = "lastCheckedintime";

  public static final String LAST_CHECKED_IN_USER = "lastCheckedinUser";

  public static final String SHARED_REPOSITORY = "Environment_Workspace";

  /**
   * Holds the same string as CHECK_OUT_TIME, so a new sub-project stores the attribute name itself
   * as its checkout time.
   */
  public static final String CHECK_OUT_TIME_DEFAULT = "checkoutTime";

  /**
   * Matches USER_CHECKED_OUT in the same way, so a new sub-project's checkout user is stored as
   * the string "userCheckedout".
   */
  public static final String USER_CHECKED_OUT_DEFAULT = "userCheckedout";

  public static final String ENV_SC_TYPE = "softwareComponent";

  public static final String ENV_PRJ_TYPE = "project"; 

  public static final String ENV_SUB_PRJ_TYPE = "sub-project";

  /**
   * Links a project to a sub-project, and is used when a sub-project is indexed without a
   * reservation.
   */
  public static final String PRJ_SUBPRJ_ASSOC_NAME = "contains";

  /**
   * Links a sub-project to its project, and is added right after a reserved sub-project's index
   * object is created.
   */
  public static final String SUBPRJ_PRJ_ASSOC_NAME = "under";

  /**
   * Links a project to its software component when a project is indexed without a reservation.
   */
  public static final String DC_SC_ASSOC_NAME = "memberOf";

  public static final String NATURE = "nature";

  public static final String DC_VENDOR = "vendor";

  public static final String DC_PREFIX = "prefix";

  public static final String LANGUAGE = "Language";

  /**
   * Stored as the string "true" or "false", taken from the isReservation flag.
   */
  public static final String IS_RESERVED = "IsReservedName";

  public static final String PACKAGE_PREFIX = "PackagePrefix";
  
  public static final String DEV_CONFIG_NAME = "DevelopmentConfigName";

  /**
   * A project starts with this attribute set to "false" and LOCK_DEPENDENCY_LIST_USER set to the
   * current request's user.
   */
  public static final String LOCK_DEPENDENCY_LIST = "lockDependencyList";

  public static final String LOCK_DEPENDENCY_LIST_USER = "lockDependencyListUser";

  public static final String LOCAL_PACKAGE_PREFIX = "LocalDevelopmentPackagePrefix";

  public static final String ENV_UW_DC_TYPE = "LocalDevelopmentComponent";

  public static final String ENV_UW_MODEL_TYPE = "LocalComponent";
  
  public static final String ENV_REP_DC_TYPE = "RepositoryDevelopmentComponent";
  
  public static final String ENV_REP_MODEL_TYPE = "Component";

  public static final String DC_MODEL_ASSOC_NAME = "DCContainsModels";

  public static final String MODEL_DC_ASSOC_NAME = "ModelBelongsToDC";

  public static final String ORIGINAL_MODEL = "OriginalModel";
  
  public static final String SC_NAME = "SCName";
  
  public static final String SC_VENDOR = "SCVendor";
  
  public static final String DC_NAME = "DCName";
  
  public static final String UW_DC_NAME = "LocalDevelopmentComponentName";

}
