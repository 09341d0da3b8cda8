/*
 * Stores small text files in folders of the client workspace's local data area and reads them back
 * as strings. createFile makes the folder when needed and writes either a String or a
 * ByteArrayInputStream. getContent returns a file's text, or null when the file is absent.
 * getSubFolders lists the directory names one level below a top-level folder. The folder and file
 * writes log their failures instead of throwing, so callers such as SelectionService cannot tell
 * that a write failed.
 */
package com.sap.ds.core.embedded;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.persistency.IPersistent;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.service.AbstractService;
import com.sap.ds.core.types.StringArrayHolder;
import com.sap.ds.core.workspace.IWorkspaceDataArea;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

public class SelectionDataStorage extends AbstractService {

	/* (non-Javadoc)
	 * @see com.sap.ds.core.service.AbstractService#initialize()
	 */
	@Override
	public void initialize() {
		
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.core.service.AbstractService#shutdown()
	 */
	@Override
	public void shutdown() {
		
	}
	public static String SERVICE_KEY = "SelectionDataStorage";
	private static final Location location = Location
	.getLocation(SelectionDataStorage.class.getName());
	/**
	 * Any failure, including fetching the workspace, is logged under a fixed message id and
	 * swallowed.
	 */
	public void createFolder(String name) throws ServiceException{
		try{
			IWorkspaceDataArea fs = this.getClientWorkspace().getLocalDataArea();
			fs.mkdir(name);
		}catch(Exception e){
			String message = "Exception caught {0}";
			String messageId = "DS.ds_core.000016";
			Logger.simpleLog(Severity.ERROR, location, message,
					"",
					messageId, 
					e,
					new Object[] { e.getMessage() });
		}
	}
	
	public void createFile(String foldername,String filename,Object contents)
			throws ServiceException {
		String message = "";
		String messageId = "";
		
			try{
			IWorkspaceDataArea fs = this.getClientWorkspace().getLocalDataArea();
			// If the existence check itself throws, the folder is still created, so the write
			// still goes ahead.
			try{
				if(!fs.exists(foldername)){
					createFolder(foldername);
				}
			}catch(Exception ex){
				createFolder(foldername);
			}
			// Strings are encoded with the platform default charset, which matches how getContent
			// decodes them. Contents of any other type, including null, write nothing.
			if(contents instanceof String){
				fs.createFile(foldername+"/"+filename, new ByteArrayInputStream(((String)contents).getBytes()), true);
			}else if(contents instanceof ByteArrayInputStream){
				fs.createFile(foldername+"/"+filename, (ByteArrayInputStream)contents, true);
			}
			}catch(Exception e){
				message = "Exception caught {0}";
				messageId = "DS.ds_core.000016";
				Logger.simpleLog(Severity.ERROR, location, message,
						"",
						messageId, 
						e,
						new Object[] { e.getMessage() });
				
			}			
	}
	
	
	public String getContent(String foldername,String filename) throws Exception{
		byte[] content = null;
		IWorkspaceDataArea fs = this.getClientWorkspace().getLocalDataArea();
		try{
		VirtualFile file = (VirtualFile)fs.getFile(foldername+"/"+filename);
		// A missing file yields null rather than an exception, so callers must handle the null.
		if(file == null){
			return null;
		}
		content = file.getcontents();
		}catch(Exception ex){
			throw ex;
		}
		return new String(content);
	}
	
	 public StringArrayHolder getSubFolders(String foldername) throws ServiceException{
		 IWorkspaceDataArea fs = this.getClientWorkspace().getLocalDataArea();
		 IPersistent[] folders = fs.getContents().list();
		 IPersistent folder = null;
		 // Only top-level entries are searched, and the first exact, case-sensitive name match
		 // wins.
		 for(int i=0;i<folders.length;i++){
			 if(folders[i].getName().equals(foldername)){
				 folder = folders[i];
				 break;
			 }
		 }
		 
		 ArrayList subFolderNames = new ArrayList();
		 // An unknown name, or a name that is a plain file, yields an empty array rather than
		 // null.
		 if(folder != null && folder.isDirectory()){
			 IPersistent[] children = folder.list();
			 for(int i=0;i<children.length;i++){
				 if(children[i].isDirectory()){
					 subFolderNames.add(children[i].getName());
				 }
			 }
		 }
		 StringArrayHolder result = new StringArrayHolder();
		 result.setValues((String[])subFolderNames.toArray(new String[]{}));
		 return result;
	 }
	
}
