package com.sap.ds.env.repository.repositoryaccessor.databinders;

/**
 * The class lists the element types as string constants.
 */

public class EntityType {
  /**
   * Values contain spaces and mixed case, so equals matches them only when spelled exactly.
   */
  public static final String JAVA_CLASS = "Java Class";
  public static final String JAVA_PACKAGE = "Java Package";
  public static final String JAVA_PACKAGE_TREE = "Java Package Tree";
  public static final String FILE = "File";
  public static final String FOLDER = "Folder";
  public static final String FOLDER_TREE =  "Folder Tree";

}
