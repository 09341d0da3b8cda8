/*
 * Deploys a resource module through the base deploy flow. While descriptors are collected, the
 * module archive is parsed with ResourceParser; if it holds a package descriptor, the archive is
 * extracted into the working directory and that descriptor is returned for storage. The
 * foundDescriptor field carries this outcome to doAction, which builds a ModuleMessage only in
 * that case and otherwise returns null. The message lists the language-files folder for the class
 * loader when it exists.
 */
package com.sap.ds.core.container.handler.resources;

import com.sap.ds.core.container.handler.BaseActions;
import com.sap.ds.core.container.handler.DeployInfo;
import com.sap.ds.core.container.handler.Descriptor;
import com.sap.ds.core.container.handler.ModuleMessage;
import com.sap.ds.core.container.impl.StreamHelper;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.tc.logging.Location;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class ResourceDeployAction extends BaseActions.BaseDeployAction {
    private static Location location = Location.getLocation( ResourceDeployAction.class.getName() );
	
	public ResourceDeployAction(DeployInfo deployInfo) {
		super(deployInfo);
	}

	/**
	 * Set only in getDescriptorsToStore and read in doAction after super.doAction() returns.
	 */
	private boolean foundDescriptor = false;

	/**
	 * Returns null for archives without a package descriptor, so ResourceHandler.deploy returns
	 * null for them too.
	 */
	public Object doAction() throws ServiceException{
		super.doAction();
		if (foundDescriptor)  {		
			return buildModuleMessage();
		}
		return null;
		
	}
	
	private ModuleMessage buildModuleMessage() throws ServiceException{
		ModuleMessage moduleMessage = new ModuleMessage();
		moduleMessage.setComponentName(deployInfo.getComponentName());
		// Class-loader files come from the extracted working directory, so extraction must already
		// have happened.
		moduleMessage.setClassLoaderFiles(addFilesToClassLoader(deployInfo.getMyWorkingDirectory()));
		return moduleMessage;
	}

	private void persistSapManifest(String packageName, File sapManifest) throws ServiceException{
		
		if (sapManifest == null)
			return;
		
		FileInputStream fileInputStream = null;

		try {
			if (packageName != null && !packageName.trim().equals("")){
				
				IFileSystem packgFs = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(ResourceHandler.Constants.DS_DATABASE.BASE_FOLDER);
			    fileInputStream = new FileInputStream(sapManifest);
				packgFs.createFile(packageName + "/" + ResourceHandler.Constants.DS_DATABASE.SAP_MANIFEST_FILE, fileInputStream, true);	
			}
		} catch (FileNotFoundException e) {
			throw new ServiceException(location, "sap manifest file not found", e);
		} finally{
			StreamHelper.close(fileInputStream);
		}
	}
	
	
	/**
	 * Besides returning the descriptor, this extracts the whole archive into the working directory
	 * as a side effect.
	 */
	protected Descriptor[] getDescriptorsToStore() throws ServiceException {
		ByteArrayInputStream packageStream = null;
		FileInputStream fileInputStream = null;
		ByteArrayInputStream fileContents = null;
		
		try{
			fileInputStream = new FileInputStream(deployInfo.getModuleArchive());
			
			fileContents = new ByteArrayInputStream(StreamHelper.getBytes(fileInputStream));
			
			ResourceParser resourceParser = new ResourceParser(fileContents);
			
			resourceParser.parse();
			
			// Both an uninteresting archive and one with no descriptor fall through to the null
			// return.
			if (resourceParser.isIntersting()){
				Descriptor packageDescriptorFile = resourceParser.getDescriptor();
				
				if (packageDescriptorFile != null){
					foundDescriptor = true;
					resourceParser.extract(deployInfo.getMyWorkingDirectory());
					
					return new Descriptor[]{packageDescriptorFile};
				}
				
			}
			
			// Reset on every miss so a reused action does not keep an earlier true value.
			foundDescriptor = false;
			
			return null;
			
			
		}catch(IOException e){
			throw new ServiceException(location, "Failed to get descriptor", e);
		}finally{
			StreamHelper.close(packageStream);
			StreamHelper.close(fileInputStream);
			StreamHelper.close(fileContents);
		}
	}

/**
 * For root "/w" on Unix this checks "/w/res/langs" and returns a one-element list if it exists,
 * else an empty list.
 */
private ArrayList addFilesToClassLoader(String root){
		
	String rootPath = root + File.separator + ResourceHandler.Constants.FILE_SYSTEM.LANGUAGE_FILES_PATH;
	ArrayList listOfFiles = new ArrayList();
	
	if (new File(rootPath).exists())
		listOfFiles.add(rootPath);

	return listOfFiles;
	
}
}
