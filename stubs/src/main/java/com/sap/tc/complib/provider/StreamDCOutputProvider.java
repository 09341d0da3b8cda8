/*
 * Replacement for SAP's component library (com.sap.tc.complib): writes a development component
 * definition (.dcdef) to the stream it is given.
 */
package com.sap.tc.complib.provider;

import java.io.OutputStream;

public class StreamDCOutputProvider extends AbstractDCOutputProvider {

	private final OutputStream stream;

	public StreamDCOutputProvider(OutputStream stream) {
		this.stream = stream;
	}

	/** The stream given to the constructor. */
	public OutputStream getStreamForDC() throws ProviderException {
		return stream;
	}
}
