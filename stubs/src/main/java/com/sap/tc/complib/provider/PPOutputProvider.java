/*
 * Replacement for SAP's component library (com.sap.tc.complib): what a public part definition
 * (.pp) is written through.
 */
package com.sap.tc.complib.provider;

import java.io.OutputStream;

public interface PPOutputProvider {

	OutputStream getStreamForPublicPart() throws ProviderException;
}
