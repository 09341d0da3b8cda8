/*
 * Packs a project from the client workspace store into a zip on the local disk, and unpacks such a
 * zip back into a user's workspace. Both directions use the same layout. The project's folder
 * properties go into an entry named by PROPERTIES_FILE as a serialized Properties object, and
 * every other entry holds the bytes of one project file. exportProject writes the properties entry
 * first. importFromZip reads entries in zip order and sends the properties entry to the folder
 * properties, while every other entry becomes a file. Both public methods resolve paths against
 * the file system rooted at WORKSPACESROOT, whose first path segment names the user.
 */
package com.sap.ds.core.monitor.providers.impl;

import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.IPersistent;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.project.ProjectProperties;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.service.AbstractService;
import com.sap.tc.logging.Location;
import com.sap.vds.core.container.impl.StreamHelper;
import com.sap.ds.core.monitor.exceptions.ProjectAlreadyExistsException;
import com.sap.ds.core.monitor.exceptions.ProjectNotFoundException;
import com.sap.ds.core.monitor.exceptions.WorkspaceNotFoundException;
import com.sap.vds.core.monitor.providers.IProjectTransfer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ProjectTransferDataProvider extends AbstractService implements IProjectTransfer {
	/**
	 * Logging location passed to every exception this provider throws.
	 */
	private static Location location = Location.getLocation(ProjectTransferDataProvider.class.getName());
	/**
	 * Root of the persistent file system that holds one folder per user workspace, each holding
	 * .mdl project folders.
	 */
	private static final String WORKSPACESROOT = "ClientWorkspaces";

	/**
	 * Zip entry name that marks the serialized project settings; import matches it ignoring case.
	 */
	private static final String PROPERTIES_FILE = ".properties";

	public ProjectTransferDataProvider() {
	}

	/**
	 * Exports the project at projectToExport, a path like "alice/SPLHIER.mdl" relative to the
	 * workspace root, into a zip under localFileSystemPath.
	 */
	public void exportProject(String projectToExport, String localFileSystemPath) throws ServiceException, FileNotFoundException {
		IFileSystem fileSystem = null;
		Properties _settings = null;
		ByteArrayOutputStream bos = null;

		IPersistent[] cont = null;
		IPersistent project = null;

		String wsPath = WORKSPACESROOT + "/";

		/* the first path segment is the user name */
		getUserName(projectToExport);

		/* get the projectName , ex /SPLHIER.mdl */
		String projName = getProjectName(projectToExport);

		// check if the project exists at the given path

		fileSystem = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(WORKSPACESROOT);

		// Only an existing path ending in .mdl is accepted; anything else fails before any file is
		// created on disk.
		if (fileSystem.exists(projectToExport) && projectToExport.endsWith(".mdl")) {
			project = fileSystem.getContents(projectToExport);
		} else {
			throw new ProjectNotFoundException(location, "Project does not exist");

		}

		try {
			/* enumerate the contents of the project */
			cont = project.list();
			// Settings are only read and updated when the project lists contents; the properties
			// entry is still written either way.
			if (cont != null) {
				/* if the root folder is a MDL file get its properties */
				String sPath = wsPath + projectToExport;
				if (projectToExport.endsWith(".mdl"))
					_settings = fileSystem.getFolderProperties(projectToExport);

				/* update the project properties to import as clean project */
				ProjectProperties.getdefaults();

				/* set the "visible" property explicitly to true */

				_settings.put("visible", "true");
				_settings.put("islocal", "true");
				// Records the name the project was exported under; importFromZip removes this key
				// again before storing the settings.
				_settings.put("EXPORT-NAME", projName);
			}

			File f = new File(localFileSystemPath);
			String filename = projName + ".zip";
			// With projName "/SPLHIER.mdl", filename becomes "/SPLHIER.mdl.zip", because
			// getProjectName keeps the leading slash.
			File exportfile = new File(f, filename);
			// Creates missing parent directories so the FileOutputStream below can open the file.
			if (!exportfile.exists()) {
				exportfile.getParentFile().mkdirs();
				exportfile.createNewFile();
			}

			ZipOutputStream stream = new ZipOutputStream(new FileOutputStream(exportfile));

			/* make sure proejcts property file is the first entry in the zip */
			stream.putNextEntry(new ZipEntry(PROPERTIES_FILE));
			// The settings are serialized into memory first, so the whole object can be written as
			// the single body of the properties entry.
			bos = new ByteArrayOutputStream();
			ObjectOutputStream outStream = new ObjectOutputStream(bos);
			outStream.writeObject(_settings);
			outStream.flush();
			outStream.close();
			bos.flush();
			bos.close();
			stream.write(bos.toByteArray());
			stream.closeEntry();

			// Lists only the project's direct children; nested folders are not descended into.
			IPersistent[] ress = project.list();
			/* add resources to the zip */
			for (int i = 0; i < ress.length; i++) {
				// Skips anything whose path contains "gen/metadata" and keeps only entries of type
				// 2. Each kept entry is stored under its bare name, so two files with the same
				// name would give duplicate entries.
				if (ress[i].getPath().indexOf("gen/metadata") == -1 && ress[i].getType() == 2) {
					stream.putNextEntry(new ZipEntry(ress[i].getName()));

					// The type check above is what allows this cast to VirtualFile.
					VirtualFile vfile = (VirtualFile) ress[i];
					InputStream vfis = vfile.getContentsasInputStream();
					stream.write(StreamHelper.getBytes(vfis));
					vfis.close();
					stream.closeEntry();
				}
			}

			// Closing the zip stream writes the zip's central directory, without which the archive
			// cannot be read.
			stream.close();

		} catch (FileNotFoundException e) {
			// Passed through unchanged so callers can tell a missing local path from other I/O
			// failures, which are wrapped in ServiceException.
			throw e;
		} catch (IOException e) {
			throw new ServiceException(location, e.getMessage(), e);

		}

	}

	/**
	 * Recursively constructs a list of all nested Persistent folders for a
	 * staring Persistent root.
	 * 
	 * @param root
	 * @param listOfFolders
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private ArrayList getRecursive(IPersistent root, ArrayList listOfFolders) {
		// Depth-first, pre-order walk: each folder is appended before its own subfolders, and the
		// same list is filled and returned.
		IPersistent[] contents = root.list();

		for (int i = 0; i < contents.length; i++)
			if (contents[i].isDirectory()) {
				listOfFolders.add(contents[i]);
				getRecursive(contents[i], listOfFolders);
			}

		return listOfFolders;
	}

	/**
	 * Imports the zip at localPropjectPath as a new project inside the workspace folder vfsPath.
	 * The first segment of vfsPath names the user.
	 */
	public void importProject(String vfsPath, String localPropjectPath) throws ServiceException, FileNotFoundException {
		try {
			String userName = this.getUserName(vfsPath);
			File temp = new File(localPropjectPath);
			// A directory or a missing path fails here with FileNotFoundException, before anything
			// is opened.
			if (!temp.isFile())
				throw new FileNotFoundException(localPropjectPath);
			ZipFile file = new ZipFile(temp);

			// The project name comes from the zip's file name. "SPLHIER.mdl.zip" becomes
			// "SPLHIER.mdl", while "Foo.zip" becomes "Foo" and then "Foo.mdl".
			String projectName = temp.getName().replaceAll(".zip$", "");
			if (!projectName.endsWith(".mdl"))
				projectName = projectName + ".mdl";

			/* check for the user's Workspace */
			IFileSystem fileSystem = null;

			fileSystem = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(WORKSPACESROOT);

			// The user's workspace must already exist; the import never creates it.
			if (!fileSystem.exists(userName)) {
				throw new WorkspaceNotFoundException(location, "Workspace not found for user " + userName);
			}

			// An existing project of the same name is never overwritten.
			if (fileSystem.exists(vfsPath + "/" + projectName)) {
				throw new ProjectAlreadyExistsException(location, "Project already exists. Cannot overwrite");
			}

			// Opens a file system rooted at the new project folder, so entry names from the zip
			// land directly inside it.
			fileSystem = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(WORKSPACESROOT + "/" + vfsPath + "/" + projectName);
			importFromZip(file, fileSystem);
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw new ServiceException(location, e.getMessage(), e);

		} catch (ClassNotFoundException e) {
			throw new ServiceException(location, e.getMessage(), e);

		}
	}

	/**
	 * Writes every non-directory entry of the zip into fileSystem. The properties entry is stored
	 * as the root folder's properties instead of as a file.
	 */
	private void importFromZip(ZipFile file, IFileSystem fileSystem) throws IOException, ClassNotFoundException, PersistencyException {
		ZipEntry zipentry = null;
		String entryName = "";
		String name = "";
		InputStream stream = null;
		Properties props = null;
		Enumeration i = file.entries();

		while (i.hasMoreElements()) {
			zipentry = (ZipEntry) i.nextElement();

			if (!zipentry.isDirectory()) {
				entryName = zipentry.getName();
				stream = file.getInputStream(zipentry);

				if (entryName.equalsIgnoreCase(PROPERTIES_FILE)) {

					// Deserialization is limited to Properties and Hashtable; any other class in
					// the stream fails with InvalidClassException before it is loaded.
					ObjectInputStream postream = new ObjectInputStream(stream) {
						protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
							if (!Properties.class.getName().equals(desc.getName()) && !Hashtable.class.getName().equals(desc.getName()))
								throw new InvalidClassException(desc.getName(), "Unexpected class in project settings");
							return super.resolveClass(desc);
						}
					};
					props = (Properties) postream.readObject();

					if (props != null) {

						// Export-only keys are dropped so they are not kept as project settings.
						if (props.containsKey("EXPORT-NAME")) {

							props.remove("EXPORT-NAME");
						}

						if (props.containsKey("EXPORT-FORMAT")) {

							props.remove("EXPORT-FORMAT");
						}

					}

					/* also store the project properties */
					fileSystem.setFolderProperties("", props);

				} else {
					// The final true argument is passed for every created file; entry names are
					// used as relative paths under the project root.
					fileSystem.createFile(entryName, stream, true);

				}

			}
		}

	}

	/**
	 * Key under which this provider is registered and looked up.
	 */
	public String getRegistrationKey() {

		return "ProjectTransferProvider";
	}

	public void initialize() {

	}

	public void shutdown() {

	}

	/* returns the first path segment, which is the user name */
	private String getUserName(String projectPath) {

		// Collapses repeated slashes, then takes the text before the first slash. "alice//p/X.mdl"
		// gives "alice". A path starting with "/" gives an empty name.
		projectPath = projectPath.replaceAll("/+", "/");

		String[] temp = projectPath.split("/");
		String userName = temp[0];
		return userName;

	}

	/* returns the last path segment including its leading slash */
	private String getProjectName(String projectPath) {

		projectPath = projectPath.replaceAll("/+", "/");

		// Keeps everything from the last slash on, slash included. "alice/SPLHIER.mdl" gives
		// "/SPLHIER.mdl", and a path with no slash throws StringIndexOutOfBoundsException.
		projectPath = projectPath.substring(projectPath.lastIndexOf("/"), projectPath.length());

		return projectPath;

	}

	/**
	 * Returns a relative path from and an absolute path.
	 */
	private String normalisepath(String completePath, String path) {

		int index = 0;
		String retval = null;

		// The index is found before backslashes are replaced. For "C:\ws\alice\p" and "ws" it is
		// 3, and the result is "alice/p" once the outer slashes are trimmed.
		index = completePath.indexOf(path);
		completePath = completePath.replace('\\', '/');
		retval = completePath;

		// If path does not occur, the whole slash-normalized completePath is returned, trimmed of
		// one leading and one trailing slash.
		if (index > -1)
			retval = completePath.substring(index + path.length());

		/* trimm beginning and ending / */
		if (retval.startsWith("/"))
			retval = retval.substring(1);

		if (retval.endsWith("/"))
			retval = retval.substring(0, retval.length() - 1);

		return retval;

	}

}
