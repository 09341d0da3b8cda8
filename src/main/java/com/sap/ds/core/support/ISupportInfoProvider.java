package com.sap.ds.core.support;

import com.sap.ds.core.exceptions.SupportException;

/**
 * Supplies diagnostic data as strings. Both methods report any failure as SupportException. The
 * contents and format of the strings are left to each implementation, so callers should not parse
 * them without knowing the provider.
 */
public interface ISupportInfoProvider {
    /**
     * Returns support information for the runtime or a given client.
     * How the data is structured depends on the implementing class.
     * Usually it is an XML document containing various information about the current state, the past, the health or the manged object instances at run time.
     * The configuration document can be returned or an empty document.    
     * @param client the client to which the data is returned 
     * @return A string containing the support data information.
     * @throws SupportException if the method cannot be executed for any reason.
     */
    String getSupportInfo(String client) throws SupportException;

    /**
     * Gets the model information associated with the provider instance.
     * The format of the model data is a vendor specific convention.
     * A typical data format would be UML's Extendable Metadata Interchange (XMI).
     * @param runtime the runtime. The model could either be genereted during deploy time or runtime. In case of runtime, other model is just a string
     * @return The information about the runtime. A 0 length string if no such data is available.
     * @throws SupportException if the method cannot be executed for any reason.
     */
    String getModel(String runtime) throws SupportException;
}
