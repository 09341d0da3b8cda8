package com.sap.ds.core.container.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * This class provides a way to access the artifact information
 * (DC name and DC vendor) stored in the main attributes of a
 * manifest stream.
 */
public class SapManifest { 
  private static final String DCNAME = "keyname";  //$NON-NLS-1$

  private static final String DCVENDOR = "keyvendor";  //$NON-NLS-1$

  private InputStream sapManifestStream;

  private String dcName;

  private String dcVendor;

  public SapManifest(InputStream inputStream) {
    this.sapManifestStream = inputStream;
  }

  public String getDcName() {
    return this.dcName;
  }

  public String getDcVendor() {
    return this.dcVendor;
  }

  /**
   * Reads only the main attributes. Either getter returns null before load() runs or when its
   * attribute is absent. The stream is read but not closed here.
   */
  public void load() throws IOException {
    // Read the main attributes of the manifest
	   Manifest manifest = new Manifest(this.sapManifestStream);

		Attributes attributes = manifest.getMainAttributes();

       this.dcName = attributes.getValue(DCNAME);
       this.dcVendor = attributes.getValue(DCVENDOR);
  }
}
