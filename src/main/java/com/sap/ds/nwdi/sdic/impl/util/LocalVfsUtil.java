/*
 * Maps slash-separated directory paths onto a folder named temp, which the development server's
 * persistency manager supplies as an OS file system, and lists or creates files under it. Every
 * public path goes through normalise, which puts the root's absolute path in front and turns
 * slashes into backslashes. getFiles walks the resulting folder recursively and turns each regular
 * file into a VirtualFile named by its path relative to the root. The resource-writing methods
 * take each resource's path, name and bytes and pass them to createFile. The bytes come from the
 * local file, or from the repository file's stream through readInputStream.
 */
package com.sap.ds.nwdi.sdic.impl.util;

import com.sap.di.sdic.component.DiDCTypeEnum;
import com.sap.di.sdic.exception.DiException;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.logging.LoggingConstants;
import com.sap.ds.core.persistency.PersistencyType;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.nwdi.sdic.impl.repository.Resource;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Implementation for common ADK folders on the local file system
 */
class LocalVfsUtil implements IVfsUtil {

	
	private static final String rootFolder = "temp"; //$NON-NLS-1$
	/**
	 * Holds two backslash characters; as a replaceAll replacement they stand for one backslash,
	 * while plain string concatenation inserts both.
	 */
	private static final String SEPARATOR = "\\\\"; //$NON-NLS-1$
	private File root;
	private static final Location location;
	private static final Category category = LoggingConstants.DEVSERVER_CATEGORY;

	static {
	    location = Location.getLocation(LocalVfsUtil.class.getName());
	}
	
	LocalVfsUtil() {
		// The root is fixed once per instance; the persistency manager's result is cast to File,
		// so any other return type fails here with ClassCastException.
		this.root = (File)DevelopmentServer.getInstance().getRuntime().getPersistencyManager()
		                        .getFileSystem(rootFolder, PersistencyType.OS_FILESYSTEM);
		
	}
	
	/**
	 * Method getFiles.
	 * @param directory String
	 * @return VirtualFile[] folder object list.
	 */
	public VirtualFile[] getFiles(String directory) {
		
		String localPath = normalise(directory);
		File folder = new File(localPath);
		ArrayList listOfFiles = new ArrayList();
		getLocalFiles(folder, listOfFiles);
		VirtualFile[] targetFiles = new VirtualFile[listOfFiles.size()];
		
		String absPath, relativePath;
		
		for(int i=0;i<listOfFiles.size();i++) {
			
			// Both the file path and the root path are turned to forward slashes before the root
			// is stripped, so for root C:\ds\temp and file C:\ds\temp\x\a.txt the relative path
			// becomes /x/a.txt.
			absPath = ((File)listOfFiles.get(i)).getAbsolutePath().replace('\\','/');
			relativePath = absPath.replaceFirst(root.getAbsolutePath().replace('\\','/'),""); 

			targetFiles[i] = new VirtualFile(relativePath);
			targetFiles[i].setFile((File)listOfFiles.get(i));
		}
		
		return targetFiles;
	}

	
	/**
	 * Method deleteFolderItems.
	 * @param directory String
	 */
	public void deleteFolderItems(String directory) {
		
		directory = normalise(directory);
		File folder = new File(directory);
		deleteRecursive(folder);
	}
	
	private void deleteRecursive(File folder) {

		if(folder != null && folder.exists() && folder.isDirectory()) {
			
		}
	}
	
	/**
	 * Method createFile.
	 * @param path String
	 * @param fileName String
	 * @param contents byte[]
	 * @throws PersistencyException
	 */
	public void createFile(String path, String fileName, byte[] contents) throws PersistencyException {
		
		path = normalise(path);
		File file = new File(path + SEPARATOR + fileName);
		
		try {
			// An IOException is rethrown wrapped in PersistencyException; the boolean result of
			// createNewFile is not checked, so an existing file raises no error.
			file.createNewFile();
		}
		catch(IOException ex) {
			throw new PersistencyException(ex);
		}
	}
	
	/**
	 * Depth-first walk that appends regular files only, never directories; a missing path adds
	 * nothing, and a null listFiles result is skipped. Returns the same list it was given.
	 */
	private ArrayList getLocalFiles(File file, ArrayList list) {

		if(file.exists()) {
			
			if(file.isDirectory()) {
				
				File[] children = file.listFiles();
				if(children != null) {
					for (int i = 0; i < children.length; i++) {
						getLocalFiles(children[i], list);
					}
				}
			} // end if
			else { // is a file
				list.add(file);
			}
		} // end if
		
		return list;
	}

	
	private String normalise(String path) {
		
		// Example: root C:\ds\temp and path x//y give C:\ds\temp\\x\y; any slash run in the root
		// part also becomes a single backslash.
		path = root.getAbsolutePath() + SEPARATOR + path;
		path = path.replaceAll("/+", SEPARATOR); //$NON-NLS-1$
		return path;
	}


    /**
     * @param resources
     * @param rootFolder
     * @param dctype
     * @throws PersistencyException 
     */
    public void writeFiles(Resource[] resources, String rootFolder, DiDCTypeEnum dctype) throws PersistencyException {
        for (int i = 0; i < resources.length; i++) {
            createFile(resources[i].getLocalFile().getPath(),resources[i].getLocalFile().getName(),resources[i].getLocalFile().getcontents());
        } 
    }


    public void writeFile(InputStream contents, String PathName) throws PersistencyException {
        
    }


    public void writeRepositoryFiles(Resource[] resources, String rootFolder) throws PersistencyException,DiException {
        for (int i = 0; i < resources.length; i++) {
            // The repository file's content stream is read fully into memory first, because
            // createFile takes a byte array.
            byte[] bytes = readInputStream(resources[i].getRepositoryFile().getContent());
            createFile(resources[i].getRepositoryFile().getPath(),resources[i].getRepositoryFile().getName(),bytes);
        } 
        
    }


    private byte[] readInputStream(InputStream stream) {
        byte[] retval;
        BufferedInputStream buf = new BufferedInputStream(stream);
        ByteArrayOutputStream bufOut =  new ByteArrayOutputStream();
            
        try {
            int b;
            // Reads one byte at a time through the buffer; on IOException the error is logged and
            // the bytes read so far are returned, so a failed read yields partial or empty
            // contents instead of an exception.
            while ( (b = buf.read()) != -1 ) {
                bufOut.write(b);
            }
        } catch (IOException e) {
            Object[] parameter = { e.getMessage() };
            Logger.simpleLog(500,location,"IOException occured. Reason: {0}","","DS.ds_rep.000097",e,parameter);
        }
        retval =  bufOut.toByteArray();
        return retval;        }
}
