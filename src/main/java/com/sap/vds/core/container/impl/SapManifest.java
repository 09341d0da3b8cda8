package com.sap.vds.core.container.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * This class represents the SAPManifest of a running application.
 * It allows to load the SAPManifest and to provide informations 
 * needed in container.
 */
public class SapManifest {
    private static final String DCVENDOR = "keyvendor";
    private static final String DCNAME = "keyname";
    
    /**
     * The stream is read once by load() and is never closed by this class, so the caller owns it.
     */
    private InputStream sapManifestStream;
    private String dcName;
    private String dcVendor;
    
    /**
     * Constructs a manifest with the given content stream.
     * 
     * @param manifestStream
     */
    public SapManifest(InputStream manifestStream) {
        sapManifestStream = manifestStream;
    }

    /**
     * Returns the given dc name.
     * 
     * @return dcName
     */
    public String getDcName() {
        // Null until load() has run, or when the manifest has no such main attribute.
        return dcName;
    }


    /**
     * Returns the given dc vendor.
     * 
     * @return dcVendor
     */
    public String getDcVendor() {
        return dcVendor;
    }


    /**
     * Loads the given manifest content into this manifest.
     * 
     * @throws IOException
     */
    public void load() throws IOException {
        // The whole stream is parsed as a JAR manifest, and only the two main attributes are kept.
        // Attribute lookup ignores case.
        Manifest m = new Manifest( sapManifestStream ); 
        Attributes attributes = m.getMainAttributes();
        dcName = attributes.getValue(DCNAME);
        dcVendor = attributes.getValue(DCVENDOR);
    }	
}
