/*
 * Deploys a service module in two phases driven by the base deploy action. getDescriptorsToStore
 * reads the archive file, parses it, checks its registry entries against the registry and records
 * in isInteresting whether the module qualifies. doAction then, only if that flag is set, clears
 * the WEB-INF and addlibs directories left by earlier deployments, extracts the archive again into
 * the working directory and returns a ModuleMessage. The message lists the class and lib folders
 * that exist plus every jar found under addlibs, as class loader files.
 */
package com.sap.ds.core.container.handler.services;

import com.sap.ds.core.container.handler.BaseActions;
import com.sap.ds.core.container.handler.DeployInfo;
import com.sap.ds.core.container.handler.Descriptor;
import com.sap.ds.core.container.handler.ModuleMessage;
import com.sap.ds.core.container.handler.resources.ResourceHandler;
import com.sap.ds.core.container.impl.StreamHelper;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.tc.logging.Location;
import com.sap.vds.core.registry.RegistryEntry;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;
import com.sap.vds.core.runtime.Parser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class ServiceDeployAction extends BaseActions.BaseDeployAction {

	private static final Location location = Location
			.getLocation(ResourceHandler.class.getName());

	/**
	 * Written only by getDescriptorsToStore; it stays false until a parse there finds an
	 * interesting archive with a descriptor and validation passes.
	 */
	private boolean isInteresting = false;
	
	public ServiceDeployAction(DeployInfo deployInfo) {
		super(deployInfo);
	}

	
	@Override
	public Object doAction() throws ServiceException {
		super.doAction();
		// If the flag is still false when the base action returns, nothing is extracted and the
		// result is null.
		if (!isInteresting) return null;
		
		FileInputStream fos = null;
		ByteArrayInputStream bis = null;
		try {

			fos = new FileInputStream(deployInfo.getModuleArchive());
			// The whole module file is read into memory because ArchiveParser takes a
			// ByteArrayInputStream that it rewinds between its parse and extract passes.
			bis = new ByteArrayInputStream(StreamHelper.getBytes(fos)); 

			// remove previously extracted classloader files before extracting again
			deleteClassloaderFiles(deployInfo.getMyWorkingDirectory());

			ArchiveParser parser = new ArchiveParser(bis);

			parser.extract(deployInfo.getMyWorkingDirectory());
			
			return buildModuleMessage(deployInfo.getMyWorkingDirectory());
		} catch (IOException e) {
			throw new ServiceException(location, "Failed to deploy", e);
		} finally {
			StreamHelper.close(fos);
			StreamHelper.close(bis);
		}
	}

	private ArrayList addFilesForClassLoader(String root) {

		String rootPath = root + "/" + ServiceHandler.Constants.FILE_SYSTEM.SERVICES_ROOT_EXTRACTION_PATH;
		
		ArrayList listOfFiles = new ArrayList();
		
		// Each folder is added only if it exists on disk, e.g. root /w with /w/WEB-INF/classes
		// present adds /w/WEB-INF/classes.
		if (new File((rootPath + File.separator + ServiceHandler.Constants.FILE_SYSTEM.WAR_SERVICES_ROOT_PATH).replace('/', File.separatorChar)).exists()) {
			listOfFiles.add( rootPath + "/" + ServiceHandler.Constants.FILE_SYSTEM.WAR_SERVICES_ROOT_PATH);
		}
		if (new File((rootPath + File.separator + ServiceHandler.Constants.FILE_SYSTEM.VAR_SERVICES_ROOT_PATH).replace('/', File.separatorChar)).exists()) {
			listOfFiles.add( rootPath + "/" + ServiceHandler.Constants.FILE_SYSTEM.VAR_SERVICES_ROOT_PATH);
		}
		
		// Jars are collected recursively, so an entry WEB-INF/lib/a.jar extracted under addlibs is
		// listed as root/addlibs/WEB-INF/lib/a.jar.
		if (new File((root + File.separator + ServiceHandler.Constants.FILE_SYSTEM.JAR_EXTRACTION_PATH).replace('/', File.separatorChar)).exists()) {
			listOfFiles = listJars(listOfFiles
					, new File((root + File.separator + ServiceHandler.Constants.FILE_SYSTEM.JAR_EXTRACTION_PATH).replace('/', File.separatorChar))
					, root + File.separator + ServiceHandler.Constants.FILE_SYSTEM.JAR_EXTRACTION_PATH);

		}
		

		return listOfFiles;
	}

	private ModuleMessage buildModuleMessage(String appRootOnFS) {

		ModuleMessage message = new ModuleMessage();

		message.setClassLoaderFiles(addFilesForClassLoader(appRootOnFS));
		message.setComponentName(deployInfo.getComponentName());

		return message;
	}

	private ArrayList listJars(ArrayList list, File file,
			String root) {

		// Walks depth-first: names ending in .jar in any case are added with the path built so
		// far, subdirectories are descended into, and other files are ignored. The same list
		// instance is filled and returned.
		String[] listf = file.list();

		for (int i = 0; i < listf.length; i++) {

			if (listf[i].toLowerCase(Locale.ENGLISH).endsWith(".jar")) {
				list.add(root + File.separator + listf[i]);
			} else if (new File(file, listf[i]).isDirectory()) {
				listJars(list, new File(file, listf[i]), root + File.separator + listf[i]);
			}

		}
		return list;
	}

	private void validateRegistry(InputStream descriptorContents) throws ServiceException {

		// The descriptor is handed to the runtime's deployment descriptor parser for this
		// application; the return value of canRegister is not used, so validation stops the deploy
		// only by throwing.
		Parser startParse = ((IDevelopmentServerRuntimeExtension)DevelopmentServer.getInstance().getRuntime()).getDeploymentDescriptorParser(descriptorContents, deployInfo.getAppName());
		
		// parse before reading the registry entries
		startParse.parse();
		RegistryEntry[] entries = startParse.getRegistryEntries();

		((IDevelopmentServerRuntimeExtension)DevelopmentServer.getInstance().getRuntime()).getRegistryManager().getRegistry().canRegister(entries);
		
	}	
	
	@Override
	protected Descriptor[] getDescriptorsToStore() throws ServiceException {

		FileInputStream fis = null;
		ByteArrayInputStream bis = null;
		try {
			
			fis = new FileInputStream(deployInfo.getModuleArchive());
			
			bis = new ByteArrayInputStream(StreamHelper.getBytes(fis));
			ArchiveParser parser = new ArchiveParser(bis);
			parser.parse();
			  
			// Validation runs before the flag is set, so an exception from validateRegistry leaves
			// isInteresting unchanged and propagates to the caller.
			if (parser.isIntersting() && parser.getDescriptor() != null) {
				validateRegistry(parser.getDescriptor().getDescriptorContent());
				isInteresting = true;
				return new Descriptor[]{parser.getDescriptor()};
			}
			
			// An uninteresting archive, or one without a descriptor, stores nothing and disables
			// extraction in doAction.
			isInteresting = false;

			return null;
		} catch (IOException e) {
			throw new ServiceException(location, "Failed to deploy", e);
		} finally {
			StreamHelper.close(fis);
			StreamHelper.close(bis);
		}
	}


	/**
	 * Deletes the previously downloaded classloader files.
	 */
	
	private void deleteClassloaderFiles(String root) {

		String rootPath = root + "/" + ServiceHandler.Constants.FILE_SYSTEM.SERVICES_ROOT_EXTRACTION_PATH;
		
		// Both WEB-INF and addlibs are removed whole, together with anything else inside them.
		deleteDownloadedFiles(rootPath);
		
		rootPath = root + File.separator + ServiceHandler.Constants.FILE_SYSTEM.JAR_EXTRACTION_PATH.replace('/', File.separatorChar);
		deleteDownloadedFiles(rootPath);
	}
	
	private void deleteDownloadedFiles(String path) {
		
		File dir = new File(path);
		
		if(dir.exists()) {
			
			deleteDir(dir);
		}
		 
	}

	/**
	 * Deletes depth-first so each directory is empty before its own delete. The first child that
	 * cannot be deleted stops the walk and returns false, leaving that child, its later siblings
	 * and the parent in place. A plain file is deleted directly.
	 */
	private boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}

		// The directory is now empty so delete it
		return dir.delete();
	}

}
