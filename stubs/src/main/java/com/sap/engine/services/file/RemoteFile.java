/*
 * Stand-in for the engine's file on a remote engine, made by the file transfer service.
 */
package com.sap.engine.services.file;

import java.io.IOException;
import java.rmi.Remote;

public interface RemoteFile extends Remote {

	void upload() throws IOException;
}
