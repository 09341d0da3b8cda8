/*
 * Stand-in for the engine's persistent container: the files shipped with a service.
 */
package com.sap.engine.frame.state;

import java.io.File;
import java.io.InputStream;

import com.sap.engine.frame.ServiceException;

public interface PersistentContainer {

	InputStream getPersistentEntryStream(String name, boolean global) throws ServiceException;

	File getPersistentEntryFile(String name, boolean global) throws ServiceException;
}
