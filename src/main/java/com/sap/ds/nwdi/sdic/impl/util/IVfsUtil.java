/*
 * Operations on a virtual file store: listing the files under a directory, clearing a directory's
 * items, writing resources in bulk to a destination path, and writing a single stream to a full
 * path.
 */
package com.sap.ds.nwdi.sdic.impl.util;

import com.sap.di.sdic.component.DiDCTypeEnum;
import com.sap.di.sdic.exception.DiException;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.nwdi.sdic.impl.repository.Resource;

import java.io.InputStream;

public interface IVfsUtil
{

   public VirtualFile[] getFiles(String directory) throws DiException, PersistencyException;

   public void deleteFolderItems(String source) throws DiException, PersistencyException;

   public void writeFiles(Resource[] files, String destinationPath, DiDCTypeEnum dcType) throws PersistencyException;

   public void writeRepositoryFiles(Resource[] files, String destinationPath) throws PersistencyException, DiException;
   
   /**
    * pathName is the full target path, including the file name.
    */
   public void writeFile(InputStream contents, String pathName) throws PersistencyException;

}
