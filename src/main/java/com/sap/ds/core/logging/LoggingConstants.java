/*
 * Holds the category Logger writes to, fetched under SYS_SERVER as DevServer; CATEGORY_NAME is
 * built separately and not used here.
 */
package com.sap.ds.core.logging;

import com.sap.tc.logging.Category;

public class LoggingConstants
{
  public static String CATEGORY_NAME = Category.SYSTEM + "/Server/VC/DevServer";
  public static final Category DEVSERVER_CATEGORY = Category.getCategory(Category.SYS_SERVER,
                                                                                "DevServer");
}
