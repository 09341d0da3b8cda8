package com.sap.ds.core.index.search;

/**
 * AttributeCriteria can be used to pass additional filter attribute conditions
 * when performing search in ds core.
 */

public interface AttributeCriteria extends Criteria
{
  /**
   * @param attribute
   *          The name of the attribute in GDM
   * @param value
   *          The value of the attribute
   */
  public void addAndAttribute(String attribute, String value);

  /**
   * @param attribute
   *          The name of the attribute in GDM
   * @param value
   *          The value of the attribute
   */
  public void addOrAttribute(String attribute, String value);

  /**
   * @param attribute
   *          The name of the attribute in GDM
   * @param value
   *          The values of the attribute
   */
  public void addAndAttribute(String attribute, String[] value);

  /**
   * @param attribute
   *          The name of the attribute in GDM
   * @param value
   *          The values of the attribute
   */
  public void addOrAttribute(String attribute, String[] value);
}
