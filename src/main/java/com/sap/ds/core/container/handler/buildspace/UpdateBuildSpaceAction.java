/*
 * Reads the deployed module archive fully into memory and hands it to PublipartParser. If the
 * parser reports the archive as relevant, each public-part archive it found is written into a
 * folder for the component under the "MetadataAPI/archives" file system, and a ModuleMessage is
 * returned. Any folder already there for the same vendor and DC name is deleted and recreated
 * first, so files from an earlier deploy are dropped. The action stores no descriptors of its own.
 */
package com.sap.ds.core.container.handler.buildspace;

import com.sap.ds.core.container.handler.BaseActions;
import com.sap.ds.core.container.handler.DeployInfo;
import com.sap.ds.core.container.handler.Descriptor;
import com.sap.ds.core.container.handler.ModuleMessage;
import com.sap.ds.core.container.impl.StreamHelper;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.tc.logging.Location;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class UpdateBuildSpaceAction extends BaseActions.BaseDeployAction {
	/**
	 * Logging location passed to every ServiceException and trace call in this class.
	 */
	private static Location location = Location.getLocation(UpdateBuildSpaceAction.class.getName());
	public UpdateBuildSpaceAction(DeployInfo deployInfo) {
		super(deployInfo);
	
	}

	/**
	 * Returns null when the archive holds nothing of interest to the parser; otherwise it fills
	 * the build space and returns an optional-container message.
	 */
	public Object doAction() throws ServiceException {
		FileInputStream fileInputStream=null;
		ByteArrayInputStream byteArrayInputStream=null;
		try{
			fileInputStream = new FileInputStream(deployInfo.getModuleArchive());
			// The archive file is buffered into a byte array so the parser works on an in-memory
			// stream; both streams are closed in the finally block, even on failure.
			byteArrayInputStream = new ByteArrayInputStream(StreamHelper.getBytes(fileInputStream));
			PublipartParser parser = new PublipartParser(byteArrayInputStream);
			parser.parse();
			
			// No build-space update and no message for archives the parser does not mark as
			// relevant.
			if(!parser.isIntersting()){
				return null;
			}
			
			updateBuildSpace(deployInfo.getDcName(), deployInfo.getDcVendor(), parser.getPublicPartArchives());
			
			return buildModuleMessage();
			
		}catch(FileNotFoundException e){
			throw new ServiceException(location,
					"Module archive not found " + deployInfo.getAppName(), e);
		}
		catch(IOException e){
			throw new ServiceException(location,
					"Failed to extract public part archives for :" + deployInfo.getAppName(), e); 
		}finally{
			StreamHelper.close(fileInputStream);
			StreamHelper.close(byteArrayInputStream);
		}
		
		
	}

	
	/**
	 * Does nothing unless both dcName and dcVendor are non-null and non-empty, so components
	 * without DC coordinates never touch the build space.
	 */
	private void updateBuildSpace(String dcName, String dcVendor, PublipartParser.PublicPartArchive[] archives) throws PersistencyException, IOException{
		if (dcName != null && dcVendor != null && !dcName.equals("") && !dcVendor.equals("")){
			// folder name is "<vendor>_<dc name>" with '/' replaced by '~'
			String foldername = dcName.replace('/', '~');
			// For example, vendor "sap.com" and DC name "tc/foo" give the folder "sap.com_tc~foo".
			foldername = dcVendor + "_" + foldername;
			IFileSystem sys = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem("MetadataAPI/archives");
		 // Deleting an existing folder removes archives from an earlier deploy; persistency
		 // failures on delete or mkdir here are only traced, so the write below still runs.
		 if(sys.exists(foldername)){
			 try {
					sys.delete(foldername);								
				} catch (PersistencyException e) {
					//				if there is an exception here then we'll just continue					
					Object[] param = new Object[]{e.getMessage()};
				    Logger.simpleTrace( 500, location,"Persistency Exception caught when trying to delete from build-space. {0}", "", "DS.ds_core.000005", e,param);
				}
				try {
					// Checked again because a failed delete can leave the folder in place, in
					// which case it is reused as is.
					if (!sys.exists(foldername)) {
						sys.mkdir(foldername, null, true);
					}
				} catch (PersistencyException e) {
					Object[] param = new Object[]{e.getMessage()};
				    Logger.simpleTrace( 500, location,"Persistency Exception caught when trying to make directory in build-space. {0}", "", "DS.ds_core.000007", e,param);
				}
			  }else{
				  // Unlike the branch above, a mkdir failure here is not caught and leaves the
				  // method.
				  sys.mkdir(foldername, null, true);
			  }
			
		    // A second file system rooted at the component folder, so the archive names below are
		    // stored relative to it.
		    IFileSystem dsFolder = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem("MetadataAPI/archives/" + foldername);
		    ArrayList virtualFiles = new ArrayList();
		    // A null archives array gives an empty list, so createFiles is then called with an
		    // empty array.
		    for (int i=0;(archives != null) && (i < archives.length); i++){
		    	VirtualFile virtualFile = new VirtualFile(archives[i].getPublicpartName());
		    	// Each public-part content stream is read fully into memory before being written.
		    	virtualFile.setContents(StreamHelper.getBytes(archives[i].getContent()));
		    	virtualFiles.add(virtualFile);
		    }
		    dsFolder.createFiles((VirtualFile[]) virtualFiles.toArray(new VirtualFile[0]),true);
		}
	}
	/**
	 * Marks the message as an optional container and tags it with the deploying component's name.
	 */
	private ModuleMessage buildModuleMessage() {
		ModuleMessage moduleMessage = new ModuleMessage();
		moduleMessage.setOptionalContainer(true);
		moduleMessage.setComponentName(deployInfo.getComponentName());
		return moduleMessage;
	}

	/**
	 * Null because this action stores no deployment descriptors.
	 */
	protected Descriptor[] getDescriptorsToStore() throws ServiceException {
		return null;
	}
}
