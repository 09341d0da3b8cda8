/*
 * Replacement for SAP's component library (com.sap.tc.complib): gives the stream a development
 * component definition (.dcdef) is read from, until the stream is released.
 */
package com.sap.tc.complib.provider;

import java.io.InputStream;

public class StreamDCInputProvider {

	private InputStream stream;

	public StreamDCInputProvider(InputStream stream) {
		this.stream = stream;
	}

	public InputStream getStreamForDC() throws ProviderException {
		if (stream == null) {
			throw new ProviderException("No stream for the development component definition");
		}
		return stream;
	}

	/** The provider gives the stream no more; closing it is left to its owner. */
	public void releaseStream(InputStream released) {
		if (released == stream) {
			stream = null;
		}
	}
}
