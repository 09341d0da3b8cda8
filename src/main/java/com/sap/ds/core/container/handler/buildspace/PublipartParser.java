/*
 * Collects the public part jars nested in an archive held in memory. Its parse replaces the base
 * descriptor search and walks every entry. It keeps each non-directory entry whose lowercased path
 * contains both the public part folder name and the jar suffix, copying that entry's bytes into a
 * PublicPartArchive named by the last path segment. Finding any such entry sets foundDescriptor,
 * so isIntersting reports whether public parts were found. getPublicPartArchives returns them in
 * archive order; analyze and extract do nothing.
 */
package com.sap.ds.core.container.handler.buildspace;

import com.sap.ds.core.container.handler.Parser;
import com.sap.ds.core.container.impl.StreamHelper;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.Logger;
import com.sap.tc.logging.Location;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

/**
 * Parser that collects the public part archives contained in an archive.
 * 
 * 
 */
public class PublipartParser extends Parser {
	
	public PublipartParser(ByteArrayInputStream archive) throws IOException {
		super(archive);
	}
	
 
	/**
	 * Filled by parse; the list is never cleared, so a second parse appends to the entries already
	 * collected.
	 */
	private ArrayList ppArchives = new ArrayList();
	private static Location location = Location.getLocation(PublipartParser.class.getName());

	protected String[] descriptorSearch() {
		return BuildSpaceHandler.Constants.ARCHIVE.DESCRIPTOR;
	}
	
	public void parse() throws ServiceException {
		try {
			archive.reset();
			JarInputStream tempArchive = new JarInputStream(archive);
			JarEntry jarEntry = null;
			while ((jarEntry = tempArchive.getNextJarEntry()) != null) {
				fetchPublicPart(tempArchive, jarEntry);
			}
		} catch (IOException e) {
			throw new ServiceException(location, "failed to parse", e);
		}
	}

	public PublicPartArchive[] getPublicPartArchives() {
		return (PublicPartArchive[]) (PublicPartArchive[]) ppArchives.toArray(new PublicPartArchive[0]);
	}

	/**
	 * @param tempArchive
	 * @param jarEntry
	 * @throws ServiceException
	 */
	private void fetchPublicPart(JarInputStream tempArchive, JarEntry jarEntry) throws ServiceException {
		try {
			String entryName = jarEntry.getName();
			if (isPublicPart(jarEntry)) {
				foundDescriptor = true;
				// Copying the entry's bytes gives each public part its own resettable stream,
				// independent of the outer archive stream.
				ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(StreamHelper.getBytes(tempArchive));
				// reads the jar header; PublicPartArchive.getContent() resets the stream
				new JarInputStream(byteArrayInputStream);
				PublicPartArchive publicPartArchive = new PublicPartArchive(getPubliPartName(entryName), byteArrayInputStream);
				ppArchives.add(publicPartArchive);
			}
		} catch (IOException e) {
			throw new ServiceException(location, "failed to fetch public parts", e);
		} catch (Exception e) { 
			throw new ServiceException(location, "failed to fetch public parts", e);
		}
	}

	private String getPubliPartName(String entryName) {
		String temp = entryName;

		// For example publicparts\api//lib.jar becomes publicparts/api/lib.jar, then /lib.jar
		// after the cut, then lib.jar once the leading slash is dropped.
		temp = temp.replace('\\', '/');
		temp = temp.replaceAll("/+", "/");
		temp = temp.substring(temp.lastIndexOf("/")).trim();

		if (temp.startsWith("/")) {
			temp = temp.replaceFirst("/", "");
		}

		return temp;
	}


	private boolean isPublicPart(JarEntry jarEntry) {
		// Matching is by substring, ignoring case, so the folder name and suffix may appear
		// anywhere in the path, as in PublicParts/x.JAR.
		if (!jarEntry.isDirectory() && jarEntry.getName().toLowerCase(Locale.ENGLISH).indexOf(BuildSpaceHandler.Constants.ARCHIVE.PUBLICPART_FOLDER) != -1
				&& jarEntry.getName().toLowerCase(Locale.ENGLISH).indexOf(BuildSpaceHandler.Constants.ARCHIVE.PUBLICPART_JAR) != -1) {
            return true;
        }
		return false;
	}

	/**
	 * Inner Class For Public Part
	 * 
	 * 
	 */
	public class PublicPartArchive {

		private String ppName;

		private InputStream content;

		public PublicPartArchive(String ppName, InputStream content) {
			this.ppName = ppName;

			this.content = content;
		}

		public InputStream getContent() {
			try {
				// Rewinds before each read so the same content can be read repeatedly; a reset
				// failure is only logged and the stream is returned as is.
				content.reset();
			} catch (IOException e) {
				Logger.log(400, location, "Failed to reset public part archive content with name " + ppName, "");
			}
			return content;
		}

		public String getPublicpartName() {
			return ppName;
		}
	}


	@Override
	public void analyze(String extractionPath) throws ServiceException {
	}


	@Override
	public void extract(String extractionPath) throws ServiceException {
	}
}
