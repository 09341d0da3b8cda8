package com.sap.ds.nwdi.sdic.impl.repository.sync;

import com.sap.di.sdic.component.DiDCTypeEnum;
import com.sap.di.sdic.component.DiDevelopmentComponent;
import com.sap.di.sdic.exception.DiException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.persistency.PersistencyType;
import com.sap.ds.nwdi.sdic.impl.repository.Resource;
import com.sap.ds.nwdi.sdic.impl.util.ConfigFileSystemTasks;

import java.util.ArrayList;

/**
 * This is a repository operation instance and holds the set of all resources which were synced
 * during the operation. Provides getters to get the destination of the operation and whether the operation is successful or not
 * 
 * 
 */
public class RepositoryOperation {

    private String destinationPath;

    private PersistencyType persistencyType;

    private String operation;

    private DiDevelopmentComponent developmentComponent;

    private DiDCTypeEnum dcType;

    private ArrayList resources;

    private ServiceException exception;
    
    private ConfigFileSystemTasks cfsTasks;

    private boolean success;

    /**
     * @param destinationPath: destination path of the component which is synced.
     * @param persistencyType : persistency type of the repository operation.
     * @param operation : Operation type.
     * @param developmentComponent
     */
    public RepositoryOperation(String destinationPath, PersistencyType persistencyType, String operation, DiDevelopmentComponent developmentComponent) {
        this.destinationPath = destinationPath;
        this.persistencyType = persistencyType;
        this.operation = operation;
        this.developmentComponent = developmentComponent;
        this.resources = new ArrayList();
        // An operation counts as successful until markSucess(false) is called.
        this.success = true;
    }

    /**
     * @param destinationPath: destination path of the component which is synced.
     * @param persistencyType : persistency type of the repository operation.
     * @param operation : Operation type.
     * @param type DC Type
     */
    public RepositoryOperation(String destinationPath, PersistencyType persistencyType, String operation, DiDCTypeEnum type) {
        // This constructor leaves developmentComponent null, so getDevelopmentComponent returns
        // null and getDcType returns the type stored here.
        this.destinationPath = destinationPath;
        this.persistencyType = persistencyType;
        this.operation = operation;
        this.dcType = type;
        this.resources = new ArrayList();
        this.success = true;
    }

    /**
     * Gets the destination path for the repository operation
     */
    public String getDestinationPath() {
        return destinationPath;
    }

    /**
     * Gets the operation for the repository operation
     */
    public String getOperation() {
        return operation;
    }

    /**
     * Gets the persistency for the repository operation
     */
    public PersistencyType getPersistencyType() {
        return persistencyType;
    }

    /**
     * Indicates whether a repository operation is successful or not.
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * Overwrites the flag, so a later call with true clears an earlier failure.
     */
    public void markSucess(boolean success) {
        this.success = success;
    }

    /**
     * @return development component associated with this operation
     */
    public DiDevelopmentComponent getDevelopmentComponent() {
        return developmentComponent;
    }

    public void addSyncedResource(Resource res) {
        // Duplicates are kept, in the order they were added.
        resources.add(res);
    }

    public Resource[] getSyncedResources() {
        // Returns a new array on each call, and an empty one when nothing was added, never null.
        // The cast is needed because the list is raw.
        return (Resource[]) resources.toArray(new Resource[0]);
    }

    public void captureOccuredException(ServiceException e) {
        // Only the most recent exception is kept, and capturing one does not change the success
        // flag.
        this.exception = e;
    }

    public ServiceException getCapturedException() {
        return exception;
    }

    public DiDCTypeEnum getDcType() throws DiException {
        // Taken from the development component on the first call and cached. Any DiException from
        // getType is passed on to the caller.
        if (dcType == null) {
            dcType = developmentComponent.getType();
        }
        return dcType;
    }

	public ConfigFileSystemTasks getCfsTasks() {
		return cfsTasks;
	}

	/**
	 * cfsTasks is not set by either constructor, so it stays null until this is called.
	 */
	public void setCfsTasks(ConfigFileSystemTasks cfsTasks) {
		this.cfsTasks = cfsTasks;
	}
    
}
