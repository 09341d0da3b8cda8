/*
 * Gathers the files downloaded during a repository operation and queues them as
 * ConfigFileSystemTasks on the RepositoryOperation bound to the current thread through
 * RepositoryOperationBinder. The calls must come in order on one thread: beginRepositoryOperation
 * creates the task set and stores it on the operation, downloadVersionedFile reads each file's
 * content and adds a task, and endRepositoryOperation commits all queued tasks on success or
 * cancels them on failure. cancelledRepositoryOperation cancels the queue instead. When no
 * operation is bound to the thread, the begin, end and cancel callbacks do nothing, and
 * downloadVersionedFile only logs and returns false.
 */
package com.sap.ds.nwdi.sdic.impl.repository.sync;

import com.sap.di.sdic.DiObject;
import com.sap.di.sdic.callback.DiRepositoryCallback;
import com.sap.di.sdic.callback.DiRepositoryCallbackFilter;
import com.sap.di.sdic.callback.DiRepositoryOperationTypeEnum;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiVersionedFile;
import com.sap.di.sdic.repository.DiVersionedResource;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.nwdi.sdic.impl.DsNwdiManagerFactoryImpl;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;
import com.sap.ds.nwdi.sdic.impl.repository.Resource;
import com.sap.ds.nwdi.sdic.impl.util.ConfigFileSystemTasks;
import com.sap.tc.logging.Location;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Repository callback which is invoked by the component loader and works on the
 * repository operation bound to the current thread. Downloaded files are queued
 * as file system tasks between "beginRepositoryOperation" and "endRepositoryOperation".
 * 
 */
public class RepositoryCallBack implements DiRepositoryCallback {

    /**
     * Used for debug and error logging, and its location is attached to the DiException thrown
     * from endRepositoryOperation.
     */
    private static final RepositoryLogger logger = new RepositoryLogger(RepositoryCallBack.class.getName());

    /**
     * Trace messages at level 100 are written against this location.
     */
    private static Location location = Location.getLocation("com.sap.ds.nwdi.sdic.impl.repository.sync.RepositoryCallBack");

    public RepositoryCallBack() {
        super();
    }

    /**
     * A new task set is stored each time, replacing any earlier one on the same operation. Only
     * operationType is read from the parameters.
     */
    public void beginRepositoryOperation(DiRepositoryOperationTypeEnum operationType, Hashtable environment, DiObject diObject, DiVersionedResource[] sideResources) throws DiException {
        RepositoryOperation repositoryOperation = RepositoryOperationBinder.getCurrentRepositoryOperation();
        if (repositoryOperation != null) {
            Logger.simpleTrace(100, location, "Begin repository operation called for " + operationType.getName() + " :Filepath " + repositoryOperation.getDestinationPath(), "", null);
            ConfigFileSystemTasks cfsTasks = new ConfigFileSystemTasks(repositoryOperation);
            repositoryOperation.setCfsTasks(cfsTasks);
        }
    }

    /**
     * Expects beginRepositoryOperation to have stored a task set on this thread's operation,
     * because getCfsTasks is used here without a null check.
     */
    public void endRepositoryOperation(DiRepositoryOperationTypeEnum operationType, Hashtable enviromnetVariables, DiObject diObject, DiVersionedResource[] diVersionedFiles, boolean status) throws DiException {
        // Commits the queued file system tasks of the current operation
        RepositoryOperation repositoryOperation = RepositoryOperationBinder.getCurrentRepositoryOperation();
        if (repositoryOperation != null) {
            try {
                ConfigFileSystemTasks cfsTasks = repositoryOperation.getCfsTasks();
                // With a failed status the queued tasks are cancelled and the method returns, so
                // commitAll never runs for that operation.
                if (!status) {
                    cfsTasks.cancelAll();
                    Logger.simpleTrace(100, location, "End repository operation called with failed status and cancelall executed for " + repositoryOperation.getDestinationPath(), "", null);
                    return;
                }
                cfsTasks.commitAll();
                Logger.simpleTrace(100, location, "End repository operation called and commitall executed for " + repositoryOperation.getDestinationPath(), "", null);
            } catch (NwdiGenericException e) {
            	throw new DiException(logger.getLocation(), e);
          }
        }
    }

