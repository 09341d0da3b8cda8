/*
 * Implements the deploy service by turning each requested DeployableObject into a
 * DeployServiceActions.Deploy action and running the actions one at a time. performAction starts
 * each action on an engine thread under the security service's authorization context. It then
 * blocks the calling thread until the action notifies on itself, so deployInternal's loop is
 * sequential and its timing covers all deployments. Targets come from three sources: the local
 * system constant, an alias looked up among the configured remote deploy systems, or a host, port
 * and credentials supplied by the caller.
 */
package com.sap.ds.core.services.deploy.impl;

import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.Context;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.runtime.extension.IInfrastructureExtension;
import com.sap.ds.core.services.deploy.ApplicationStatus;
import com.sap.ds.core.services.deploy.DeployService;
import com.sap.ds.core.services.deploy.DeployTargetSystem;
import com.sap.ds.core.services.deploy.DeployableObject;
import com.sap.ds.core.services.deploy.DeploymentResult;
import com.sap.ds.core.services.deploy.exceptions.DeployException;
import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.interfaces.security.SecurityContext;
import com.sap.tc.logging.Location;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

import java.io.File;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Implementation of the <code>DeployService</code> class
 *
 * @see com.sap.ds.core.services.deploy.DeployService
 */
public class DeployServiceImpl extends DeployService implements IInfrastructureExtension {

    private static final Location location = Location.getLocation(DeployServiceImpl.class.getName());

    /**
     * Hands the action to a new thread and waits for it. The thread runs theAction through
     * doAsPrivileged on the security context's authorization context. This method returns only
     * after the action calls notifyAll on itself, or when the wait is interrupted.
     */
    private void performAction(Runnable action) {
        final Runnable theAction = action;
        DevelopmentServer.getInstance().getRuntime();
        ApplicationServiceContext ctx = (((com.sap.ds.core.runtime.impl.Runtime)((IDevelopmentServerRuntimeExtension)DevelopmentServer.getInstance().getRuntime()).getBootContext()).getFrame().getAppServiceContext());
        // The Thread object serves only as a Runnable here. The engine's thread system starts it,
        // not Thread.start.
        Runnable runnable = new Thread(new Runnable() {
            public void run() {
                try {
                    Logger.log(100, location, "DeployServiceImpl.performAction() - Start Deploy", "DeployServiceImpl.performAction() - Start Deploy");
                    getsecurityContext().getAuthorizationContext().doAsPrivileged(theAction);
                    Logger.log(100, location, "DeployServiceImpl.performAction() - End Deploy", "DeployServiceImpl.performAction() - End Deploy");
                } catch (Exception e) {
                    Logger.simpleLog(500, location, "{0}", "DeployServiceImpl.performAction() - error while Deploy", "DeployServiceImpl.performAction() - error while Deploy", e, new Object[] { e.getMessage() });
                    e.printStackTrace();
                }
            }
        });
        // The monitor is taken before the thread starts and is released only by wait. So the
        // action's own synchronized block cannot reach notifyAll before this thread is waiting.
        synchronized (theAction) {
            ctx.getCoreContext().getThreadSystem().startThread(runnable, true);
            try {
                // Waits without a timeout. Deployment errors are not delivered through this wait;
                // the action reports them to deployFinished, and the wrapper thread logs anything
                // thrown around it.
                theAction.wait();
            } catch (InterruptedException e) {
                Logger.simpleLog(500, location, "{0}", "", "DS.ds_core.000035", e, new Object[] { e.getMessage()});
            } catch (Exception e) {
                Logger.simpleLog(500, location, "{0}", "", "DS.ds_core.000035", e, new Object[] { e.getMessage()});
            }
        }
    }

    /**
     * Looks up the engine's "security" service interface in the container's object registry on
     * each call, starting from the runtime's boot context.
     */
    SecurityContext getsecurityContext(){
        IDevelopmentServerRuntimeExtension runtime = (IDevelopmentServerRuntimeExtension)DevelopmentServer.getInstance().getRuntime();
        ApplicationServiceContext ctx = (((com.sap.ds.core.runtime.impl.Runtime)runtime.getBootContext()).getFrame().getAppServiceContext());
        SecurityContext secContext = (SecurityContext)ctx.getContainerContext().getObjectRegistry().getServiceInterface("security");
        return secContext;
    }

