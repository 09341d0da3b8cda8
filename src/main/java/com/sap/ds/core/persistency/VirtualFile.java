/*
 * In-memory file or folder entry holding its contents as bytes, an optional backing java.io.File,
 * and a table of children keyed by their paths. Adding a child sets its parent and makes this
 * entry a directory, removing the last child turns it back into a file, and getType follows that
 * flag.
 */
package com.sap.ds.core.persistency;

import com.sap.ds.core.logging.Logger;
import com.sap.tc.logging.Location;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

public class VirtualFile extends AbstractPersistent{ 

	private static Location location=Location.getLocation(VirtualFile.class.getName());
	private byte[] contents;
	private File localFile;
	private Hashtable list = new Hashtable();
	private boolean isDir;
	
	public VirtualFile(String filename) {
		super(filename);
	}

	public byte[] getcontents() {
		return contents;
	}

	public void setContents(String s_contents) {
		// Encodes with the platform default charset, so the bytes depend on the JVM's encoding.
		this.contents = s_contents.getBytes();
	}
	
	public void setContents(byte[] b_contents) {
		this.contents = b_contents;
	}
	
	public ByteArrayInputStream getContentsasInputStream() {
		// Wraps the array without copying; if no contents were ever set, constructing the stream
		// throws NullPointerException.
		return new ByteArrayInputStream(contents);
	}
	
	public ByteArrayOutputStream getContentsasOutputStream() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			// If the write throws IOException, it is logged and traced with the file name, and the
			// stream is returned anyway, possibly empty.
			bos.write(contents);
		} catch (IOException e) {
			
			Logger.simpleLog(500 , location , "Unable to write to outputstream Reason {0}", "", "DS.ds_api.000002", e, new Object[]{e.getMessage()});
				Logger.simpleTrace(100 , location , "----Debuginfo---\n" +
							"FileName : "+this.getName() +"\n"+ 
							"----------------------" , "", null
							);
			
			e.printStackTrace();
		}
		return bos;
	}
	
	public File getFile() {
		return localFile;
	}

	public void setFile(File file) {
		this.localFile = file;
	}

	public IPersistent[] list() {
		// Order follows the hashtable, not insertion or name order.
		return (IPersistent[])list.values().toArray(new IPersistent[0]);
	}
	
	public void setisDirectory(boolean value){
		isDir=value;
	}
	@Override
	public boolean isDirectory() {
		return isDir;
	}
	
	void addPersistent(IPersistent pers){
		// A child with the same path as an existing one replaces it in the table, and the replaced
		// child keeps its parent link.
		list.put(pers.getPath(), pers);
		pers.setParent(this);
		isDir=true;
	}

	void removePersistent(IPersistent pers){
		list.remove(pers.getPath());
		pers.setParent(null);
		// The flag is cleared only when the table empties, so an entry marked a directory through
		// setisDirectory becomes a file once its last child is removed.
		if (list.size()==0) isDir=false;
	}
	
	@Override
	public void setChildren(IPersistent[] list) {
		// Children are added to the existing ones, not swapped in.
		for (int x=0;x<list.length;x++)	this.addPersistent(list[x]);
	}

	@Override
	public int getType() {
		int result=TYPE_FILE;
		if (isDirectory()) result=TYPE_FOLDER;
		return result;
	}

	

}
