/*
 * A RemoteException subtype that RemoteDeployHelper.deploy catches separately and rethrows as a
 * DeployLockException for parallel deployment.
 */
package com.sap.ds.core.services.deploy.impl;

import java.rmi.RemoteException;

public class RemoteDeployLockException extends RemoteException {

    public RemoteDeployLockException(){
        super();
    }

    public RemoteDeployLockException(String s) {
        super(s);
    }

    public RemoteDeployLockException(String s, Throwable ex) {
        super(s, ex);
    }
}
