/*
 * Stand-in for NWDI's client (com.sap.di.sdic): a file under version control.
 */
package com.sap.di.sdic.repository;

import java.io.InputStream;

import com.sap.di.sdic.exception.DiException;

public interface DiVersionedFile extends DiVersionedResource {

	String getAbsoluteRemotePath() throws DiException;

	InputStream getContent() throws DiException;

	void setContent(InputStream content, String mimeType, int length) throws DiException;

	boolean isDeleted() throws DiException;

	void checkOutForDelete(DiActivity activity) throws DiException;
}
