/*
 * Presents a file of a ConfigurationFileSystem as a VirtualFile, fetching its bytes from that file
 * system by path on every call instead of keeping a copy.
 */
package com.sap.ds.core.persistency.impl;

import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.tc.logging.Location;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CfsFile extends VirtualFile{

	private static Location location = Location.getLocation(ConfigurationFileSystem.class.getName());
	/**
	 * This field is transient, so Java serialization skips it.
	 */
	transient ConfigurationFileSystem configurationFileSystem;
	
	public CfsFile(String filename, ConfigurationFileSystem configurationFileSystem) {
		super(filename);
		this.configurationFileSystem = configurationFileSystem;
	}

	@Override
	public byte[] getcontents() {	
		return configurationFileSystem.getFileContents(this.getPath());
	}
	
	@Override
	public ByteArrayInputStream getContentsasInputStream() {		
		return new ByteArrayInputStream(this.getcontents());		
	}
	
	/**
	 * Copies the current bytes into a fresh stream; on IOException the failure is logged at
	 * severity 300 and the stream is returned with whatever was written, possibly nothing.
	 */
	public ByteArrayOutputStream getContentsasOutputStream() {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {
			stream.write(this.configurationFileSystem.getFileContents(this.getPath()));
		}
		catch (IOException ioEx) {
			Logger.log(300, location, "Error reading the stream. File " + this.getName() + " Reason  " + ioEx.getMessage(), "");		
		}
		
		return stream;		
	}
}
