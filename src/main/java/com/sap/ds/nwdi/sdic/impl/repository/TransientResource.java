/*
 * Presents a local IPersistent file or directory as a DiTransientResource. The createdResources
 * map is handed to every child node, so it is shared across the tree. listResources always keeps
 * subdirectories but keeps files only when their normalised repository path is a key in that map.
 * Paths are normalised by PathUtil using ModelMapping's VC DC type, and file contents are read by
 * casting the node to VirtualFile.
 */
package com.sap.ds.nwdi.sdic.impl.repository;

import com.sap.di.sdic.repository.DiTransientResource;
import com.sap.ds.core.persistency.IPersistent;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.nwdi.sdic.impl.util.PathUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class TransientResource implements DiTransientResource {

  private HashMap  createdResources;
  private IPersistent root;

  public TransientResource(HashMap resources, IPersistent root) {
    this.createdResources = resources;
    this.root = root;
  }

  public String getAbsolutePath() {
    return PathUtil.normaliseLocalfileForRepository(this.root.getPath(), ModelMapping.getVCdcType());
  }

  public String getName() {
    return this.root.getName();
  }

  public boolean isFile() {


    if (this.root.isDirectory()) {
      return false;
    }

    return true;

  }

  /**
   * Gives the length of the VirtualFile's getcontents array, or 0 for a directory.
   */
  public long getContentLength() {
    long contents = 0;
    if (isFile()) {
      contents = ((VirtualFile) this.root).getcontents().length;
    }

    return contents;
  }

  public String getContentType() {
    return "text/xml";
  }

  public DiTransientResource[] listResources() {
    if (!isFile()) {
      IPersistent[] children = this.root.list();

      if (children != null) {

        ArrayList list = new ArrayList();
        String transientPath = null;
        for (int i = 0; i < children.length; i++) {

          if (!children[i].isDirectory()) {
            transientPath = PathUtil.normaliseLocalfileForRepository(children[i].getPath(), ModelMapping.getVCdcType());

            // A file that is not registered in createdResources is left out of the listing.
            if (this.createdResources.containsKey(transientPath)) {
              list.add(new TransientResource(this.createdResources, children[i]));
            }
          } else {
            // Directories are added without filtering, even when they contain no registered file.
            list.add(new TransientResource(this.createdResources, children[i]));
          }
        }

        return (DiTransientResource[]) list.toArray(new DiTransientResource[0]);
      }
    }

    // Null for a file node or when the directory's list returns null; a directory with no kept
    // children gives an empty array.
    return null;
  }

  public InputStream getContent() {
    InputStream inputStream = null;
    if (isFile()) {
      inputStream = ((VirtualFile)this.root).getContentsasInputStream();
    }

    return inputStream;
  }
}
