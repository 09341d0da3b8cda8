/*
 * Holds two string constants, SOURCE and CLASS, each equal to its own name.
 */
package com.sap.ds.env.repository.repositoryaccessor.databinders;

public class EntitySubType {

  public static final String SOURCE = "SOURCE";
  public static final String CLASS = "CLASS";
  
}
