/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the deployable archive of a DC built by the build server.
 */
package com.sap.di.sdic.build;

import java.io.OutputStream;

import com.sap.di.sdic.exception.DiException;

public interface DiDCArchive {

	String getAssemblyName() throws DiException;

	long getBuildNumber() throws DiException;

	void download(OutputStream out) throws DiException;
}
