/*
 * Implements IVfsUtil on the development server's virtual file system. Every method asks the
 * persistency manager for the IFileSystem of a path and then lists, deletes or creates files
 * there. Single-file writes split a full path into folder and file name at the last slash, while
 * writeRepositoryFiles builds VirtualFile objects first and creates them all in one call.
 */
package com.sap.ds.nwdi.sdic.impl.util;

import com.sap.di.sdic.component.DiDCTypeEnum;
import com.sap.di.sdic.exception.DiException;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.IPersistent;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;
import com.sap.ds.nwdi.sdic.impl.repository.Resource;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * This file util class is used for accessing development configuration files
 */
class ConfigVfsUtil implements IVfsUtil
{
  
   private final static RepositoryLogger logger = new RepositoryLogger(ConfigVfsUtil.class.getName());
  
   public VirtualFile[] getFiles(String directory) 
   {
      // Returns every file below the directory as a flat array, which may be empty; when listing
      // fails, the stack trace is printed and null is returned.
      IFileSystem vfs = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(directory);

      ArrayList localFiles = null;
      try
      {
         localFiles = getRecursive(vfs.getContents(), new ArrayList());
      }
      catch (PersistencyException e)
      {
         e.printStackTrace();
      }
      
      if (localFiles != null)
      {
         VirtualFile[] files = new VirtualFile[localFiles.size()];
         for (int i = 0; i < localFiles.size(); i++)
         {
            files[i] = (VirtualFile) localFiles.get(i);
         }
         return files;
      }

      return null;
   }

   private ArrayList getRecursive(IPersistent root, ArrayList listOfFiles)
   {
      // Depth-first walk that adds only non-directory entries to the shared list and returns that
      // same list; each such entry is cast to VirtualFile.
      IPersistent[] contents = root.list();

      for (int i = 0; i < contents.length; i++)
      {
         if (contents[i].isDirectory())
         {
            getRecursive(contents[i], listOfFiles);
         }
         else
         {
            listOfFiles.add((VirtualFile) contents[i]);
         }
      }

      return listOfFiles;
   }

   private void createFile(String pathName, InputStream stream ) throws PersistencyException
   {

      // For /cfg/src/a.xml the folder is /cfg/src and the name passed is /a.xml, slash included; a
      // path with no slash makes substring throw StringIndexOutOfBoundsException.
      IFileSystem vfs = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(pathName.substring(0, pathName.lastIndexOf("/")));
      vfs.createFile(pathName.substring(pathName.lastIndexOf("/")), stream, true);
   }

   private void createFiles(String rootPath, VirtualFile[] files) throws PersistencyException
   {
      IFileSystem vfs = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(rootPath);
      vfs.createFiles(files, true);
   }

   public void deleteFolderItems(String directory)
   {
      IFileSystem vfs = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(directory);
      try
      {
         // Deletes everything inside the directory; a failure is logged, not thrown.
         vfs.delete(vfs.getContents());
      }
      catch (PersistencyException e)
      {
         Object[] paramters = new Object[] { e.getMessage() };
         logger.simpleLogError(e, "DS.ds_rep.000000", "PersistencyException Occured : Reason : {0}", paramters);
      }
   }

   public void writeFiles(Resource[] files, String destinationPath, DiDCTypeEnum dcType) throws PersistencyException
   {
      for (int i = 0; i < files.length; i++)
      {
         // The destination and repository path are joined with no separator, and the content comes
         // from the local file; a failure stops the loop, leaving earlier files already written.
         createFile(destinationPath+files[i].getRepositoryFile().getPath(), files[i].getLocalFile().getContentsasInputStream());
      }
   }
   
   public void writeFile(InputStream contents, String pathName) throws PersistencyException
   {
      // Collapse repeated forward slashes in the path.
      pathName = pathName.replaceAll("/+", "/");
      
      // After collapsing, /cfg//src/a.xml becomes /cfg/src/a.xml before createFile splits it.
      createFile(pathName, contents);
   }

   public void writeRepositoryFiles(Resource[] files, String destinationPath) throws PersistencyException, DiException
   {
      VirtualFile[] vfiles = new VirtualFile[files.length];

      for (int i = 0; i < files.length; i++)
      {
         String path = files[i].getPath();

         // Collapse repeated forward slashes in the path.
         path = path.replaceAll("/+", "/");
         
         // Each VirtualFile carries the cleaned resource path and the resource's contents; all of
         // them are created together in the file system for destinationPath.
         vfiles[i] = new VirtualFile(path);
         vfiles[i].setContents(files[i].getContents());
      }

      createFiles(destinationPath, vfiles);
   }

}
