package com.sap.ds.env.repository.services;

import com.sap.ds.env.repository.exceptions.InvalidNameException;

/**
 * Each check reports a rejected name only by throwing InvalidNameException. Returning normally
 * means the name was accepted.
 */
public interface IDCNameCheckService {
  /**
   * The service key used for registration with the DSServiceManager
   */
  public static final String SERVICE_KEY = "DCNameCheckService";

  /**
   * method to check the validity of a vendor name
   * 
   * @param vendorname
   * @throws InvalidNameException
   */
  public void checkVendorName(String vendorname) throws InvalidNameException;

  /**
   * method to check the validity of a software component name
   * 
   * @param scName
   * @throws InvalidNameException
   */
  public void checkSoftwareComponentName(String scName) throws InvalidNameException;

  /**
   * method to check the validity of a component name
   * 
   * @param dcName
   * @throws InvalidNameException
   */
  public void checkComponentName(String dcName) throws InvalidNameException;
}
