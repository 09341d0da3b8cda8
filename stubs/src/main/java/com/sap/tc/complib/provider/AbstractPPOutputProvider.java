/*
 * Replacement for SAP's component library (com.sap.tc.complib): the base of the providers a
 * public part definition (.pp) is written through.
 */
package com.sap.tc.complib.provider;

import java.io.OutputStream;

public abstract class AbstractPPOutputProvider implements PPOutputProvider {

	public abstract OutputStream getStreamForPublicPart() throws ProviderException;
}
