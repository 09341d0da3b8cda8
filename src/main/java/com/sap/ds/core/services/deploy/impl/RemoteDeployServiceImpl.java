/*
 * Deploys an archive file already on the server through the deploy-controller client API, then
 * removes that file and nearby empty directories. The public deploy call goes to a synchronized
 * internal method, so calls on one instance run one at a time. That method opens a client,
 * configures a deploy processor and deploys a single item. Whatever the outcome, it then closes
 * the client and cleans up the file. Failures are logged and rethrown as RemoteException, and lock
 * conflicts become RemoteDeployLockException so callers can tell them apart.
 */
package com.sap.ds.core.services.deploy.impl;

import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.logging.LoggingConstants;
import com.sap.engine.services.dc.api.Client;
import com.sap.engine.services.dc.api.ClientFactory;
import com.sap.engine.services.dc.api.ConnectionException;
import com.sap.engine.services.dc.api.deploy.ComponentVersionHandlingRule;
import com.sap.engine.services.dc.api.deploy.DeployException;
import com.sap.engine.services.dc.api.deploy.DeployItem;
import com.sap.engine.services.dc.api.deploy.DeployProcessor;
import com.sap.engine.services.dc.api.deploy.LifeCycleDeployStrategy;
import com.sap.engine.services.dc.api.lock_mng.AlreadyLockedException;
import com.sap.engine.services.dc.api.util.DALog;
import com.sap.tc.logging.Location;

import java.io.File;
import java.rmi.RemoteException;

import javax.rmi.PortableRemoteObject;

/**
 * This class provides function of remote deployment to DS From Java.
 * 
 */
public class RemoteDeployServiceImpl extends PortableRemoteObject implements RemoteDeployService {
    /**
     * Trace location shared by the DALog adapter and by every error log in this class.
     */
    private static final Location location = Location.getLocation(RemoteDeployServiceImpl.class.getName());

    public RemoteDeployServiceImpl() throws RemoteException {
    }

    /**
     * Get the logger to DALog implementation. The Logger forwards the messages to this class's trace location.
     */
    private static DALog getLogger() {
        // A new adapter is built on each call: trace output goes to this class's location, log
        // output to the dev server category, and both throwable paths end as traces at the
        // location's effective severity; flush and close do nothing.
        DALog logger = DALog.getInstance(new DALog.Logger() {
            public void trace(final int severity, final String text) {
                location.logT(severity, text);
            }

            public void traceThrowable(final String message, final Throwable th) {
                location.traceThrowableT(location.getEffectiveSeverity(), message, "", th);
            }

            public void log(final int severity, final String text) {
                LoggingConstants.DEVSERVER_CATEGORY.logT(severity, location, text);
            }

            public void logThrowable(final String message, final Throwable th) {
                traceThrowable(message, th);
            }

            public void flush() {
            }

            public void close() {

            }
        });

        return logger;
    }

    /**
     * Deploying the component
     * 
     * @param filepath
     *            : absolute path of the ear file on server
     * @throws RemoteException
     */
    synchronized private void internalDeploy(String filepath) throws RemoteException {

        DALog logger = getLogger();
        DeployProcessor deployProcessor = null;
        Client client = null;
        try {

            // A fresh client is opened for each deploy and closed in the finally block even when
            // deployment fails.
            client = ClientFactory.getInstance().createClient(logger);

            deployProcessor = client.getComponentManager().getDeployProcessor();
            // An IOException from resolving the canonical path falls through to the generic
            // Exception handler below.
            DeployItem deployItem = deployProcessor.createDeployItem(new File(filepath).getCanonicalPath());

            // Both processor settings are applied before deploy so they govern this single-item
            // deployment.
            deployProcessor.setComponentVersionHandlingRule(ComponentVersionHandlingRule.UPDATE_ALL_VERSIONS);

            deployProcessor.setLifeCycleDeployStrategy(LifeCycleDeployStrategy.SEQUENTIAL);

            deployProcessor.deploy(new DeployItem[] { deployItem });

        } catch (DeployException ex) {
            new com.sap.ds.core.services.deploy.exceptions.DeployException(location,
                    Constants.Deployment.ERR_DEPLOYFAILED, ex);
            Logger.log(300, location, ex.getMessage(), "", ex);
            // The remote caller receives only the message text, not the original API exception.
            throw new RemoteException(ex.getMessage());
        } catch (AlreadyLockedException ex) {
            com.sap.ds.core.services.deploy.exceptions.DeployException err = new com.sap.ds.core.services.deploy.exceptions.DeployException(
                    location, Constants.Deployment.ERR_PARALLELDEPLOY, ex);
            Logger.log(300, location, err.getMessage(), "", ex);
            // The message joins the API text and the parallel-deploy error text with " : ".
            throw new RemoteDeployLockException(ex.getMessage() + " : " + err.getMessage());
        } catch (Exception e) {
            Logger.log(300, location, e.getMessage(), "", e);
            throw new RemoteException(e.getMessage());
        } catch (Error er) {
            // Errors are converted too, so the remote caller always sees a RemoteException rather
            // than an Error.
            Logger.log(300, location, er.getMessage(), "", er);
            throw new RemoteException(er.getMessage());
        } finally {
            // Cleanup runs after success and failure alike; a RuntimeException or
            // ConnectionException here is only logged, so it does not replace the exception thrown
            // from the try block.
            File earfile = new File(filepath);

            try {

                if (client != null)
                    client.close();

                // delete the ear file and up to 3 parent levels of the ear path
                delete(earfile, 1);

            } catch (RuntimeException ex) {
                Logger.log(300, location, ex.getMessage(), "", ex);
            } catch (ConnectionException ex) {
                Logger.log(300, location, ex.getMessage(), "", ex);
            }

        }
    }

    /**
     * This method recursively deletes the ear file and the directories above it on server.
     * 
     * @param earfile
     *            target path to be deleted.
     * @param count
     *            current level, deletion stops after level 4.
     */
    private void delete(final File earfile, int count) {
        // File.delete removes a directory only when it is empty, so parent directories still
        // holding other files survive.
        if (earfile != null && earfile.exists())
            earfile.delete();
        // Starting from count 1, calls run for counts 1, 2, 3 and 4, covering the file and three
        // ancestors; at 4 the test fails and recursion stops, and a null parent above the
        // filesystem root also ends it.
        if (count < 4 && earfile != null)
            delete(earfile.getParentFile(), ++count);
    }

    /**
     * Deploying the component
     * 
     * @param filepath
     *            : Ear file on server with absolute path.
     * @throws RemoteException
     */
    public void deploy(String filepath) throws RemoteException {
        internalDeploy(filepath);
    }

}
