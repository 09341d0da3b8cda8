/*
 * Reads an uploaded resource archive held in memory and, when the base parser judges it
 * interesting, writes its descriptor and every file under the archive's webcontent/ folder into an
 * extraction directory. extract runs parse, rewinds the stream and makes a second pass over the
 * entries. On that pass it strips the webcontent/ prefix and drops any target whose canonical path
 * leaves the extraction directory. analyze works the other way, loading an already extracted
 * package.xml from disk, and getPackageName reads the package name from whichever descriptor the
 * parser holds.
 */
package com.sap.ds.core.container.handler.resources;

import com.sap.ds.core.container.handler.Descriptor;
import com.sap.ds.core.container.handler.Parser;
import com.sap.ds.core.container.impl.StreamHelper;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.tc.logging.Location;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.zip.ZipEntry;

/**
 * Responsible to parse the uploaded resource archive, detect resources in the
 * archive. If interesting, it extract the resources and descriptor.
 * 
 * @see com.sap.ds.core.container.handler.Parser
 */
public class ResourceParser extends Parser {

	private static final Location location = Location.getLocation(ResourceHandler.class.getName());

	
	public ResourceParser(ByteArrayInputStream archive) throws IOException {
		super(archive);

	}

	public ResourceParser() {
		super();
	}

	@Override
	public void analyze(String extractionPath) throws ServiceException {
		try {
			File descriptor = new File(extractionPath + File.separator + "package.xml");	
			
			// A missing package.xml is not an error: foundDescriptor and descriptor keep their
			// previous values and nothing is thrown.
			if (descriptor.exists()) {

				foundDescriptor = true;
				FileInputStream fi = new FileInputStream(descriptor);
	
				this.descriptor = new Descriptor(descriptor.getName(), fi);
			}
		} catch (IOException e) {
			throw new ServiceException(location, "failed to get descriptor", e);
		}
	}

	@Override
	public void extract(String extractionPath) throws ServiceException {
		try {
			parse();
			if (isIntersting()) {
				// parse() has already read from the in-memory archive; reset() returns it to its
				// mark so the JarInputStream below reads the entries from there rather than from
				// where parse stopped.
				archive.reset();
				
				JarInputStream tempArchive = new JarInputStream(archive);
	
				// The descriptor is written from the copy this parser already holds, not taken
				// from the entries of this second pass.
				extractDescriptor(extractionPath);
				
				JarEntry jarEntry = null;
				while ((jarEntry = tempArchive.getNextJarEntry()) != null) {
					// Directory entries carry no content, so only file entries are offered for
					// extraction.
					if (!jarEntry.isDirectory()) {
						extractWebcontent(tempArchive, jarEntry, extractionPath);
					}
				}
	
			}
			return;
		} catch (IOException e) {
			throw new ServiceException(location,"Failed to extract", e);
		}	
	

	}

	public String getPackageName(){
		ByteArrayInputStream bis = null;
		try{	
			// Returns null when no descriptor has been parsed or analysed yet.
			if (descriptor == null){
				return null;
			}			
			PackageDescriptor pd = new PackageDescriptor(descriptor.getDescriptorContent());
			pd.load();
		
			return pd.getPackageName();
		}
		finally{
			StreamHelper.close(bis);
		}
		
	}

	@Override
	protected String[] descriptorSearch() {
		return ResourceHandler.Constants.ARCHIVE.DESCIPTOR_PATH_IN_ARCHIVE;
	}

	
	private void extractWebcontent(JarInputStream tempArchive, ZipEntry zipEntry, String extractionPath) throws ServiceException {
					
		String entryName = zipEntry.getName();
		
		if (isWebContent(entryName)) {
			String targetPath = extractionPath + File.separator + normalise(entryName);
			// Entries whose resolved path falls outside the extraction directory are skipped
			// without raising an error.
			if (isWithin(extractionPath, targetPath)) {
				writeToFilesystem(tempArchive, targetPath);
			}
		}
	}

	/**
	 * Compares canonical paths, so .. segments are resolved first; e.g. base /tmp/x and target
	 * /tmp/x/../y gives /tmp/y, which fails the /tmp/x/ prefix. Appending the separator keeps
	 * /tmp/xy from matching /tmp/x, and a target equal to the base itself also fails. Any I/O
	 * error answers false.
	 */
	private static boolean isWithin(String basePath, String targetPath) {
		try {
			String base = new File(basePath).getCanonicalPath();
			String target = new File(targetPath).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	
	private boolean isWebContent(String entryName) {
		
		// The test ignores case, so WebContent/ and WEBCONTENT/ match as well.
		if (entryName.toLowerCase(Locale.ENGLISH).startsWith("webcontent/")) {
			return true;
		}
		return false;
	}
	
	private String normalise(String entryName) {
		
		// Drops the first 11 characters whatever their case, e.g. WebContent/css/a.css becomes
		// css/a.css, so callers must check isWebContent first.
		return entryName.substring("webcontent/".length(), entryName.length());
	}
	
	private void extractDescriptor(String extractionPath) throws ServiceException {
		if (getDescriptor() != null){
			writeToFilesystem(getDescriptor().getDescriptorContent(), extractionPath + File.separator + getDescriptor().getDescriptorName());
		}
	}

	
}
