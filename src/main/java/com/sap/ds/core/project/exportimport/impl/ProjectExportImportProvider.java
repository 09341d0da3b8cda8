/*
 * Exports a project's resources as flat-named virtual files and imports virtual files back into a
 * project as resources. Export skips any resource whose path contains "gen/metadata" and keeps
 * only contents of type 2. Both directions drop the directory part of a name and keep only the
 * text after the last slash.
 */
package com.sap.ds.core.project.exportimport.impl;

import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.project.ProjectResource;
import com.sap.ds.core.project.exportimport.ExportImportProvider;
import com.sap.ds.core.project.exportimport.exceptions.ModelExportException;
import com.sap.ds.core.project.exportimport.exceptions.ModelImportException;
import com.sap.ds.core.service.AbstractService;

import java.io.File;
import java.util.ArrayList;

public class ProjectExportImportProvider extends AbstractService implements ExportImportProvider {

    @Override
    public void initialize() {
    }

    @Override
    public void shutdown() {

    }

    ///////////////////////////////////////////////
    // PROJECT EXPORT IMPORT SERVICES INTERFACE
    ///////////////////////////////////////////////

    @Override
    public VirtualFile[] getExportContents(Project project) throws ModelExportException {
        ProjectResource[] resources = project.getResources();
        ArrayList list = new ArrayList();
        for (int i = 0; i < resources.length; i++) {
            // Generated metadata is not exported; the test runs on the raw path, before separators
            // are normalised.
            if (resources[i].getResourcePath().indexOf("gen/metadata") == -1) {
                String path = resources[i].getResourcePath();
                path = path.replace(File.separatorChar, '/');
                if (path.indexOf('/') > -1) {
                    // For example, "models/sub/a.xml" becomes "a.xml", so resources in different
                    // folders that share a file name are exported under the same name.
                    path = path.substring(path.lastIndexOf('/') + 1);
                }
                VirtualFile f = new VirtualFile(path);

                // only file contents are exported
                if (resources[i].getContent().getType() == 2) {
                    f.setContents(((VirtualFile)resources[i].getContent()).getcontents());
                    list.add(f);
                }
            }

        }
        // Returns a typed array, which is empty when no resource qualifies.
        return ((VirtualFile[])list.toArray(new VirtualFile[0]));
    }

    @Override
    public String getFormat() {
        // Format identifier reported for this provider.
        return "Native";
    }

    @Override
    public void importInto(VirtualFile[] files, Project targetProject) throws ModelImportException {
        for (int i = 0; i < files.length; i++) {
            String resname = files[i].getName();
            resname = resname.replace(File.separatorChar, '/');

            if (resname.indexOf('/') > -1) {
                // Applies the same flattening as export, so a name such as "x/y.txt" creates the
                // resource "y.txt".
                resname = resname.substring(resname.lastIndexOf('/') + 1);
            }
            // Creates one resource for each file, in array order, from that file's contents
            // stream.
            targetProject.createResource(resname, files[i].getContentsasInputStream());
        }
    }
}
