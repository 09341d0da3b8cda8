/*
 * Finds a deployment descriptor inside a jar held in memory and offers a helper to write streams
 * to disk. parse rewinds the shared archive stream and walks its entries. It stops at the first
 * non-directory entry whose full path matches, ignoring case, one of the names a subclass returns
 * from descriptorSearch. That entry's bytes become a Descriptor named by its lowercased file name,
 * and foundDescriptor, read through isIntersting, turns true. Subclasses supply analyze and
 * extract and may reuse writeToFilesystem.
 */
package com.sap.ds.core.container.handler;

import com.sap.ds.core.container.handler.services.ArchiveParser;
import com.sap.ds.core.container.impl.StreamHelper;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.tc.logging.Location;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

/**
 * This helper class retrieves a dd from the given archive and also writes the contents of the archive to the file system.
 * 
 *
 */
public abstract class Parser {
	
	private static final Location location = Location.getLocation(ArchiveParser.class.getName());
	
	protected Descriptor descriptor;
	protected boolean foundDescriptor = false;
	protected ByteArrayInputStream archive;
	
	public Parser(ByteArrayInputStream archive) throws IOException{
		this.archive = archive;
		foundDescriptor = false;
	}
	
	public  Parser() {
		this.foundDescriptor = false;
		this.archive = null;
	}
	
	public boolean isIntersting() {
		return this.foundDescriptor;
	}
	
	public Descriptor getDescriptor() {
		return descriptor;
	}
	
	public void parse() throws ServiceException {
		try {
			// Rewinds so parse can run more than once on the same archive; a ByteArrayInputStream
			// with no mark resets to its start.
			archive.reset();
			JarInputStream tempArchive = new JarInputStream(archive);
			JarEntry jarEntry = null;
			while ((jarEntry = tempArchive.getNextJarEntry()) != null) {
				if (!jarEntry.isDirectory()) {
					String entryName = jarEntry.getName();
					if (isDescriptor(entryName)) {
						// The jar stream is positioned on this entry, so the bytes read here are
						// the descriptor's contents.
						byte[] _descriptorContents = StreamHelper.getBytes(tempArchive);
						descriptor = new Descriptor(getOnlyName(entryName), new ByteArrayInputStream(_descriptorContents));
						foundDescriptor = true;
						break;
					}
				}
			}
		} catch (IOException e) {
			throw new ServiceException(location, "Failed to parser", e);
		}
	}

	public abstract void analyze(String extractionPath) throws ServiceException;
	
	public abstract void extract(String extractionPath) throws ServiceException;
	
	protected abstract String[] descriptorSearch();
	/**
	 * checks if this is a dd
	 *
	 * @param entryName
	 * @return
	 */
	private boolean isDescriptor(String entryName) {
		String validDDs[] = descriptorSearch();
		boolean isFound = false;
		for (int i = 0; i < validDDs.length; i++) {
			// Compares the whole entry path, so a descriptor listed as a bare name only matches an
			// entry at the archive root.
			if (validDDs[i].toLowerCase(Locale.ENGLISH).equals(entryName.toLowerCase(Locale.ENGLISH))) {
				isFound = true;
				break;
			}
		}
		
		return isFound;
    }

	
	
	/**
	 * retreives only the name of the file
	 *
	 * @param entryName
	 * @return
	 */
	private String getOnlyName(String entryName) {
		String result = entryName;
		// Collapses repeated slashes and backslashes and turns both into the platform separator;
		// for example META-INF//x.XML gives /x.XML after the cut, then x.XML after the separator
		// is blanked and trimmed, then x.xml.
		entryName = entryName.replaceAll("/+", "/").replaceAll("\\\\+", "\\\\").replace('/', File.separatorChar).replace('\\', File.separatorChar);
		if (entryName.indexOf(File.separatorChar) != -1) {
			result = entryName.substring(entryName.lastIndexOf(File.separatorChar));
			result = result.replace(File.separatorChar, ' ').trim();
		}
		return result.toLowerCase(Locale.ENGLISH);
	}
	
	/**
	 * writes the contents of the given input stream to the given target path
	 *
	 * @param inputStream
	 * @param targetPathName
	 */
	protected void writeToFilesystem(InputStream inputStream, String targetPathName) throws ServiceException {
		FileOutputStream fo = null;
		try {
			File f = new File(targetPathName);
			// Creates missing parent folders first; an existing file is overwritten by the
			// FileOutputStream.
			if (!f.getParentFile().exists()) {
				f.getParentFile().mkdirs();
			}
			if (!f.exists()) {
				f.createNewFile();
			}

			fo = new FileOutputStream(f);
			StreamHelper.switchio(inputStream, fo);
			fo.close();

		} catch (IOException e) {
			throw new ServiceException(location, "Failed to write to filesystem", e);
		} finally {
			if (fo != null) {
				try {
					fo.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * retrieves the contents of the given entry
	 *
	 * @param jarInputStream
	 * @return
	 */
	private InputStream getContent(JarInputStream jarInputStream) throws IOException {
		return new ByteArrayInputStream(StreamHelper.getBytes(jarInputStream));
	}
	
	protected void finalize() throws Throwable {
		StreamHelper.close(this.archive);
		super.finalize();
	}

}
