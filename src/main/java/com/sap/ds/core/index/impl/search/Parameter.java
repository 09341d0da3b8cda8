package com.sap.ds.core.index.impl.search;

/*
 * Abstract clas that holds the basic information used in all extension of that abstract class
 */
public abstract class Parameter {
  protected String sourceType;
  
  /**
   * Package-private, so only classes in this package can subclass it.
   */
  Parameter(String sourceType) {
    this.sourceType = sourceType;
  }
  
  public String getSourceType() {
    return sourceType;
  }
}