    /**
     * An alias absent from the configured remote systems is logged and thrown as ERR_NOALIASFOUND
     * before any deployment starts. The lookup is an exact Hashtable key match.
     */
    public DeploymentResult deployOnConfiguredSystem(String alias, DeployableObject[] objects) throws DeployException {
        Hashtable table = ((IDevelopmentServerRuntimeExtension)DevelopmentServer.getInstance().getRuntime()).getBootContext().getConfigurationProvider().getRemoteDeploySystems();
        DeployTargetSystem system = (DeployTargetSystem)table.get(alias);
        if(system == null){
            DeployException deployexception = new DeployException(location, Constants.Deployment.ERR_NOALIASFOUND, new String[]{alias});
            Logger.log(100, location, deployexception.getMessage(), "");
            throw deployexception;
        }
        return deployInternal(objects, system);
    }

    /**
     * Use this to deploy on <b>Remote</b> system
     *
     * @param targetSystem String
     * @param targetSystemPort int
     * @param user String
     * @param securePassword String
     * @param objects DeployableObject[]
     */
    public DeploymentResult deployOnTargetSystem(String targetSystem,
            int targetSystemPort,
            String user,
            String securePassword,
            DeployableObject[] objects) {
        // The host name doubles as the alias, and the same port value is passed in two constructor
        // positions. The password is passed on unchanged.
        return deployInternal(objects, new DeployTargetSystem(targetSystem, targetSystem, targetSystemPort, user, securePassword, targetSystemPort));
    }

    /**
     * Returns the given password unchanged.
     * @param securePassword
     * @param fromUser
     * @return
     */
    private String decodepassword(String securePassword, boolean fromUser){
        String password = "";
        if(fromUser)
            password = securePassword;
        else
            password = securePassword;
        return password;
    }

    /**
     * Deploy on target system internally
     * @param objects
     * @param system
     * @return
     */
    private DeploymentResult deployInternal(DeployableObject[] objects, DeployTargetSystem system){
        // Each action blocks until it finishes, so the objects deploy in array order and the
        // duration is the wall-clock total. For example, deployments taking 3 s and 5 s give about
        // 8000 ms, and an empty array gives close to 0. The result's properties stay empty here,
        // and per-object failures go to deployFinished rather than into the result.
        DeploymentResult dResult = null;
        Properties properties = new Properties();
        long start = System.currentTimeMillis();
        for (int i = 0; i < objects.length; i++) {
            Runnable action = null;
            // The current thread's model name is handed to the action so the action's thread logs
            // under the same model.
            action = new DeployServiceActions.Deploy(this, objects[i], system, Context.getModelName());

            performAction(action);
        }
        long end = System.currentTimeMillis();
        dResult = new DeploymentResult(end - start, properties);
        return dResult;
    }

    /**
     * This Deploying application on Local system
     * @param objects DeployableObject[]
     */
    public DeploymentResult deploy(DeployableObject[] objects) {
        return deployInternal(objects, DeployTargetSystem.LOCAL_SYSTEM);
    }

    public DeploymentResult unDeploy(DeployableObject object) {
        unDeploy(new DeployableObject[] { object });
        return null;
    }

    public DeploymentResult unDeploy(DeployableObject[] objects) {
        for (int i = 0; i < objects.length; i++) {
            Runnable action = null;
            if ((objects[i].getStatus()).equals(ApplicationStatus.APPLICATION_ACTIVE) ||
                (objects[i].getStatus()).equals(ApplicationStatus.APPLICATION_INACTIVE)) {
                action = new DeployServiceActions.UnDeploy(this, objects[i]);
                performAction(action);
            }
        }
        return null;
    }

    public ApplicationStatus getAppStatus(String appName) {
        return null;
    }

    /**
     * Returns all configured systems.
     * @return
     */
    public DeployTargetSystem[] getConfiguredSystems() {
        // The configured systems are returned in the Hashtable's iteration order, which has no
        // defined sequence. An empty table gives an empty array.
        Hashtable table = ((IDevelopmentServerRuntimeExtension)DevelopmentServer.getInstance().getRuntime()).getBootContext().getConfigurationProvider().getRemoteDeploySystems();
        return (DeployTargetSystem[])table.values().toArray(new DeployTargetSystem[0]);
    }

    public String getApplicationName() {
        return "service:developmentserver";
    }

    public String getName() {
        return DeployServiceImpl.class.getName();
    }

    public Properties getConfigurationProperties() {
        return null;
    }

    public void initialize() throws ServiceException {}

    public void shutdown() throws ServiceException {}

    public File getSettingsFile(String filename) {
        return null;
    }
}
