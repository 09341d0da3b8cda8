/*
 * Stand-in for the engine's file transfer service (remote interface "file").
 */
package com.sap.engine.services.file;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface FileTransfer extends Remote {

	RemoteFile createRemoteFile(String localFile, String remoteFile) throws RemoteException;
}
