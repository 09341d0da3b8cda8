/*
 * Declares a store for repository state. It holds models found by root path and vendor, software
 * components, vendors and their DC prefixes, the ModelState of each model, and activation details
 * keyed by request ID. Each state-changing call has a single-item form and an array form.
 */
package com.sap.ds.nwdi.sdic.impl.state;

import com.sap.ds.env.repository.services.ActivationDetails;
import com.sap.ds.env.repository.services.RepositoryModel;
import com.sap.ds.env.repository.services.SwComponent;

public interface IStateStoreManager {

    public void updateStateStore(RepositoryModel[] models);

    public void updateStateStore(SwComponent[] swComponents);

    public void updateStateStore(String vendor, String[] dcNames);

    RepositoryModel[] getModels(String rootPath, String vendor);

    /**
     * A single model is identified by the root path, vendor, path and MD5 value together.
     */
    RepositoryModel getModel(String rootPath, String vendor, String path, String md5);

    SwComponent[] getSoftwareComponents();

    String[] getVendors();

    String[] getDcPrefixes(String vendorName);

    /**
     * Returns the stored state for the given model; the array form does the same for several
     * models.
     */
    RepositoryModel getModelState(RepositoryModel model);

    RepositoryModel[] getModelsState(RepositoryModel[] models);

    /**
     * Sets the given ModelState on the model; the array form applies the same state to each model
     * in the array.
     */
    void changeState(RepositoryModel model, ModelState state);

    void changeState(RepositoryModel[] model, ModelState state);

    public ActivationDetails[] getActivationDetails();

    public ActivationDetails getActivationDetails(String requestId);

    /**
     * Updates the stored activation details.
     * 
     * @param result
     * The activation details to store
     */
    public void updateActivationDetails(ActivationDetails result);

    /**
     * Remove the activation details of the given activation-request
     */
    public boolean removeActivationDetailsFromStore(String requestId);

    /**
     * Get all activation-request-ids
     */
    public String[] getActivationRequestIDs();

    /**
     * Remove all activation details
     */
    public void removeAllActivationDetailsFromStore();
}
