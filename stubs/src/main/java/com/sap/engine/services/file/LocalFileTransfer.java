/*
 * Stand-in for the engine's file transfer service ("file" in the engine's naming): a remote file is
 * a path in the engine's working folder; its upload copies the client's file there, making the
 * folders it needs.
 */
package com.sap.engine.services.file;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class LocalFileTransfer implements FileTransfer {

	public RemoteFile createRemoteFile(String localFile, String remoteFile) {
		return () -> {
			Path target = Paths.get(remoteFile).toAbsolutePath();
			Files.createDirectories(target.getParent());
			Files.copy(Paths.get(localFile), target, StandardCopyOption.REPLACE_EXISTING);
		};
	}
}
