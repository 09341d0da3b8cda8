/*
 * Runs one deployment of a DeployableObject as a Runnable and reports the outcome back to the
 * owning DeployService. Deploy.run chooses among three routes: the deploy-controller client on the
 * local engine, the same client opened against a remote host with its P4 port and credentials, or
 * RemoteDeployHelper when the runtime property for synchronized remote deployment is true. On
 * success and in each catch branch, run calls the parent's deployFinished and then notifyAll on
 * the action while it holds the action's monitor. That notify is what releases a caller waiting on
 * the action object. A shared Location and a DALog adapter route the client's log output into the
 * server's trace and category logging.
 */
package com.sap.ds.core.services.deploy.impl;

import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.logging.Context;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.logging.LoggingConstants;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.services.deploy.DeployService;
import com.sap.ds.core.services.deploy.DeployTargetSystem;
import com.sap.ds.core.services.deploy.DeployableObject;
import com.sap.ds.core.services.deploy.exceptions.DeployLockException;
import com.sap.engine.services.dc.api.Client;
import com.sap.engine.services.dc.api.ClientFactory;
import com.sap.engine.services.dc.api.ConnectionException;
import com.sap.engine.services.dc.api.deploy.ComponentVersionHandlingRule;
import com.sap.engine.services.dc.api.deploy.DeployItem;
import com.sap.engine.services.dc.api.deploy.DeployProcessor;
import com.sap.engine.services.dc.api.deploy.LifeCycleDeployStrategy;
import com.sap.engine.services.dc.api.lock_mng.AlreadyLockedException;
import com.sap.engine.services.dc.api.util.DALog;
import com.sap.tc.logging.Location;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class DeployServiceActions {

    private static String[] additionalParams = { "p4" }; //$NON-NLS-1$

    private DeployServiceActions() {
    }

    /**
     * Shared by the DALog adapter and by every error log in this class, so client trace lines and
     * failures are all written under this class's location.
     */
    private static final Location location = Location.getLocation(DeployServiceActions.class.getName());

    /**
     * Adapts the class Location to the DALog interface that ClientFactory needs: trace calls go to
     * the location, log calls go to the development server category, and flush and close do
     * nothing. A new adapter is built on each call and handed to the client that run creates.
     */
    private static DALog getLogger() {
        DALog logger = DALog.getInstance(new DALog.Logger() {

            public void trace(int severity, String text) {
                location.logT(severity, text);
            }

            public void traceThrowable(String text, Throwable t) {
                // Traces at the location's own effective severity, so the throwable passes the
                // location's threshold as it is configured.
                location.traceThrowableT(location.getEffectiveSeverity(), text, "", t); //$NON-NLS-1$
            }

            public void log(int severity, String text) {
                LoggingConstants.DEVSERVER_CATEGORY.logT(severity, location, text);
            }

            public void logThrowable(String text, Throwable t) {
                // Throwables sent to the log side are routed to trace instead, so they are written
                // to the location and never to the category.
                traceThrowable(text, t);
            }

            public void flush() {
            }

            public void close() {
            }
        });
        return logger;
    }

    /**
     * This method upload ear-file on local system in temp/deploy/work/deploying folder
     *
     * @param earToDeploy String representing the path to the file that we are uploading
     * @return New path to the file if the upload is successfully done or null if any error occurs
     */
    private static String uploadOnLocalSystem(String earToDeploy) {
        String newPath = "./temp/deploy/work/deploying/";
        File f = new File(earToDeploy);
        boolean mkdir = new File(newPath).mkdirs();
        File myDestination = new File("./temp/deploy/work/deploying/" + f.getName());
        if (mkdir) {
            try {
                myDestination.createNewFile();
            } catch (IOException e) {
                Logger.simpleLog(500, location, "{0} :: ERROR UPLOADING FILE ON LOCAL SYSTEM", "", "DS.ds_core.000109", e, new Object[] { e.getMessage() });
                return null;
            }
        }
        InputStream in = null;
        try {
            in = new FileInputStream(f);
        } catch (FileNotFoundException e1) {
            Logger.simpleLog(500, location, "{0} :: ERROR UPLOADING FILE ON LOCAL SYSTEM", "", "DS.ds_core.000109", e1, new Object[] { e1.getMessage() });
            return null;
        }

        OutputStream out = null;
        try {
            out = new FileOutputStream(myDestination);
        } catch (FileNotFoundException e1) {
            Logger.simpleLog(500, location, "{0} :: ERROR UPLOADING FILE ON LOCAL SYSTEM", "", "DS.ds_core.000109", e1, new Object[] { e1.getMessage() });
            return null;
        }

        byte[] buf = new byte[1024];
        int len;
        try {
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            Logger.simpleLog(500, location, "{0} :: ERROR UPLOADING FILE ON LOCAL SYSTEM", "", "DS.ds_core.000109", e, new Object[] { e.getMessage() });
            return null;
        }

        try {
            in.close();
            out.close();
        } catch (IOException e) {
            Logger.simpleLog(500, location, "{0} :: ERROR UPLOADING FILE ON LOCAL SYSTEM", "", "DS.ds_core.000109", e, new Object[] { e.getMessage() });
            return null;
        }
        return myDestination.getPath();
    }
    /**
     * This class provides a Runnable implementation that deploys a DeployableObject
     * on the local or on a remote target system.
     */
    public static class Deploy implements Runnable {

        private DeployProcessor _deployProcessor;

        private DeployableObject object;

        private boolean deployOnOtherTargetSystem;

        /**
         * Decides the branch in run: isRemoteDeployment reads its alias and host name, and the
         * remote client branch also takes the host, P4 port, user and password from it.
         */
        private DeployTargetSystem targetSystem;
        /**
         * Model name captured on the caller's thread. It is re-applied in run because run executes
         * on another thread and Context is set per thread.
         */
        private String context;
        /**
         * Receives deployFinished for this object from run on success and on each caught failure,
         * always before notifyAll releases the waiting caller.
         */
        private DeployService _parent;

        /**
         * Default constructor
         *
         * @param parent
         * @param theobject
         * @param system
         * @param context
         */
        Deploy(DeployService parent, DeployableObject theobject, DeployTargetSystem system, String context) {
            this.object = theobject;
            this._parent = parent;
            this.targetSystem = system;
            this.context = context;
        }

        /**
         * Returns the id of the action
         *
         * @return
         */
        public String getID() {
            // The action is identified by application name, so two actions for the same
            // application report the same ID.
            return this.object.getApplicationName();
        }

        /**
         * Check runtime properties. Return true if deployment should be performed synchronously.
         *
         * @return
         */
        private boolean shouldSynchronize() {
            // Reads the flag from the runtime properties on each call. A missing properties
            // object, a missing key, or any value other than "true" (case ignored) yields false,
            // so the client-based remote path is the default.
            Properties properties = DevelopmentServer.getInstance().getRuntime().getRuntimeProperties();
            if (properties != null) {
                String value = properties.getProperty("ds.synchronizedRemoteDeployment");
                if (value != null && value.equalsIgnoreCase("true")) {
                    return true;
                }
            }
            return false;
        }

        /**
         *
         * @return true if this deploy targeting remote system
         */
        private boolean isRemoteDeployment() {
            // A target counts as local when either its alias or its host name equals
            // DeployTargetSystem.LOCAL, ignoring case. For example, deployOnTargetSystem uses the
            // host name as both alias and host, so passing that constant's value as the host
            // selects the local branch. A null alias or host throws here, and the generic catch in
            // run reports that to the parent.
            if (targetSystem.getAlias().equalsIgnoreCase(DeployTargetSystem.LOCAL) || targetSystem.getHostName().equalsIgnoreCase(DeployTargetSystem.LOCAL)) {
                return false;
            }
            return true;
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Runnable#run()
         */
        public void run() {
            // run executes on a separate thread, so the logging Context is initialized here and
            // torn down in the finally block. The finally block also runs on the early returns
            // from the catch blocks.
            Context.initialize();
            //set Context for the thread
            Context.setModelName(context);
            Client c = null;
            DALog logger = null;
            // Holding the action's own monitor makes the hand-off with performAction work. The
            // caller holds this monitor while it starts the thread and releases it only inside
            // wait. So this block cannot run, and notifyAll cannot fire, before the caller is
            // waiting.
            synchronized (this) {
                try {
                    if (!isRemoteDeployment()) {
                        String earToDeploy = object.getFilePath();
                        DeployProcessor deployProcessor = null;
                        logger = getLogger();
                        // The overload without host or credentials serves the local target, in
                        // contrast with the remote client branch below.
                        c = ClientFactory.getInstance().createClient(logger);
                        deployProcessor = c.getComponentManager().getDeployProcessor();
                        DeployItem deployItem = null;
                        // The item is built from the canonical path, so a relative path such as
                        // ./apps/x.ear is resolved against this process's working directory before
                        // it reaches the processor.
                        deployItem = deployProcessor.createDeployItem(new File(earToDeploy).getCanonicalPath());
                        // All component versions are updated and life-cycle steps run
                        // sequentially. The remote client branch sets the same two options.
                        deployProcessor.setComponentVersionHandlingRule(ComponentVersionHandlingRule.UPDATE_ALL_VERSIONS);
                        deployProcessor.setLifeCycleDeployStrategy(LifeCycleDeployStrategy.SEQUENTIAL);
                        deployProcessor.deploy(new DeployItem[] { deployItem });
                    } else {
                        String earToDeploy = object.getFilePath();
                        // When the flag is on, upload and deploy go through RemoteDeployHelper
                        // over JNDI instead of the client. In that case c stays null and the
                        // finally block has nothing to close. RemoteDeployHelper.getInstance
                        // returns an object only after RemoteDeployHelper.initialize has
                        // succeeded.
                        if (shouldSynchronize()) {
                            RemoteDeployHelper.getInstance().deploy(targetSystem, object);
                        } else {
                            DeployProcessor deployProcessor = null;
                            logger = getLogger();
                            // The steps match the local branch, but the client connects to the
                            // target's host and P4 port with the target's user and password.
                            c = ClientFactory.getInstance().createClient(logger, targetSystem.getHostName(), targetSystem.getP4Port(), targetSystem.getUser(), targetSystem.getPassword());
                            deployProcessor = c.getComponentManager().getDeployProcessor();
                            DeployItem deployItem = null;
                            deployItem = deployProcessor.createDeployItem(new File(earToDeploy).getCanonicalPath());
                            deployProcessor.setComponentVersionHandlingRule(ComponentVersionHandlingRule.UPDATE_ALL_VERSIONS);
                            deployProcessor.setLifeCycleDeployStrategy(LifeCycleDeployStrategy.SEQUENTIAL);
                            deployProcessor.deploy(new DeployItem[] { deployItem });
                        }
                    }
                } catch (AlreadyLockedException e) {
                    DeployLockException ex = new DeployLockException(location, Constants.Deployment.ERR_PARALLELDEPLOY, e);
                    Logger.log(100, location, e.getMessage(), "");
                    _parent.deployFinished(object, ex);
                    this.notifyAll();
                    return;
                } catch (Exception e) {
                    _parent.deployFinished(object, e);
                    Logger.log(100, location, e.getMessage(), "", e);
                    this.notifyAll();
                    return;
                } catch (Error e) {
                    Logger.simpleTrace(500, location, "{0}", "", "DS.ds_core.000035", e, new Object[] { e.getMessage() });
                    _parent.deployFinished(object, new Exception(e.getCause()));
                    this.notifyAll();
                    return;
                } finally {
                    // c is null when the synchronized remote path was taken or when client
                    // creation failed. A failure to close is only traced, so it cannot replace the
                    // outcome that was already reported.
                    if (c != null) {
                        try {
                            c.close();
                            logger = null;
                        } catch (ConnectionException e) {
                            Logger.simpleTrace(400, location, e.getMessage(), "", null);
                        }
                    }
                    Context.uninitialize();
                }
                // Reached only when no exception was caught, and it reports the object to the
                // parent with a null error.
                _parent.deployFinished(object, null);
                this.notifyAll();
            }
        }
    }

    /**
     * Runnable for undeploying a DeployableObject.
     */
    public static class UnDeploy implements Runnable {

        private DeployProcessor _deployProcessor;
        private DeployableObject object;
        private DeployService _parent;

        /**
         * Default constructor
         *
         * @param parent
         * @param theobject
         */
        UnDeploy(DeployService parent, DeployableObject theobject) {
            this.object = theobject;
            this._parent = parent;
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Runnable#run()
         */
        public void run() {
        }

    }
}
