/*
 * Stand-in for NWDI's client (com.sap.di.sdic): a file or folder tree given by the caller to be added to version control.
 */
package com.sap.di.sdic.repository;

import java.io.InputStream;

public interface DiTransientResource {

	String getName();

	boolean isFile();

	InputStream getContent();

	DiTransientResource[] listResources();
}
