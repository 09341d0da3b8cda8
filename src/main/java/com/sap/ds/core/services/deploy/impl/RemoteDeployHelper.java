/*
 * Deploys an archive to a remote engine over JNDI. It opens a naming context to the target's host
 * and P4 port with the target's credentials, uploads the file through the remote "file" service,
 * and then asks the "developmentserver_rds" service on that engine to deploy the uploaded path.
 * initialize binds a RemoteDeployServiceImpl under that name in the local naming context and
 * creates the singleton, so an engine running this code can also serve as the remote side; uninit
 * unbinds the name and clears the singleton. Remote failures become DeployException, or
 * DeployLockException when the target reports a lock.
 */
package com.sap.ds.core.services.deploy.impl;

import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.logging.LoggingConstants;
import com.sap.ds.core.services.deploy.DeployTargetSystem;
import com.sap.ds.core.services.deploy.DeployableObject;
import com.sap.ds.core.services.deploy.exceptions.DeployException;
import com.sap.ds.core.services.deploy.exceptions.DeployLockException;
import com.sap.engine.services.file.FileTransfer;
import com.sap.engine.services.file.RemoteFile;
import com.sap.tc.logging.Location;

import java.io.File;
import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class RemoteDeployHelper {
    private static final Location location = Location.getLocation(RemoteDeployHelper.class.getName());

    /**
     * Set only by initialize and cleared by uninit, so getInstance returns null before initialize
     * succeeds and after uninit.
     */
    private static RemoteDeployHelper _instance;

    /**
     * Builds naming contexts from a target's host, port and credentials each time deploy runs.
     */
    private ContextProvider _provider = new ContextProvider();

    public static RemoteDeployHelper getInstance(){
        return _instance;
    }

    private RemoteDeployHelper(){        
    }

    /**
     *
     * @param system
     * @param app
     * @throws DeployException
     */
    public void deploy(DeployTargetSystem system, DeployableObject app) throws DeployException {
        // The context class loader is switched to the loader of RemoteDeployService for the whole
        // remote exchange. The finally block restores the caller's loader even when an exception
        // is thrown.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            Thread.currentThread().setContextClassLoader(RemoteDeployService.class.getClassLoader());

            // Create context
            InitialContext context = _provider.getContext(system);
            // Each null check maps one failed step to the same ERR_CONTEXT_CREATION_FAILED error
            // naming the target alias. The steps are context creation, the lookup of the file
            // service and the lookup of the deploy service.
            if (context == null) {
                throw new DeployException(location, Constants.Deployment.ERR_CONTEXT_CREATION_FAILED, new String[] {system.getAlias()});
            }

            // Upload file to server
            FileTransfer transfer = (FileTransfer) getRemoteInterface(context, "file", system);
            if (transfer == null) {
                throw new DeployException(location, Constants.Deployment.ERR_CONTEXT_CREATION_FAILED, new String[] {system.getAlias()});
            }

            // The returned path is relative to the remote engine's working directory, and exactly
            // that string is passed to the remote deploy service.
            String relativeEarPath = uploadOnRemoteSystem(app,  transfer);

            // Deploy
            RemoteDeployService service = (RemoteDeployService) getRemoteInterface(context, "developmentserver_rds", system);
            if (service == null) {
                throw new DeployException(location, Constants.Deployment.ERR_CONTEXT_CREATION_FAILED, new String[] { system.getAlias() });
            }

            service.deploy(relativeEarPath);
        } catch (RemoteDeployLockException e) {
            DeployLockException ex = new DeployLockException(location, Constants.Deployment.ERR_PARALLELDEPLOY, e);
            Logger.simpleLog(500, location, "{0}", "", "DS.ds_core.000035", e, new Object[] {e.getMessage()});
            throw ex;
        } catch (RemoteException e) {
            // Picks the most informative text available: the message, else the cause's toString,
            // else the exception class name. For example, a RemoteException with no message but
            // with a cause yields the cause's description.
            String message = null;
            if (e.getMessage() != null) {
                message = e.getMessage();
            } else if (e.getCause() != null) {
                message = e.getCause().toString();
            } else{
                message = e.getClass().getName();
            }
            DeployException ex = new DeployException(location, Constants.Deployment.ERR_DEPLOY_TARGETFAILED, new String[] {message}, e);
            Logger.simpleLog(500, location, "{0}", "", "DS.ds_core.000035", e, new Object[] {e.getMessage()});
            throw ex;
        } finally {
            Thread.currentThread().setContextClassLoader(loader);
        }
    }

    /**
     * Returns remote interface for server for given name and context.
     *
     * @param context
     * @param remoteInterfaceName
     * @param system
     * @return
     */
    private Remote getRemoteInterface(InitialContext context, String remoteInterfaceName, DeployTargetSystem system) {
        // Naming failures are traced and turned into null, so the caller chooses which error to
        // throw. A bound object that is not a Remote fails the cast with ClassCastException
        // instead.
        Remote remote = null;
        try {
            remote = (Remote) context.lookup(remoteInterfaceName);
        } catch (NamingException e) {
            Logger.trace(400, location, e.getMessage(), "", e);
        }
        return remote;
    }
    /**
     * Uses rebind, so an existing binding under the name is replaced instead of causing an error.
     * If constructing or binding the service fails, the failure is logged, the singleton stays
     * unset and getInstance keeps returning null.
     */
    public static void initialize(){
        try {
            InitialContext context = new InitialContext();
            RemoteDeployService  rds = new RemoteDeployServiceImpl();
            context.rebind("developmentserver_rds", rds);
            _instance = new RemoteDeployHelper();
        } catch (NamingException e) {
            Logger.simpleLog(600, location, "{0}", "", "DS.ds_core.000035", e, new Object[] { e.getMessage()});
        } catch (RemoteException e) {
            Logger.simpleLog(600, location, "{0}", "", "DS.ds_core.000035", e, new Object[] { e.getMessage()});
        }

    }
    /**
     * Uploads file on server and returns uploaded file location
     *
     * @param app
     * @param stub
     * @return
     */
    private static String uploadOnRemoteSystem(DeployableObject app, FileTransfer stub) throws DeployException {
        File tempFile = new File(app.getFilePath());
        // The current time in milliseconds names a folder for each upload, so repeated uploads of
        // one application land in different directories. For example, an application named demo
        // with file demo.ear uploaded at time 12345 goes to
        // ./temp/developmentserver/deployment/12345/demo/demo.ear when the separator is "/".
        String transactionid = Long.toString(System.currentTimeMillis());
        String tgtFile = "." + File.separator + "temp" + File.separator + "developmentserver" + File.separator+ "deployment" + File.separator + transactionid + File.separator + app.getApplicationName()+ File.separator + tempFile.getName();
        String earToDeploy = app.getFilePath();
        try {
            // Both remote and I/O failures of the upload become ERR_FILEUPLOAD_FAILED, with the
            // original exception as the cause.
            RemoteFile fileClient = stub.createRemoteFile(earToDeploy,tgtFile);
            fileClient.upload();
        } catch (RemoteException e) {
            DeployException ex = new DeployException(location, Constants.Deployment.ERR_FILEUPLOAD_FAILED, e);
            Logger.simpleTrace(300, location, e.getMessage(), "", null);
            throw ex;
        } catch (IOException e) {
            DeployException ex = new DeployException(location, Constants.Deployment.ERR_FILEUPLOAD_FAILED, e);
            Logger.simpleTrace(300, location, e.getMessage(), "", null);
            throw ex;
        }
        return tgtFile;
    }

    /**
     * Unbinds the service name and clears the singleton. If unbinding fails, the failure is logged
     * and the singleton is left in place.
     */
    public static void uninit(){
        try {
            InitialContext context = new InitialContext();
            RemoteDeployService  rds = new RemoteDeployServiceImpl();
            context.unbind("developmentserver_rds");
            _instance = null;
        } catch (NamingException e) {
            Logger.simpleLog(600, location, "{0}", "", "DS.ds_core.000035", e, new Object[] { e.getMessage()});
        } catch (RemoteException e) {
            Logger.simpleLog(600, location, "{0}", "", "DS.ds_core.000035", e, new Object[] { e.getMessage()});
        }

    }
    private static String MONITOR = "VC:DEVSERVER:REMOTEDEPLOY";
    private static String COMP_UPLOAD = "fileupload";
    private static String COMP_DEPLOY = "deployment";
    private static String COMP_CONTEXTCREATION = "initialcontextcreation";
    private static String COMP_DEPLOYLOOKUP = "deploylookup";

    /**
     * This class provides initial context to the deployment service based on given
     * user, host-name and port.
     */
    private class ContextProvider {

        private Hashtable contexts = new Hashtable();

        public ContextProvider() {
        }

        /**
         * Creates a new remote context for the given system.
         *
         * @param system
         * @return
         */
        public InitialContext getContext(DeployTargetSystem system) {
            InitialContext context = getContextInternal(system);
            return context;
        }

        private InitialContext getContextInternal(DeployTargetSystem system) {

            // Selects the engine's JNDI context factory and points it at host:port. For example,
            // host dev01 with P4 port 50004 gives the provider URL dev01:50004, and the target's
            // user and password are supplied as principal and credentials.
            Hashtable ctxProp = new Hashtable();
            ctxProp.put("java.naming.factory.initial", "com.sap.engine.services.jndi.InitialContextFactoryImpl");
            ctxProp.put("java.naming.provider.url", system.getHostName() + ":" + system.getP4Port());
            ctxProp.put("java.naming.security.principal", system.getUser());
            ctxProp.put("java.naming.security.credentials", system.getPassword());
            ctxProp.put("force_remote", "true");
            try {
                InitialContext context = new InitialContext(ctxProp);
                return context;
            }
            catch (NamingException e) {
                // The failure is logged only when error severity is enabled on the category or the
                // location. Null is then returned so deploy raises ERR_CONTEXT_CREATION_FAILED.
                if (LoggingConstants.DEVSERVER_CATEGORY.beError() || location.beError()) {
                    LoggingConstants.DEVSERVER_CATEGORY.logThrowableT(500, location, e.getMessage(), e);
                }
            }
            return null;
        }
    }

}
