/*
 * Stores and reads development-server data in a configuration tree under an application root. A
 * "developmentserver" folder holds SAP_MANIFEST.MF and one folder per component; each component
 * folder holds its archive, in a file named after the component, and a "descriptors" sub-folder
 * with one file per descriptor. Store methods create missing folders along the way and never
 * replace a file that already exists. Read methods return false, null or an empty array when a
 * folder is absent. Every public method wraps failures in ServiceException.
 */
package com.sap.ds.core.container.handler;

import com.sap.ds.core.container.impl.StreamHelper;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.Logger;
import com.sap.engine.frame.core.configuration.Configuration;
import com.sap.engine.frame.core.configuration.ConfigurationException;
import com.sap.engine.frame.core.configuration.InconsistentReadException;
import com.sap.engine.frame.core.configuration.NameAlreadyExistsException;
import com.sap.engine.frame.core.configuration.NameNotFoundException;
import com.sap.engine.frame.core.configuration.NoWriteAccessException;
import com.sap.tc.logging.Location;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DatabaseHelper {

	private static Location location = Location.getLocation(DatabaseHelper.class
			.getName());

	/**
	 * A helper method that checks if the archive of the given component is
	 * stored in the database. It does the check by looking for a file named
	 * after the component in the component folder
	 * 
	 * @param appRoot
	 * @param componentName
	 * @return
	 */
	public static boolean exists(Configuration appRoot, String componentName)
			throws ServiceException {
		// The path "developmentserver/<componentName>" is looked up in one call. A missing folder
		// and a failed lookup both make getsubConfig return null, so both cases give false here
		// rather than an exception.
		try {

			Configuration componentFolder = getsubConfig(appRoot,
					"developmentserver" + "/" + componentName);
			if (componentFolder == null) {
				return false;
			}

			// The archive file carries the component's own name, so for component a.war the file
			// checked is developmentserver/a.war/a.war.
			return componentFolder.existsFile(componentName);

		} catch (Exception e) {
			throw new ServiceException(location,
					"failed to get archive", e);
		}
	}

	/**
	 * A method that gets the archive stored for the given component in the
	 * database If none returns <code>null</code>
	 * 
	 * @param appRoot
	 * @param componentName
	 *            - the component whose archive is to be extracted
	 * @return an <code>ByteArrayInputStream</code> on the stored
	 *         archive stream
	 */
	public static ByteArrayInputStream getArchive(Configuration appRoot,
			String componentName) throws ServiceException {
		try {
			Configuration componentFolder = getsubConfig(appRoot,
					"developmentserver" + "/" + componentName);
			if (componentFolder == null) {
				return null;
			}

			// The archive is copied fully into memory, so the caller can still read it after
			// getContents has closed the stored stream.
			return getContents(componentFolder, componentName);

		} catch (Exception e) {
			throw new ServiceException(location,
					"failed to get archive", e);
		}
	}

	/**
	 * Get the descriptors for a specific component in the database
	 * 
	 * @param appRoot
	 * @param componentName
	 * @return
	 */
	public static Descriptor[] getDescriptors(Configuration appRoot,
			String componentName) throws ServiceException {
		// A missing descriptors folder leaves this list empty, so the method returns an empty
		// array, never null.
		ArrayList result = new ArrayList();
		try {
			Configuration descriptorFolder = getsubConfig(
					appRoot,
					"developmentserver"
							+ "/"
							+ componentName
							+ "/"
							+ "descriptors");
			if (descriptorFolder != null) {
				String[] descriptors = getFilesNames(descriptorFolder);
				// A null result from the file listing is treated as no files.
				for (int i = 0; descriptors != null && i < descriptors.length; i++) {
					InputStream stream = null;

					stream = getContents(descriptorFolder, descriptors[i]);
					Descriptor desc = new Descriptor(descriptors[i], stream);
					result.add(desc);

				}
			}
		} catch (Exception e) {
			throw new ServiceException(location,
					"failed to get descriptors", e);

		}

		return (Descriptor[]) result.toArray(new Descriptor[0]);
	}

	/**
	 * Method that gets a specific descriptor for a component read from the
	 * database
	 * 
	 * @param appRoot
	 * @param componentName
	 * @param descriptorName
	 *            the file name of the descriptor, compared ignoring case
	 * @return the descriptor, or <code>null</code> if it is not stored
	 */
	public static Descriptor getDescriptor(Configuration appRoot,
			String componentName, String descriptorName)
			throws ServiceException {

		try {
			Configuration descriptorFolder = getsubConfig(
					appRoot,
					"developmentserver"
							+ "/"
							+ componentName
							+ "/"
							+ "descriptors");
			if (descriptorFolder != null) {
				String[] descriptors = getFilesNames(descriptorFolder);
				for (int i = 0; descriptors != null && i < descriptors.length; i++) {
					// Names are compared ignoring case, so a request for WEB.XML finds a stored
					// web.xml. The first match in listing order is returned, and the Descriptor
					// carries the stored name, not the requested one.
					if (descriptors[i] != null
							&& descriptors[i].equalsIgnoreCase(descriptorName)) {
						InputStream stream = null;

						stream = getContents(descriptorFolder, descriptors[i]);
						Descriptor desc = new Descriptor(descriptors[i], stream);
						return desc;
					}
				}
				return null;
			} else {
				return null;
			}
		} catch (Exception e) {
			throw new ServiceException(location,
					"failed to get descriptors", e);
		}
	}

	/**
	 * Get the stored SAP_MANIFEST.MF as input stream
	 * 
	 * @param appRoot
	 * @return
	 */
	public static InputStream getSapManifest(Configuration appRoot)
			throws ServiceException {
		try {
			Configuration devserverFolder = getsubConfig(appRoot,
					"developmentserver");
			if (devserverFolder == null) {
				return null;
			}

			// The manifest sits directly in developmentserver rather than in a component folder.
			// storeManifest ignores its componentName and never overwrites, so this returns the
			// first manifest stored for the application.
			return getContents(devserverFolder, "SAP_MANIFEST.MF");

		} catch (Exception e) {
			throw new ServiceException(location,
					"failed to get archive", e);
		}
	}

	/**
	 * Method that stores the archive of a component in the component folder.
	 * The base folder is created if it does not exist yet
	 * 
	 * @param appRoot
	 * @param componentName
	 * @param archive
	 * @throws ServiceException
	 */
	public static void storeArchive(Configuration appRoot,
			String componentName, InputStream archive) throws ServiceException {

		try {

			Configuration devserverFolder = null;
			// If appRoot's configuration type has the bit with value 4 set, developmentserver is
			// made as a plain sub-configuration; otherwise createIndexedFolder makes it with type
			// 4. In both cases an existing folder is reused.
			if ((appRoot.getConfigurationType() & 4) != 0) {
				devserverFolder = createFolder(appRoot,
						"developmentserver");
			} else {
				devserverFolder = createIndexedFolder(appRoot,
						"developmentserver");
			}

			// With a null archive the developmentserver folder is still created, but no component
			// folder or file is written.
			if (devserverFolder != null && archive != null) {
				Configuration moduleFolder = createFolder(devserverFolder,
						componentName);
				if (moduleFolder != null) {
					// If a file with the component's name already exists, it is kept and the new
					// stream is never read.
					createFile(moduleFolder, componentName, archive);
				}

			}
		} catch (Exception e) {
			throw new ServiceException(location,
					"failed to store archive", e);
		}

	}

	/**
	 * Method that stores the archive file of a component in the component
	 * folder. The base folder is created if it does not exist yet
	 * 
	 * @param appRoot
	 * @param componentName
	 * @param archive
	 * @throws ServiceException
	 */
	public static void storeArchive(Configuration appRoot,
			String componentName, File archive) throws ServiceException {

		try {

			Configuration devserverFolder = null;
			if ((appRoot.getConfigurationType() & 4) != 0) {
				devserverFolder = createFolder(appRoot,
						"developmentserver");
			} else {
				devserverFolder = createIndexedFolder(appRoot,
						"developmentserver");
			}

			// Follows the same steps as the stream overload, but the File itself is handed to
			// addFileEntryByKey instead of its bytes being read here.
			if (devserverFolder != null && archive != null) {
				Configuration moduleFolder = createFolder(devserverFolder,
						componentName);
				if (moduleFolder != null) {
					createFile(moduleFolder, componentName, archive);
				}

			}
		} catch (Exception e) {
			throw new ServiceException(location,
					"failed to store archive", e);
		}

	}

	/**
	 * Looks the folder up first and creates it with type 4 only when the lookup yields null; a
	 * failed lookup is traced and counted as absent.
	 */
	private static Configuration createIndexedFolder(Configuration root,
			String folderName) throws NameAlreadyExistsException,
			NoWriteAccessException, ConfigurationException {
		Configuration folder = getsubConfig(root, folderName);
		if (folder == null) {
			folder = root
					.createSubConfiguration(folderName, 4);
		}
		return folder;
	}

	public static void storeDescriptors(Configuration appRoot,
			String componentName, Descriptor[] descriptors)
			throws ServiceException {
		try {
			Configuration devserverFolder = null;
			// With null or no descriptors, devserverFolder stays null, so neither folders nor
			// files are created.
			if (descriptors != null && descriptors.length > 0) {
				if (descriptors != null && descriptors.length > 0) {
					if ((appRoot.getConfigurationType() & 4) != 0) {
						devserverFolder = createFolder(appRoot,
								"developmentserver");
					} else {
						devserverFolder = createIndexedFolder(appRoot,
								"developmentserver");
					}
				}
			}

			Configuration moduleFolder = null;
			if (devserverFolder != null) {
				moduleFolder = createFolder(devserverFolder, componentName);
			}

			if (moduleFolder != null) {
				Configuration descriptorFolder = createFolder(moduleFolder,
						"descriptors");
				// getDescriptorContent rewinds each descriptor's buffered stream, so its whole
				// content is read into bytes. A name already present in the folder is skipped.
				for (int i = 0; i < descriptors.length
						&& descriptorFolder != null; i++) {
					createFile(descriptorFolder, descriptors[i]
							.getDescriptorName(), StreamHelper
							.getBytes(descriptors[i].getDescriptorContent()));
				}
			}
		} catch (Exception e) {
			throw new ServiceException(location,
					"failed to store descriptors", e);
		}
	}

	public static void storeManifest(Configuration appRoot,
			String componentName, InputStream manifest) throws ServiceException {
		try {
			Configuration devserverFolder;
			if ((appRoot.getConfigurationType() & 4) != 0) {
				devserverFolder = createFolder(appRoot,
						"developmentserver");
			} else {
				devserverFolder = createIndexedFolder(appRoot,
						"developmentserver");
			}

			// The manifest is buffered into bytes before it is added. A null stream skips the
			// write, but the developmentserver folder has already been created.
			if (devserverFolder != null && manifest != null) {
				createFile(devserverFolder, "SAP_MANIFEST.MF",
						StreamHelper.getBytes(manifest));
			}
		} catch (Exception e) {
			throw new ServiceException(location,
					"Failed to store manifest", e);
		}
	}

	public static void deleteBaseFolder(Configuration appRoot)
			throws ServiceException {
		try {
			// Deletes the whole appRoot configuration, not only the developmentserver folder under
			// it.
			appRoot.deleteConfiguration();
		} catch (Exception e) {
			throw new ServiceException(location,"Failed to delete base folder", e);
		}
	}

	// helpers
	private static Configuration getsubConfig(Configuration appRoot,
			String pathName) {
		// A null root or any lookup exception gives null, and the exception is only traced.
		// Callers therefore cannot tell a missing folder from a failed lookup.
		Configuration ret = null;

		if (appRoot != null) {
			try {
				ret = appRoot.getSubConfiguration(pathName);
			} catch (Exception e) {
				Logger.simpleTrace(
						100,
						location,
						"Exception occurred while trying to get sub-configuration:"
								+ e.getMessage(), "", null);
			}
		}
		return ret;
	}

	/**
	 * Reuses an existing sub-configuration and creates a plain one only when the lookup returns
	 * null.
	 */
	private static Configuration createFolder(Configuration root,
			String folderName) throws NameAlreadyExistsException,
			NoWriteAccessException, ConfigurationException {
		Configuration folder = getsubConfig(root, folderName);
		if (folder == null) {
			folder = root.createSubConfiguration(folderName);
		}
		return folder;
	}

	private static void createFile(Configuration root, String fileName,
			byte[] contents) throws NameAlreadyExistsException,
			NoWriteAccessException, ConfigurationException {
		// Adds the file only when none of that name exists, so stored contents are never replaced.
		if (!root.existsFile(fileName)) {
			root.addFileAsStream(fileName, new ByteArrayInputStream(contents));
		}
	}

	private static void createFile(Configuration root, String fileName,
			InputStream contents) throws NameAlreadyExistsException,
			NoWriteAccessException, ConfigurationException {
		if (!root.existsFile(fileName)) {
			root.addFileAsStream(fileName, contents);
		}
	}

	/**
	 * The File itself is passed to addFileEntryByKey rather than as an opened stream.
	 */
	private static void createFile(Configuration root, String fileName,
			File file) throws NameAlreadyExistsException,
			NoWriteAccessException, ConfigurationException {
		if (!root.existsFile(fileName)) {
			root.addFileEntryByKey(fileName, file);
		}
	}

	private static ByteArrayInputStream getContents(Configuration folder,
			String fileName) throws IOException, NameNotFoundException,
			InconsistentReadException, ConfigurationException {
		InputStream stream = null;
		try {
			// A null folder returns null before any stream is opened. Otherwise the file is copied
			// into memory, and the finally block closes the source stream even if copying fails.
			if (folder == null) {
				return null;
			}
			stream = folder.getFile(fileName);
			ByteArrayInputStream copy = new ByteArrayInputStream(StreamHelper
					.getBytes(stream));
			return copy;
		} finally {
			StreamHelper.close(stream);
		}
	}

	/**
	 * The names returned here are the only source for the descriptor lookups, which treat a null
	 * result as an empty folder.
	 */
	private static String[] getFilesNames(Configuration root)
			throws InconsistentReadException, ConfigurationException {
		return root.getAllFileEntryNames();
	}

}
