/*
 * Replacement for SAP's component library (com.sap.tc.complib): the base of the providers a
 * development component definition (.dcdef) is written through; it keeps the streams it handed
 * to the serializer until they are released.
 */
package com.sap.tc.complib.provider;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDCOutputProvider {

	private final List<OutputStream> open = new ArrayList<OutputStream>();

	public abstract OutputStream getStreamForDC() throws ProviderException;

	/** The stream the serializer writes the definition to; kept until it is released. */
	public OutputStream openStreamForDC() throws ProviderException {
		OutputStream stream = getStreamForDC();
		open.add(stream);
		return stream;
	}

	/** Closes the stream. */
	public void releaseStream(OutputStream stream) throws IOException {
		open.remove(stream);
		stream.close();
	}

	/** Closes every stream written through this provider that is not released yet. */
	public void release() throws IOException {
		while (!open.isEmpty()) {
			releaseStream(open.get(0));
		}
	}
}
