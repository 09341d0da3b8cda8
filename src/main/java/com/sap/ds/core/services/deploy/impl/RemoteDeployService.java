package com.sap.ds.core.services.deploy.impl;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Bound under the name developmentserver_rds by RemoteDeployHelper.initialize and looked up by
 * that name on the target system.
 */
public interface RemoteDeployService extends Remote {

    /**
     *
     * @param relativeEarPath path to the uploaded ear file in the server file
     *            system
     * @throws RemoteException
     */
    void deploy(String relativeEarPath) throws RemoteException;

}