    /**
     * Always returns false; the bound operation is looked up but not used.
     */
    public boolean uploadVersionedFile(DiRepositoryOperationTypeEnum operationType, Hashtable environment, DiVersionedFile uploadableFile, boolean uploadSucceeded) throws DiException {
        // Uploads are not handled by this callback.
        RepositoryOperationBinder.getCurrentRepositoryOperation();
        return false;
    }

    /**
     * Returns true only when an operation is bound, the file is not marked deleted, and its whole
     * content was read. Deleted files and read failures return false and queue nothing.
     */
    public boolean downloadVersionedFile(DiRepositoryOperationTypeEnum operationType, Hashtable environment, DiVersionedFile diVersionedFile, boolean isDownloadable) throws DiException {
        // Queues the file system tasks related to sync resource operations
        RepositoryOperation repositoryOperation = RepositoryOperationBinder.getCurrentRepositoryOperation();
        if (repositoryOperation != null) {
            if (!diVersionedFile.isDeleted()) {
                // The resource is built with a null first argument and the SYNC operation, using
                // the DC type of the bound operation.
                Resource resource = new Resource(null, diVersionedFile, repositoryOperation.getDcType(), Resource.ResourceOperationEnum.SYNC);
                byte[] contents = readInputStream(diVersionedFile.getContent());
                // A null result means an IOException occurred while reading; it has already been
                // logged in readInputStream.
                if (contents == null) {
                    return false;
                }
                resource.setContents(contents);
                // The resource is recorded on the operation, where getSyncedResources can read it,
                // and is also queued under the file's absolute remote path. commitAll or cancelAll
                // then acts on it when the operation ends.
                repositoryOperation.addSyncedResource(resource);
                ConfigFileSystemTasks cfsTasks = repositoryOperation.getCfsTasks();
                cfsTasks.addTask(diVersionedFile.getAbsoluteRemotePath(), resource);
                Logger.simpleTrace(100, location, "Resource file downloaded; file: " + resource.getPath() + " for operation: " + repositoryOperation.getDestinationPath(), "", null);
                return true;
            }
        } else {
            // The debug message includes the principal name from the current service request.
            logger.simpleDebugT("repositoryOperation is null. Trying to download file " + diVersionedFile.getPath() + " for user " + ServiceRequestBinder.getCurrentRequest().getUserPrincipal().getName(), null);
        }
        return false;
    }

    public String getSIDEID() {
        // The ID is the "SIDE-name" property from the NWDI manager configuration.
        return DsNwdiManagerFactoryImpl.getInstance().getDsNwdiConfiguration().getProperty("SIDE-name");
    }

    public DiRepositoryCallbackFilter getRepositoryCallbackFilter() {
        // Returns null, so no callback filter is supplied.
        return null;
    }

    /**
     * Copies the stream into memory one byte at a time through a buffer until read returns -1. On
     * an IOException it logs message DS.ds_rep.000091 with the exception text and returns null
     * instead of partial content.
     */
    private byte[] readInputStream(InputStream stream) {
        BufferedInputStream buf = new BufferedInputStream(stream);
        ByteArrayOutputStream bufOut = new ByteArrayOutputStream();
        int b;
        try {
            while ((b = buf.read()) != -1) {
                bufOut.write(b);
            }
        } catch (IOException e) {
            Object[] parameter = new Object[] { e.getMessage() };
            logger.simpleLogError(e, "DS.ds_rep.000091", "IOException occurred while reading the InputStream. Reason: {0}", parameter);
            return null;
        }
        return bufOut.toByteArray();
    }

	/**
	 * Unlike endRepositoryOperation, this method checks for a missing task set, so a cancel that
	 * arrives before beginRepositoryOperation does nothing.
	 */
	@Override
	public void cancelledRepositoryOperation(DiRepositoryOperationTypeEnum operationType, Hashtable environment, DiObject diObject, DiVersionedResource[] sideResources,
			String cancellingSideId) throws DiException {
		 // Cancels the queued file system tasks of the current operation
        RepositoryOperation repositoryOperation = RepositoryOperationBinder.getCurrentRepositoryOperation();
        if (repositoryOperation != null) {
        	ConfigFileSystemTasks cfsTasks = repositoryOperation.getCfsTasks();
        	if( cfsTasks != null ) { 
        		cfsTasks.cancelAll();
        		Logger.simpleTrace(100, location, "Repository operation cancelled for " + repositoryOperation.getDestinationPath(), "", null);
        	}
        }
	}
}
