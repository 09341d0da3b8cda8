/*
 * Pairs a local development server file with its repository versioned file for one sync or checkin
 * operation. It also holds an integer status, using the CREATE, DELETE and UPDATE codes, and
 * optional byte contents. Each constructor calls init, which works out the normalised path from
 * the operation and the owning DC type; the path is not recomputed when the files are changed
 * later through the setters.
 */
package com.sap.ds.nwdi.sdic.impl.repository;

import com.sap.di.sdic.component.DiDCTypeEnum;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiVersionedFile;
import com.sap.di.sdic.repository.DiVersionedResourceStateEnum;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.nwdi.sdic.impl.util.PathUtil;

public class Resource
{

    /**
     * Status codes. A Resource built without an explicit status keeps the field default 0, which
     * is CREATE.
     */
    public final static int CREATE = 0;
    public final static int DELETE = 1;
    public final static int UPDATE = 2;

    private VirtualFile localFile;
    private DiVersionedFile repositoryFile;
    private int status = 0;
    private String path;
    private ResourceOperationEnum resourceOperation;
    private DiDCTypeEnum dctype;
    private byte[] contents;

    /**
     * Fixed-instance type with only SYNC and CHECKIN. The private constructor prevents other
     * instances, so init can compare operations by reference.
     */
    public static class ResourceOperationEnum
    {

        public static ResourceOperationEnum SYNC = new ResourceOperationEnum("sync");
        public static ResourceOperationEnum CHECKIN = new ResourceOperationEnum("checkin");

        private String operation;

        private ResourceOperationEnum(String operation)
        {
            this.operation = operation;
        }

        public String getOperation()
        {
            return operation;
        }

    }

    public Resource(VirtualFile localFile, DiVersionedFile repositoryFile, DiDCTypeEnum resourceOwnerDCtype, ResourceOperationEnum operation, int status)
    {
        init(localFile, repositoryFile, operation, resourceOwnerDCtype, status);
    }

    /**
     * Passes this.status, which already holds its initialiser value 0 when the constructor body
     * runs, so the status becomes CREATE.
     */
    public Resource(VirtualFile localFile, DiVersionedFile repositoryFile, DiDCTypeEnum resourceOwnerDCtype, ResourceOperationEnum operation)
    {
        init(localFile, repositoryFile, operation, resourceOwnerDCtype, status);
    }


    public VirtualFile getLocalFile()
    {
        return localFile;
    }

    public DiVersionedFile getRepositoryFile()
    {
        return repositoryFile;
    }

    public int getStatus()
    {
        return status;
    }

    public String getPath()
    {
        return path;
    }

    public void setLocalFile(VirtualFile file)
    {
        this.localFile = file;
    }

    public void setRepositoryFile(DiVersionedFile resource)
    {
        this.repositoryFile = resource;
    }

    public void setStatus(int i)
    {
        this.status = i;
    }

    /**
     * Null when no repository file is attached; otherwise the repository file's version state,
     * which may throw DiException.
     */
    public DiVersionedResourceStateEnum getVersionedFileState() throws DiException {

        if(repositoryFile != null) {
            return repositoryFile.getVersionState();
        }
        return null;
    }

    private void init(VirtualFile localFile, DiVersionedFile repositoryFile, ResourceOperationEnum operation, DiDCTypeEnum dctype, int status)
    {
        this.localFile = localFile;
        this.repositoryFile = repositoryFile;
        this.resourceOperation = operation;
        this.status = status;
        this.dctype = dctype;
        // For SYNC, the path is the repository path mapped into development server form. With no
        // repository file, path stays null.
        if (operation == ResourceOperationEnum.SYNC)
        {
            if (repositoryFile != null)
            {
                path = PathUtil.normaliseRepositoryFileForDevserver(repositoryFile.getPath(), dctype);
            }
        }
        // For CHECKIN, the repository path is normalised after the local one, so when both files
        // are present the repository file's path wins. With neither file, path stays null.
        if (operation == ResourceOperationEnum.CHECKIN)
        {
            if (localFile != null)
            {
                path = PathUtil.normaliseLocalfileForRepository(localFile.getPath(), dctype);
            }
            if (repositoryFile != null)
            {
                path = PathUtil.normaliseRespoitoryFilePath(repositoryFile.getPath(), dctype);
            }
        }
    }

    @Override
    public String toString() {
        String myDetails = "path : " + path + "\n";
        if(localFile != null) {
            myDetails = myDetails + "localFile name " + localFile.getName();
        }
        if(repositoryFile != null) {
            myDetails = myDetails + "repositoryFile name " + repositoryFile.getPath();
        }
        // Calls resourceOperation.getOperation(), so the resource must have been built with a
        // non-null operation.
        myDetails = myDetails + "status " + status + "resourceOperation " + resourceOperation.getOperation();
        return myDetails;
    }

    /**
     * Raw bytes kept with the resource. They stay null until setContents is called.
     */
    public byte[] getContents()
    {
        return contents;
    }

    public void setContents(byte[] contents)
    {
        this.contents = contents;
    }
}
