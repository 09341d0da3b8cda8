/*
 * Parses an uploaded service archive held in memory and, when the base parser judges it
 * interesting, writes its descriptor plus the class, properties and jar entries it needs into a
 * working directory. extract is the write path: parse, rewind the stream, then a single pass in
 * which every entry is offered to three extractors in turn. Each extractor tests the entry name
 * and a canonical-path containment check before writing. analyze is the read path, loading
 * developmentservices.xml back from an extraction directory into the descriptor held by the
 * parser.
 */
package com.sap.ds.core.container.handler.services;

import com.sap.ds.core.container.handler.Descriptor;
import com.sap.ds.core.container.handler.Parser;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.tc.logging.Location;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

public class ArchiveParser extends Parser{

	private static final Location location = Location.getLocation(ArchiveParser.class.getName());
	
	private ArrayList classLoaderExtractionPath ;
	
	public ArchiveParser(ByteArrayInputStream moduleArchive) throws IOException{
		super(moduleArchive);
	}
	
	public ArchiveParser() {
		super();
	}

	@Override
	protected String[] descriptorSearch() {
		return ServiceHandler.Constants.ARCHIVE.DESCIPTOR_PATH_IN_ARCHIVE;
	}

	@Override
	public void extract(String extractionPath) throws ServiceException {
		
		try {
			parse();
			if(isIntersting()){
				 // parse() has already consumed the in-memory archive; reset() returns it to its
				 // mark so the entries can be walked a second time.
				 archive.reset();
				 JarInputStream tempArchive = new JarInputStream(archive);
				 
				 // 1. write the descriptor to fs from parsed descriptor
				 extractDescriptor(extractionPath);
				//2. copy all other files to extraction path
				JarEntry jarEntry = null;
				// Directory entry names end in / and so match none of the .class, .properties or
				// .jar suffix tests. Because the three suffixes differ, at most one extractor
				// writes any given entry.
				while ((jarEntry = tempArchive.getNextJarEntry()) != null) {
					extractProperties(tempArchive, jarEntry, extractionPath);
					extractClass(tempArchive,jarEntry, extractionPath);
					extractJar(tempArchive,jarEntry, extractionPath);
				}
			}
			
		} catch (IOException e){
			throw new ServiceException(location,"Failed to extract ",e);
			
		}
	}
	
	@Override
	public void analyze(String extractionPath) throws ServiceException{
		try {
			File descriptor = new File(extractionPath + File.separator + ServiceHandler.Constants.DESCRIPTOR_NAME);
		
			// If the descriptor file is absent, nothing is changed and no exception is thrown.
			if (descriptor.exists()) {
	
				foundDescriptor = true;
				FileInputStream fi = new FileInputStream(descriptor);
	
				this.descriptor = new Descriptor(descriptor.getName(), fi);
			}
		} catch (IOException e){
			throw new ServiceException(location, "failed to get descriptor", e);
		}
		
	}
	
	private void extractProperties(JarInputStream tempArchive, JarEntry jarEntry,String extractionPath) throws ServiceException {
		String classExtractionPath = extractionPath + File.separator;
		String entryName = jarEntry.getName();
		
		// Properties keep their full archive path below the extraction directory, e.g.
		// WEB-INF/classes/app.properties lands at extractionPath/WEB-INF/classes/app.properties.
		if (isProperties(entryName) && isWithin(extractionPath, classExtractionPath + entryName)) {
			writeToFilesystem(tempArchive, classExtractionPath + entryName);
		}
	}

	/**
	 * Resolves both paths canonically and requires the target to start with the base plus a
	 * separator, so ../ escapes, sibling directories such as /a/bc for base /a/b, and the base
	 * itself are all rejected. An I/O error while resolving yields false.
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
		
	private void extractClass(JarInputStream tempArchive, JarEntry jarEntry,String extractionPath) throws ServiceException {
		String classExtractionPath = extractionPath + File.separator;
		String entryName = jarEntry.getName();
		
		if (isClass(entryName) && isWithin(extractionPath, classExtractionPath + entryName)) {
			writeToFilesystem(tempArchive, classExtractionPath + entryName);
		}
	}
	
	
	private void extractJar(JarInputStream tempArchive, JarEntry zipEntry,
			String extractionPath) throws ServiceException {
		
		// Unlike classes and properties, jars go into the addlibs subdirectory, and the
		// containment check is made against that subdirectory rather than the extraction root.
		String jarExtractionPath = extractionPath + File.separator + ServiceHandler.Constants.FILE_SYSTEM.JAR_EXTRACTION_PATH +  File.separator;
		String entryName = zipEntry.getName();

		if (isJar(entryName) && isWithin(jarExtractionPath, jarExtractionPath +  File.separator + entryName)) {
			writeToFilesystem(tempArchive, jarExtractionPath +  File.separator + entryName);

		}

	}
	private void extractDescriptor(String extractionPath)
			throws ServiceException {

		if (getDescriptor() != null) {
			writeToFilesystem(getDescriptor().getDescriptorContent(),
					extractionPath + File.separator
							+ getDescriptor().getDescriptorName());
		}
	}
	
	
	private boolean isClass(String entryName) {

		// Both tests are case-insensitive, e.g. web-inf/classes/com/Foo.CLASS matches because its
		// lowercased name starts with web-inf and ends with .class.
		if (entryName.toLowerCase(Locale.ENGLISH).startsWith(
				ServiceHandler.Constants.ARCHIVE.SERVICES_ROOT_PATH
						.toLowerCase(Locale.ENGLISH))
				&& entryName.toLowerCase(Locale.ENGLISH).endsWith(
						ServiceHandler.Constants.ARCHIVE.SERVICE_UNIT_CLASS
								.toLowerCase(Locale.ENGLISH))) {
			return true;
		}
		return false;
	}

	private boolean isProperties(String entryName) {

		if (entryName.toLowerCase(Locale.ENGLISH).startsWith(
				ServiceHandler.Constants.ARCHIVE.SERVICES_ROOT_PATH
						.toLowerCase(Locale.ENGLISH))
				&& entryName
						.toLowerCase(Locale.ENGLISH)
						.endsWith(
								ServiceHandler.Constants.ARCHIVE.SERVICE_UNIT_PROPERTIES
										.toLowerCase(Locale.ENGLISH))) {
			return true;
		}
		return false;
	}

	private boolean isJar(String entryName) {

		// No folder prefix is required, so a .jar anywhere in the archive, such as
		// WEB-INF/lib/x.jar or lib/y.jar, is accepted.
		if(entryName.toLowerCase(Locale.ENGLISH).endsWith(ServiceHandler.Constants.ARCHIVE.SERVICE_UNIT_JAR.toLowerCase(Locale.ENGLISH))){
			return true;
		}
		return false;
	}
}
