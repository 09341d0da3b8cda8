/*
 * Base for the callback handed to IFileSystemTemp.moveContentsTo, carrying an operation code and
 * target resource properties. Subclasses supply the properties-based call and a correction of
 * destination paths; the no-argument Callable.call always returns null.
 */
package com.sap.ds.core.persistency;

import java.util.Properties;
import java.util.concurrent.Callable;

public abstract class AbstractCFSCallable implements Callable {
	private int operation;
	private Properties tgtResourceProperties = null;
	
	public AbstractCFSCallable() {
	}
	
	@Override
	public Object call() throws Exception {
		return null;
	}
	
	public abstract Properties call(Properties srcResProperties);
	
	public abstract String getCorrectDestinationResourcePath(String existingdestinationpath);
  
  public int getOperation() {
    return operation;
  }

  public void setOperation(int operation) {
    this.operation = operation;
  }
  
  public Properties getTgtResourceProperties() {
    return tgtResourceProperties;
  }
  
  public void setTgtResourceProperties(Properties tgtResourceProperties) {
    this.tgtResourceProperties = tgtResourceProperties;
  }

  /**
   * Operation codes for setOperation; the field starts at 0, which equals revertDC until it is
   * set.
   */
  public static final int revertDC = 0;
  public static final int revertResource = 1;


}
